/*
 * Lets the user edit a nickname, prefilled from the "nickName" intent extra, and saves it with the
 * updateUser call. onCreate must set binding before initViews runs, because initViews wires the
 * back, text-change and confirm listeners through it. The text listener enables or disables the
 * confirm button through updateConfirmButton. On confirm, the trimmed text must be non-empty and
 * at most 10 characters; the request then runs on the io scheduler and its reply is handled on the
 * main thread. A reply code of 200 stores the name and closes the screen, while any other code or
 * an error only hides loading and shows the message.
 */
package com.valtatec.slive.wapp.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.databinding.DataBindingUtil
import com.google.gson.JsonObject
import com.gyf.immersionbar.ImmersionBar
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.binding.ClearEditToolbarBinding
import com.valtatec.slive.wapp.weight.ClearEditText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import com.valtatec.mylibrary.ToastUtils2
import com.valtatec.mylibrary.network.NetworkApi
import app.base.BaseActivity

class EditNickNameActivity : BaseActivity() {

    /**
     * Null until onCreate assigns it; every access uses !!, so nothing that touches binding may
     * run before setContentView.
     */
    var binding: ClearEditToolbarBinding? = null
        private set

    @SuppressLint("CheckResult")
    private fun initViews() {
        binding!!.imgBack .setOnClickListener {
            finish()
        }
        binding!!.tvTitle.text = getString(R.string.edit_nick_name)
        // 昵称输入框的文本改变监听器
        binding!!.cteNickName.addOnTextChangeListener(object : ClearEditText.OnTextChangeListener {
            override fun onListener(s: String?) {
                // isEmpty is true for null or "", so clearing the field disables confirm;
                // whitespace-only text still enables it, which is why the click handler checks the
                // trimmed text again.
                if (!TextUtils.isEmpty(s)) {
                    updateConfirmButton(true)
                } else {
                    updateConfirmButton(false)
                }
            }

        })

        // 确认按钮的点击事件，处理昵称更新
        binding!!.tvConfirm.setOnClickListener {
            // Both checks use the trimmed text, e.g. "  abc  " counts as length 3, and that same
            // trimmed text is what gets sent.
            if (TextUtils.isEmpty(binding!!.cteNickName.text.toString().trim())) {
                ToastUtils2.show(this@EditNickNameActivity, "请输入昵称")
                return@setOnClickListener
            }
            // Length counts String chars, so 10 passes and 11 is rejected with a toast before any
            // request is made.
            if (binding!!.cteNickName.text.toString().trim().length > 10){
                ToastUtils2.show(this@EditNickNameActivity, "昵称不允许超过10个字符")
                return@setOnClickListener

            }
            showLoading()
            NetworkApi.createService(ApiService::class.java, 0)
                .updateUser(
                    token,
                    userId,
                    binding!!.cteNickName.text.toString()
                        .trim()
                )
                .subscribeOn(
                    Schedulers.io()
                )
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe(
                    Consumer<JsonObject> {
                                    // The reply is read as a "code" and a "msg" field; only 200
                                    // counts as success, and both branches hide loading before
                                    // showing msg.
                                    if (it.get("code").asInt == 200) {
                                        dismissLoading()
                                        ToastUtils2.show(this@EditNickNameActivity, it.get("msg").asString)
                                        // The trimmed name is stored before finish() so it is
                                        // already set when the screen closes.
                                        nickName = binding!!.cteNickName.text.toString()
                                            .trim()
                                        finish()
                                    } else {
                                        dismissLoading()
                                        ToastUtils2.show(this@EditNickNameActivity, it.get("msg").asString)
                                    }
                                },
                    Consumer<Throwable> {
                                    dismissLoading()
                                    ToastUtils2.show(this@EditNickNameActivity, it.message)
                                }
                )
        }
        // The field is prefilled only when the extra is present and non-empty; otherwise it stays
        // blank.
        if (!TextUtils.isEmpty(intent.getStringExtra("nickName"))) {
            binding!!.cteNickName.setText(intent.getStringExtra("nickName"))
        }
    }

    // 更新确认按钮的状态
    fun updateConfirmButton(enabled: Boolean) {
        // The background is chosen by reading isEnabled back right after it is set, so the look
        // always matches the state.
        binding!!.tvConfirm.isEnabled = enabled
        if (binding!!.tvConfirm.isEnabled) {
            binding!!.tvConfirm.setBackgroundResource(R.drawable.shape_complete_true)
        } else {
            binding!!.tvConfirm.setBackgroundResource(R.drawable.shape_complete_false)
        }
    }


    // 活动的创建方法
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取绑定的视图
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_user_name)
        // 设置沉浸式状态栏
        ImmersionBar.with(this)
            .titleBar(
                R.id.toolbar
            )
            .barColor(if (isNightMode) R.color.black else R.color.white)
            .autoDarkModeEnable(true)
            .init()
        initViews()
    }
    companion object {
        /**
         * The nickName passed here is the extra read at the end of initViews.
         */
        fun start(context: Context, nickName: String) {
            val intent = Intent(context, EditNickNameActivity::class.java)
            intent.putExtra("nickName", nickName)
            context.startActivity(intent)
        }
    }
}
