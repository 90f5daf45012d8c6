/*
 * Drives the face-medium, identity-card, card-input, payment and collapsing-toolbar screens under
 * Robolectric, clicking their real views and checking what they start, show or keep. byText
 * searches a view tree depth-first for a TextView with exactly the given text, and clickInPopup
 * uses it on the newest dialog's decor view, so popups are driven by their visible labels.
 * choosePicture opens the chooser, writes a fresh picture and hands it to the result listener in
 * the selector config, as a finished album selection would. TestApp helpers are used to sign in,
 * write pictures and wait for asynchronous results, and Glide is torn down after every test.
 */
package com.valtatec.slive.wapp

import android.Manifest
import android.app.AlertDialog
import android.content.*
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import app.cache.keys.CacheKey
import com.baidu.idl.face.example.InputActivity
import com.bumptech.glide.Glide
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.XPopup
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.utils.SpUtils
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.ui.*
import com.valtatec.slive.wapp.weight.PaymentPopupView
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FaceIdPaymentTest {
    /**
     * The Robolectric application, used for the cache directory, string resources and granting
     * permissions.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Glide keeps one process-wide instance, so tearing it down after each test keeps one test's
     * image loads and caches out of the next.
     */
    @After
    fun tearDown() = Glide.tearDown()

    /**
     * Children are searched in index order and a group's subtree is finished before its later
     * siblings, so the first match in tree order wins; null means no TextView in the tree has that
     * exact text, and Buttons match too because they are TextViews.
     */
    private fun byText(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { byText(v.getChildAt(it), text) }
        else -> null
    }

    /**
     * Works only after a dialog or popup has been shown; the two !! turn a missing window or a
     * missing label into an immediate failure of the test.
     */
    private fun clickInPopup(text: String) = byText(ShadowDialog.getLatestDialog().window!!.decorView, text)!!.performClick()

    /**
     * Runs every task already queued on the main looper, for clicks whose effects are posted
     * rather than run at once.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Clicks open, then the given option in the popup that click shows; TestApp.pastPickGuard is
     * called before every such open.
     */
    private fun openChooser(open: View, option: String) {
        TestApp.pastPickGuard()
        open.performClick()
        clickInPopup(option)
    }

    /** Picks a 40x30 picture from the album, handed back as the selector's result would be. */
    private fun choosePicture(open: View): LocalMedia {
        openChooser(open, "从相册选择")
        // System.nanoTime in the name gives each pick its own file, so a second pick in one test
        // never reuses an earlier picture.
        val media = LocalMedia.generateLocalMedia(app, TestApp.picture(File(app.cacheDir, "picked${System.nanoTime()}.png")).absolutePath)
        // Passing the list to the listener registered in the selector config delivers the pick to
        // the screen by the same route a finished selection takes.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(media))
        return media
    }

    @Test
    fun faceMediumIsShownFromTheServerAndTheChosenPhotoReachesTheEditScreen() {
        TestApp.signIn()
        val list = Robolectric.buildActivity(MediumListActivity::class.java).setup().get()
        val header = list.findViewById<ImageView>(R.id.img_header)
        // The server's face photo (64 px) replaces the placeholder icon
        TestApp.waitUntil { (header.drawable as? BitmapDrawable)?.bitmap?.width == 64 }
        list.findViewById<View>(R.id.rel_header).performClick()
        // nextStartedActivity removes and returns the intent the header click started; it is null
        // if nothing was started.
        val intent = shadowOf(list).nextStartedActivity
        // Comparing both extras as one list makes a failure show which of the two differs.
        assertEquals(listOf("doc-face-1", "m1"), listOf(intent.getStringExtra("relDoc"), intent.getStringExtra("mediumId")))

        // Building the edit screen from that intent gives it exactly the extras the list sent.
        val edit = Robolectric.buildActivity(EditFaceMediumActivity::class.java, intent).setup().get()
        assertEquals("修改介质", edit.findViewById<TextView>(R.id.tv_title).text.toString())
        val media = choosePicture(edit.findViewById(R.id.img_most))
        // The chooser crops the face photo to a square; the screen keeps the file and sends nothing
        val crop = BitmapFactory.decodeFile(media.cutPath)
        assertEquals(crop.width, crop.height)
        // Reads the server's media for the stored token straight through ApiService, blocking for
        // the first reply; the first entry under key "10" still names doc-face-1.
        val media10 = NetworkApi.createService(ApiService::class.java, 0).getMediumByUserId(SpUtils.get(CacheKey.TOKEN.name, "") as String)
            .blockingFirst()["data"].asJsonObject["10"].asJsonArray
        assertEquals("doc-face-1", media10[0].asJsonObject["relDoc"].asString)
    }

    @Test
    fun faceMediumWithoutASessionShowsTheServersMessageAndTheHeaderStaysInert() {
        TestApp.server
        // Only a token the server rejects is stored, with no sign-in, so the list's request fails
        // and the server's message is toasted.
        SpUtils.put(CacheKey.TOKEN.name, "stale")
        val list = Robolectric.buildActivity(MediumListActivity::class.java).setup().get()
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast())
        // No medium was loaded, so clicking the header starts nothing.
        list.findViewById<View>(R.id.rel_header).performClick()
        assertNull(shadowOf(list).nextStartedActivity)
    }

    @Test
    fun idCardPhotosAndValidFieldsOpenTheFaceCheck() {
        val auth = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        // binding!! fails the test at once if the screen has no binding.
        val b = auth.binding!!
        // A valid name and an 18-character number, so only the two card photos still hold the next
        // button back.
        b.tietUserName.setText("张三")
        b.tietIdCardNo.setText("11010119900307123X")
        // A photo taken with the chooser's camera option
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        TestApp.shoot { openChooser(b.relUploadIdcardFront, "拍照"); auth }
        TestApp.waitUntil { b.imgIdCardFront.drawable != null }
        // With only the front photo set the button stays disabled; adding the back photo enables
        // it.
        assertFalse(b.btnNextStep.isEnabled)
        choosePicture(b.relUploadIdcardBack)
        assertTrue(b.btnNextStep.isEnabled)
        b.btnNextStep.performClick()
        val intent = shadowOf(auth).nextStartedActivity
        assertEquals(FaceAuthenticationActivity::class.java.name, intent.component!!.className)

        val face = Robolectric.buildActivity(FaceAuthenticationActivity::class.java, intent).setup().get()
        // Robolectric offers CameraX no camera: the front-camera binding is refused and the screen stays
        val cameras = ProcessCameraProvider.getInstance(face)
        // getInstance returns a future; waiting until it is done keeps the get() below from
        // blocking.
        TestApp.waitUntil { cameras.isDone }
        assertFalse(cameras.get().hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA))
        val preview = face.findViewById<View>(R.id.viewFinder)
        // The preview width is the window width divided by 1.5 and truncated, so a 480 px window
        // gives 320 px.
        assertEquals((face.window.decorView.width / 1.5f).toInt(), preview.layoutParams.width)
        // Two clicks on the check view with no bound camera must leave the screen running for the
        // back click below.
        face.findViewById<View>(R.id.checkView).performClick()
        face.findViewById<View>(R.id.checkView).performClick()
        face.findViewById<View>(R.id.img_back).performClick()
        assertTrue(face.isFinishing)
    }

    @Test
    fun idCardFieldsShowTheAppsErrors() {
        val b = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get().binding!!
        // A one-character name sets the name field's error.
        b.tietUserName.setText("张")
        assertEquals(app.getString(R.string.user_name_error_msg), b.tilUserName.error.toString())
        // Nineteen digits set the number field's error, while seventeen digits below clear it
        // again.
        b.tietIdCardNo.setText("1".repeat(19))
        assertEquals(app.getString(R.string.id_card_error_msg), b.tilIdCardNo.error.toString())
        b.tietIdCardNo.setText("1".repeat(17))
        assertFalse(b.tilIdCardNo.isErrorEnabled)
        // The button stays disabled, since the name is still one character and no card photo was
        // taken.
        assertFalse(b.btnNextStep.isEnabled)
    }

    @Test
    fun ocrFailureIsShownAndTheCardIsTypedInByHand() {
        val input = Robolectric.buildActivity(InputActivity::class.java).setup().get()
        // Starting the scan shows the failure's code and message joined by a colon in a toast, and
        // the next button stays disabled.
        input.findViewById<View>(R.id.iv_start_ocr_bg).performClick()
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("-1:OCR service unavailable", ShadowToast.getTextOfLatestToast())
        assertFalse(input.findViewById<View>(R.id.btn_next).isEnabled)

        input.findViewById<View>(R.id.rl_select_type).performClick()
        idle()
        // performItemClick(1) picks the second card type in the dialog's list, which the title
        // then shows.
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(1)
        idle()
        assertEquals(app.getString(R.string.card_type_hongkong_idcard), input.findViewById<TextView>(R.id.tv_title).text.toString())
        input.findViewById<EditText>(R.id.et_name).setText("陈大文")
        input.findViewById<EditText>(R.id.et_id).setText("A1234563")
        // With that type, a name and an eight-character number are enough to enable the next
        // button.
        assertTrue(input.findViewById<View>(R.id.btn_next).isEnabled)
    }

    @Test
    fun paymentShowsThePriceReachesThePayHostAndAsksBeforeLeaving() {
        // PAY_PRICE is passed as a string and shown after the "¥ " prefix unchanged.
        val pay = Robolectric.buildActivity(PaymentActivity::class.java, Intent().putExtra("PAY_PRICE", "12.50")).setup().get()
        assertEquals("¥ 12.50", pay.findViewById<TextView>(R.id.tv_price).text.toString())
        // The first payment option is checked when the screen opens.
        assertEquals(R.id.rb_wechat, pay.findViewById<RadioGroup>(R.id.rg_pay).checkedRadioButtonId)
        // WeChat was registered at start, so the request goes to the WeChat host (absent here)
        pay.findViewById<Button>(R.id.btn_pay).performClick()
        // The first pay click leaves no toast.
        assertNull(ShadowToast.getTextOfLatestToast())
        // Alipay's SDK answers the empty order, and the screen shows its failure
        pay.findViewById<RadioGroup>(R.id.rg_pay).check(R.id.rb_alipay)
        pay.findViewById<Button>(R.id.btn_pay).performClick()
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        // The latest toast is also the assertion message, so a failure prints the text actually
        // shown.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("支付失败resultStatus="))
        pay.findViewById<View>(R.id.img_back).performClick()
        // The back click opens a confirmation popup; choosing its abandon label finishes the
        // screen.
        clickInPopup("放弃")
        assertTrue(pay.isFinishing)

        // A bare AppCompatActivity hosts PaymentPopupView, shown through XPopup, so the popup is
        // tested without the payment screen.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        XPopup.Builder(host).asCustom(PaymentPopupView(host, "12.50")).show()
        clickInPopup("立即支付")
        // Paying with the popup's default choice toasts that payment method's label.
        assertEquals("微信支付", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun testScreenShowsItsCollapsingToolbar() {
        val test = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        // The collapsing toolbar's title is compared as text.
        assertEquals("Test", test.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title.toString())
    }
}
