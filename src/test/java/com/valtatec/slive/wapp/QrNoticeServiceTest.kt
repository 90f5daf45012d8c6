/*
 * Drives the scan, notice list, service grid, home grid and shop tab screens against
 * TestApp.server, with a signed-in session and cached project, region and owner codes set before
 * each test. Each test builds an activity with Robolectric and feeds it a scan result or a click.
 * It then runs the main looper through TestApp.waitUntil until the background requests have posted
 * their results. Finally it checks the intents started, the toasts and dialogs shown, and the
 * server state, which it reads back through the same ApiService. The texts and web helpers search
 * view trees, and houseCodes, notices and repairCount ask the server directly.
 */
package com.valtatec.slive.wapp

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cache.keys.CacheKey
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.utils.SpUtils
import com.valtatec.slive.wapp.adapter.ApplicationAdapter
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.event.BusConstant
import com.valtatec.slive.wapp.event.LiveDataBus
import com.valtatec.slive.wapp.ui.MainActivity
import com.valtatec.slive.wapp.ui.NoticeListActivity
import com.valtatec.slive.wapp.ui.ScanQRCodeActivity
import com.valtatec.slive.wapp.ui.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QrNoticeServiceTest {
    /**
     * A getter, so each use builds a service through NetworkApi.createService; 0 is passed as the
     * second argument, as TestApp does too.
     */
    private val api get() = NetworkApi.createService(ApiService::class.java, 0)
    /**
     * Read on every use rather than once, because signUp stores a new token partway through a
     * test.
     */
    private val token get() = SpUtils.get(CacheKey.TOKEN.name, "") as String
    /**
     * Reading server.port() starts the lazy server if needed. Expected page addresses and the
     * notice list request are built on this origin.
     */
    private val base get() = "http://127.0.0.1:${TestApp.server.port()}"

    @Before
    fun session() {
        TestApp.signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        SpUtils.put(CacheKey.PROJECT_CD.name, "P331508009195920220711051")
        SpUtils.put(CacheKey.COMMUNITY_REGION_CD.name, "R1")
        SpUtils.put(CacheKey.HOUSE_OWNER_ID.name, "C1001")
    }

    /**
     * Depth-first, so texts come in child order, including views that are not shown. The service
     * grid test depends on this, taking element [0] as each cell's name.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first WebView in depth-first order, or null while none is attached, so a wait
     * can poll until the shop page's WebView exists.
     */
    private fun web(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { web(v.getChildAt(it)) }
        else -> null
    }

    /**
     * A blocking call that lists the houseCode of each house bound to the current token, in the
     * order the server returns them.
     */
    private fun houseCodes() = api.getMyHouse(token, "YOUR_APP_ID").blockingFirst()["data"].asJsonArray
        .map { it.asJsonObject["houseInfo"].asJsonObject["houseCode"].asString }

    /**
     * Starts the scan screen with isBack set to true. It skips the camera by passing a decoded QR
     * result straight to the activity's callback.
     */
    private fun scan(text: String): ScanQRCodeActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ScanQRCodeActivity::class.java).putExtra("isBack", true)
        val activity = Robolectric.buildActivity(ScanQRCodeActivity::class.java, intent).setup().get()
        // The camera analyzer hands a decoded frame to the activity's result callback.
        activity.onScanResultCallback(Result(text, null, null, BarcodeFormat.QR_CODE))
        // Returned so that callers can watch whether the screen finishes or stays.
        return activity
    }

    @Test
    fun scannedMemberQrBindsTheHouseAndReturnsTheCode() {
        // A fresh account, so house HC102 is not yet bound to it. This also replaces the stored
        // token, which the token getter then picks up.
        TestApp.signUp()
        val before = houseCodes()
        // Reset to false so that the later true can only come from this scan.
        LiveDataBus.get().with(BusConstant.CHANGE_HOUSE_OWNER_ID.name).value = false
        val activity = scan("QRK-HC102")
        // Binding is a server round trip, so the looper runs until the screen closes itself.
        TestApp.waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("QRK-HC102", shadowOf(activity).resultIntent.getStringExtra("code"))
        assertEquals(true, LiveDataBus.get().with(BusConstant.CHANGE_HOUSE_OWNER_ID.name).value)
        // The new house is expected last, e.g. a before list of [HC100] must become [HC100,
        // HC102].
        assertEquals(before + "HC102", houseCodes())
    }

    @Test
    fun scanOfAHouseAlreadyBoundShowsTheServerMessageAndStays() {
        // HC101 is expected to be bound already to the default account that session signs in.
        val activity = scan("QRK-HC101")
        // Waits for both conditions because the latest dialog may at first be one without the
        // server's message.
        TestApp.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && "您已绑定该房屋" in texts(ShadowDialog.getLatestDialog().window!!.decorView) }
        assertTrue("重新扫码" in texts(ShadowDialog.getLatestDialog().window!!.decorView))
        // The screen stays open after the refusal so the user can scan again from the dialog.
        assertFalse(activity.isFinishing)
    }

    /**
     * Posts to the notice list endpoint by its full address, asking for page 1 of 20. It returns
     * the pageData rows so tests can read a notice's readStatus as the server holds it.
     */
    private fun notices(): List<JsonObject> = api.searchWithConditions(
        "$base/property/app/notice/Notice-noticeInfoList2001.gv", token, "P331508009195920220711051", "[]",
        """{"pageSize":20,"pageNum":1}"""
    ).blockingFirst()["data"].asJsonObject["pageData"].asJsonArray.map { it.asJsonObject }

    /**
     * Waits until the adapter has rows, then lays the list out at 1080x1920. Without a layout pass
     * the RecyclerView binds no holders, so findViewHolderForAdapterPosition would return null.
     */
    private fun noticeList(): Pair<NoticeListActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(NoticeListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_notice)
        TestApp.waitUntil { (activity.noticeAdapter?.data?.size ?: 0) > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return activity to list
    }

    @Test
    fun tappedNoticeOpensItsDetailPageAndIsMarkedReadAtTheServer() {
        SpUtils.put(CacheKey.NOTICE_DETAIL_URL.name, "$base/h5/notice.html#/detail")
        val (activity, list) = noticeList()
        // Takes the first unread row ("0"); if there were none, indexOfFirst gives -1 and the next
        // line throws.
        val pos = activity.noticeAdapter!!.data.indexOfFirst { it["readStatus"].asString == "0" }
        val id = activity.noticeAdapter!!.data[pos]["noticeId"].asString
        // A lambda so the holder is looked up again after the click and relayout, which may rebind
        // the row.
        val row = { list.findViewHolderForAdapterPosition(pos)!!.itemView }
        assertEquals(View.VISIBLE, row().findViewById<View>(R.id.tv_state).visibility)
        row().performClick()
        // The second layout pass applies the adapter's change to the row before its read marker is
        // checked.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(View.INVISIBLE, row().findViewById<View>(R.id.tv_state).visibility)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        // The session goes into the query, placed before the fragment. For example,
        // "$base/h5/notice.html#/detail" becomes
        // "$base/h5/notice.html?token=…&prjCd=…&noticeId=<id>#/detail".
        assertEquals("$base/h5/notice.html?token=$token&prjCd=P331508009195920220711051&noticeId=$id#/detail", started.getStringExtra("url"))
        // The read mark is sent in the background, so the server's list is polled until that
        // notice shows "1".
        TestApp.waitUntil { notices().first { it["noticeId"].asString == id }["readStatus"].asString == "1" }
    }

    @Test
    fun tappedNoticeWithoutDetailAddressAsksForItAndOpensNothing() {
        // An empty detail address. Setting the flag to false lets the later true show that the
        // click asked for the app configuration.
        SpUtils.put(CacheKey.NOTICE_DETAIL_URL.name, "")
        LiveDataBus.get().with(BusConstant.GET_NOTICE_DETAIL_URL.name).value = false
        val (activity, list) = noticeList()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("正在获取应用配置信息，请稍后重试", ShadowToast.getTextOfLatestToast())
        assertEquals(true, LiveDataBus.get().with(BusConstant.GET_NOTICE_DETAIL_URL.name).value)
        // No activity was started, because the click stopped at the toast.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    /**
     * Clicks the bottom tab with the given id. The waitUntil with a condition that is already true
     * just idles the main looper once.
     */
    private fun tab(id: Int): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(id).performClick()
        TestApp.waitUntil { true }
        return main
    }

    /**
     * Reads the use count of the "Repair" menu from the frequently used menu list, and falls back
     * to 0 when that menu or its count is absent.
     */
    private fun repairCount() = api.getOftenServiceMenu(token, "SLIVE_APP", "SLIVE_APP", "").blockingFirst()["data"].asJsonArray
        .map { it.asJsonObject }.firstOrNull { it["menuCd"].asString == "Repair" }?.get("count")?.asInt ?: 0

    @Test
    fun serviceTabOpensTheWebPageWithTheSessionAndCountsTheUse() {
        val count = repairCount()
        val main = tab(R.id.fragment_application)
        val grid = main.findViewById<RecyclerView>(R.id.rv_app_application)
        TestApp.waitUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)
        // Each cell's name is the first text in its view tree; a missing "报修" makes indexOf -1,
        // and the holder lookup then fails.
        val names = (0 until grid.adapter!!.itemCount).map { texts(grid.findViewHolderForAdapterPosition(it)!!.itemView)[0] }
        grid.findViewHolderForAdapterPosition(names.indexOf("报修"))!!.itemView.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        // Unlike the notice page, the repair address also carries areaRegionCd and houseOwnerId
        // from the session values.
        assertEquals("$base/h5/repair.html?token=$token&prjCd=P331508009195920220711051&areaRegionCd=R1&houseOwnerId=C1001#/list",
            started.getStringExtra("url"))
        // The use is recorded at the server in the background, so the count is polled until it has
        // grown by one.
        TestApp.waitUntil { repairCount() == count + 1 }
    }

    @Test
    fun homeGridStopsGuestsAndOpensNativeLinksInTheApp() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var grid: RecyclerView? = null
        // The common applications grid sits inside the home list. The outer list is laid out 5000
        // pixels tall on each poll so the inner grid gets created and filled. More than one item
        // is needed because both Repair and Bill are used below.
        TestApp.waitUntil {
            main.findViewById<RecyclerView>(R.id.rv_home_data)?.let { it.measure(0, 0); it.layout(0, 0, 1080, 5000) }
            grid = main.findViewById(R.id.rv_common_application)
            (grid?.adapter?.itemCount ?: 0) > 1
        }
        grid!!.measure(0, 0); grid!!.layout(0, 0, 1080, 1920)
        val items = (grid!!.adapter as ApplicationAdapter).data
        // Clearing the owner id after the grid has loaded makes the user one without a bound
        // house.
        SpUtils.put(CacheKey.HOUSE_OWNER_ID.name, "")
        grid!!.findViewHolderForAdapterPosition(items.indexOfFirst { it["menuCd"].asString == "Repair" })!!.itemView.performClick()
        assertEquals("请先绑定房屋", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(main).nextStartedActivity)
        val bill = items.indexOfFirst { it["menuCd"].asString == "Bill" }
        items[bill]["menuConfig"].asJsonObject.addProperty("path", "app://notice")
        grid!!.findViewHolderForAdapterPosition(bill)!!.itemView.performClick()
        assertEquals(NoticeListActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun shopTabLoadsTheMallPageWithTheSession() {
        val main = tab(R.id.fragment_shop)
        // Polls until the WebView exists and has loaded an address, because the page address is
        // built after the tab's data arrives.
        TestApp.waitUntil { web(main.window.decorView)?.let { shadowOf(it).lastLoadedUrl } != null }
        assertEquals("$base/h5/mall.html?token=$token&prjCd=P331508009195920220711051&areaRegionCd=R1&houseOwnerId=C1001#/home",
            shadowOf(web(main.window.decorView)).lastLoadedUrl)
    }
}
