/*
 * Exercises the Mine tab and the screens it reaches: message centre, list and detail, profile and
 * avatar, nickname and phone edits, settings, logout, cache clearing and account cancellation, all
 * under Robolectric against the local test server. Most tests begin with TestApp.signIn or signUp,
 * so SpUtils holds a token that the api and userInfo helpers reuse to inspect the server's side.
 * Small helpers find views by predicate inside popups, wait for RecyclerView rows to bind, and pop
 * the next started intent. TestApp.offline wraps the steps that have to see requests fail.
 */
package com.valtatec.slive.wapp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cache.keys.CacheKey
import com.alibaba.fastjson.JSONObject
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.utils.SpUtils
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.ui.*
import com.valtatec.slive.wapp.ui.fragment.MineFragment
import com.valtatec.slive.wapp.ui.msg.MsgCenterActivity
import com.valtatec.slive.wapp.ui.msg.MsgDetailActivity
import com.valtatec.slive.wapp.ui.msg.MsgListActivity
import com.valtatec.slive.wapp.ui.msg.adapter.MsgListAdapter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MineProfileSettingsTest {
    /**
     * A getter, so each use builds a new service.
     */
    private val api get() = NetworkApi.createService(ApiService::class.java, 0)
    /**
     * Reads the token at call time, so after a phone change or cancellation it queries with
     * whatever session is then stored.
     */
    private fun userInfo() = api.getByUserAndBusiType("/urmp/user/info", SpUtils.get(CacheKey.TOKEN.name, "") as String, "", "", "").blockingFirst()

    /**
     * Pre-order depth-first search that returns the first matching view, or null when none
     * matches.
     */
    private fun find(v: View, hit: (View) -> Boolean): View? =
        if (hit(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), hit) } }

    private fun clickInPopup(text: String) =
        find(ShadowDialog.getLatestDialog().window!!.decorView) { (it as? TextView)?.text.toString() == text }!!.performClick()
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun row(rv: RecyclerView, position: Int): View {
        // Rows are bound lazily, so this waits until a holder exists at the position before
        // returning its item view.
        TestApp.waitUntil { rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call to next or opened yields the
     * following launch in order.
     */
    private fun next(a: Activity): Intent = shadowOf(a).nextStartedActivity
    private fun opened(a: Activity) = next(a).component!!.className
    private fun <T : Activity> open(c: Class<T>, i: Intent? = null): T = Robolectric.buildActivity(c, i).setup().get()

    @Test
    fun messagesCentreListAndDetailMarkTheTypeRead() {
        TestApp.signUp()
        val centreCtl = Robolectric.buildActivity(MsgCenterActivity::class.java).setup()
        val rv = centreCtl.get().findViewById<RecyclerView>(R.id.rv_msg)
        val badge = { p: Int -> row(rv, p).findViewById<TextView>(R.id.tv_unCount) }
        // Waits for all three type rows and for the last badge to be filled, so every count has
        // loaded before the comparison.
        TestApp.waitUntil { rv.adapter!!.itemCount == 3 && badge(2).text.isNotEmpty() }
        // A freshly registered user has unread counts of 2, 2 and 1 in the three rows.
        assertEquals(listOf("2", "2", "1"), (0..2).map { badge(it).text.toString() })
        row(rv, 1).performClick()
        val listIntent = next(centreCtl.get())
        // The second row is the REPAIR type, passed on as typeCd.
        assertEquals("REPAIR", listIntent.getStringExtra("typeCd"))

        val list = open(MsgListActivity::class.java, listIntent)
        val title = { p: Int -> row(list.findViewById(R.id.rv_msg), p).findViewById<TextView>(R.id.tv_title).text.toString() }
        TestApp.waitUntil { title(1).isNotEmpty() }
        // The first row of the REPAIR list carries the title checked here.
        assertEquals("报修已完成", title(0))
        // Pausing and resuming makes the centre reload its counts. With the REPAIR list opened,
        // that row's badge is then hidden.
        centreCtl.pause().resume()
        TestApp.waitUntil { badge(1).visibility == View.GONE }

        row(list.findViewById(R.id.rv_msg), 0).performClick()
        val detail = open(MsgDetailActivity::class.java, next(list))
        val page = { detail.supportFragmentManager.findFragmentById(R.id.frame_layout)?.view?.let { find(it) { v -> v is WebView } } as WebView? }
        TestApp.waitUntil { page() != null }
        val url = shadowOf(page()).lastLoadedUrl
        // The detail page URL carries the message's repairId R1 and status 20 ahead of the
        // #/repair/detail route.
        assertTrue(url, url.contains("&repairId=R1&status=20#/repair/detail"))
    }

    @Test
    fun messageListLoadsAgainAPageThatFailedAndShowsAMessageWithoutATime() {
        TestApp.signUp()
        val ctl = Robolectric.buildActivity(MsgListActivity::class.java, Intent().putExtra("typeCd", "REPAIR"))
        // pageSize is set by reflection before setup, so even the first load fetches one message
        // per page. Setting it after setup would be too late.
        MsgListActivity::class.java.getDeclaredField("pageSize").apply { isAccessible = true }.setInt(ctl.get(), 1) // a page for each message
        val rv = ctl.setup().get().findViewById<RecyclerView>(R.id.rv_msg)
        val srl = ctl.get().findViewById<SmartRefreshLayout>(R.id.srl_msg)
        // Advances the main looper by 500 ms so refresh animations can finish, then counts the
        // layout as settled when its state is None.
        val settled = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); srl.state == RefreshState.None }
        TestApp.waitUntil { rv.adapter!!.itemCount == 1 && settled() }
        // A load-more made offline must fail and return to None without adding rows. The next
        // load-more then fetches page two.
        TestApp.offline { srl.autoLoadMore(); TestApp.waitUntil { settled() } }
        srl.autoLoadMore()
        TestApp.waitUntil { rv.adapter!!.itemCount == 2 }
        assertEquals("报修已受理", row(rv, 1).findViewById<TextView>(R.id.tv_title).text.toString())
        (rv.adapter as MsgListAdapter).addData(JSONObject().fluentPut("messageTitle", "无时间"))
        assertEquals("无时间", row(rv, 2).findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun messageDetailRecreatedOfflineKeepsItsPageAndTakesResults() {
        TestApp.signIn()
        // The params R1/20 match the repairId and status seen in the message detail URL of the
        // first test.
        val ctl = Robolectric.buildActivity(MsgDetailActivity::class.java, Intent().putExtra("type", "repair").putExtra("params", "R1/20")).setup()
        val page = { (ctl.get().supportFragmentManager.findFragmentById(R.id.frame_layout)?.view?.let { find(it) { v -> v is WebView } } as WebView?)?.let { shadowOf(it).lastLoadedUrl } }
        TestApp.waitUntil { page() != null }
        val url = page()
        TestApp.offline {
            // Recreated while offline, the screen shows the network-error toast. The checks below
            // expect the loading dialog dismissed and the same page URL kept.
            ctl.recreate()
            TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == "网络开小差，请稍后重试" }
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing) // the loading dialog
        assertEquals(url, page())
        // A result from a screen it started before its menu came back
        ctl.get().startActivityForResult(Intent(Intent.ACTION_PICK), 7)
        shadowOf(ctl.get()).receiveResult(Intent(Intent.ACTION_PICK), Activity.RESULT_CANCELED, null)
    }

    @Test
    fun messageOfATypeWithoutADetailPageOrWithAnEndedSessionSaysSo() {
        TestApp.signIn()
        // A message type with no detail page yields the network-error toast.
        open(MsgDetailActivity::class.java, Intent().putExtra("type", "system").putExtra("params", "x"))
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == "网络开小差，请稍后重试" }
        SpUtils.put(CacheKey.TOKEN.name, "expired") // a session that has ended
        // With the token overwritten, the same repair detail yields the session-ended toast
        // instead.
        open(MsgDetailActivity::class.java, Intent().putExtra("type", "repair").putExtra("params", "R1/20"))
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == "登录已失效，请重新登录" }
    }

    @Test
    fun mineTabShowsTheUserAndOpensEachScreen() {
        TestApp.signUp() // a new user: 5 unread messages
        val mainCtl = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainCtl.get()
        main.findViewById<BottomNavigationView>(R.id.menu_navigation).selectedItemId = R.id.fragment_mine
        TestApp.waitUntil { main.findViewById<View>(R.id.tv_about_us) != null }
        val badge = main.findViewById<TextView>(R.id.tv_unCount)
        TestApp.waitUntil { badge.visibility == View.VISIBLE }
        // 5 is the sum of the per-type counts 2, 2 and 1 checked in the message centre test.
        assertEquals("5", badge.text.toString())
        val features = main.findViewById<RecyclerView>(R.id.rv_feature)
        TestApp.waitUntil { features.adapter!!.itemCount == 2 }
        // The Mine fragment is the last child of the main host fragment once its tab is selected.
        val mine = main.supportFragmentManager.findFragmentById(R.id.fragment_main)!!.childFragmentManager.fragments.last()
        assertEquals(SpUtils.get(CacheKey.NICK_NAME.name, "x"), (mine as MineFragment).binding!!.tvNickname.text.toString())
        val opens = mapOf(
            R.id.img_header to UserInfoActivity::class.java, R.id.cl_msg to MsgCenterActivity::class.java,
            R.id.tv_user_jiezhi to MediumListActivity::class.java, R.id.tv_setting to SettingActivity::class.java,
            R.id.tv_about_us to AboutUsActivity::class.java, R.id.tv_myBill to WebViewActivity::class.java
        )
        // Each click's intent is consumed in turn, so every entry checks only its own launch.
        for ((id, screen) in opens) {
            click(main, id)
            assertEquals(screen.name, opened(main))
        }
        assertEquals(View.GONE, main.findViewById<View>(R.id.tv_myOrder).visibility)
        // Every type read elsewhere: the badge hides when the tab comes back
        api.callWithTypeCd("/property/message/Message-userMsgRead.gv", SpUtils.get(CacheKey.TOKEN.name, "") as String, "BILL,NOTICE,REPAIR,SYSTEM", "").blockingFirst()
        mainCtl.pause().resume()
        TestApp.waitUntil { badge.visibility == View.GONE }
    }

    @Test
    fun profileShowsTheUserAndUploadsThePickedAvatar() {
        val phone = TestApp.signUp()
        val info = open(UserInfoActivity::class.java)
        // The phone is masked as its first three digits, four stars and the rest from index 7, so
        // 13912345678 shows as 139****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(info, R.id.tv_phone))
        assertEquals("用户" + phone.substring(7), text(info, R.id.tv_nickName))
        TestApp.pastPickGuard()
        click(info, R.id.rel_header)
        clickInPopup("从相册选择")
        // The chooser hands the picked file to the result listener it was given
        val picked = File(info.cacheDir, "picked.png")
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        picked.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Calls the selector's registered result listener directly with a LocalMedia built from
        // the PNG, standing in for a pick from the album.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia.generateLocalMedia(info, picked.path)))
        // The profile screen finishes once the upload is done.
        TestApp.waitUntil { info.isFinishing }
        val doc = SpUtils.get(CacheKey.HEAD_DOC_ID.name, "") as String
        // The document ID stored locally must equal the headDocId in the server's profile.
        assertEquals(doc, userInfo()["data"].asJsonObject["headDocId"].asString)
        // The profile shows the new avatar from /urmp/file/viewImg
        val header = open(UserInfoActivity::class.java).findViewById<ImageView>(R.id.img_header)
        // Samples the centre pixel and accepts it as red when red exceeds 200 and green and blue
        // stay under 60, which tolerates scaling or compression of the red image.
        val red = { v: ImageView? -> (v?.drawable as? BitmapDrawable)?.bitmap?.let { b -> b.getPixel(b.width / 2, b.height / 2) }?.let { Color.red(it) > 200 && Color.green(it) < 60 && Color.blue(it) < 60 } == true }
        TestApp.waitUntil { red(header) }
        // and so does the Mine tab
        val main = open(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.menu_navigation).selectedItemId = R.id.fragment_mine
        TestApp.waitUntil { red(main.findViewById(R.id.img_header)) }
    }

    @Test
    fun nicknameEditedFromTheProfileIsSavedAtTheServerAndBlankOrLongOnesAreRefused() {
        TestApp.signUp()
        val infoCtl = Robolectric.buildActivity(UserInfoActivity::class.java).setup()
        click(infoCtl.get(), R.id.rel_nick_name)
        val edit = open(EditNickNameActivity::class.java, next(infoCtl.get()))
        // A blank name is refused, 11 characters exceed the 10 allowed, and the padded " 新昵称 " is
        // accepted and saved trimmed, as the assertion below shows.
        for ((nick, message) in listOf("  " to "请输入昵称", "12345678901" to "昵称不允许超过10个字符", " 新昵称 " to "修改成功")) {
            edit.binding!!.cteNickName.setText(nick)
            edit.binding!!.tvConfirm.performClick()
            TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == message }
        }
        assertTrue(edit.isFinishing)
        assertEquals("新昵称", userInfo()["data"].asJsonObject["nick"].asString)
        // Pause and resume make the profile re-read the nickname.
        infoCtl.pause().resume()
        assertEquals("新昵称", text(infoCtl.get(), R.id.tv_nickName))
    }

    @Test
    fun phoneChangeRefusesAWrongCodeThenEndsTheSessionWithTheServersCode() {
        val old = TestApp.signUp()
        // 137 plus a random eight-digit number always gives an 11-digit phone.
        val phone = "137" + (10000000..99999999).random()
        val info = open(UserInfoActivity::class.java)
        click(info, R.id.rel_phone_num)
        val edit = open(EditPhoneNumActivity::class.java, next(info))
        val b = edit.binding!!
        b.tietTel.setText(phone)
        b.tvSendCode.performClick()
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        val code = TestApp.server.lastCode(phone)!!
        // Raises the first digit by one modulo 10 so the code is always wrong: 482913 becomes
        // 582913 and 9xxxxx becomes 0xxxxx.
        b.tietCode.setText(((code[0] - '0' + 1) % 10).toString() + code.drop(1))
        b.checkBox.isChecked = true
        b.btnLogin.performClick()
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误或已过期" }
        // The refused code leaves the session valid.
        assertEquals(200, userInfo()["code"].asInt)
        b.tietCode.setText(code)
        b.btnLogin.performClick()
        TestApp.waitUntil { edit.isFinishing }
        assertEquals(LoginActivity::class.java.name, opened(edit))
        // A successful change clears the token. The new number gets code 200 for a login code and
        // the old one 92101, the same answer the cancellation test expects for a deleted account.
        assertEquals("", SpUtils.get(CacheKey.TOKEN.name, ""))
        assertEquals(200, api.requestLoginCode(phone).blockingFirst()["code"].asInt)
        assertEquals(92101, api.requestLoginCode(old).blockingFirst()["code"].asInt)
    }

    @Test
    fun phoneChangeRequestsThatFailOfflineSayWhyAndDropTheLoader() {
        TestApp.signIn()
        val b = open(EditPhoneNumActivity::class.java).binding!!
        b.tietTel.setText("13712345678")
        b.tietCode.setText("123456")
        b.checkBox.isChecked = true
        // Each button is clicked offline in turn, so the toast count must reach 1 and then 2, and
        // the loading dialog must be gone after each failure.
        for ((n, button) in listOf(b.tvSendCode, b.btnLogin).withIndex()) TestApp.offline {
            button.performClick()
            TestApp.waitUntil { ShadowToast.shownToastCount() == n + 1 }
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        }
    }

    @Test
    fun logoutClearsEverySessionKeyAndShowsLogin() {
        TestApp.signIn()
        val setting = open(SettingActivity::class.java)
        // Notification settings open from the settings screen with their own title.
        click(setting, R.id.tv_notice_setting)
        val notice = open(NoticeSettingActivity::class.java, next(setting))
        assertEquals("消息通知设置", text(notice, R.id.tv_title))
        click(setting, R.id.btn_logout)
        clickInPopup("退出")
        // Reading back the default "none" proves each session key was removed, not just blanked.
        for (key in listOf(CacheKey.TOKEN, CacheKey.USER_ID, CacheKey.PHONE, CacheKey.NICK_NAME, CacheKey.LOGIN_STATE))
            assertEquals(key.name, "none", SpUtils.get(key.name, "none"))
        assertEquals(LoginActivity::class.java.name, opened(setting))
        assertTrue(setting.isFinishing)
    }

    @Test
    fun clearingTheCacheEmptiesItAndThenSaysThereIsNothingToClear() {
        val ctl = Robolectric.buildActivity(SettingActivity::class.java)
        // The 2048-byte file is written before setup, so the first size shown is not 0K.
        val cached = File(ctl.get().applicationContext.cacheDir, "c.bin").apply { writeBytes(ByteArray(2048)) }
        val setting = ctl.setup().get()
        assertNotEquals("0K", text(setting, R.id.tv_cache))
        click(setting, R.id.rel_clean_cache)
        clickInPopup("清理")
        assertFalse(cached.exists())
        // After clearing, the size reads 0K, and a second clear only toasts that there is nothing
        // to clear.
        assertEquals("0K", text(setting, R.id.tv_cache))
        click(setting, R.id.rel_clean_cache)
        assertEquals("当前不需要清理缓存", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cancellingTheAccountDeletesTheUserAtTheServer() {
        val phone = TestApp.signUp()
        val setting = open(SettingActivity::class.java)
        click(setting, R.id.rel_cancellation)
        // Choosing the cancel option leaves the account in place, so the profile still answers
        // 200.
        clickInPopup("取消")
        assertEquals(200, userInfo()["code"].asInt)
        click(setting, R.id.rel_cancellation)
        clickInPopup("注销")
        TestApp.waitUntil { setting.isFinishing }
        assertEquals(LoginActivity::class.java.name, opened(setting))
        // Once the account is deleted, a login-code request for its phone answers 92101.
        assertEquals(92101, api.requestLoginCode(phone).blockingFirst()["code"].asInt)
    }
}
