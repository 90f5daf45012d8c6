/*
 * Robolectric tests of the app's data layer, run against TestApp's server. They cover the login
 * and registration view models and their mappers, the menu and home-page loaders, session values
 * kept through an activity, LiveDataBus, and BleManager's refusals. Most tests sign in first and
 * read the stored token back from SpUtils. View-model results are posted to the main looper, so
 * tests poll with TestApp.waitUntil before asserting. BleManager is shared through getInstance and
 * released after every test, so one test's link state does not reach the next.
 */
package com.valtatec.slive.wapp

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattService
import android.os.Looper
import app.cache.keys.CacheKey
import ble.BleManager
import ble.callback.GattCallback
import ble.callback.ReadCallback
import ble.callback.ResultCallback
import ble.device.DeviceInfo
import ble.error.BleException
import ble.task.BleChannel
import com.google.gson.JsonObject
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.utils.SpUtils
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.event.LiveDataBus
import com.valtatec.slive.wapp.ui.AboutUsActivity
import com.valtatec.slive.wapp.viewmodel.ApplicationViewModel
import com.valtatec.slive.wapp.viewmodel.HomeViewModel
import com.valtatec.slive.wapp.viewmodel.LoginMapper
import com.valtatec.slive.wapp.viewmodel.LoginViewModel
import com.valtatec.slive.wapp.viewmodel.RegisterViewModel
import com.valtatec.slive.wapp.viewmodel.TokenFetchMapper
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * The server starts lazily on first use and points the app's requests at itself; lastCode
     * reads back the verification code it issued for a phone.
     */
    private val server = TestApp.server
    private val app = RuntimeEnvironment.getApplication()
    private val project = "P331508009195920220711051"

    @After
    fun tearDown() = BleManager.getInstance().release()

    /**
     * Waits up to 10 s and returns the message of the only error; single() fails the test if the
     * observable ended with no error.
     */
    private fun errorOf(o: Observable<*>) = o.test().apply { await(10, TimeUnit.SECONDS) }.errors().single().message
    /**
     * Builds a body with only code and msg, so a mapper can be fed a server-shaped reply without a
     * request.
     */
    private fun json(code: Int, msg: String) = JsonObject().apply { addProperty("code", code); addProperty("msg", msg) }

    @Test
    fun aFailedStepEndsLoginAndRegistrationWithItsMessageAndLeavesTheCodeUnused() {
        val login = LoginViewModel()
        // blockingFirst waits for the send to finish, so lastCode below already sees the issued
        // code.
        login.sendVerificationCode(TestApp.PHONE).blockingFirst()
        val code = server.lastCode(TestApp.PHONE)
        fun login(app: String, auth: Boolean) = login.login(TestApp.PHONE, code, "adr", "10", "rid", app, "SN1", "1.0", auth)
        // A wrong app name must fail with the server's message. The next call reuses the very same
        // code and still has to get 200.
        assertEquals("未知应用", errorOf(login("OTHER", false)))
        assertEquals(200, login("SLIVE_APP", true).blockingFirst()["code"].asInt) // the code was not spent

        val reg = RegisterViewModel()
        // A phone other than TestApp.PHONE, with its own code fetched from the server after
        // sending.
        val phone = "13700000001"
        reg.sendVerifyCode(phone).blockingFirst()
        fun register(app: String, hasToken: Boolean) = reg.register(phone, server.lastCode(phone), "adr", "10", "rid", app, "SN1", "1.0", hasToken)
        assertEquals("未知应用", errorOf(register("OTHER", false)))
        assertEquals(200, register("SLIVE_APP", true).blockingFirst()["code"].asInt)

        // the server always issues a token; a refused one ends the chain before login
        val api = NetworkApi.createService(ApiService::class.java, 0)
        // Both mappers turn a reply whose code is not a success into an error carrying its msg
        // text; 111011 and 500 are the two codes tried.
        assertEquals("令牌无效", errorOf(Observable.just(json(111011, "令牌无效"))
            .flatMap(LoginMapper(api, TestApp.PHONE, code, "adr", "SN1", "10", "rid", "SLIVE_APP"))))
        assertEquals("设备被禁用", errorOf(Observable.just(json(500, "设备被禁用")).flatMap(TokenFetchMapper(api))))
    }

    @Test
    fun menusAreRoutedByTheirMapperTagAndHiddenEntriesLeftOut() {
        TestApp.signIn()
        val token = SpUtils.get(CacheKey.TOKEN.name, "") as String
        val vm = ApplicationViewModel()
        // The test waits on allLoaded and only then reads the menu lists, relying on them being
        // filled by the time allLoaded is set.
        vm.loadMenus(token, project)
        TestApp.waitUntil { vm.allLoaded.value != null }
        // Three service menus but two common ones; the entry missing from commonMenus is the one
        // expected to be left out.
        assertEquals(listOf("Repair", "Bill", "Visitor"), vm.serviceMenus.value!!.map { it["menuCd"].asString })
        assertEquals(listOf("Repair", "Bill"), vm.commonMenus.value!!.map { it["menuCd"].asString })
        // allLoaded is false after a good load but true for the "expired" token, with no
        // serviceMenus then. Since it is set in both outcomes, it is the value to wait on.
        assertEquals(false, vm.allLoaded.value)

        val expired = ApplicationViewModel()
        expired.loadMenus("expired", project)
        TestApp.waitUntil { expired.allLoaded.value != null }
        assertEquals(true, expired.allLoaded.value)
        assertEquals(null, expired.serviceMenus.value)
    }

    @Test
    fun laterHomePagesCarryOnlyPartyNewsAndAnEmptyRegionGivesNoParty() {
        TestApp.signIn()
        val token = SpUtils.get(CacheKey.TOKEN.name, "") as String
        // Each call builds a fresh HomeViewModel, so pages from one load cannot show up in the
        // other, and it returns only once getPages holds a value.
        fun load(page: Int, region: String) = HomeViewModel().apply {
            loadHouseList(false, token, mapOf(), page, 2, region, "", project, app)
            TestApp.waitUntil { getPages().value != null }
        }
        val second = load(2, "R1")
        // Page 2 gives one section of type 5 holding a single party item; list size 1 and page
        // count 2 come from the same load.
        assertEquals(listOf(5), second.getPages().value!!.map { it.type }) // no banner, notice, menu or header
        assertEquals(1, second.getPages().value!![0].party!!.size)
        assertEquals(1, second.getListSizeLiveData().value)
        assertEquals(2, second.getPageCountLiveData().value)

        // Region R9 has no party items, so page 1 builds only the type 2 section and list size is
        // 0.
        val empty = load(1, "R9")
        assertEquals(listOf(2), empty.getPages().value!!.map { it.type }) // only the often-used menu
        assertEquals(0, empty.getListSizeLiveData().value)
    }

    @Test
    fun sessionValuesPutThroughAnActivityAreReadBackByAnother() {
        TestApp.signIn()
        val a = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // b is a separate instance built afterwards, so these values must be stored beyond
        // activity a. userId u1 is what signIn stored, and token must equal the SpUtils token.
        a.projectCd = "P9"; a.houseOwnerId = "C9"; a.communityRegionCd = "R9"; a.nickName = "小王"; a.isAuth = true
        val b = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals(listOf("P9", "C9", "R9", "小王", true, "u1"), listOf(b.projectCd, b.houseOwnerId, b.communityRegionCd, b.nickName, b.isAuth, b.userId))
        assertEquals(SpUtils.get(CacheKey.TOKEN.name, ""), b.token)
    }

    @Test
    fun busHandsTheLastValueOfAKeyToALaterObserver() {
        LiveDataBus.get().with("DATA_LAYER_KEY").value = true
        // Untyped and typed lookups of one key must return the same object, so they share one
        // value.
        assertSame(LiveDataBus.get().with("DATA_LAYER_KEY"), LiveDataBus.get().with("DATA_LAYER_KEY", Boolean::class.java))
        val seen = mutableListOf<Boolean>()
        // The value was set before any observer existed, and observeForever must deliver it at
        // once, so seen holds exactly one true.
        LiveDataBus.get().with("DATA_LAYER_KEY", Boolean::class.java).observeForever { seen.add(it) }
        assertEquals(listOf(true), seen)
    }

    @Test
    fun bleRefusesWritesWithoutALinkAndReportsADeviceLackingTheService() {
        // Granted permissions and an enabled adapter remove those conditions, leaving only the
        // missing link and the missing service under test.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val m = BleManager.getInstance()
        m.enable(app)
        // Expands a 16-bit id into the Bluetooth base UUID form.
        fun uuid(n: String) = "0000$n-0000-1000-8000-00805F9B34FB"
        m.configure(uuid("FFB0"), uuid("FFB1"), uuid("FFB2"))
        val log = mutableListOf<String>()
        m.write(byteArrayOf(1), object : ReadCallback {
            override fun onData(data: ByteArray) { log.add("data") }
            override fun onFailure(e: BleException) { log.add(e.message!!) }
        })
        // With no connection, write fails synchronously through onFailure and onData is never
        // called, so the log has one entry.
        assertEquals(listOf("not connected"), log)

        log.clear()
        val mac = "AA:BB:CC:DD:EE:09"
        m.connect(DeviceInfo().apply { address = mac }, object : GattCallback {
            override fun onConnected() { log.add("connected") }
            override fun onDisconnected() { log.add("disconnected") }
            override fun onDiscoveryFinished() { log.add("discovered") }
            override fun onSessionReady(c: BleChannel) { log.add("ready") }
            override fun onError(code: Int, s: String) { log.add("error $code $s") }
        }, object : ResultCallback {
            override fun onFailure(e: BleException) { log.add("notify failed") }
            override fun onSuccess() { log.add("notify on") }
        })
        // The shadow device records each GATT opened for it; last() is the one connect just
        // created.
        val gatt = shadowOf(adapter.getRemoteDevice(mac)).bluetoothGatts.last()
        // it offers another service than the door's
        shadowOf(gatt).addDiscoverableService(BluetoothGattService(UUID.fromString(uuid("FFE0")), 0))
        shadowOf(gatt).notifyConnection(mac)
        // Idling runs the posted callbacks in order: connection, discovery, then the error for the
        // missing service. take(3) ignores anything logged after that.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("connected", "discovered", "error ${BluetoothGatt.GATT_FAILURE} service or write characteristic not found"), log.take(3)) // never ready
    }
}
