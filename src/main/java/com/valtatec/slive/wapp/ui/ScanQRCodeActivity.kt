package com.valtatec.slive.wapp.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import c.f.b.f_2
import c.f.b.i.c_2
import com.baidu.idl.face.example.utils.LoadingDialog
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.zxing.Result
import com.gyf.immersionbar.ImmersionBar
import com.king.zxing.i_2
import com.king.zxing.j_2
import com.king.zxing.k
import com.king.zxing.t.d_2
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.ViewIds
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.event.BusConstant
import com.valtatec.slive.wapp.event.LiveDataBus
import d.a.n.b.a_2
import app.base.BaseActivity
import app.cache.keys.CacheKey
import lib.common.base.network.NetworkApi
import lib.common.base.util.LogUtils
import lib.common.base.util.SpUtils

/**
 * Scans a QR code, sends it to bindMemberQr, and on success hands the scanned text back to the
 * caller with RESULT_OK.
 */
class ScanQRCodeActivity : i_2() {

    companion object {
        /**
         * The context must be a BaseActivity, because it is cast before startActivity and any
         * other Context throws ClassCastException.
         */
        fun start(context: Context, isBack: Boolean) {
            val intent = Intent(context, ScanQRCodeActivity::class.java)
            intent.putExtra("isBack", isBack)
            (context as BaseActivity).startActivity(intent)
        }
    }

    var loadingDialog: LoadingDialog? = null

    // When false, the back button is hidden and back navigation is ignored
    private var isBack = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).titleBar(R.id.toolbar).fullScreen(true).autoDarkModeEnable(true).init()
        // isBack starts true, so a missing extra keeps back navigation. Only an explicit false
        // hides the button and disables back.
        if (!intent.getBooleanExtra("isBack", true)) {
            isBack = intent.getBooleanExtra("isBack", true)
            findViewById<ImageView>(ViewIds.imgBack).visibility = View.GONE
        }
        findViewById<ImageView>(ViewIds.imgBack).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        if (!isBack) {
            return
        }
        super.onBackPressed()
    }

    override fun n(): Int {
        return R.layout.activity_scan_qr_code
    }

    override fun q() {
        super.q()
        val hints = j_2()
        hints.p(k.c_4).o(false).m(0.8f).n(0)
            .l(0)
        l().j(true).h(true).g(d_2(hints))
    }

    override fun c(result: Result): Boolean {
        LogUtils.logInfo("扫描结果", result.text)
        // The error dialog's confirm button reverses this with l().f(true).
        l().f(false)
        // The raw text is wrapped as JSON under "qrk". For example, text abc becomes
        // {"qrk":"abc"}, and Gson escapes any quotes in it.
        val map = mapOf("qrk" to result.text)
        val str = Gson().toJson(map)
        handleScanResult(str, result.text)
        return true
    }

    @SuppressLint("CheckResult")
    fun handleScanResult(content: String, qrCode: String) {
        loadingDialog = LoadingDialog(this)
        loadingDialog!!.show()
        NetworkApi.createService(ApiService::class.java, 0).bindMemberQr(
            SpUtils.get(CacheKey.TOKEN.name, "") as String,
            content,
            "P331508009195920220711051"
        )
            .H(d.a.u.a_2.b())
            .y(a_2.a())
            .E({ m1: JsonObject ->
                loadingDialog!!.dismiss()
                // Only code 200 counts as success. Any other code shows the server's msg and
                // offers a rescan.
                if (m1.get("code").asInt == 200) {
                    // Observers of CHANGE_HOUSE_OWNER_ID get true before this screen finishes.
                    LiveDataBus.get()
                        .with(BusConstant.CHANGE_HOUSE_OWNER_ID.name)
                        .value = true

                    // This intent only carries the result and is never started. "code" holds the
                    // raw scanned text, not the JSON body.
                    val intent = Intent(this, WebViewActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("code", qrCode)
                    intent.putExtras(bundle)
                    setResult(RESULT_OK, intent)
                    finish()
                } else {
                    showErrorDialog(m1.get("msg").asString)
                }
            }, { e1 ->
                loadingDialog!!.dismiss()
                showErrorDialog(e1.message!!)
            })
    }


    /**
     * The dialog has an empty title and an empty cancel label, and confirming re-enables scanning.
     */
    fun showErrorDialog(content: String) {
        f_2.a_2(this)
            .d(
                "",
                content,
                "",
                "重新扫码",
                object : c_2 {
                    override fun onConfirm() {
                        l().f(true)
                    }

                },
                ScanQRCodeCancelListener(),
                true
            )
            .show()
    }
}
