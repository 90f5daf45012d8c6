package com.valtatec.slive.wapp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start (not a test; run with `-Dtest=Start`): the host's part of launching the app against the stand-in server.
 * Prints the screen the splash moves on to and its texts, and saves its picture as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {
    @Test
    fun start() {
        println("Stand-in server on port ${TestApp.server.port()}")
        val app = RuntimeEnvironment.getApplication()
        // The launcher: the activity the manifest names for MAIN/LAUNCHER.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var screen = open(launch)
        // The user grants what the app asks for.
        shadowOf(screen).lastRequestedPermission?.let { asked ->
            shadowOf(app).grantPermissions(*asked.requestedPermissions)
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        }
        // Runs the main looper until the splash moves on; the user skips an update popup if one shows.
        val end = System.currentTimeMillis() + 30_000
        while (!screen.isFinishing) {
            check(System.currentTimeMillis() < end) { "the splash did not move on" }
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.update_skip)?.takeIf { it.visibility == View.VISIBLE }?.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(10)
        }
        val next = shadowOf(screen).nextStartedActivity
        if (next != null) {
            screen = open(next)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        }
        println("Showing: ${screen.javaClass.name}")
        texts(screen.window.decorView).forEach { println("  $it") }
        val root = screen.window.decorView
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        val file = File("target/start-screen.png").absoluteFile
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: $file")
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOfNotNull((view.text?.takeIf { it.isNotBlank() } ?: view.hint?.takeIf { it.isNotBlank() })?.toString())
        else -> emptyList()
    }
}
