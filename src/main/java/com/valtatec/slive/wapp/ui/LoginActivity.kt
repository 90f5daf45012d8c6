/*
 * Runs the phone-and-code login screen. Text watchers on the phone and code fields and the
 * agreement checkbox set three flags, and updateLoginButton enables login only when all three
 * hold; the send-code button also waits for any running countdown to end. Sending a code goes
 * through the view model and NetworkApi.wrap: a 200 reply starts a countdown held in countdown,
 * and 92101 opens RegisterActivity for a result that refills the phone field. Login sends the form
 * plus the push registration ID, stores the returned token and user fields with SpUtils, and
 * routes by idfiStatus; a 111011 reply repeats the login with needAuth set.
 */
package com.valtatec.slive.wapp.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import cn.jpush.android.api.JPushInterface
import com.gyf.immersionbar.ImmersionBar
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.binding.LoginBinding
import com.valtatec.slive.wapp.model.LoginResponse
import com.valtatec.slive.wapp.viewmodel.LoginViewModel
import com.valtatec.slive.wapp.weight.AuthListener
import com.valtatec.slive.wapp.weight.AuthPopupView
import com.valtatec.mylibrary.ToastUtils2
import app.base.BaseActivity
import app.cache.keys.CacheKey
import com.valtatec.mylibrary.network.ApiCallback
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.utils.DeviceUtil
import com.valtatec.mylibrary.utils.LogUtils
import com.valtatec.mylibrary.utils.SpUtils
import com.valtatec.mylibrary.utils.StringUtils
import java.util.concurrent.TimeUnit

/**
 * 登录
 */
@SuppressLint("CheckResult")
class LoginActivity : BaseActivity() {

    companion object {
        /**
         * Launches the screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    /**
     * Set in onCreate. Every other method dereferences it with !!, so none of them may run before
     * onCreate.
     */
    private var binding: LoginBinding? = null
    private var viewModel: LoginViewModel? = null

    /**
     * True only while the phone field holds exactly 11 characters.
     */
    private var telValid = false

    /**
     * True only while the code field holds exactly 6 characters.
     */
    private var codeValid = false

    private var agreementChecked = false

    /**
     * Sent to the server as isGetDefaultToken; only the 111011 reply sets it to true.
     */
    private var needAuth = false
    /**
     * Matched in onActivityResult to recognise the RegisterActivity result opened from the
     * send-code flow.
     */
    private val requestCode = 1
    private var registrationId = ""
    /**
     * The running code countdown; null when none runs.
     */
    private var countdown: io.reactivex.disposables.Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_login)
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)

        ImmersionBar.with(this)
            .titleBar(binding!!.toolbar)
            .statusBarDarkFont(!isNightMode)
            .navigationBarColor(if (isNightMode) R.color.black else R.color.white)
            .init()

        // Must follow the binding assignment, because every listener reads binding.
        bindListeners()

        //获取极光推送ID
        registrationId = JPushInterface.getRegistrationID(this)

        LogUtils.log("RegistrationID====", "RegistrationID:" + JPushInterface.getRegistrationID(this));

    }

    override fun onResume() {
        super.onResume()
        // Every return to this screen, including from RegisterActivity, drops the auth flag, so
        // the next attempt starts with isGetDefaultToken false unless 111011 sets it again.
        needAuth = false
    }

    /**
     * Both buttons start disabled and change only through the watchers, the checkbox and the
     * countdown below.
     */
    private fun bindListeners() {
        // 默认发送验证码禁用
        binding!!.tvSendCode.isEnabled = false
        // 默认登录禁用
        binding!!.btnLogin.isEnabled = false

        binding!!.tietTel.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                telValid = false
                // Counts characters, not digits. Twelve characters shows the error and disables
                // sending; exactly 11 marks the phone valid; fewer clears the error but keeps
                // sending disabled.
                if (s!!.length > 11) {
                    binding!!.tilTel.isErrorEnabled = true
                    binding!!.tilTel.error = getString(R.string.tel_error_msg)
                    binding!!.tvSendCode.isEnabled = false
                } else if (s.length == 11) {
                    telValid = true
                    binding!!.tilTel.isErrorEnabled = false
                    // Checking for a null countdown stops retyping the number from re-enabling
                    // sending while a countdown runs.
                    binding!!.tvSendCode.isEnabled = countdown == null
                } else {
                    binding!!.tilTel.isErrorEnabled = false
                    binding!!.tvSendCode.isEnabled = false
                }
                // updateSendCodeButton only restyles from isEnabled, so it has to run after the
                // assignments above.
                updateSendCodeButton()
                updateLoginButton()
            }
        })

        binding!!.tietCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                codeValid = false
                // Mirrors the phone rule with a length of 6. It leaves the send-code button alone,
                // because that button depends only on the phone.
                if (s!!.length > 6) {
                    binding!!.tilCode.isErrorEnabled = true
                    binding!!.tilCode.error = getString(R.string.code_error_msg)
                } else if (s.length == 6) {
                    binding!!.tilCode.isErrorEnabled = false
                    codeValid = true
                } else {
                    binding!!.tilCode.isErrorEnabled = false
                }
                updateLoginButton()
            }
        })

        // Sends the trimmed phone. showLoading is paired with dismissLoading in both the error and
        // success callbacks.
        binding!!.tvSendCode.setOnClickListener { view ->
            showLoading()

            viewModel!!.sendVerificationCode(binding!!.tietTel.text.toString().trim())
                .compose(NetworkApi.wrap(object : ApiCallback<JsonObject?>() {
                    override fun onError(e: Throwable?) {
                        dismissLoading()
                        ToastUtils2.show(this@LoginActivity, e!!.message)
                    }

                    override fun onSuccess(data: JsonObject?) {
                        // The server message is shown for every reply before the code is checked,
                        // so a 92101 reply shows its text and then opens registration.
                        ToastUtils2.show(this@LoginActivity, data!!["msg"].asString)
                        dismissLoading()
                        if (data["code"].asInt == 200) {
                            //验证码发送成功且验证码有效性
                            startCountdown()
                        }
                        // Passes the trimmed phone and requestCode 1; onActivityResult writes a
                        // changed number back into the phone field.
                        if (data["code"].asInt == 92101) {
                            //跳转注册页，返回后回填手机号
                            RegisterActivity.startForResult(
                                this@LoginActivity,
                                binding!!.tietTel.text.toString().trim(),
                                getRequestCode()
                            )
                        }
                    }
                }))


        }
        binding!!.cbAgree.setOnCheckedChangeListener { _, isChecked ->
            agreementChecked = isChecked
            updateLoginButton()
        }

        // Uses start rather than startForResult, so no phone number comes back along this path.
        binding!!.tvRegister.setOnClickListener {
            RegisterActivity.start(this)
        }

        binding!!.btnLogin.setOnClickListener {
            showLoading()
            // login itself never calls showLoading, so the automatic retry after 111011 reuses
            // this same loading indicator.
            login()
        }

        binding!!.tvYhxi.setOnClickListener {
            WebViewActivity.start(
                context = this,
                url = "https://portal.example/static/minapp/slive.html#/clause/user"
            )
        }
        binding!!.tvYszc.setOnClickListener {
            WebViewActivity.start(context = this, url = "https://portal.example/static/minapp/slive.html#/clause/privacy")
        }

    }

    fun updateLoginButton() {
        // Login is enabled only when agreement, code and phone all hold, and the background then
        // follows the resulting state.
        if (agreementChecked && codeValid && telValid) {
            binding!!.btnLogin.isEnabled = true;
        } else {
            binding!!.btnLogin.isEnabled = false;
        }
        if (binding!!.btnLogin.isEnabled) {
            binding!!.btnLogin.setBackgroundResource(R.drawable.shape_login_bg)
        } else {
            binding!!.btnLogin.setBackgroundResource(R.drawable.shape_login_bg_false)
        }
    }

    fun updateSendCodeButton() {
        // Styles only; it never changes isEnabled.
        if (binding!!.tvSendCode.isEnabled) {
            binding!!.tvSendCode.setBackgroundResource(R.drawable.shape_get_code_true)
            binding!!.tvSendCode.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            binding!!.tvSendCode.setBackgroundResource(R.drawable.shape_get_code_bg)
            binding!!.tvSendCode.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_common_color_gray_333
                )
            )
        }
    }

    fun startCountdown() {
        // Disabled for the whole countdown; onComplete turns it back on if the phone is valid.
        binding!!.tvSendCode.isEnabled = false
        updateLoginButton()
        updateSendCodeButton()
        // Countdown logic here
        io.reactivex.Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(61)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<Long> {
                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                    // Storing the disposable lets the phone watcher see that a countdown is
                    // running and lets onDestroy stop it.
                    countdown = d
                }

                override fun onNext(aLong: Long) {
                    binding!!.tvSendCode.text = (60 - aLong).toString() + "s后失效"
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                    countdown = null
                    // Sending is re-enabled only if the phone is still exactly 11 characters when
                    // the countdown ends.
                    binding!!.tvSendCode.isEnabled = telValid;
                    binding!!.tvSendCode.text = getString(R.string.get_code)
                    updateSendCodeButton()
                }
            })


    }

    /**
     * These setters change the flags only. updateLoginButton must be called afterwards for the
     * button to reflect them.
     */
    fun setTelValid(valid: Boolean) {
        telValid = valid
    }

    fun setCodeValid(valid: Boolean) {
        codeValid = valid
    }

    fun setAgreementChecked(checked: Boolean) {
        agreementChecked = checked
    }

    /**
     * Used by the 111011 branch before retrying; onResume clears it again.
     */
    fun setNeedAuth(needAuth: Boolean) {
        this.needAuth = needAuth
    }

    fun getBinding(): LoginBinding? {
        return binding
    }

    fun getViewModel(): LoginViewModel? {
        return viewModel
    }

    fun getRequestCode(): Int {
        return requestCode
    }

    fun login() {
        // Read again here so that the ID sent is the one current at login time, not the one read
        // in onCreate.
        registrationId = JPushInterface.getRegistrationID(this)
        viewModel!!.login(
            phoneNumber = binding!!.tietTel.text.toString(),
            phoneCode = binding!!.tietCode.text.toString().trim(),
            deviceType = "adr",
            isAppDevice = "10",
            registrationId = registrationId,
            fromAppCd = "SLIVE_APP",
            deviceDesc = DeviceUtil.getSerialNumber(),
            appVersion = DeviceUtil.getVersionName(this),
            isGetDefaultToken = needAuth
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Consumer<JsonObject> { authorityData ->
                //返回用户信息
                if (authorityData["code"].asInt == 200 && authorityData["data"] != null) {
                    // Success needs both code 200 and a non-null data object. Any other
                    // combination falls through to the branches below.
                    dismissLoading()


                    // A fresh Gson maps the data object onto LoginResponse. The fields below are
                    // then cached under the CacheKey names.
                    val response = Gson().fromJson(
                        authorityData["data"].asJsonObject,
                        LoginResponse::class.java
                    )

                    // 缓存token
                    SpUtils.put(CacheKey.TOKEN.name, response.token)

                    //缓存用户昵称
                    nickName = response.nick

                    //缓存用户id
                    SpUtils.put(CacheKey.USER_ID.name, response.userId)
                    // The head document ID is cached with the token, user ID and phone, so later
                    // screens can read all of them from SpUtils.
                    SpUtils.put(CacheKey.HEAD_DOC_ID.name, response.headDocId)


                    SpUtils.put(CacheKey.PHONE.name, response.phone)

                    // 中间这里需要检查之前是否认证过，如果没有认证则弹出认证界面
                    //设置是否认证状态
                    if (StringUtils.isEqual("20", response.idfiStatus)) {

                        // Only the exact string "20" in idfiStatus counts as verified; any other
                        // value, or a missing one, takes the popup branch.
                        isAuth = true
                        //已认证
                        //跳转到区域选择页面
                        ChoiceAreaActivity.start(this)
                        finish()
                    } else {
                        // The popup cannot be closed with back or an outside tap, so the user must
                        // choose skip or verify. Both choices finish this screen.
                        isAuth = false
                        //未认证
                        //弹出未认证弹窗
                        com.lxj.xpopup.XPopup.Builder(this)
                            .atView(binding!!.toolbar)
                            .popupAnimation(com.lxj.xpopup.enums.PopupAnimation.ScaleAlphaFromCenter)
                            .isDestroyOnDismiss(true)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(AuthPopupView(this, object : AuthListener {
                                override fun onSkipListener() {
                                    //跳转到区域选择页面
                                    ChoiceAreaActivity.start(this@LoginActivity)
                                    finish()
                                }

                                override fun onAuthListener() {
                                    //跳转到认证界面
                                    AuthActivity.start(this@LoginActivity, true)
                                    finish()
                                }

                            })).show()
                    }


                } else if (authorityData["code"].asInt == 111011) {
                    //带认证标记重新登录
                    setNeedAuth(true)
                    //重新调用登录
                    login()
                } else {
                    // Any other code shows the server message and ends loading; the form stays
                    // filled for another attempt.
                    ToastUtils2.show(this@LoginActivity, authorityData["msg"].asString)
                    dismissLoading()
                }
            }, io.reactivex.functions.Consumer<Throwable> { throwable ->
                Log.e("LoginActivity", throwable.message, throwable)
                // Network or parsing failures end loading and show the exception message. The
                // flags stay as they were, so login remains enabled.
                dismissLoading()
                ToastUtils2.show(this@LoginActivity, throwable.message)
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops further ticks, so onNext cannot touch the views after destruction.
        countdown?.dispose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            // Only RegisterActivity's phone-changed result is handled; other result codes leave
            // the field unchanged.
            if (resultCode == RegisterActivity.resultPhoneChanged) {
                // 处理结果
                data?.let {
                    if (it.getStringExtra(RegisterActivity.phoneKey) != null && !TextUtils.isEmpty(
                            it.getStringExtra(RegisterActivity.phoneKey)
                        )
                    ) {
                        // setText fires the phone watcher, which recomputes telValid and restyles
                        // both buttons.
                        binding!!.tietTel.setText(it.getStringExtra(RegisterActivity.phoneKey))
                    }
                }
            }
        }
    }

}
