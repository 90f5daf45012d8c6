/*
 * Shows a live front-camera preview, shrunk to two thirds of its laid-out size, beside a
 * face-check view whose animation pauses and resumes on each tap. onCreate sets the content view
 * and bar styling, then starts the camera before wiring the views. The camera provider arrives
 * asynchronously, and its listener binds the preview to this activity's lifecycle. The executor
 * made at startup is shut down in onDestroy.
 */
package com.valtatec.slive.wapp.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Surface
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.base.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.valtatec.mylibrary.ToastUtils2
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.binding.CheckFaceBinding
import com.valtatec.slive.wapp.weight.CheckFaceView
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class FaceAuthenticationActivity : BaseActivity() {

    private lateinit var binding: CheckFaceBinding
    private lateinit var cameraExecutor: ExecutorService

    /**
     * Flips on every tap, so it stays right only if the view's animation is running when the
     * screen opens.
     */
    private var animating = true
    private fun initExecutor() {
        cameraExecutor = Executors.newSingleThreadExecutor()
        startCamera()
    }

    private fun initViews() {
        binding.imgBack.setOnClickListener { finish() }

        // post defers this until after layout, so width and height are measured; for example,
        // 1080×1620 becomes 720×1080.
        findViewById<PreviewView>(R.id.viewFinder).post {
            findViewById<PreviewView>(R.id.viewFinder).run {
                val params = layoutParams
                params.width = (this.width / 1.5f).toInt()
                params.height = (this.height / 1.5f).toInt()
                layoutParams = params
            }
        }

        findViewById<CheckFaceView>(R.id.checkView).setOnClickListener {
            if (animating) {
                findViewById<CheckFaceView>(R.id.checkView).pauseAnim()
            } else {
                findViewById<CheckFaceView>(R.id.checkView).resumeAnim()
            }
            animating = !animating
        }
    }

    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        // The main executor runs this on the UI thread once the future completes, so get() returns
        // without blocking.
        cameraProviderFuture.addListener({
            // Used to bind the lifecycle of cameras to the lifecycle owner
            val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()

            // Preview
            val preview = Preview.Builder()
                .setTargetRotation(Surface.ROTATION_90)
                .build().also {
                    it.setSurfaceProvider(findViewById<PreviewView>(R.id.viewFinder).surfaceProvider)
                }

            // Select front camera
            val cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

            // unbindAll clears earlier bindings so a repeated call does not bind twice; any
            // failure is shown as a toast of the exception message, which may be null.
            try {
                // Unbind use cases before rebinding
                cameraProvider.unbindAll()

                // Bind use cases to camera
                cameraProvider.bindToLifecycle(
                    this, cameraSelector, preview)
            } catch (exc: Exception) {
                ToastUtils2.show(this, exc.message)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding must be assigned here before initViews reads binding.imgBack and
        // binding.toolbar.
        binding = DataBindingUtil.setContentView<CheckFaceBinding>(this, R.layout.activity_face_authentication)
        ImmersionBar.with(this)
            .titleBar(binding.toolbar)
            .statusBarDarkFont(!isNightMode)
            .navigationBarColor(if (isNightMode) R.color.black else R.color.white)
            .init()
        initExecutor()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // shutdown lets queued tasks finish; the preview is released with the lifecycle it was
        // bound to.
        cameraExecutor.shutdown()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FaceAuthenticationActivity::class.java))
        }
    }

}
