/*
 * Rebinds the account to a new phone number. The user types an 11-character number, requests an
 * SMS code, types the 6-character code, ticks the checkbox and submits. The text watchers and the
 * checkbox listener set telValid, codeValid and agreementChecked, and updateLoginButton combines
 * the three. The send-code button also depends on countdown, which is non-null while the resend
 * timer runs. A successful code request starts that timer, and a successful changePhoneBind clears
 * SpUtils storage, opens LoginActivity and finishes all activities; onDestroy disposes any timer
 * still running.
 */
package com.valtatec.slive.wapp.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.gyf.immersionbar.ImmersionBar
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.binding.PhoneLoginFormBinding
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import com.valtatec.mylibrary.ToastUtils2
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.manager.ActivityManager
import app.base.BaseActivity
import com.valtatec.mylibrary.utils.SpUtils
import java.util.concurrent.TimeUnit

class EditPhoneNumActivity : BaseActivity() {
    var binding: PhoneLoginFormBinding? = null
        private set
    /**
     * True only while the phone text is exactly 11 characters; each text change first resets it to
     * false.
     */
    var telValid = false
    /**
     * True only while the code text is exactly 6 characters; reset to false on each change.
     */
    var codeValid = false

    var agreementChecked = false
    /**
     * Holds the timer's Disposable from onSubscribe and is cleared in onComplete, so non-null
     * means a countdown is in progress.
     */
    private var countdown: Disposable? = null

    // 设置手机号输入框和验证码输入框的文本改变监听器
    private fun initViews() {
        binding!!.imgBack.setOnClickListener {
            finish()
        }

        // 设置获取验证码按钮和登录按钮的初始状态为禁用
        binding!!.tvSendCode.isEnabled = false
        // Both buttons start disabled; only the watchers, the checkbox and the countdown enable
        // them later.
        binding!!.btnLogin.isEnabled = false
        // 手机号输入框的文本改变监听器
        binding!!.tietTel.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                telValid = false
                // Raw untrimmed length is checked, so spaces count; a 12-character entry shows the
                // error and keeps send-code disabled.
                if (s.length > 11) {
                    // 如果手机号长度超过11位
                    binding!!.tilTel.isErrorEnabled = true
                    binding!!.tilTel.error = getString(R.string.tel_error_msg)
                    binding!!.tvSendCode.isEnabled =
                        false // Enable get code button only if telephone number is valid
                } else if (s.length == 11) {
                    // 如果手机号长度等于11位
                    telValid = true
                    binding!!.tilTel.isErrorEnabled = false
                    // For example, fixing the number to 11 characters during a countdown leaves
                    // send-code disabled until onComplete re-enables it.
                    binding!!.tvSendCode.isEnabled =
                        countdown == null // Stays disabled while the countdown runs
                } else {
                    binding!!.tilTel.isErrorEnabled = false
                    binding!!.tvSendCode.isEnabled =
                        false // Enable get code button only if telephone number is valid
                }
                // Must run after isEnabled is assigned above, because updateSendCodeButton picks
                // colours by reading isEnabled.
                updateSendCodeButton()
                updateLoginButton()
            }
        })
        // 验证码输入框的文本改变监听器
        binding!!.tietCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                codeValid = false
                // More than 6 characters shows the error and leaves codeValid false, so login
                // stays disabled just as it does for fewer.
                if (s.length > 6) {
                    // 如果验证码长度超过6位
                    binding!!.tilCode.isErrorEnabled = true
                    binding!!.tilCode.error = getString(R.string.code_error_msg)
                } else if (s.length == 6) {
                    // 如果验证码长度等于6位
                    binding!!.tilCode.isErrorEnabled = false
                    codeValid = true
                } else {
                    binding!!.tilCode.isErrorEnabled = false
                }
                updateLoginButton()
            }
        })

        // 设置获取验证码按钮的点击事件
        binding!!.tvSendCode.setOnClickListener {
            showLoading()
            NetworkApi.createService(ApiService::class.java, 0)
                .sendVerifyCode(
                    token,
                    binding!!.tietTel.text.toString()
                        .trim(),
                    "YOUR_APP_ID"
                )
                .subscribeOn(
                    Schedulers.io()
                )
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe(
                    Consumer<JsonObject> {
                                // Loading is hidden and msg is shown for every reply, but the
                                // countdown starts only when the code is 200.
                                dismissLoading()
                                ToastUtils2.show(this@EditPhoneNumActivity, it.get("msg").asString)
                                if (it.get("code").asInt == 200) {
                                    startCountdown()
                                }
                            },
                    Consumer<Throwable> {
                                dismissLoading()
                                ToastUtils2.show(this@EditPhoneNumActivity, it.message)
                            }
                )
        }

        // 设置协议复选框的状态改变监听器
        binding!!.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            agreementChecked = isChecked
            updateLoginButton()
        }

        // 设置登录按钮的点击事件
        binding!!.btnLogin.setOnClickListener {
            showLoading()
            // The code and phone are trimmed, put into a map and sent as one JSON string built by
            // Gson.
            val params = mapOf(
                "smsType" to "31",
                "vCode" to binding!!.tietCode.text.toString().trim(),
                "phone" to binding!!.tietTel.text.toString().trim(),
            )
            NetworkApi.createService(ApiService::class.java, 0)
                .changePhoneBind(
                    token,
                    Gson().toJson(params),
                    "YOUR_APP_ID"
                )
                .subscribeOn(
                    Schedulers.io()
                )
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe(
                    Consumer<JsonObject> {
                                dismissLoading()
                                ToastUtils2.show(this@EditPhoneNumActivity, it.get("msg").asString)
                                if (it.get("code").asInt == 200) {
                                    // On success, stored preferences are cleared, LoginActivity is
                                    // started, and then every tracked activity and this one are
                                    // finished, in that order.
                                    SpUtils.clear()
                                    LoginActivity.start(this@EditPhoneNumActivity)
                                    ActivityManager.getInstance().finishAllActivities()
                                    finish()
                                }
                            },
                    Consumer<Throwable> {
                                dismissLoading()
                                ToastUtils2.show(this@EditPhoneNumActivity, it.message)
                            }
                )
        }
    }

    fun startCountdown() {
        // Send-code is disabled and repainted before the timer starts, so it cannot be tapped
        // again during the countdown.
        binding!!.tvSendCode.isEnabled = false
        updateLoginButton()
        updateSendCodeButton()
        // interval(0, 1s) emits 0, 1, 2, … starting immediately, and take(61) stops after 60, so
        // the countdown lasts about 60 seconds before onComplete.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(61)
            .subscribeOn(
                Schedulers.io()
            ) // 发射间隔为1s的数字流，
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    countdown = d
                }
                override fun onNext(t: Long) {
                    // t = 0 shows "60s后失效" and t = 60 shows "0s后失效".
                    binding!!.tvSendCode.text = (60 - t).toString() + "s后失效"

                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {
                    // The label is restored once all 61 ticks have been emitted, and the button is
                    // re-enabled if the phone is still valid.
                    countdown = null
                    // Re-enabling depends on the phone's validity when the timer ends, not when it
                    // started.
                    binding!!.tvSendCode.isEnabled = telValid
                    binding!!.tvSendCode.text = getString(R.string.get_code)
                    updateSendCodeButton()
                }
            })
    }

    // 更新登录按钮的状态
    fun updateLoginButton() {
        // Login is enabled only when the phone is exactly 11 characters, the code is exactly 6 and
        // the confirmation box is checked.
        binding!!.btnLogin.isEnabled = codeValid && telValid && agreementChecked
        // The background follows the enabled state that was just computed.
        if (binding!!.btnLogin.isEnabled) {
            binding!!.btnLogin.setBackgroundResource(R.drawable.shape_login_bg)
        } else {
            binding!!.btnLogin.setBackgroundResource(R.drawable.shape_login_bg_false)
        }
    }

    // 更新获取验证码按钮的状态
    fun updateSendCodeButton() {
        // Callers must set isEnabled first; this method only repaints the background and text
        // colour to match it.
        if (binding!!.tvSendCode.isEnabled) {
            binding!!.tvSendCode.setBackgroundResource(R.drawable.shape_get_code_true)
            binding!!.tvSendCode.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            binding!!.tvSendCode.setBackgroundResource(R.drawable.shape_get_code_bg)
            binding!!.tvSendCode
                .setTextColor(ContextCompat.getColor(this, R.color.text_common_color_gray_333))
        }
    }

    // 活动的创建方法
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取绑定的视图
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_phone_num)
        // isNightMode chooses light or dark status-bar text and the navigation-bar colour.
        ImmersionBar.with(this).titleBar(
            binding!!.toolbar
        ).statusBarDarkFont(!isNightMode)
            .navigationBarColor(if (isNightMode) R.color.black else R.color.white)
            .init()
        initViews()
    }

    override fun onDestroy() {
        // Disposing stops further ticks so onNext and onComplete do not touch the views after
        // destruction.
        countdown?.dispose()
        super.onDestroy()
    }
    companion object {
        /**
         * No extras are passed; the screen starts with both fields empty.
         */
        fun start(context: Context) {
            val intent = Intent(context, EditPhoneNumActivity::class.java)
            context.startActivity(intent)
        }
    }
}
