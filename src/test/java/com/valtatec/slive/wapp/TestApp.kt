package com.valtatec.slive.wapp

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.os.SystemClock
import app.cache.keys.CacheKey
import com.luck.picture.lib.utils.DoubleUtils
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.utils.SpUtils
import com.valtatec.slive.wapp.e.ApiService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.Collections
import java.time.Duration

/** Test support: the stand-in server (every request of the app goes to it), waiting, and a signed-in session. */
object TestApp {
    val server: StubServer by lazy {
        StubServer.start(0).also { System.setProperty(NetworkApi.SERVER_PROPERTY, "http://127.0.0.1:${it.port()}") }
    }

    const val PHONE = "13800000000"

    /** Runs [block] with the network down (a closed port); start the request and wait for its outcome inside it. */
    fun <T> offline(block: () -> T): T = pointedAt("http://127.0.0.1:1", block)

    /** Runs [block] with every request of the app going to [address] instead of the stand-in. */
    private fun <T> pointedAt(address: String, block: () -> T): T {
        val base = System.getProperty(NetworkApi.SERVER_PROPERTY, "http://127.0.0.1:${server.port()}")
        System.setProperty(NetworkApi.SERVER_PROPERTY, address)
        try { return block() } finally { System.setProperty(NetworkApi.SERVER_PROPERTY, base) }
    }

    /** Runs [block] with every request answered by [reply] from a server of the test's own (a reply the stand-in never gives); [block] sees the bodies sent so far. */
    fun answering(reply: String, block: (sent: List<String>) -> Unit): List<String> {
        val sent = Collections.synchronizedList(ArrayList<String>())
        val fake = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        fake.createContext("/") { ex ->
            sent += String(ex.requestBody.readBytes(), Charsets.ISO_8859_1)
            val body = reply.toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        fake.start()
        try { pointedAt("http://127.0.0.1:${fake.address.port}") { block(sent) } } finally { fake.stop(0) }
        return sent
    }

    /** Runs the main looper until [done] holds; background requests post their results there. */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Logs in through the app's ApiService with the code the server issued and stores the session as the login and house screens do. */
    fun signIn(phone: String = PHONE) {
        val api = NetworkApi.createService(ApiService::class.java, 0)
        server.port()
        api.requestLoginCode(phone).blockingFirst()
        val token = api.getToken().blockingFirst()["data"].asString
        val login = api.loginByPhone(phone, "", server.lastCode(phone), "adr", "", token, "1", "", "").blockingFirst()
        val data = login["data"].asJsonObject
        SpUtils.put(CacheKey.TOKEN.name, data["token"].asString)
        SpUtils.put(CacheKey.USER_ID.name, data["userId"].asString)
        SpUtils.put(CacheKey.PHONE.name, data["phone"].asString)
        SpUtils.put(CacheKey.NICK_NAME.name, data["nick"].asString)
        SpUtils.put(CacheKey.LOGIN_STATE.name, true)
    }

    /** Registers a new phone through the app's ApiService and signs it in (for tests that change or delete the account). */
    fun signUp(): String {
        val phone = "139" + (10000000..99999999).random()
        val api = NetworkApi.createService(ApiService::class.java, 0)
        server.port()
        api.requestRegisterCode(phone).blockingFirst()
        val token = api.getToken().blockingFirst()["data"].asString
        api.registerByPhone(phone, "", server.lastCode(phone), "adr", "", token, "1", "", "").blockingFirst()
        signIn(phone)
        return phone
    }

    /** Lets the clock pass PictureSelector's 600 ms double-tap guard since its last pick in any test (a person takes longer). */
    fun pastPickGuard() {
        val last = DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.getLong(null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(maxOf(0L, last + 601 - SystemClock.elapsedRealtime())))
    }

    /** Writes a 40x30 picture into [file]. */
    fun picture(file: File) = file.apply {
        parentFile!!.mkdirs()
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Writes a 40x30 picture into the file of the media-store row [row]. */
    fun picture(row: Uri) = RuntimeEnvironment.getApplication().contentResolver.query(row, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!
        .use { it.moveToFirst(); picture(File(it.getString(0))) }

    /** A camera app answers the capture intent of the screen that [open] shows with a picture in the media-store row of its output. */
    fun shoot(open: () -> Activity): File {
        val app = RuntimeEnvironment.getApplication()
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val screen = open()
        shadowOf(Looper.getMainLooper()).idle()
        val capture = shadowOf(screen).nextStartedActivityForResult.intent
        val shot = picture(capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null)
        return shot
    }
}
