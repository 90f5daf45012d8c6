/*
 * Scans QR codes with the camera and sends each decoded text to the server as a member-binding
 * request. Decoding is limited to QR codes inside a central area. When a code is decoded, analysis
 * pauses and a loading dialog shows while the request runs. On success the activity posts to
 * LiveDataBus, returns the raw text as a result and finishes. On failure a dialog offers a rescan
 * that resumes analysis. The "isBack" extra decides whether the user can leave, and onDestroy
 * disposes any request still pending.
 */
package com.valtatec.slive.wapp.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.baidu.idl.face.example.utils.LoadingDialog
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.zxing.Result
import com.gyf.immersionbar.ImmersionBar
import com.king.zxing.CaptureActivity
import com.king.zxing.DecodeConfig
import com.king.zxing.DecodeFormatManager
import com.king.zxing.analyze.MultiFormatAnalyzer
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.event.BusConstant
import com.valtatec.slive.wapp.event.LiveDataBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.base.BaseActivity
import app.cache.keys.CacheKey
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.utils.LogUtils
import com.valtatec.mylibrary.utils.SpUtils

class ScanQRCodeActivity : CaptureActivity() {

    companion object {
        /**
         * The context is cast to BaseActivity, so passing any other Context type throws
         * ClassCastException.
         */
        fun start(context: Context, isBack: Boolean) {
            val intent = Intent(context, ScanQRCodeActivity::class.java)
            intent.putExtra("isBack", isBack)
            (context as BaseActivity).startActivity(intent)
        }
    }

    var loadingDialog: LoadingDialog? = null
    /**
     * Keeps the bind subscription so onDestroy can dispose it if the screen closes before the
     * reply arrives.
     */
    private var bindRequest: Disposable? = null

    // When false, the back button is hidden and back navigation is ignored
    private var isBack = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).titleBar(R.id.toolbar).fullScreen(true).autoDarkModeEnable(true).init()
        // A missing extra defaults to true, so only an explicit false hides the back icon and
        // blocks back navigation.
        if (!intent.getBooleanExtra("isBack", true)) {
            isBack = intent.getBooleanExtra("isBack", true)
            findViewById<ImageView>(R.id.img_back).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onDestroy() {
        // Disposing before super means the subscribe callbacks will not run, so they never touch
        // the dialog or call finish on a destroyed activity.
        bindRequest?.dispose()
        super.onDestroy()
    }

    override fun onBackPressed() {
        if (!isBack) {
            return
        }
        super.onBackPressed()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_qr_code
    }

    override fun initCameraScan() {
        super.initCameraScan()
        val decodeConfig = DecodeConfig()
        // Only QR format hints are used, and full-area scanning is off, so decoding covers a
        // centered rectangle at ratio 0.8 with zero vertical and horizontal offset.
        decodeConfig.setHints(DecodeFormatManager.QR_CODE_HINTS).setFullAreaScan(false).setAreaRectRatio(0.8f).setAreaRectVerticalOffset(0)
            .setAreaRectHorizontalOffset(0)
        cameraScan.setVibrate(true).setNeedAutoZoom(true).setAnalyzer(MultiFormatAnalyzer(decodeConfig))
    }

    override fun onScanResultCallback(result: Result): Boolean {
        LogUtils.logInfo("扫描结果", result.text)
        // The error dialog's confirm button reverses this with cameraScan.setAnalyzeImage(true).
        cameraScan.setAnalyzeImage(false)
        // For a decoded text abc, the request body becomes {"qrk":"abc"}, while abc itself is
        // passed on to be returned as the result.
        handleScanResult(Gson().toJson(mapOf("qrk" to result.text)), result.text)
        // Returning true tells CaptureActivity that this callback has handled the result.
        return true
    }

    @SuppressLint("CheckResult")
    fun handleScanResult(content: String, qrCode: String) {
        loadingDialog = LoadingDialog(this)
        loadingDialog!!.show()
        bindRequest = NetworkApi.createService(ApiService::class.java, 0).bindMemberQr(
            SpUtils.get(CacheKey.TOKEN.name, "") as String,
            content,
            "P331508009195920220711051"
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ reply: JsonObject ->
                loadingDialog!!.dismiss()
                // Only code 200 counts as bound; any other code leaves analysis paused and shows
                // the server's msg.
                if (reply.get("code").asInt == 200) {
                    // Observers of the CHANGE_HOUSE_OWNER_ID channel receive true after a
                    // successful bind.
                    LiveDataBus.get()
                        .with(BusConstant.CHANGE_HOUSE_OWNER_ID.name)
                        .value = true

                    // The intent only carries the result: the caller that started this screen for
                    // a result reads the scanned text under the key "code".
                    val intent = Intent(this, WebViewActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("code", qrCode)
                    intent.putExtras(bundle)
                    setResult(RESULT_OK, intent)
                    finish()
                } else {
                    showErrorDialog(reply.get("msg").asString)
                }
            }, { error ->
                loadingDialog!!.dismiss()
                // If the error has no message, its toString is shown instead, so the dialog never
                // gets null.
                showErrorDialog(error.message ?: error.toString())
            })
    }


    /**
     * The trailing true hides the cancel button, so "重新扫码" is the button that resumes analysis
     * through onConfirm.
     */
    fun showErrorDialog(content: String) {
        XPopup.Builder(this)
            .asConfirm(
                "",
                content,
                "",
                "重新扫码",
                object : OnConfirmListener {
                    override fun onConfirm() {
                        cameraScan.setAnalyzeImage(true)
                    }

                },
                ScanQRCodeCancelListener(),
                true
            )
            .show()
    }
}
