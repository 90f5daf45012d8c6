/*
 * Tests the splash screen's permission requests, update popup, advert rotation and countdown, plus
 * UpdateService's download and the About screen. launch starts the splash as a launcher would,
 * grants the last permissions it requested, feeds the result back, then waits for either the
 * update popup or the splash finishing. skipUpdate routes RxJava's computation scheduler to a
 * TestScheduler before skipping, so the countdown moves only when advance pushes that clock and
 * drains the main looper; the plugins are reset after each test. cacheAdverts writes small PNG
 * files and stores their JSON list under the advert cache key.
 */
package com.valtatec.slive.wapp

import android.app.Dialog
import android.content.DialogInterface
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.cache.keys.CacheKey
import com.google.gson.JsonParser
import com.valtatec.mylibrary.update.UpdateDialog
import com.valtatec.mylibrary.update.UpdateService
import com.valtatec.mylibrary.utils.SpUtils
import com.valtatec.slive.wapp.ui.AboutUsActivity
import com.valtatec.slive.wapp.ui.LoginActivity
import com.valtatec.slive.wapp.ui.MainActivity
import com.valtatec.slive.wapp.ui.UpdateListener
import com.valtatec.slive.wapp.ui.WebViewActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.zip.ZipInputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import pub.devrel.easypermissions.AppSettingsDialog

@RunWith(RobolectricTestRunner::class)
class LaunchUpdateTest {
    /**
     * The Robolectric application, used for file directories, permission grants and
     * started-activity queues.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Time on this scheduler moves only through advanceTimeBy.
     */
    private val clock = TestScheduler()
    /**
     * The expected update text, compared verbatim with the popup.
     */
    private val message = "1. 修复若干问题\n2. 优化开门体验"

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /** Launches the splash as a launcher does and grants what it asks for; [update] waits for the update popup. */
    private fun launch(update: Boolean = true): SplashActivity {
        TestApp.server
        // ACTION_MAIN with the launcher category makes the intent look like a launcher's start.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // lastRequestedPermission is null when nothing was asked, and then the grant step is
        // skipped.
        shadowOf(splash).lastRequestedPermission?.let { asked ->
            shadowOf(app).grantPermissions(*asked.requestedPermissions)
            // A new IntArray is filled with zeros, and zero is PERMISSION_GRANTED, so every
            // permission reads as granted.
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
            shadowOf(app).clearNextStartedActivities() // the system's permission screen
        }
        // With update false the call returns only once the splash finishes.
        if (update) TestApp.waitUntil { popup() != null } else TestApp.waitUntil { splash.isFinishing }
        return splash
    }

    /**
     * Only a showing dialog containing the update message view counts, so other dialogs such as a
     * permission rationale are ignored.
     */
    private fun popup(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.update_message) != null }

    /** From the popup's skip on, the countdown runs on a clock the test moves. */
    private fun skipUpdate() {
        // The handler is set before the skip click, so the countdown started by that click is
        // scheduled on clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // Trampoline runs io work at once on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        popup()!!.findViewById<View>(R.id.update_skip).performClick()
        // advance(0) runs only what is due at time zero, such as the countdown's first tick.
        advance(0)
    }

    private fun advance(seconds: Long) {
        // Due ticks fire on the clock first, then the main looper runs the UI updates they posted.
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Joins one object per id into an array, e.g. ids n1 and n2 give
     * [{"noticeId":"n1","path":".../n1.png"},{"noticeId":"n2","path":".../n2.png"}].
     */
    private fun cacheAdverts(vararg ids: String) = SpUtils.put(CacheKey.CACHE_ADVERT.name, ids.joinToString(",", "[", "]") { id ->
        val file = File(app.cacheDir, "$id.png")
        // A 4x4 bitmap compressed as PNG, so every path names a decodable image.
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        """{"noticeId":"$id","path":"${file.absolutePath}"}"""
    })

    /**
     * Takes the next started activity, checks its class and that the splash is finishing, and
     * returns the intent for its extras.
     */
    private fun assertLeftFor(splash: SplashActivity, screen: Class<*>): Intent {
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(screen.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        return next
    }

    @Test
    fun launchRotatesCachedAdvertsCountsDownAndOpensTheTappedAdvert() {
        // With the login state true the splash leaves for MainActivity.
        SpUtils.put(CacheKey.LOGIN_STATE.name, true)
        cacheAdverts("n1", "n2")
        val splash = launch()
        skipUpdate()
        val skip = splash.findViewById<TextView>(R.id.tv_skip)
        // The countdown starts at 6, so three seconds later it reads 3.
        assertEquals("跳过 6", skip.text.toString())
        advance(3)
        assertEquals("跳过 3", skip.text.toString())
        // After three seconds the second cached advert is on screen, so the tap passes n2's JSON
        // in advertJson.
        splash.findViewById<View>(R.id.iv_advert).performClick()
        val main = assertLeftFor(splash, MainActivity::class.java)
        assertEquals("n2", JsonParser.parseString(main.getStringExtra("advertJson")).asJsonObject["noticeId"].asString)
    }

    @Test
    fun splashLeavesByLoginStateOnCountdownEndSkipOrEmptyCache() {
        // No login state is stored here, so the splash leaves for LoginActivity.
        cacheAdverts("n1")
        var splash = launch()
        skipUpdate()
        // Six seconds end the countdown without any tap.
        advance(6)
        assertLeftFor(splash, LoginActivity::class.java)

        SpUtils.put(CacheKey.LOGIN_STATE.name, true)
        splash = launch()
        // These launches skip the update without skipUpdate, so the countdown does not run on
        // clock; the skip text leaves at once.
        popup()!!.findViewById<View>(R.id.update_skip).performClick()
        splash.findViewById<View>(R.id.tv_skip).performClick()
        assertLeftFor(splash, MainActivity::class.java)

        // An empty advert list makes the splash leave right after the update popup is skipped.
        SpUtils.put(CacheKey.CACHE_ADVERT.name, "[]")
        splash = launch()
        popup()!!.findViewById<View>(R.id.update_skip).performClick()
        assertLeftFor(splash, MainActivity::class.java)
    }

    @Test
    fun deniedPermissionsAreAskedAgainAndCheckedOnReturnFromSettings() {
        TestApp.server
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The request made on start, compared later by identity.
        val first = shadowOf(splash).lastRequestedPermission
        // deny sets the rationale flag of each asked permission to once, reports all of them
        // denied and drains the main looper.
        fun deny(once: Boolean) = shadowOf(splash).lastRequestedPermission.let { asked ->
            asked.requestedPermissions.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, once) }
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            ShadowLooper.idleMainLooper()
        }
        deny(once = true) // the rationale, then the system's request again
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // assertNotSame checks that a new request object was made, not the first one reused.
        assertNotSame(first, shadowOf(splash).lastRequestedPermission)
        deny(once = false) // for good: the settings dialog, where the user allows them
        // The settings dialog starts the settings screen for a result with the library's default
        // request code.
        val settings = shadowOf(splash).nextStartedActivityForResult
        assertEquals(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE, settings.requestCode)
        shadowOf(app).grantPermissions(*first.requestedPermissions)
        // Returning from settings with the permissions now granted moves the splash on to the
        // update popup.
        shadowOf(splash).receiveResult(settings.intent, 0, null)
        TestApp.waitUntil { popup() != null }
    }

    @Test
    fun splashClosedDuringTheUpdateCheckOpensNothing() {
        TestApp.server
        // The installed version is set to 15 before the splash starts.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 15
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() } // the reply waits on the main looper
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val asked = shadowOf(controller.get()).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        shadowOf(app).clearNextStartedActivities() // the system's permission screen
        // The activity is destroyed before the queued reply runs, so the reply arrives after
        // destroy and must start nothing.
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun updatePopupShowsTheMessageDownloadsTheApkAndStartsTheInstaller() {
        launch()
        val popup = popup()!!
        assertEquals(message, popup.findViewById<TextView>(R.id.update_message).text.toString())
        // Confirming starts UpdateService instead of an activity.
        popup.findViewById<View>(R.id.update_confirm).performClick()
        val start = shadowOf(app).nextStartedService
        assertEquals(UpdateService::class.java.name, start.component!!.className)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED) // the device's storage
        // Only create runs here, so onStartCommand can be called directly and its return value
        // read.
        val service = Robolectric.buildService(UpdateService::class.java, start).create().get()
        // a restart after the system killed it gets this intent again, not null
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(start, 0, 1))
        var install: Intent? = null
        // nextStartedActivity removes what it returns, so each poll keeps its result in install
        // and the loop stops at the first started activity.
        TestApp.waitUntil { install = shadowOf(app).nextStartedActivity; install != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The installer gets a URI from the app's file provider authority.
        assertEquals("${app.packageName}.fileprovider", install!!.data!!.authority)
        // The saved file's name ends in 15.apk.apk, the name read back from the downloads
        // directory below.
        assertTrue(install!!.data!!.path!!.endsWith("/15.apk.apk"))
        // The first zip entry shows the saved file is the archive the server sent.
        ZipInputStream(File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "15.apk.apk").inputStream()).use {
            assertEquals("assets/version.txt", it.nextEntry.name)
        }
    }

    @Test
    fun failedDownloadEndsTheService() {
        // The extras give the download address and the file name; the download runs offline.
        val start = Intent(app, UpdateService::class.java).putExtra("FileSrc", "https://app-host.example/a.apk").putExtra("AppName", "15.apk")
        TestApp.offline {
            val service = Robolectric.buildService(UpdateService::class.java, start).create().startCommand(0, 1).get()
            // isStoppedBySelf is true once the service called stopSelf after the failed download.
            TestApp.waitUntil { shadowOf(service).isStoppedBySelf }
        }
    }

    @Test
    fun popupWithoutSkipStaysAndTheCurrentVersionIsNotOffered() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The popup is shown directly with false in the fifth argument, and then it hides its skip
        // button.
        UpdateDialog.show(splash, message, "https://app-host.example/a.apk", "15", false, UpdateListener())
        val popup = popup()!!
        assertEquals(View.GONE, popup.findViewById<View>(R.id.update_skip).visibility)
        // Back does not close this popup, so it is dismissed by hand before the next step.
        popup.onBackPressed()
        assertTrue(popup.isShowing)
        popup.dismiss()

        // Installed 15 = deploy.json's 15: the splash goes on, About us says it is the newest.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 15
        // update false makes launch wait for the splash to finish, since no popup is offered for
        // the installed version.
        assertLeftFor(launch(update = false), LoginActivity::class.java)
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        about.findViewById<View>(R.id.rel_update).performClick()
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.no_update_available), ShadowToast.getTextOfLatestToast())
        // The manual check only toasts and shows no update popup.
        assertNull(popup())
    }

    @Test
    fun aboutUsShowsTheVersionChecksForUpdatesAndOpensTheClauses() {
        TestApp.server
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // The version name is read from the About screen as shown.
        assertEquals("1.0.13", about.findViewById<TextView>(R.id.tv_version_name).text.toString())
        about.findViewById<View>(R.id.rel_update).performClick()
        TestApp.waitUntil { popup() != null }
        assertEquals(message, popup()!!.findViewById<TextView>(R.id.update_message).text.toString())
        // Each clause link must open WebViewActivity with a URL ending in "#/clause/" plus user or
        // privacy.
        for ((id, clause) in listOf(R.id.tv_ServiceTerms to "user", R.id.tv_ServiceTermss to "privacy")) {
            about.findViewById<View>(id).performClick()
            val page = shadowOf(about).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, page.component!!.className)
            assertTrue(page.getStringExtra("url")!!.endsWith("#/clause/$clause"))
        }
    }
}
