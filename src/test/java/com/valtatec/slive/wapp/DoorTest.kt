/*
 * Robolectric tests of OpenDoorQrCodeActivity. They cover its QR code, fetched from the server and
 * refreshed, and opening a door over Bluetooth: scan, choice of device, the byte exchange with a
 * simulated controller, and the pass event reported to the server. Each test signs in and stores a
 * house owner id first. inReach seeds the shadow LE scanner, openScreen answers the permission
 * request, and controllerAccepts gives the chosen device's GATT its service and completes the
 * link. Time moves only when the main looper is idled, so a scan ends on idle(3000). BleManager
 * and Glide are torn down after each test.
 */
package com.valtatec.slive.wapp

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.cache.keys.CacheKey
import ble.BleManager
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.valtatec.mylibrary.utils.SpUtils
import com.valtatec.mylibrary.weight.BlueToothView
import com.valtatec.slive.wapp.ui.OpenDoorQrCodeActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class DoorTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so each use asks for the default adapter of the
     * environment of the running test.
     */
    private val adapter get() = BluetoothAdapter.getDefaultAdapter()
    private val d1 = "AA:BB:CC:DD:EE:01"
    private val d2 = "AA:BB:CC:DD:EE:02"

    @Before
    fun setUp() {
        TestApp.signIn()
        SpUtils.put(CacheKey.HOUSE_OWNER_ID.name, "C1001") // as the house chooser stores the chosen house
        shadowOf(adapter).setEnabled(true)
    }

    @After
    fun tearDown() {
        BleManager.getInstance().release()
        Glide.tearDown()
    }

    /**
     * idleFor advances the shadow clock by ms and runs whatever falls due; with 0 it runs only
     * what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun Activity.message() = findViewById<TextView>(R.id.tv_message_01).text.toString()

    /**
     * Clicks the first ClickableSpan in the text; it throws if the text is not Spanned or holds no
     * span.
     */
    private fun TextView.clickSpan() = (text as Spanned).getSpans(0, text.length, ClickableSpan::class.java)[0].onClick(this)

    /** Devices in reach: each answers a scan with its address (a repeated one with another signal strength). */
    private fun inReach(vararg macs: String) = shadowOf(adapter.bluetoothLeScanner).let { scanner ->
        macs.forEachIndexed { i, mac -> scanner.addScanResult(ScanResult(adapter.getRemoteDevice(mac), null, -60 - i, 0)) }
    }

    /** Opens the door screen and grants its Bluetooth permissions as the user would. */
    private fun openScreen(): OpenDoorQrCodeActivity {
        val activity = Robolectric.buildActivity(OpenDoorQrCodeActivity::class.java).setup().get()
        // The request is the one the activity made during setup; it is answered with
        // PERMISSION_GRANTED for each entry, after granting them on the shadow app.
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        return activity
    }

    /** The controller's GATT side: service FFB0 with write FFB1 and notify FFB2; it accepts the link. */
    private fun controllerAccepts(mac: String): Pair<BluetoothGatt, BluetoothGattCharacteristic> {
        // The GATT is the one the app opened when it connected to mac, so this only works after
        // the app has started connecting.
        val gatt = shadowOf(adapter.getRemoteDevice(mac)).bluetoothGatts.last()
        fun uuid(n: String) = UUID.fromString("0000$n-0000-1000-8000-00805F9B34FB")
        val service = BluetoothGattService(uuid("FFB0"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val notify = BluetoothGattCharacteristic(uuid("FFB2"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        // 2902 is the client characteristic configuration descriptor; the app's write to it to
        // enable notifications is checked in the Bluetooth test.
        notify.addDescriptor(BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(BluetoothGattCharacteristic(uuid("FFB1"), BluetoothGattCharacteristic.PROPERTY_WRITE, 0))
        service.addCharacteristic(notify)
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(gatt).allowCharacteristicNotification(notify)
        // notifyConnection reports the link as up; idle() then lets discovery and the notification
        // setup run before the pair is returned.
        shadowOf(gatt).notifyConnection(mac)
        idle()
        return gatt to notify
    }

    /**
     * Reads the server's private events list by reflection and copies it under the server's
     * monitor, so the copy agrees with writes made under that same lock.
     */
    private fun events(): List<JsonObject> =
        TestApp.server.javaClass.getDeclaredField("events").apply { isAccessible = true }.get(TestApp.server).let {
            @Suppress("UNCHECKED_CAST") synchronized(TestApp.server) { ArrayList(it as List<JsonObject>) }
        }

    @Test
    fun doorQrCodeIsFetchedForTheHouseAndRefreshed() {
        val activity = Robolectric.buildActivity(OpenDoorQrCodeActivity::class.java).setup().get()
        // The bitmap is fetched off the main thread, and waitUntil idles the looper until it
        // lands.
        TestApp.waitUntil { activity.qrBitmap != null }
        val first = activity.qrBitmap!!
        assertEquals(200, first.width) // the stand-in's 25 x 8 px code, given only for a signed request of the own house
        TestApp.waitUntil { activity.findViewById<ImageView>(R.id.img_qr_code).drawable != null }

        Thread.sleep(5)
        activity.findViewById<TextView>(R.id.tv_message).clickSpan() // "刷新"
        // Compared by identity: a refresh must yield a new Bitmap object, not set the old one
        // again.
        TestApp.waitUntil { activity.qrBitmap !== first && activity.qrBitmap != null }
        assertNotSame(first, activity.qrBitmap)
    }

    @Test
    fun doorOpensOverBluetoothFromTheChosenDevice() {
        // A non-door address plus d1 twice: the list below must still show only d1 and d2, once
        // each.
        inReach("11:22:33:44:55:66", d1, d2, d1)
        val activity = openScreen()
        TestApp.waitUntil { activity.message().endsWith("\n点击按钮开门 更多门禁") }
        idle(3000) // the scan ends

        // the name opens the list of doors in reach; the user picks door 2
        activity.findViewById<TextView>(R.id.tv_message_01).clickSpan()
        idle()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_device)
        // The dialog's RecyclerView is never laid out in the test, so it is measured and laid out
        // here for its view holders to exist.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(2, list.adapter!!.itemCount) // each door once
        (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { it.findViewById<TextView>(R.id.tv_name).text == "2号门" }.performClick()
        idle()
        val popup = ShadowDialog.getLatestDialog()
        assertEquals("    开锁中...", popup.findViewById<TextView>(R.id.tv_unlock).text.toString())

        val (gatt, notify) = controllerAccepts(d2)
        // The first write after the link is the notification enable value on the 2902 descriptor.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).latestWrittenBytes)
        // Feeds bytes to the app as a controller notification, runs the looper and returns what
        // the app wrote back in answer.
        fun reply(vararg b: Int): ByteArray {
            shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, notify, ByteArray(b.size) { b[it].toByte() })
            idle()
            return shadowOf(gatt).latestWrittenBytes
        }
        fun bytes(hex: String) = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
        // The exchange goes strictly step by step: each assertion checks the app's answer to one
        // controller message before the next is sent.
        assertArrayEquals(bytes("A902FCCF"), reply(0xFC, 0xCF))
        assertArrayEquals(bytes("A902DEED"), reply(0xED, 0xDE))
        // unlock frame: A7 07, each digit of door 2's psd 654321, then its open time 5
        assertArrayEquals(bytes("A707060504030201" + "05"), reply(0xA9, 0x0D))
        // No answer to this last message is checked; receiving it is what moves the popup to its
        // finished text.
        reply(0xA7, 0x0D)
        assertEquals("开锁完成", popup.findViewById<TextView>(R.id.tv_unlock).text.toString())

        // The pass event is sent by a background request, so the test waits for the server to
        // record it. It must name D2 for door d2 and carry the signed-in user id.
        TestApp.waitUntil { events().isNotEmpty() }
        val event = events().last()
        assertEquals("D2", event["deviceCode"].asString)
        val content = event["eventContent"].asJsonObject
        assertEquals("menjin-pass", content["eventType"].asString)
        assertEquals(SpUtils.get(CacheKey.USER_ID.name, "") as String, content["eventInfo"].asJsonObject["loginUserId"].asString)
    }

    @Test
    fun noDoorInReachRescansOnTapAndASilentControllerEndsInTimeout() {
        inReach("11:22:33:44:55:66")
        val activity = openScreen()
        val button = activity.findViewById<BlueToothView>(R.id.bluetoothView)
        TestApp.waitUntil { activity.message() == "正在搜索可通行门禁···" }
        idle(3000)
        // Only a non-door address answered the 3 s scan, so the screen reports that none was
        // found.
        assertEquals("未检索到可开门门禁", activity.message())

        inReach(d1)
        button.performClick() // rescans
        // Asserted without idling: the tap's rescan already reports d1 from the scan results added
        // just before.
        assertEquals("1号门 点击按钮开门", activity.message())
        idle(3000)
        button.performClick()
        idle()
        val popup = ShadowDialog.getLatestDialog()
        assertEquals(true, popup.isShowing)
        // the controller never answers: Android ends the attempt with status 133
        val gatt = shadowOf(adapter.getRemoteDevice(d1)).bluetoothGatts.last()
        shadowOf(gatt).gattCallback.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED)
        idle()
        assertEquals("开门超时，请重试！", ShadowToast.getTextOfLatestToast())
        // The failed link must show its message once, close the popup and start exactly one new
        // scan.
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(false, popup.isShowing)
        assertEquals(1, shadowOf(adapter.bluetoothLeScanner).activeScans.size) // a new scan, which finds the door again
        assertEquals("1号门 点击按钮开门", activity.message())
    }

    @Test
    fun doorsWithNullBluetoothDataAreSkippedAndTheScanStillStarts() {
        inReach(d1)
        // The reply holds two doors whose bluetooth data is null at different depths; both must be
        // skipped without stopping the scan, which then finds no door.
        TestApp.answering("""{"code":200,"data":{"D8":{"deviceCode":"D8","deviceAttribute":null},"D9":{"deviceCode":"D9","deviceAttribute":{"bluetooth":null}}}}""") {
            val activity = openScreen()
            TestApp.waitUntil { activity.message() == "正在搜索可通行门禁···" }
            idle(3000)
            assertEquals("未检索到可开门门禁", activity.message())
        }
    }

    @Test
    fun cancelledRequestIsNoGrantAndPermissionsAllowedInSettingsGoOn() {
        inReach(d1)
        val activity = Robolectric.buildActivity(OpenDoorQrCodeActivity::class.java).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        // Taking the pending permission-screen start clears it, so the next
        // nextStartedActivityForResult below is the settings screen.
        shadowOf(activity).nextStartedActivityForResult // the system's permission screen
        // An empty result array is how a cancelled request arrives; it must count as not granted,
        // so no scan is active.
        activity.onRequestPermissionsResult(request.requestCode, emptyArray(), IntArray(0)) // the request was cancelled
        idle()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(0, shadowOf(adapter.bluetoothLeScanner).activeScans.size)
        // the user opens the settings from the prompt, allows the permissions there and comes back
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.action)
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // The result code is RESULT_CANCELED, yet scanning must go on: the screen goes by the
        // permissions now granted, not by the code.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        TestApp.waitUntil { activity.message() == "1号门 点击按钮开门" }
    }

    @Test
    fun bluetoothOffIsTurnedOnThroughTheSystemRequest() {
        // The adapter is off before the screen opens, so the screen prompts instead of scanning.
        shadowOf(adapter).setEnabled(false)
        inReach(d1)
        val activity = openScreen()
        assertEquals("请开启蓝牙功能 去开启", activity.message())
        activity.findViewById<TextView>(R.id.tv_message_01).clickSpan()
        // The span starts the system enable request for a result; the test then plays the user
        // allowing it and returns RESULT_OK.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)

        shadowOf(adapter).setEnabled(true) // the user allows it
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        TestApp.waitUntil { activity.message() == "1号门 点击按钮开门" }
    }
}
