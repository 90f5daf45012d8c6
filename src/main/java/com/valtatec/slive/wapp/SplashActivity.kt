/*
 * Runs the launch sequence: it checks the storage and camera permissions, fetches a remote deploy
 * JSON to decide whether to offer an update, then shows cached adverts with a skip countdown
 * before opening the login or main screen. Control passes from checkPermission to checkForUpdate
 * to showSplashAdvert, and the permission callbacks and the settings-dialog result re-enter that
 * chain. Three disposables held as fields, for the update request, the advert rotation and the
 * countdown, are shared by the click handlers and onDestroy. Disposing them stops a timer's
 * completion from navigating a second time. The login state and the advert list are read from
 * SpUtils under CacheKey names.
 */
package com.valtatec.slive.wapp

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.valtatec.mylibrary.ToastUtils2
import app.cache.keys.CacheKey
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.utils.VersionUtils
import com.valtatec.mylibrary.utils.SpUtils
import com.baidu.idl.face.example.utils.LoadingDialog
import com.bumptech.glide.Glide
import com.valtatec.mylibrary.update.UpDatePopupView
import com.valtatec.mylibrary.update.UpdateDialog
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.ui.LoginActivity
import com.valtatec.slive.wapp.ui.MainActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class SplashActivity : AppCompatActivity(), EasyPermissions.RationaleCallbacks,
    EasyPermissions.PermissionCallbacks {
    private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    /**
     * EasyPermissions calls this method again once every permission of request 123 is granted, so
     * 123 here and in the request call must stay equal. When all permissions are already held, it
     * goes straight to the update check.
     */
    @AfterPermissionGranted(123)
    fun checkPermission() {
        if (EasyPermissions.hasPermissions(this, *permissions)) {
            checkForUpdate()
        } else {
            // Both permissions are asked for together, after the rationale string.
            EasyPermissions.requestPermissions(this, getString(R.string.check_permission), 123, *permissions)
        }
    }

    var loadingDialog: LoadingDialog? = null
        private set
    var updateDisposable: Disposable? = null

    @SuppressLint("CheckResult")
    fun checkForUpdate() {
        // A new dialog is created on each call, and both the success and error branches dismiss
        // it, so it shows only while the deploy request runs.
        loadingDialog = LoadingDialog(this)

        loadingDialog!!.show()
        updateDisposable = NetworkApi.createService(ApiService::class.java, 0).fetchByUrl("https://app-host.example/static/apps/wapp/deploy.json")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers
                .mainThread())
            .subscribe({ json ->
                loadingDialog!!.dismiss()
                // An update is offered only when the remote versionCode is greater than the
                // installed one. The file is named after it, so versionCode 42 gives 42.apk, and a
                // missing canSkip counts as false. Without an update the flow goes straight on to
                // the adverts.
                if (json.get("versionCode").asInt > VersionUtils.getVersionCode(this))
                    UpdateDialog.show(
                        this,
                        json.get("updateMessage").asString,
                        json.get("apkUrl").asString,
                        json.get("versionCode").asInt.toString() + ".apk",
                        if (json.get("canSkip") == null) false else json.get("canSkip").asBoolean,
                        object : UpDatePopupView.UpdateCallback {
                            override fun onSkip() {
                                // Skipping the update resumes the launch flow through the adverts.
                                showSplashAdvert()
                            }

                        }
                    )
                else
                    showSplashAdvert()
            }, { e ->
                loadingDialog!!.dismiss()
                // On failure only a toast with the error message appears; nothing here navigates
                // onward, so the splash screen stays open.
                ToastUtils2.show(this, e.message)
            })
    }

    var skipDisposable: Disposable? = null
    var advertDisposable: Disposable? = null
    /**
     * Total countdown in seconds, also divided evenly across the cached adverts to give the
     * rotation period.
     */
    val skipTime: Int = 6
    /**
     * Set only when the advert is tapped, then handed to the main screen.
     */
    var advertJson: String = ""

    fun showSplashAdvert() {
        findViewById<TextView>(R.id.tv_skip).setVisibility(View.VISIBLE)

        // With no cached adverts, the login state alone decides the next screen and the splash
        // closes at once.
        if (TextUtils.isEmpty(SpUtils.get(CacheKey.CACHE_ADVERT.name, "") as String)) {
            if (!(SpUtils.get(CacheKey.LOGIN_STATE.name, false) as Boolean))
                LoginActivity.start(this)
            else
                MainActivity.start(this)
            finish()
            return
        }
        // The cache must hold a JSON array whose elements are objects with a path string.
        var jsonArray: JsonArray =
            Gson().fromJson(SpUtils.get(CacheKey.CACHE_ADVERT.name, "[]") as String, JsonElement::class.java)
                .asJsonArray

        if (jsonArray.size() == 0) {
            if (!(SpUtils.get(CacheKey.LOGIN_STATE.name, false) as Boolean))
                LoginActivity.start(this)
            else
                MainActivity.start(this)
            finish()
            return
        }

        // Any earlier rotation is disposed first, so repeated calls never run two timers against
        // the same image view.
        if (advertDisposable != null) {
            advertDisposable?.dispose()
            advertDisposable = null
        }
        var index: Int = 0
        // advertIndex counts rotation ticks separately from index; a tap on the advert uses its
        // value to pick the entry passed on.
        var advertIndex: Int = 0
        // The first advert is drawn at once; its path serves both as the Glide source and, decoded
        // directly from that file path, as the placeholder.
        Glide.with(this)
            .load(jsonArray[index % jsonArray.size()].asJsonObject.get("path").asString)
            .placeholder(
                Drawable.createFromPath(
                    jsonArray[index % jsonArray.size()].asJsonObject.get("path").asString
                )
            )
            .into(findViewById<ImageView>(R.id.iv_advert))
        index++

        // Rotate through the cached adverts, sharing the skip time between them
        advertDisposable = Observable.interval((skipTime.toFloat() / jsonArray.size() * 1000).toLong(), TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers
                .io())
            .observeOn(AndroidSchedulers
                .mainThread())
            .subscribe({ t: Long? ->
                advertIndex = advertIndex + 1
                Glide.with(this)
                    .load(jsonArray[index % jsonArray.size()].asJsonObject.get("path").asString)
                    .placeholder(
                        Drawable.createFromPath(
                            jsonArray[index % jsonArray.size()].asJsonObject.get("path").asString
                        )
                    )
                    .into(findViewById<ImageView>(R.id.iv_advert))
                // index moves on but is clamped to the last element. With three adverts the period
                // is 6 / 3 * 1000 = 2000 ms, the ticks show positions 1 and 2, and every later
                // tick stays on 2. With one advert it stays on 0.
                index++
                if (index >= jsonArray.size() - 1)
                    index = jsonArray.size() - 1
            })

        if (skipDisposable != null) {
            skipDisposable?.dispose()
            skipDisposable = null
        }
        // Counts down from skipTime once per second, then leaves the splash screen
        skipDisposable = Observable.intervalRange(0L, (skipTime + 1).toLong(), 0L, 1L, TimeUnit.SECONDS)
            .flatMap { Observable.just(skipTime - it) }
            .subscribeOn(Schedulers
                .io())
            .observeOn(AndroidSchedulers
                .mainThread())
            .subscribe({tick ->

                if (tick.toInt() <= 1)
                    // intervalRange emits 0 to 6, first at once and then each second, mapped to 6
                    // down to 0. The label counts 6 to 0 and is disabled from 1 on, leaving the
                    // completion to navigate about six seconds after the start.
                    findViewById<TextView>(R.id.tv_skip).setEnabled(false)
                findViewById<TextView>(R.id.tv_skip).setText("跳过 ${tick.toInt()}")
            }, NoOpErrorConsumer, Action {
                // After the last count, completion picks login or main by login state; errors and
                // the subscription handle go to the no-op consumers.
                if (!(SpUtils.get(CacheKey.LOGIN_STATE.name, false) as Boolean))
                    LoginActivity.start(this)
                else
                    MainActivity.start(this)
                finish()
            }, NoOpDisposableConsumer)

        findViewById<ImageView>(R.id.iv_advert).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A tap stops both timers before leaving, so the countdown's completion cannot
                // open a second screen. Only logged-in users get the advert JSON; others go to
                // login without it.
                advertJson = Gson().toJson(jsonArray[advertIndex].asJsonObject)
                if (skipDisposable != null) {
                    skipDisposable?.dispose()
                    skipDisposable = null
                }
                if (advertDisposable != null) {
                    advertDisposable?.dispose()
                    advertDisposable = null
                }

                if (!(SpUtils.get(CacheKey.LOGIN_STATE.name, false) as Boolean))
                    LoginActivity.start(this@SplashActivity)
                else
                    MainActivity.startWithAdvert(this@SplashActivity, advertJson)
                finish()
            }
        })
    }

    /**
     * Leaves without navigating; onDestroy stops the update check and the timers so their
     * completion cannot open another screen.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        checkPermission()

        findViewById<TextView>(R.id.tv_skip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The skip label acts like the countdown's end but disposes both timers first, so
                // their completion cannot navigate again.
                if (skipDisposable != null) {
                    skipDisposable?.dispose()
                    skipDisposable = null
                }
                if (advertDisposable != null) {
                    advertDisposable?.dispose()
                    advertDisposable = null
                }
                if (!(SpUtils.get(CacheKey.LOGIN_STATE.name, false) as Boolean))
                    LoginActivity.start(this@SplashActivity)
                else
                    MainActivity.start(this@SplashActivity)
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing all three subscriptions stops callbacks that would touch this destroyed
        // activity's views or start another screen.
        updateDisposable?.dispose()
        if (skipDisposable != null) {
            skipDisposable?.dispose()
            skipDisposable = null
        }
        if (advertDisposable != null) {
            advertDisposable?.dispose()
            advertDisposable = null
        }
    }

    /**
     * Left empty; a full grant re-enters through the annotated checkPermission.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // A permanently denied permission opens the settings dialog; otherwise they are asked
        // again, after the rationale.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        } else {
            checkPermission()
        }
    }

    override fun onRationaleAccepted(requestCode: Int) {}
    override fun onRationaleDenied(requestCode: Int) {}

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions routes the results to the granted and denied callbacks and
        // to the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the settings dialog goes on once all are granted, else shows the
        // rationale again.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (EasyPermissions.hasPermissions(this, *permissions))
                checkForUpdate()
            else
                ToastUtils2.show(this, getString(R.string.check_permission))
        }
    }

    companion object {
    }
}
