/*
 * Runs a phone-number registration screen. Text watchers on the phone and code fields set validity
 * flags that, together with the agreement checkbox, decide whether the send-code and next buttons
 * are enabled and which backgrounds they show. Tapping send asks the view model for a verification
 * code and, on success, starts a countdown whose subscription is kept in countdown; the phone
 * watcher will not re-enable sending while it runs, and onDestroy disposes it. Tapping next calls
 * register, which caches the returned session fields and routes either to the area chooser or to
 * an authentication popup. A caller can prefill the phone through startForResult and gets
 * RESULT_PHONE_CHANGED back with the phone.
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
import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import cn.jpush.android.api.JPushInterface
import com.gyf.immersionbar.ImmersionBar
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.binding.BasePhoneLoginBinding
import com.valtatec.slive.wapp.model.LoginResponse
import com.valtatec.slive.wapp.viewmodel.RegisterViewModel
import com.valtatec.slive.wapp.weight.AuthListener
import com.valtatec.slive.wapp.weight.AuthPopupView
import com.valtatec.mylibrary.ToastUtils2
import app.base.BaseActivity
import app.base.BaseApplication
import app.cache.keys.CacheKey
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.network.NetworkObserver
import com.valtatec.mylibrary.utils.DeviceUtil
import com.valtatec.mylibrary.utils.LogUtils
import com.valtatec.mylibrary.utils.SpUtils
import com.valtatec.mylibrary.utils.StringUtils
import io.reactivex.Observer
import java.util.concurrent.TimeUnit

/**
 * Silences lint for subscribe calls whose returned Disposable is discarded, such as the one in
 * register.
 */
@SuppressLint("CheckResult")
class RegisterActivity : BaseActivity() {

    /**
     * Both are assigned in onCreate before initViews attaches any listener, so every callback can
     * read them.
     */
    lateinit var binding: BasePhoneLoginBinding
    lateinit var viewModel: RegisterViewModel
    /**
     * True only while the phone text has exactly 11 characters; it feeds both the send button and
     * updateNextButton.
     */
    var phoneValid: Boolean = false
    /**
     * True only while the code text has exactly 6 characters.
     */
    var codeValid: Boolean = false
    /**
     * Mirrors the agreement checkbox; it starts false, so next is disabled until the box is
     * ticked.
     */
    var agreed: Boolean = false
    /**
     * Sent with every register call; it is set true only by the 111011 branch and never reset.
     */
    var needAuth: Boolean = false
    private var registrationId: String = ""
    /**
     * The running code countdown; null when none runs.
     */
    private var countdown: io.reactivex.disposables.Disposable? = null

    /**
     * PHONE_KEY names both the incoming prefill extra and the outgoing result extra.
     */
    companion object {
        private const val PHONE_KEY = "PHONE"
        private const val RESULT_PHONE_CHANGED = 2

        /**
         * Public read-only copies of the private constants, so callers can match the result code
         * and read the returned phone.
         */
        val resultPhoneChanged: Int = RESULT_PHONE_CHANGED

        val phoneKey: String get() {
            return RegisterActivity.PHONE_KEY
        }

        /**
         * Passes no phone extra, so the field starts empty and both buttons stay disabled.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, RegisterActivity::class.java))
        }

        /**
         * The context must be a BaseActivity, because the cast throws for any other Context.
         */
        fun startForResult(context: Context, phone: String, requestCode: Int) {
            val intent = Intent(context, RegisterActivity::class.java)
            intent.putExtra(PHONE_KEY, phone)
            (context as BaseActivity).startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Both buttons start disabled, and only a valid prefilled phone re-enables send.
     */
    private fun initViews() {
        binding.tvSendCode.isEnabled = false
        binding.btnNextStep.isEnabled = false
        // The prefill is set before the text watcher is attached, so the watcher does not run for
        // it and the flags are set here instead, using the trimmed length.
        if (intent.getStringExtra(PHONE_KEY) != null && !TextUtils.isEmpty(intent.getStringExtra(
                PHONE_KEY))) {
            binding.tietTel.setText(intent.getStringExtra(PHONE_KEY))
            if (binding.tietTel.text.toString().trim().length == 11) {
                binding.tvSendCode.isEnabled = true
                phoneValid = true
            } else {
                binding.tvSendCode.isEnabled = false
                phoneValid = false
            }
        }
        // Must follow every change to tvSendCode.isEnabled, since the background and text colour
        // are not bound to the enabled state.
        updateSendCodeButton()
        binding.imgBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        binding.tietTel.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Reset first, so every branch except the exact-11 one leaves the phone invalid.
                phoneValid = false
                // Example: 12 characters shows the error and disables send, 11 clears it, and 10
                // disables send without an error. The length is untrimmed here, unlike the prefill
                // check.
                if (s.length > 11) {
                    binding.tilTel.isErrorEnabled = true
                    binding.tilTel.error = getString(R.string.tel_error_msg)
                    binding.tvSendCode.isEnabled = false
                } else if (s.length == 11) {
                    phoneValid = true
                    binding.tilTel.isErrorEnabled = false
                    // While a countdown runs, retyping a valid number keeps send disabled, so a
                    // second code cannot be requested early.
                    binding.tvSendCode.isEnabled = countdown == null
                } else {
                    binding.tilTel.isErrorEnabled = false
                    binding.tvSendCode.isEnabled = false
                }
                updateSendCodeButton()
                updateNextButton()
            }
        })
        binding.tietCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                codeValid = false
                // Seven or more characters shows the error, exactly six makes the code valid, and
                // fewer only clears the error. The send button is not touched here.
                if (s.length > 6) {
                    binding.tilCode.isErrorEnabled = true
                    binding.tilCode.error = getString(R.string.code_error_msg)
                } else if (s.length == 6) {
                    binding.tilCode.isErrorEnabled = false
                    codeValid = true
                } else {
                    binding.tilCode.isErrorEnabled = false
                }
                updateNextButton()
            }
        })

        binding.tvSendCode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Loading is dismissed in both callbacks, so the spinner always ends with the
                // request.
                showLoading()
                viewModel.sendVerifyCode(
                    binding.tietTel.text.toString().trim()
                ).compose(NetworkApi.observe(object : NetworkObserver<JsonObject>() {
                    override fun onError(e: Throwable?) {
                        dismissLoading()
                        ToastUtils2.show(this@RegisterActivity, e!!.message)
                    }

                    override fun onSuccess(response: JsonObject?) {
                        // The server's msg is toasted for every code before branching, so other
                        // codes only show that toast and change nothing else.
                        ToastUtils2.show(this@RegisterActivity, response!!["msg"].asString)
                        dismissLoading()
                        if (response["code"].asInt == 200) {
                            startCountdown()
                        } else if (response["code"].asInt == 92101) {
                            // the phone number is already registered: hand it back to the caller
                            val intent = Intent()
                            intent.putExtra(PHONE_KEY, binding.tietTel.text.toString().trim())
                            // Returns the trimmed phone under PHONE_KEY with the result code, then
                            // closes this screen.
                            setResult(RESULT_PHONE_CHANGED, intent)
                            finish()
                        }
                    }
                }))
            }
        })

        binding.checkbox.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Every toggle re-evaluates the next button, so unticking disables it again.
                agreed = isChecked
                updateNextButton()
            }
        })
        binding.btnNextStep.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // register dismisses the loading on each outcome except the 111011 repeat, which
                // keeps it shown until the repeated request answers.
                showLoading()
                register()
            }
        })

        binding.tvYhxi.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the user clause page in WebViewActivity without leaving registration
                // state.
                WebViewActivity.start(
                    this@RegisterActivity,
                    "https://portal.example/static/minapp/index.html#/clause/user"
                )
            }
        })
        binding.tvYszc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the privacy clause page in WebViewActivity in the same way.
                WebViewActivity.start(
                    this@RegisterActivity,
                    "https://portal.example/static/minapp/index.html#/clause/privacy"
                )
            }
        })
    }

    fun register() {
        // Fetched again on each attempt, including the repeated one, so register always sends the
        // latest value rather than the one read in onCreate.
        registrationId = JPushInterface.getRegistrationID(this)
        // The phone is sent untrimmed and the code trimmed. The request runs on the io scheduler
        // and its result is handled on the main thread, where views can be touched.
        viewModel.register(
            binding.tietTel.text.toString(),
            binding.tietCode.text.toString().trim(),
            "adr",
            "10",
            registrationId,
            "SLIVE_APP",
            DeviceUtil.getSerialNumber(),
            DeviceUtil.getVersionName(this),
            needAuth
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.functions.Consumer<JsonObject> {
                override fun accept(response: JsonObject) {
                    // Both a 200 code and a present data object are needed; a 200 without data
                    // falls through to the msg toast in the last branch.
                    if (response["code"].asInt == 200 && response["data"] != null) {
                        dismissLoading()
                        val loginResponse =
                            Gson().fromJson(
                                response["data"].asJsonObject,
                                LoginResponse::class.java
                            )
                        // Token, user id, head doc id and phone are persisted under the CacheKey
                        // names, while nickName is only assigned in memory.
                        SpUtils.put(CacheKey.TOKEN.name, loginResponse.token)
                        nickName = loginResponse.nick
                        SpUtils.put(CacheKey.USER_ID.name, loginResponse.userId)
                        SpUtils.put(CacheKey.HEAD_DOC_ID.name, loginResponse.headDocId)
                        SpUtils.put(CacheKey.PHONE.name, loginResponse.phone)


                        when {
                            // Only an idfiStatus equal to "20" skips the popup. That path clears
                            // every activity through the manager, marks isAuth and opens
                            // ChoiceAreaActivity.
                            StringUtils.isEqual("20", loginResponse.idfiStatus) -> {
                                BaseApplication.getActivityManager().finishAllActivities()
                                isAuth = true
                                ChoiceAreaActivity.start(this@RegisterActivity)
                                finish()
                            }
                            else -> {
                                isAuth = false
                                // Back and outside touches are disabled, so the popup closes only
                                // through one of the two listener callbacks, and each of them
                                // clears the activity stack first.
                                com.lxj.xpopup.XPopup.Builder(this@RegisterActivity)
                                    .atView(binding.toolbar)
                                    .popupAnimation(com.lxj.xpopup.enums.PopupAnimation.ScaleAlphaFromCenter)
                                    .isDestroyOnDismiss(true)
                                    .dismissOnBackPressed(false)
                                    .dismissOnTouchOutside(false)
                                    .asCustom(
                                        AuthPopupView(
                                            this@RegisterActivity,
                                            object : AuthListener {
                                                override fun onAuthListener() {
                                                    BaseApplication.getActivityManager().finishAllActivities()
                                                    // Opens AuthActivity with true as its second
                                                    // argument after the stack is cleared.
                                                    AuthActivity.start(this@RegisterActivity, true)
                                                    finish()
                                                }

                                                override fun onSkipListener() {
                                                    BaseApplication.getActivityManager().finishAllActivities()
                                                    // Skipping leads to the same area chooser as the
                                                    // "20" branch, but isAuth stays false.
                                                    ChoiceAreaActivity.start(this@RegisterActivity)
                                                    finish()
                                                }

                                            })
                                    ).show()
                            }
                        }
                    } else if (response["code"].asInt == 111011) {
                        // the server asks for the request again with the flag set
                        needAuth = true
                        // Repeats the whole request with needAuth now true; the loading shown by
                        // the click stays up.
                        register()
                    } else {
                        // Any other code shows the server's msg and ends the loading, leaving the
                        // fields as typed.
                        ToastUtils2.show(
                            this@RegisterActivity,
                            response["msg"].asString
                        )
                        dismissLoading()
                    }
                }
            }, object : io.reactivex.functions.Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    // Transport or parse failures end here; the raw throwable text is toasted.
                    Log.e("LoginActivity", throwable.message, throwable)
                    dismissLoading()
                    ToastUtils2.show(this@RegisterActivity, throwable.toString())
                }
            })
    }

    /**
     * Next is enabled only when all three flags are true, and its background then follows the
     * resulting enabled state.
     */
    fun updateNextButton() {
        if (agreed && codeValid && phoneValid) {
            binding.btnNextStep.isEnabled = true
        } else {
            binding.btnNextStep.isEnabled = false
        }
        if (binding.btnNextStep.isEnabled) {
            binding.btnNextStep.setBackgroundResource(R.drawable.shape_login_bg)
        } else {
            binding.btnNextStep.setBackgroundResource(R.drawable.shape_login_bg_false)
        }
    }

    /**
     * Reads the current enabled state, so callers must set isEnabled before calling this.
     */
    fun updateSendCodeButton() {
        if (binding.tvSendCode.isEnabled) {
            binding.tvSendCode.setBackgroundResource(R.drawable.shape_get_code_true)
            binding.tvSendCode.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            binding.tvSendCode.setBackgroundResource(R.drawable.shape_get_code_bg)
            binding.tvSendCode.setTextColor(ContextCompat.getColor(this, R.color.text_common_color_gray_333))
        }
    }

    fun startCountdown() {
        // Disabling send before the interval starts blocks repeated taps during the
        // request-to-countdown gap.
        binding.tvSendCode.isEnabled = false
        updateNextButton()
        updateSendCodeButton()
        // The send button stays disabled until completion restores its label and re-enables it
        // for a valid phone.
        io.reactivex.Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .take(61L)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onComplete() {
                    // Clearing the handle first lets the phone watcher enable send again.
                    countdown = null
                    binding.tvSendCode.isEnabled = phoneValid
                    binding.tvSendCode.text = getString(R.string.get_code)
                    updateSendCodeButton()
                }

                override fun onError(e: Throwable) {
                }

                override fun onNext(aLong: Long) {
                    // Example: tick 0 shows 60 and tick 60 shows 0, the last label before
                    // onComplete restores the text.
                    binding.tvSendCode.text = (60 - aLong).toString() + "s后失效"
                }

                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                    // The handle is stored so the phone watcher can tell a countdown is running
                    // and onDestroy can stop it.
                    countdown = d
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops further ticks, so no callback touches the binding of a destroyed
        // activity.
        countdown?.dispose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding and the view model must exist before ImmersionBar and initViews use them.
        binding = DataBindingUtil.setContentView<BasePhoneLoginBinding>(this, R.layout.activity_register)
        viewModel = ViewModelProvider(this).get(RegisterViewModel::class.java)
        // The toolbar is set as the title bar, the status bar font is dark only outside night
        // mode, and the navigation bar colour follows the mode.
        ImmersionBar.with(this).run {
            titleBar(binding.toolbar)
            statusBarDarkFont(!this@RegisterActivity.isNightMode)
            navigationBarColor(if (this@RegisterActivity.isNightMode) R.color.black else R.color.white)
            init()
        }
        initViews()
        //获取极光RegistrationID
        registrationId = JPushInterface.getRegistrationID(this)
        LogUtils.log("RegistrationID====", "RegistrationID:${JPushInterface.getRegistrationID(this)}")

    }
}
