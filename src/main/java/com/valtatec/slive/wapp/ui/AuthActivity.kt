/*
 * Shows the real-name verification screen. If isAuth is already set, the inputs are locked and the
 * stored name, ID number and ID type are fetched and shown read-only. Otherwise the submit button
 * unlocks only when the two text watchers and the ID-type popup have all set their flags, which
 * updateLoginButton combines. Submitting posts the trimmed name, the idCardType code and the ID
 * number as JSON with the token, and a 200 reply marks the user verified and shows the success
 * panel. The back arrow reports isVerified to the caller through setResult.
 */
package com.valtatec.slive.wapp.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.databinding.DataBindingUtil
import com.lxj.xpopup.interfaces.OnSelectListener
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.binding.BaseRealNameBinding
import com.valtatec.mylibrary.ToastUtils2
import com.valtatec.mylibrary.network.NetworkApi
import app.base.BaseActivity
import com.valtatec.mylibrary.utils.StringUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 实名认证
 * */
class AuthActivity : BaseActivity() {


    /**
     * This value is passed to setResult when the back arrow is pressed, together with the "Verify"
     * extra.
     */
    val resultCode = 4
    /**
     * This is read from the "isgoChoiceArea" extra and defaults to true, in which case the back
     * arrow is hidden.
     */
    private var isGoChoiceArea = true
    /**
     * This is "30" for 身份证 (ID card) or "40" for 护照 (passport), set by the type popup, and it
     * stays empty until a type is picked.
     */
    var idCardType = ""
    var binding: BaseRealNameBinding? = null

    /**
     * The three flags realNameValid, idCodeValid and idTypeChosen gate btnLogin, while isVerified
     * is what the back arrow reports.
     */
    var realNameValid = false
    var idCodeValid = false
    var isVerified = false
    var idTypeChosen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_auth
        )
        ImmersionBar.with(this).titleBar(R.id.topBar)
            .barColor(if (isNightMode) R.color.black else R.color.white)
            .autoDarkModeEnable(true)
            .init()
        initView()

    }

    fun initView() {
        // This runs before any input, so all flags are false and the button starts disabled with
        // the greyed background.
        updateLoginButton()
        isGoChoiceArea = intent.getBooleanExtra("isgoChoiceArea", true)
        if (isGoChoiceArea) {
            binding!!.topBar.imgBack.visibility = View.INVISIBLE
        } else {
            binding!!.topBar.imgBack.visibility = View.VISIBLE
        }
        // 判断是否已认证
        if (isAuth) {
            binding!!.btnLogin.visibility = View.INVISIBLE
            binding!!.etRealName.isEnabled = false
            binding!!.etIdCode.isEnabled = false
            binding!!.tvIdType.isEnabled = false
            this.showLoading()
            // The reply is delivered on the main thread after initView has returned, so the
            // setText calls below also fire the text watchers registered later. An idCardType of
            // "40" maps to 护照 and "30" to 身份证, and a missing or empty type shows 身份证.
            getIdfiInfo(token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                this.dismissLoading()
                val code = it["code"].asInt
                if (code == 200 && it["data"] != null) {
                    val data = it["data"].asJsonObject
                    if (data["idcard"] != null && !StringUtils.isEmpty(data["idcard"].asString)) {
                        binding!!.etIdCode.setText(data["idcard"].asString)
                    }
                    if (data["realname"] != null && !StringUtils.isEmpty(data["realname"].asString)) {
                        binding!!.etRealName.setText(data["realname"].asString)
                    }
                    if (data["idCardType"] != null && !StringUtils.isEmpty(data["idCardType"].asString)) {
                        if (StringUtils.isEqual("40", data["idCardType"].asString)) {
                            //证件类型-----护照
                            binding!!.tvIdType.text = "护照"
                        } else if (StringUtils.isEqual("30", data["idCardType"].asString)) {
                            //证件类型-----身份证
                            binding!!.tvIdType.text = "身份证"
                        }
                    } else binding!!.tvIdType.text = "身份证"
                }
            }) {
                // On a fetch error the loading indicator is only hidden, and the locked fields
                // stay empty.
                this.dismissLoading()
            }
        }
        // LoginActivity is named here only as the intent's target, and the intent's real use is
        // carrying the Verify flag back through setResult.
        binding!!.topBar.imgBack.setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            intent.putExtra("Verify", isVerified)
            setResult(resultCode, intent)
            finish()
        }
        binding!!.topBar.tvTitle.text = "实名认证"
        binding!!.etRealName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A field holding only spaces counts as filled here, because trimming happens only
                // when the form is submitted.
                realNameValid = s!!.isNotEmpty()
                updateLoginButton()
            }
        })
        binding!!.etIdCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                idCodeValid = s!!.isNotEmpty()
                updateLoginButton()
            }
        })
        binding!!.btnLogin.setOnClickListener {
            this.showLoading()
            // The map is serialised by Gson into a JSON string with the keys realname, idCardType
            // and idcard, and it is sent alongside the token.
            val params: MutableMap<String, String> = HashMap()
            params["realname"] =
                binding!!.etRealName.text.toString().trim()
            params["idCardType"] = idCardType
            params["idcard"] = binding!!.etIdCode.text.toString().trim()
            NetworkApi.createService(ApiService::class.java, 0).submitIdfi(token, Gson().toJson(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                this.dismissLoading()
                val code = it["code"].asInt
                // Any code other than 200 shows the server's msg as a toast and leaves isVerified
                // false. A 200 sets isAuth and isVerified and reveals linVerifySuccess.
                if (code != 200) {
                    isVerified = false
                    ToastUtils2.show(this, it["msg"].asString)
                } else {
                    isAuth = true
                    isVerified = true
                    binding!!.linVerifySuccess.visibility = View.VISIBLE
                }
            }) {
                // A transport failure shows the exception message, and the button stays enabled
                // for another try.
                this.dismissLoading()
                ToastUtils2.show(this, it.message)
            }


        }
        binding!!.btnReturnHome.setOnClickListener {
            // This leaves the flow by opening ChoiceAreaActivity and closing this screen.
            ChoiceAreaActivity.start(this)
            finish()
        }
        binding!!.tvIdType.setOnClickListener {
            //证件类型
            com.lxj.xpopup.XPopup.Builder(this)
                .asBottomList(
                    "请选择证件类型",
                    arrayOf(
                        "身份证",
                        "护照"
                    ), object : OnSelectListener {
                        // Position is ignored, and the type is chosen by comparing text, so 身份证
                        // becomes "30" and any other choice becomes "40".
                        override fun onSelect(position: Int, text: String?) {
                            idTypeChosen = true
                            binding!!.tvIdType.text = text
                            if (StringUtils.isEqual("身份证", text)) {
                                idCardType = "30";
                            } else {
                                idCardType = "40";
                            }
                            updateLoginButton()
                        }
                    })
                .show()
        }
    }


    /**
     * The button is enabled only when all three flags are true, and its background drawable is
     * switched to match the enabled state.
     */
    fun updateLoginButton() {
        binding!!.btnLogin.isEnabled =
            realNameValid && idCodeValid && idTypeChosen
        if (binding!!.btnLogin.isEnabled) {
            binding!!.btnLogin.setBackgroundResource(R.drawable.shape_login_bg)
        } else {
            binding!!.btnLogin.setBackgroundResource(R.drawable.shape_login_bg_false)
        }
    }


    /**
     * 获取实名信息
     */
    fun getIdfiInfo(token: String) =
        NetworkApi.createService(ApiService::class.java, 0).getIdfiInfo(token)

    companion object Starter {
        // The extra key here must match the "isgoChoiceArea" key read in initView, or the flag
        // falls back to true.
        fun start(context: Context, isGoChoiceArea: Boolean) {
            val intent = Intent(context, AuthActivity::class.java)
            intent.putExtra("isgoChoiceArea", isGoChoiceArea)
            context.startActivity(intent)
        }
    }
}
