/*
 * Exercises the JsBridge that WebViewFragment registers as "App" on the WebView of
 * WebViewActivity. Each test calls open(), which signs in, starts the activity on a bill page and
 * takes the bridge from the WebView's shadow. It then calls bridge methods with JSON strings, as
 * the page would. Outcomes are read from the last JavaScript the activity evaluated, the latest
 * toast or dialog, and the intents started. Uploads and downloads go to TestApp.server, whose
 * stored bytes are fetched back and compared. WeChat is simulated by installing a package signed
 * with WECHAT_CERT and registering WechatProvider, which records the queries the SDK sends.
 */
package com.valtatec.slive.wapp

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.cache.keys.CacheKey
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.utils.SpUtils
import com.valtatec.slive.wapp.ui.ScanQRCodeActivity
import com.valtatec.slive.wapp.ui.WebViewActivity
import com.valtatec.slive.wapp.ui.fragment.WebViewFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.net.URL
import java.time.Duration

/** The page's App bridge in WebViewActivity; what the page gets is read from the WebView's shadow. */
@RunWith(RobolectricTestRunner::class)
class WebBridgeTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: WebViewActivity
    private lateinit var web: WebView
    private lateinit var bridge: WebViewFragment.JsBridge
    private lateinit var token: String
    /**
     * Empty before the activity evaluates any script, so waits can compare it as a plain string.
     */
    private val pageGot get() = shadowOf(web).lastEvaluatedJavascript ?: ""
    /**
     * Empty when no toast has been shown, e.g. after ShadowToast.reset().
     */
    private val toast get() = ShadowToast.getTextOfLatestToast() ?: ""

    /**
     * Returns the first view of class c in depth-first order, or null when there is none.
     */
    private fun <T : View> find(v: View, c: Class<T>): T? = if (c.isInstance(v)) c.cast(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), c) } }

    /**
     * Touching TestApp.server first starts the server and sets NetworkApi's address property
     * before the activity makes any request. The page sits on service.example, which is the host
     * that goApp compares addresses against.
     */
    private fun open() {
        TestApp.server
        TestApp.signIn()
        token = SpUtils.get(CacheKey.TOKEN.name, "") as String
        val intent = Intent(app, WebViewActivity::class.java).putExtra("url", "http://service.example/h5/bill.html?token=$token#/bill")
        activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        web = find(activity.window.decorView, WebView::class.java)!!
        bridge = shadowOf(web).getJavascriptInterface("App") as WebViewFragment.JsBridge
    }

    /** The WeChat app as its SDK recognises it (by its signing certificate). */
    private fun installWechat() = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        // Installs a package with that package name and a signature built from WECHAT_CERT, so the
        // SDK's certificate check finds the app.
        packageName = "com.tencent.mm"; signatures = arrayOf(Signature(WECHAT_CERT))
    })

    /** WeChat's provider that takes mini-program launches. */
    class WechatProvider : ContentProvider() {
        // Claims creation succeeded, so Robolectric can register the provider.
        override fun onCreate() = true
        // Answers null but records the path's last segment followed by the argument list, e.g.
        // "launchWXMiniprogram[…]".
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            null.also { queries += u.lastPathSegment + a?.toList() }
        override fun getType(u: Uri): String? = null
        override fun insert(u: Uri, v: ContentValues?): Uri? = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        // Kept in the companion so the test can read what the instance Robolectric created
        // recorded; it is cleared before each use.
        companion object { val queries = mutableListOf<String>() }
    }

    /**
     * The query string is appended to the upload address, and jsonFormData is JSON escaped inside
     * JSON. The type lists image, video and file, and the chooser test expects all four rows,
     * camera included, for it.
     */
    private fun upload(query: String) = bridge.uploadFile("""{"url":"http://service.example/urmp/file/upload$query",""" +
        """"fileKey":"file","jsonFormData":"{\"bizType\":\"repair\"}","type":"image,video,file"}""")

    @Test
    fun payBillByAlipayHandsResultToPage() {
        open()
        // The order string for Alipay goes in data.billiAliStr.
        bridge.payBills("""{"third_pay":"alipay","data":{"billiAliStr":"app_id=1&biz_content=%7B%7D&sign=s"}}""")
        TestApp.waitUntil { pageGot.isNotEmpty() }
        // Without the Alipay app the SDK does not answer 9000, so the page hears of a failure.
        assertEquals("javascript:getNativeData('{\"resultStatus\":false}')", pageGot)
        // The toast carries the failure text followed by the SDK's result map.
        assertTrue(toast.startsWith("支付失败resultStatus={"))
    }

    @Test
    fun payBillsOfOtherKindsReachTheirHosts() {
        open()
        // nb_alipay opens uriStr with ACTION_VIEW.
        bridge.payBills("""{"third_pay":"nb_alipay","data":{"uriStr":"alipays://platformapi/startapp?bill=B1"}}""")
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "alipays://platformapi/startapp?bill=B1", view.action to view.dataString)
        // Without a uriStr nothing opens and the failure toast shows.
        bridge.payBills("""{"third_pay":"nb_alipay","data":{}}""")
        assertEquals("支付失败，请稍后重试", toast)
        bridge.payBills("""{"third_pay":"wechat","data":{}}""") // WeChat absent
        assertEquals("请先安装微信", toast)

        installWechat()
        WechatProvider.queries.clear()
        // Registers the recorder under the authority the SDK queries, so the nb_wechat launch
        // reaches it.
        Robolectric.buildContentProvider(WechatProvider::class.java).create("com.tencent.mm.sdk.comm.provider")
        bridge.payBills("""{"third_pay":"nb_wechat","data":{"smallAppId":"gh_1","path":"pages/pay?id=1"}}""")
        TestApp.waitUntil { WechatProvider.queries.isNotEmpty() }
        // The arguments are the app's WeChat id, smallAppId and path, then "0" and an empty
        // string, in that order.
        assertEquals("launchWXMiniprogram[YOUR_WECHAT_APP_ID, gh_1, pages/pay?id=1, 0, ]", WechatProvider.queries[0])
    }

    @Test
    fun shareToWechatSendsPageAndMiniProgram() {
        open()
        val url = "http://service.example/h5/bill.html#/share"
        installWechat()
        bridge.shareUrlToWechat("""{"shareUrl":"$url","shareTitle":"物业费"}""")
        // The share reaches the app's package with the page address, the given title and a fixed
        // description.
        val page = shadowOf(app).nextStartedActivity
        assertEquals("com.tencent.mm" to url, page.component!!.packageName to page.getStringExtra("_wxwebpageobject_webpageUrl"))
        assertEquals("物业费" to "点击链接,便捷缴费", page.getStringExtra("_wxobject_title") to page.getStringExtra("_wxobject_description"))
        // The thumbnail must be present and no larger than 32 KB.
        assertTrue(page.getByteArrayExtra("_wxobject_thumbdata")!!.size in 1..32 * 1024)

        bridge.shareWechat("""{"userName":"gh_2","path":"pages/bill","title":"账单","description":"本月","query":{"billId":"B1"}}""")
        val mini = shadowOf(app).nextStartedActivity
        assertEquals("gh_2@app", mini.getStringExtra("_wxminiprogram_username"))
        // The query object is appended to the path as key=value& pairs, e.g. {"billId":"B1"} gives
        // "?billId=B1&".
        assertTrue(mini.getStringExtra("_wxminiprogram_path")!!.endsWith("?billId=B1&"))
    }

    /** Waits for the page's next upload answer and returns the document code that the server gave. */
    private fun uploadAnswer(before: String, name: String): String {
        // Requiring a change from before skips the previous upload's answer still held as pageGot.
        TestApp.waitUntil { pageGot != before && pageGot.startsWith("javascript:uploadFileBack(") }
        assertTrue(pageGot, pageGot.contains("\"fileName\":\"$name\"") && pageGot.contains("\"success\":true"))
        return docCd(pageGot)
    }

    /**
     * Takes the first docCd value in the reply; the !! fails the test when there is none.
     */
    private fun docCd(reply: String) = Regex("\"docCd\":\"([^\"]+)\"").find(reply)!!.groupValues[1]

    /**
     * Fetches the stored bytes back from the server by session token and document code.
     */
    private fun stored(doc: String) = URL("http://127.0.0.1:${TestApp.server.port()}/urmp/file/viewImg?token=$token&docCd=$doc").readBytes()

    /**
     * Starts an upload with the session token, checks that all four chooser rows are visible, and
     * clicks one. pastPickGuard runs first so PictureSelector's double-tap guard does not swallow
     * the click. It returns the intent the popup started, which the caller must build itself.
     */
    private fun chooseInUploadPopup(row: Int): Intent {
        upload("?token=$token")
        TestApp.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val chooser = ShadowDialog.getLatestDialog()
        for (r in listOf(R.id.rl_camera, R.id.rl_photo, R.id.rl_video, R.id.rl_file)) assertEquals(View.VISIBLE, chooser.findViewById<View>(r).visibility)
        TestApp.pastPickGuard()
        chooser.findViewById<View>(row).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun uploadPhotoPickedInTheAlbumOrShotReachesServerAndPage() {
        open()
        // Grants media and camera access up front so neither the album nor the camera stops at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        // A 40x30 photo (under 100 KB, so it is not compressed) in the media store
        val row = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "meter.png"); put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            put(MediaStore.MediaColumns.WIDTH, 40); put(MediaStore.MediaColumns.HEIGHT, 30)
        })!!
        // Fills the file behind the new media-store row with the picture.
        val photo = TestApp.picture(row)
        // Sets the size and media type so the album lists the row as an image.
        app.contentResolver.update(row, ContentValues().apply { put(MediaStore.MediaColumns.SIZE, photo.length()); put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) }, null, null)
        // Robolectric does not launch the started intent, so the album activity is built from it
        // here.
        val album = Robolectric.buildActivity(PictureSelectorSupporterActivity::class.java, chooseInUploadPopup(R.id.rl_photo)).setup().get()
        val grid = album.findViewById<RecyclerView>(com.luck.picture.lib.R.id.recycler)
        // The album loads in the background, so the loop waits for a cell with a check button.
        TestApp.waitUntil { (0 until grid.childCount).any { grid.getChildAt(it).findViewById<View>(com.luck.picture.lib.R.id.btnCheck) != null } }
        (0 until grid.childCount).firstNotNullOf { grid.getChildAt(it).findViewById<View>(com.luck.picture.lib.R.id.btnCheck) }.performClick()
        album.findViewById<View>(com.luck.picture.lib.R.id.ps_complete_select).performClick()
        // The upload answer must name the file. The server's copy must equal the file byte for
        // byte.
        assertTrue(stored(uploadAnswer("", "meter.png")).contentEquals(photo.readBytes()))

        // Kept so the second upload's answer is told apart from the first.
        val before = pageGot
        val shot = TestApp.shoot { Robolectric.buildActivity(PictureSelectorTransparentActivity::class.java, chooseInUploadPopup(R.id.rl_camera)).setup().get() }
        assertTrue(stored(uploadAnswer(before, shot.name)).contentEquals(shot.readBytes()))
    }

    @Test
    fun uploadPickedDocumentAndRefusedUpload() {
        open()
        // 14 bytes, which the page later receives as fileSize.
        val doc = File(app.filesDir, "guide.pdf").apply { writeText("%PDF-1.4 guide") }
        // A document picker answering with a raw path, as the downloads provider does.
        fun pickDocument() {
            // Waits for the chooser, picks the file row, and answers the picker with a
            // downloads-provider URI carrying the file path after "raw:".
            TestApp.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.rl_file).performClick()
            val picker = shadowOf(activity).nextStartedActivityForResult.intent
            val uri = Uri.parse("content://com.android.providers.downloads.documents/document/raw:" + doc.path)
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        }
        upload("?token=$token")
        pickDocument()
        TestApp.waitUntil { pageGot.startsWith("javascript:uploadFileBack(") }
        assertTrue(pageGot.contains("\"fileName\":\"guide.pdf\"") && pageGot.contains("\"fileSize\":14"))

        upload("") // no session: the server refuses
        pickDocument()
        // Without a token the server refuses the upload, and the page sees no answer; only this
        // toast shows.
        TestApp.waitUntil { toast == "网络不稳定！" }
        // Gives no fileKey and an address that answers with a page.
        bridge.uploadFile("""{"url":"http://service.example/h5/form.html","jsonFormData":"{}","type":"file"}""")
        pickDocument() // an address that answers with a page, not JSON
        TestApp.waitUntil { toast.startsWith("网络异常！") }
        assertFalse(ShadowDialog.getLatestDialog().isShowing) // the loading dialog

        // The part takes the field name that the page gives and the file's own type
        val sent = TestApp.answering("{}") { got -> bridge.uploadFile("""{"url":"http://service.example/urmp/file/upload","fileKey":"attachment","jsonFormData":"{}","type":"file"}"""); pickDocument(); TestApp.waitUntil { got.isNotEmpty() } }[0]
        // The part uses the page's field name and a Content-Type taken from the .pdf file. The
        // body was read as ISO-8859-1, so the header text compares as ASCII.
        assertTrue(sent, sent.contains("name=\"attachment\"; filename=\"guide.pdf\"\r\nContent-Type: application/pdf"))
    }

    /** A file that the server holds under the name it was uploaded with; returns its document code. */
    private fun held(name: String, text: String): String {
        // Uploads straight through OkHttp, outside the app, so the server holds the file under the
        // given name, spaces and non-ASCII included.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", name, RequestBody.create(null, text)).build()
        val url = "http://127.0.0.1:${TestApp.server.port()}/urmp/file/upload?token=$token"
        val reply = OkHttpClient().newCall(Request.Builder().url(url).post(body).build()).execute().body()!!.string()
        return docCd(reply)
    }

    @Test
    fun downloadedAttachmentsKeepTheirNames() {
        open()
        // Resets toasts so the wait sees this download's toast. The file is expected in the app's
        // external Downloads folder under the name the server gives.
        fun download(doc: String, name: String): File {
            ShadowToast.reset()
            bridge.downLoadFile("http://files.example/urmp/file/viewImg?token=$token&docCd=$doc")
            TestApp.waitUntil { toast.startsWith("下载") }
            val file = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name)
            assertEquals("下载成功，文件保存在${file.absolutePath}下", toast)
            return file
        }
        // Two attachments under their own names
        for ((name, text) in listOf("报修单 1.pdf" to "%PDF-1.4 a", "readings.txt" to "42"))
            // A download that drops the name or the content fails here.
            assertEquals(text, download(held(name, text), name).readText())
        // A picture the server gives no name lands under its path's last segment
        assertEquals("PNG", String(download("doc-avatar-1", "viewImg").readBytes(), 1, 3))
        // The loading dialog is closed once the downloads end.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // An address the server holds nothing for ends in the failure toast.
        bridge.downLoadFile("http://files.example/attachments/missing.pdf")
        TestApp.waitUntil { toast == "下载失败" }
    }

    @Test
    fun helpersScanCallBrowseGoAppGoBack() {
        open()
        // Starts the scan screen for a result. Its code comes back to the page as JSON through
        // scanQrCodeBack.
        bridge.scanQrCode("")
        val scan = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(ScanQRCodeActivity::class.java.name, scan.component!!.className)
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("code", "QRK-HC102"))
        assertEquals("javascript:scanQrCodeBack('{\"code\":\"QRK-HC102\"}')", pageGot)

        // Without CALL_PHONE the first call only requests the permission; once granted, the second
        // call opens the dialer with the number.
        bridge.call("4008001234")
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).nextStartedActivity.action)
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        bridge.call("4008001234")
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:4008001234", dial.action to dial.dataString)

        // Two images in the list give a viewer dialog with two items.
        bridge.browsePicture("""{"title":"现场","images":[{"download":"http://f.example/a.png"},{"download":"http://f.example/b.png"}]}""")
        TestApp.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(2, find(ShadowDialog.getLatestDialog().window!!.decorView, RecyclerView::class.java)!!.adapter!!.itemCount)

        // goApp adds token, prjCd and houseOwnerId, then the entries of the query object, e.g.
        // type=2, all before the fragment.
        SpUtils.put(CacheKey.PROJECT_CD.name, "P1")
        SpUtils.put(CacheKey.HOUSE_OWNER_ID.name, "C1001")
        bridge.goApp("""{"url":"http://service.example/h5/repair.html#/list","query":"{\"type\":\"2\"}"}""")
        assertEquals("http://service.example/h5/repair.html?token=$token&prjCd=P1&houseOwnerId=C1001&type=2#/list",
            shadowOf(activity).nextStartedActivity.getStringExtra("url"))
        // An address on another host than the page's own gets no session
        shadowOf(activity).clearNextStartedActivities()
        bridge.goApp("""{"url":"http://other.example/h5/repair.html#/list"}""")
        assertNull(shadowOf(activity).nextStartedActivity)

        // goBack closes the web screen.
        bridge.goBack("")
        assertTrue(activity.isFinishing)
    }

    /**
     * WECHAT_CERT is the hex form of the certificate bytes that installWechat wraps in a
     * Signature.
     */
    companion object {
        const val WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499"
    }
}
