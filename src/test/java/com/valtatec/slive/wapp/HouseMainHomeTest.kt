/*
 * Tests house selection, the main tab screen, the home fragment and HomeViewModel against the test
 * server, checking the preferences stored under CacheKey names, the activities started and the
 * texts shown. signInWithHouse stores the house owner, region and project the home page reads, and
 * startMain builds MainActivity, takes HomeFragment from the nested tab manager by its class-name
 * tag and waits until its adapter has data or an empty view. web and images walk a view tree to
 * reach the first WebView or every ImageView. RxJava plugin hooks are reset after each test
 * because some tests install their own error handler.
 */
package com.valtatec.slive.wapp

import android.graphics.drawable.BitmapDrawable
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cache.keys.CacheKey
import com.google.gson.JsonParser
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.utils.SpUtils
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.ui.ChoiceAreaActivity
import com.valtatec.slive.wapp.ui.MainActivity
import com.valtatec.slive.wapp.ui.OpenDoorQrCodeActivity
import com.valtatec.slive.wapp.ui.WebViewActivity
import com.valtatec.slive.wapp.ui.fragment.ApplicationFragment
import com.valtatec.slive.wapp.ui.fragment.HomeFragment
import com.valtatec.slive.wapp.ui.fragment.ShopFragment
import com.valtatec.slive.wapp.ui.fragment.WebViewFragment
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import com.valtatec.slive.wapp.viewmodel.HomeViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class HouseMainHomeTest {

    /**
     * The project code is stored and matched in expected URLs verbatim; nothing parses it.
     */
    private val project = "P331508009195920220711051"
    /**
     * Reads the preference under the key's enum name; the cast requires the stored value to be a
     * String.
     */
    private fun sp(key: CacheKey) = SpUtils.get(key.name, "") as String
    private fun token() = sp(CacheKey.TOKEN)

    /**
     * Resetting the plugins removes error or scheduler handlers a test installed, so they cannot
     * reach the next test.
     */
    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * Depth-first, returning the first WebView in child order, or null when the tree has none.
     */
    private fun web(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { web(v.getChildAt(it)) }
        else -> null
    }

    /** The session and the house the house page stores. */
    private fun signInWithHouse() {
        // The session comes first, then the house owner, region and project the home page reads.
        TestApp.signIn()
        SpUtils.put(CacheKey.HOUSE_OWNER_ID.name, "C1001")
        SpUtils.put(CacheKey.COMMUNITY_REGION_CD.name, "R1")
        SpUtils.put(CacheKey.PROJECT_CD.name, project)
    }

    private fun startMain(): Pair<MainActivity, HomeFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The fragment in fragment_main holds the tabs in its child manager, each tab tagged with
        // its class name.
        val tabs = main.supportFragmentManager.findFragmentById(R.id.fragment_main)!!.childFragmentManager
        val home = tabs.findFragmentByTag(HomeFragment::class.java.name) as HomeFragment
        // Either outcome ends the wait, so this serves both the loaded and the signed-out case;
        // the safe calls keep it false until the adapter exists.
        TestApp.waitUntil { home.adapter?.data?.isNotEmpty() == true || home.adapter?.hasEmptyView() == true }
        return main to home
    }

    /**
     * flatMap gathers every ImageView in tree order, however deeply nested.
     */
    private fun images(v: View): List<ImageView> = when (v) {
        is ImageView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { images(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * requireView throws if the fragment's view no longer exists.
     */
    private fun text(home: HomeFragment, id: Int) = home.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun choosingAHouseOnThePageStoresItAndEntersMain() {
        TestApp.server
        TestApp.signIn()
        // The login state starts false; handing a house to the bridge must turn it true.
        SpUtils.put(CacheKey.LOGIN_STATE.name, false)
        val area = Robolectric.buildActivity(ChoiceAreaActivity::class.java).setup().get()
        // The page is read only once the web fragment has a view.
        TestApp.waitUntil { area.webViewFragment?.view != null }
        val page = shadowOf(web(area.webViewFragment!!.requireView()))
        // The token is the first query parameter; the URL is the assertion message so a failure
        // shows it.
        assertTrue(page.lastLoadedUrl, page.lastLoadedUrl.contains("/h5/house.html?token=${token()}&"))
        // The page's first choice (the user's own house), handed to the bridge as the page's script does
        val pick = Regex("pick\\((\\{.*?\\})\\)").find(URL(page.lastLoadedUrl).readText())!!.groupValues[1]
        (page.getJavascriptInterface("App") as WebViewFragment.JsBridge).changeHouseOwnerId(pick)

        // The bridge call alone stores the login state and all three house values, then opens main
        // and finishes the area screen.
        assertEquals(true, SpUtils.get(CacheKey.LOGIN_STATE.name, false))
        assertEquals("C1001", sp(CacheKey.HOUSE_OWNER_ID))
        assertEquals("R1", sp(CacheKey.COMMUNITY_REGION_CD))
        assertEquals(project, sp(CacheKey.PROJECT_CD))
        assertEquals(MainActivity::class.java.name, shadowOf(area).nextStartedActivity.component!!.className)
        assertTrue(area.isFinishing)
    }

    @Test
    fun mainSwitchesKeptTabsAppliesThemePreloadsAdvertsAndExitsOnSecondBack() {
        TestApp.server
        signInWithHouse()
        val (main, home) = startMain()
        // Both the bar colour and the advert cache are written asynchronously, so the test waits
        // for both.
        TestApp.waitUntil { sp(CacheKey.NAVBAR).isNotEmpty() && sp(CacheKey.CACHE_ADVERT).isNotEmpty() }
        assertEquals("#2F7BF6", sp(CacheKey.NAVBAR))
        val adverts = JsonParser.parseString(sp(CacheKey.CACHE_ADVERT)).asJsonArray
        assertTrue(adverts.size() > 0)
        // Every cached advert must name a non-empty file, showing its picture was downloaded and
        // not only listed.
        adverts.forEach { assertTrue(File(it.asJsonObject["path"].asString).length() > 0) }
        main.preloadAdverts(main, emptyList()) // nothing more to load

        // The home fragment's parent manager is the tab manager used in startMain.
        val tabs = home.parentFragmentManager
        main.findViewById<View>(R.id.fragment_application).performClick()
        TestApp.waitUntil { tabs.findFragmentByTag(ApplicationFragment::class.java.name) != null }
        val services = tabs.findFragmentByTag(ApplicationFragment::class.java.name)!!
        // Switching tabs hides the previous fragment instead of removing it.
        assertTrue(home.isHidden && !services.isHidden)
        main.findViewById<View>(R.id.fragment_home).performClick()
        TestApp.waitUntil { !home.isHidden }
        assertTrue(services.isHidden)
        // assertSame proves the home tab is the same instance, not a new one.
        assertSame(home, tabs.findFragmentByTag(HomeFragment::class.java.name))

        main.findViewById<View>(R.id.fragment_shop).performClick()
        // The shop tab is ready once its web fragment has a view.
        TestApp.waitUntil { (tabs.findFragmentByTag(ShopFragment::class.java.name) as ShopFragment?)?.webViewFragment?.view != null }
        // The door button starts another activity while the bottom navigation keeps the shop item
        // selected.
        main.findViewById<View>(R.id.frament_open).performClick()
        assertEquals(OpenDoorQrCodeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(R.id.fragment_shop, main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.menu_navigation).selectedItemId)

        // back from the door screen, the shop page still takes the back key: no page to go back to, so a first press
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // The first back press only toasts the exit prompt; the second press below finishes the
        // activity.
        assertFalse(main.isFinishing)
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun mainOpenedOfflineKeepsRunning() {
        TestApp.server
        signInWithHouse()
        val crashes = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { crashes += it } // an error no one handles, which ends the app
        TestApp.offline {
            // The wait ends once logs under MainActivity plus caught errors reach three, so it
            // ends whether the failures are logged or escape.
            Robolectric.buildActivity(MainActivity::class.java).setup()
            // the adverts, the config and the user info all fail
            TestApp.waitUntil { ShadowLog.getLogsForTag("MainActivity").size + crashes.size >= 3 }
        }
        // Every failure must have been handled inside the app; any error that reached the handler
        // shows up in this list.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun tappedSplashAdvertIsMarkedReadAndOpensItsNoticeOnceTheDetailPageIsKnown() {
        TestApp.server
        // The test server's base address, used to build the expected notice URLs.
        val base = System.getProperty(NetworkApi.SERVER_PROPERTY)
        signInWithHouse()
        // outUrl is empty in this advert JSON.
        val advert = """{"noticeId":"A1","projectCd":"$project","outUrl":"","noticeTitle":"新春快乐"}"""
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Each call builds a new MainActivity with the same advert extra.
        fun launch() = Robolectric.buildActivity(MainActivity::class.java,
            android.content.Intent(app, MainActivity::class.java).putExtra("advertJson", advert)).setup().get()

        val first = launch()
        // The first launch has no detail address yet, so it toasts and starts nothing.
        assertEquals("正在获取应用配置信息，请稍后重试", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(first).nextStartedActivity)

        // the home tab of this launch fetches the detail page's address from the menu
        TestApp.waitUntil { sp(CacheKey.NOTICE_DETAIL_URL) == "$base/h5/notice.html#/detail" }
        // Once NOTICE_DETAIL_URL is stored, a second launch opens the notice in WebViewActivity.
        val opened = shadowOf(launch()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, opened.component!!.className)
        // The query goes before the fragment: the stored address ending in "#/detail" gains
        // "?token=…&prjCd=…&noticeId=A1" ahead of "#/detail".
        assertEquals("$base/h5/notice.html?token=${token()}&prjCd=$project&noticeId=A1#/detail", opened.getStringExtra("url"))
        val api = NetworkApi.createService(ApiService::class.java, 0)
        // Marking as read runs asynchronously, so the notice list is polled until A1 reports
        // readStatus "1".
        TestApp.waitUntil {
            api.searchWithConditions("/property/app/notice/Notice-noticeInfoList3001.gv", token(), project, "[]", "{}")
                .blockingFirst()["data"].asJsonObject["pageData"].asJsonArray
                .any { it.asJsonObject["noticeId"].asString == "A1" && it.asJsonObject["readStatus"].asString == "1" }
        }
    }

    @Test
    fun homeShowsTheHouseAndTheSectionsInOrder() {
        TestApp.server
        signInWithHouse()
        SpUtils.put(CacheKey.PROJECT_CD.name, "P0") // a stale project: the chosen house (the first) gives its own
        val (_, home) = startMain()
        // The stale project is replaced by the first house's own project.
        assertEquals(project, sp(CacheKey.PROJECT_CD))
        // banner, notice ticker, often-used services, party title, party news in pairs (3 items)
        assertEquals(listOf(1, 3, 2, 4, 5, 5), home.adapter!!.data.map { it.type })
        // The third section lists its menu codes in the server's order.
        assertEquals(listOf("Repair", "Bill"), home.adapter!!.data[2].commonApplictaionBeanList!!.map { it["menuCd"].asString })
        assertEquals("1栋1单元101", text(home, R.id.tv_houseName))
        assertEquals("浙江省 杭州市 翠湖社区", text(home, R.id.tv_houseRegion_Name))
        // The banner's pictures load from the server that the setting names
        TestApp.waitUntil { images(home.requireView().findViewById(R.id.banner)).any { it.drawable is BitmapDrawable } }
    }

    @Test
    fun houseListAnsweredWithNullDataStillLoadsHome() {
        // Inside the block the server answers with code 200 and null data.
        TestApp.answering("""{"code":200,"msg":"ok","data":null}""") {
            val vm = HomeViewModel()
            vm.loadHouseList(true, "T", emptyMap(), 1, 6, "R1", "C1001", project, org.robolectric.RuntimeEnvironment.getApplication())
            // A toast ends the wait too, so a failure path cannot hang; the asserts then require
            // no toast and an empty page list.
            TestApp.waitUntil { vm.getPages().value != null || vm.toastMessage.value != null }
            assertEquals(null, vm.toastMessage.value)
            assertEquals(0, vm.getPages().value!!.size)
        }
    }

    @Test
    fun homeWithoutASessionShowsTheServiceCentreAndTheEmptyView() {
        TestApp.server
        signInWithHouse()
        // An expired token makes home show the service-centre label and the adapter's empty view.
        SpUtils.put(CacheKey.TOKEN.name, "expired")
        val (_, home) = startMain()
        assertEquals("客服中心", text(home, R.id.tv_houseName))
        assertTrue(home.adapter!!.hasEmptyView())
    }

    @Test
    fun choosingAnotherHouseInThePopupReloadsHomeForIt() {
        TestApp.server
        signInWithHouse()
        // Binding a second member code first gives the account the second house the popup lists.
        NetworkApi.createService(ApiService::class.java, 0).bindMemberQr(token(), """{"qrk":"QRK-HC102"}""", project).blockingFirst()
        val (_, home) = startMain()
        home.requireView().findViewById<View>(R.id.lin_change_house).performClick()
        // The popup's dialog is shown asynchronously.
        TestApp.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val popup = ShadowDialog.getLatestDialog()
        val list = popup.findViewById<RecyclerView>(R.id.rv_house)!!
        // Without measure and layout the RecyclerView creates no child views and childCount is
        // zero.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        assertEquals(2, list.childCount)
        // Clicking the second row chooses the other house.
        list.getChildAt(1).performClick()

        // The stored owner changes at once, before home finishes reloading its name.
        val other = sp(CacheKey.HOUSE_OWNER_ID)
        assertTrue(other != "C1001")
        TestApp.waitUntil { text(home, R.id.tv_houseName) == "1栋1单元102" }
        assertEquals(other, sp(CacheKey.HOUSE_OWNER_ID))
        // The popup closes after the choice.
        assertFalse(popup.isShowing)
    }
}
