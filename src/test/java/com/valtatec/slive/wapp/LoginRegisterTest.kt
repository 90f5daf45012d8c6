/*
 * Drives the login, registration, clause and real-name verification screens under Robolectric
 * against TestApp.server, checking what lands in SpUtils, what the server records and which screen
 * starts next. The helpers wrap recurring steps: toastOf waits for a fresh toast, fillLogin types
 * a phone and the issued code and ticks the agreement, and started waits for the next launched
 * intent. The outcome of a click appears later, so each assertion that follows one first waits
 * through TestApp.waitUntil. A code has to be requested before server.lastCode can return it.
 */
package com.valtatec.slive.wapp

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.cache.keys.CacheKey
import cn.jpush.android.api.JPushInterface
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.utils.SpUtils
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.ui.AuthActivity
import com.valtatec.slive.wapp.ui.ChoiceAreaActivity
import com.valtatec.slive.wapp.ui.LoginActivity
import com.valtatec.slive.wapp.ui.RegisterActivity
import com.valtatec.slive.wapp.ui.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginRegisterTest {
    private val server = TestApp.server
    /**
     * The application context supplies string resources and the JPush registration ID compared
     * against the server.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** Runs [action] and returns the text of the toast it leads to. */
    private fun toastOf(action: () -> Unit): String {
        // The count is taken before the action so that an earlier toast with the same text cannot
        // satisfy the wait; only a toast shown afterwards ends it.
        val n = ShadowToast.shownToastCount()
        action()
        TestApp.waitUntil { ShadowToast.shownToastCount() > n }
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Reads with an empty-string default, so a key that was never stored comes back as "" and
     * callers can cast the result to String.
     */
    private fun sp(key: CacheKey): Any? = SpUtils.get(key.name, "")

    private fun login(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /** Types [phone] on the login screen, asks for a code, types [code] (default: the one issued), ticks the agreement. */
    private fun fillLogin(a: LoginActivity, phone: String, code: String? = null) {
        val b = a.getBinding()!!
        b.tietTel.setText(phone)
        // The code request must succeed first, otherwise lastCode has no code for this phone.
        assertEquals("验证码已发送", toastOf { b.tvSendCode.performClick() })
        // A null code means the one the server last issued, and passing a value lets a test type a
        // wrong code.
        b.tietCode.setText(code ?: server.lastCode(phone))
        b.cbAgree.performClick()
    }

    private fun started(a: android.app.Activity): Intent {
        // peekNextStartedActivity leaves the intent queued, while nextStartedActivity removes it,
        // so each call to started consumes one launch.
        TestApp.waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        return shadowOf(a).nextStartedActivity
    }

    private fun clickText(root: View, text: String) {
        // Walks the tree depth-first and clicks every TextView whose text matches exactly. It does
        // not stop at the first hit, so duplicates are all clicked.
        if (root is TextView && root.text.toString() == text) { root.performClick(); return }
        if (root is ViewGroup) for (i in 0 until root.childCount) clickText(root.getChildAt(i), text)
    }

    @Test
    fun loginStoresSessionAndSendsPushId() {
        val a = login()
        fillLogin(a, TestApp.PHONE)
        a.getBinding()!!.btnLogin.performClick()
        // A successful login starts the area chooser and finishes the login screen.
        assertEquals(ChoiceAreaActivity::class.java.name, started(a).component!!.className)
        assertTrue(a.isFinishing)
        assertTrue((sp(CacheKey.TOKEN) as String).isNotEmpty())
        assertEquals("u1", sp(CacheKey.USER_ID))
        assertEquals("测试用户", sp(CacheKey.NICK_NAME))
        assertEquals(TestApp.PHONE, sp(CacheKey.PHONE))
        assertEquals(true, SpUtils.get(CacheKey.IS_AUTH.name, false))
        // The push ID the server stored at login must equal the one JPush reports on this device.
        assertEquals(JPushInterface.getRegistrationID(app), server.registrationId(TestApp.PHONE))
    }

    @Test
    fun fieldChecksGateTheButtonsWithTheAppsMessages() {
        val b = login().getBinding()!!
        assertFalse(b.tvSendCode.isEnabled)
        // Twelve digits set tel_error_msg and keep send-code disabled. The valid 11-digit
        // TestApp.PHONE enables it.
        b.tietTel.setText("138000000001")
        assertEquals(app.getString(R.string.tel_error_msg), b.tilTel.error)
        assertFalse(b.tvSendCode.isEnabled)
        b.tietTel.setText(TestApp.PHONE)
        assertTrue(b.tvSendCode.isEnabled)
        // Seven digits trip code_error_msg. Six digits are valid, yet login stays disabled until
        // the agreement is ticked, and clearing the code disables it again.
        b.tietCode.setText("1234567")
        assertEquals(app.getString(R.string.code_error_msg), b.tilCode.error)
        b.tietCode.setText("123456")
        assertFalse(b.btnLogin.isEnabled)
        b.cbAgree.performClick()
        assertTrue(b.btnLogin.isEnabled)
        b.tietCode.setText("")
        assertFalse(b.btnLogin.isEnabled)

        // RegisterActivity exposes binding as a property, where LoginActivity goes through
        // getBinding().
        val r = Robolectric.buildActivity(RegisterActivity::class.java).setup().get().binding
        assertFalse(r.tvSendCode.isEnabled)
        r.tietTel.setText("139000000001")
        assertEquals(app.getString(R.string.tel_error_msg), r.tilTel.error)
        r.tietTel.setText("13900000001")
        r.tietCode.setText("1234567")
        assertEquals(app.getString(R.string.code_error_msg), r.tilCode.error)
        // The agreement is ticked while the code is still seven digits, so the button only enables
        // once the code drops to six.
        r.checkbox.performClick()
        assertFalse(r.btnNextStep.isEnabled)
        r.tietCode.setText("123456")
        assertTrue(r.btnNextStep.isEnabled)
    }

    @Test
    fun wrongCodeShowsTheServersMessage() {
        val a = login()
        fillLogin(a, TestApp.PHONE, "000000")
        // Guards against the issued code happening to be 000000; in that case 000001 is typed so
        // the code is still wrong.
        if (server.lastCode(TestApp.PHONE) == "000000") a.getBinding()!!.tietCode.setText("000001")
        assertEquals("验证码错误或已过期", toastOf { a.getBinding()!!.btnLogin.performClick() })
        // A refused code starts no screen.
        assertTrue(shadowOf(a).peekNextStartedActivity() == null)

        val r = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        r.binding.tietTel.setText("13900000002")
        assertEquals("验证码已发送", toastOf { r.binding.tvSendCode.performClick() })
        // The same guard for registration: whichever of 000000 and 000001 differs from the issued
        // code is typed.
        r.binding.tietCode.setText(if (server.lastCode("13900000002") == "000000") "000001" else "000000")
        r.binding.checkbox.performClick()
        assertEquals("验证码错误或已过期", toastOf { r.binding.btnNextStep.performClick() })
        // A refused registration never reaches the push-ID upload, so the server holds none for
        // this phone.
        assertEquals(null, server.registrationId("13900000002"))
    }

    @Test
    fun unregisteredPhoneGoesToRegisterAndRegisteredOneComesBack() {
        val a = login()
        a.getBinding()!!.tietTel.setText("13900000003")
        // An unknown phone gets the not-registered toast, and login opens registration for a
        // result with the phone in the PHONE extra.
        assertEquals("该手机号未注册，请先注册", toastOf { a.getBinding()!!.tvSendCode.performClick() })
        val forResult = shadowOf(a).nextStartedActivityForResult
        assertEquals(RegisterActivity::class.java.name, forResult.intent.component!!.className)
        assertEquals("13900000003", forResult.intent.getStringExtra("PHONE"))

        // Register answers 92101 for a registered phone and hands it back to login.
        val r = Robolectric.buildActivity(RegisterActivity::class.java, Intent(forResult.intent).putExtra("PHONE", TestApp.PHONE)).setup().get()
        // A phone prefilled from the extra enables send-code without any typing.
        assertTrue(r.binding.tvSendCode.isEnabled)
        assertEquals("该手机号已注册，请直接登录", toastOf { r.binding.tvSendCode.performClick() })
        assertTrue(r.isFinishing)
        // Registration finishes with resultPhoneChanged. Delivering that result to login writes
        // the phone back into its field.
        assertEquals(RegisterActivity.resultPhoneChanged, shadowOf(r).resultCode)
        shadowOf(a).receiveResult(forResult.intent, shadowOf(r).resultCode, shadowOf(r).resultIntent)
        assertEquals(TestApp.PHONE, a.getBinding()!!.tietTel.text.toString())
    }

    @Test
    fun registerStoresSessionSendsPushIdAndOffersVerification() {
        val phone = "13900000004"
        val r = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        r.binding.tietTel.setText(phone)
        assertEquals("验证码已发送", toastOf { r.binding.tvSendCode.performClick() })
        r.binding.tietCode.setText(server.lastCode(phone))
        r.binding.checkbox.performClick()
        r.binding.btnNextStep.performClick()
        // The dialog with tv_skip_auth appears only after registration completes, so the stored
        // values below can be checked once it exists.
        TestApp.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_skip_auth) != null }
        assertEquals(phone, sp(CacheKey.PHONE))
        // The new nickname is 用户 plus the phone's last four digits: 13900000004 gives 用户0004.
        assertEquals("用户0004", sp(CacheKey.NICK_NAME))
        assertTrue((sp(CacheKey.USER_ID) as String).startsWith("u"))
        // The default is true, so reading false proves a stored false rather than a missing key.
        assertEquals(false, SpUtils.get(CacheKey.IS_AUTH.name, true))
        assertEquals(JPushInterface.getRegistrationID(app), server.registrationId(phone))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_skip_auth)!!.performClick()
        assertEquals(ChoiceAreaActivity::class.java.name, started(r).component!!.className)
        assertTrue(r.isFinishing)
    }

    @Test
    fun clauseLinksOpenTheirPagesInWebView() {
        val b = login().getBinding()!!
        val r = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // Each of the four clause links must start WebViewActivity, in the order login user, login
        // privacy, register user, register privacy.
        val urls = listOf(b.tvYhxi, b.tvYszc, r.binding.tvYhxi, r.binding.tvYszc).map { v ->
            v.performClick()
            val i = shadowOf(app).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, i.component!!.className)
            i
        }
        // Login points at slive.html and registration at index.html. Only the part after "minapp/"
        // is compared, so the base prefix is not pinned.
        assertEquals(listOf("slive.html#/clause/user", "slive.html#/clause/privacy", "index.html#/clause/user", "index.html#/clause/privacy"),
            urls.map { it.getStringExtra("url")!!.substringAfter("minapp/") })
        val web = Robolectric.buildActivity(WebViewActivity::class.java, urls[0]).setup().get()
        // The X5 WebView's inner view is a system WebView in this run, and the cast lets its
        // shadow report the last loaded URL.
        val view = web.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView)!!.view as android.webkit.WebView
        assertEquals(urls[0].getStringExtra("url"), shadowOf(view).lastLoadedUrl)
    }

    @Test
    fun unverifiedLoginLeadsToRealNameVerification() {
        val phone = "13900000005"
        // Registers straight through the API rather than the screen, so the account exists but is
        // unverified when login begins. The token argument comes from getToken's data field.
        val api = NetworkApi.createService(ApiService::class.java, 0)
        api.requestRegisterCode(phone).blockingFirst()
        api.registerByPhone(phone, "", server.lastCode(phone), "adr", "", api.getToken().blockingFirst()["data"].asString, "10", "", "SLIVE_APP").blockingFirst()

        val a = login()
        fillLogin(a, phone)
        a.getBinding()!!.btnLogin.performClick()
        TestApp.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_to_auth) != null }
        assertEquals(false, SpUtils.get(CacheKey.IS_AUTH.name, true))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_to_auth)!!.performClick()
        val intent = started(a)
        assertEquals(AuthActivity::class.java.name, intent.component!!.className)

        val auth = Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()
        val b = auth.binding!!
        // The back icon is invisible on the verification screen reached from the login dialog.
        assertEquals(View.INVISIBLE, b.topBar.imgBack.visibility)
        b.etRealName.setText("李四")
        b.etIdCode.setText("12345")
        b.tvIdType.performClick()
        // The ID type is picked by clicking the popup entry whose text matches.
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "身份证")
        assertTrue(b.btnLogin.isEnabled)
        // The button enables even for a five-digit ID, so the format check only happens on click
        // and rejects 12345.
        assertEquals("身份证号格式不正确", toastOf { b.btnLogin.performClick() })
        // An 18-character ID ending in the X check character passes the check.
        b.etIdCode.setText("11010119900101123X")
        b.btnLogin.performClick()
        TestApp.waitUntil { b.linVerifySuccess.visibility == View.VISIBLE }
        assertEquals(true, SpUtils.get(CacheKey.IS_AUTH.name, false))

        // Opened again, the screen shows the stored details from the server, locked.
        val shown = Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get().binding!!
        // A fresh screen loads the saved details from the server, so the test waits for the name
        // before checking the other fields, the hidden button and the locked input.
        TestApp.waitUntil { shown.etRealName.text.toString() == "李四" }
        assertEquals("11010119900101123X", shown.etIdCode.text.toString())
        assertEquals("身份证", shown.tvIdType.text.toString())
        assertEquals(View.INVISIBLE, shown.btnLogin.visibility)
        assertFalse(shown.etRealName.isEnabled)
    }
}
