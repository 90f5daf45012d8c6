/*
 * Shows a verification code screen that starts a resend countdown on creation and opens phone
 * number editing once the code input is complete. startCountdown disables the resend text and
 * updates it once a second on the main thread. When the countdown finishes it enables the text
 * again. The subscription is kept in countdown so onDestroy can stop it.
 */
package com.valtatec.slive.wapp.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import com.github.cirno_poi.verifyedittextlibrary.VerifyEditText
import com.google.android.material.appbar.MaterialToolbar
import com.gyf.immersionbar.ImmersionBar
import com.valtatec.slive.wapp.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class EditCodeActivity : BaseActivity() {
    companion object {
    }
    /**
     * Set in onSubscribe and disposed in onDestroy, so the ticks stop updating views after the
     * activity ends.
     */
    private var countdown: Disposable? = null

    /**
     * 设置监听器
     */
    private fun initListeners() {
        // 设置toolbar的返回按钮点击事件

        findViewById<ImageView>(R.id.img_back)
            .setOnClickListener {
                finish()
            }
        startCountdown()

        // 设置验证码监听事件
        findViewById<VerifyEditText>(R.id.et_code)
            .setInputCompleteListener(object : VerifyEditText.inputCompleteListener {
                // Fires when the code field reports complete input; the entered text is not used
                // here.
                override fun inputComplete(view: VerifyEditText?, text: String?) {
                    EditPhoneNumActivity.start(this@EditCodeActivity)
                }
            })
    }


    /**
     * 开始倒计时
     */
    fun startCountdown() {
        val getCodeView = findViewById<TextView>(R.id.tv_send_code)
        getCodeView.isEnabled = false
        getCodeView
            .setTextColor(ContextCompat.getColor(this, R.color.text_common_color_gray_666))
        // Ticks start immediately, and take(61) yields the values 0 to 60, so the label counts
        // from 60 down to 0 before onComplete runs.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(61)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onNext(aLong: Long) {
                    val time = "${60 - aLong}秒后重新获取验证码"
                    getCodeView.setText(time)
                }

                override fun onError(e: Throwable) {}
                // Enables the resend text again and restores the theme colour once all 61 ticks
                // have passed.
                override fun onComplete() {
                    getCodeView.isEnabled = true
                    getCodeView
                        .setTextColor(ContextCompat.getColor(this@EditCodeActivity, R.color.theme_common_color))
                    getCodeView
                        .setText(getString(R.string.get_code_try_again))
                }

                override fun onSubscribe(d: Disposable) {
                    countdown = d
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_code)
        ImmersionBar.with(this).titleBar(findViewById<MaterialToolbar>(R.id.toolbar))
            .statusBarDarkFont(!isNightMode)
            .navigationBarColor(if (isNightMode) R.color.black else R.color.white)
            .init()

        initListeners()
    }

    override fun onDestroy() {
        countdown?.dispose()
        super.onDestroy()
    }
}
