/*
 * Settings screen with links to notice settings, logout, cache size and clearing, and account
 * cancellation. Logout and a successful cancellation end the same way: they clear all SpUtils
 * preferences, start LoginActivity, call exit on the application's activity manager and finish.
 * Cancellation first sends updateUserStatus with the token, userId and "20". It completes only
 * when the reply code is 200; otherwise the server's msg appears as a toast. Each destructive
 * action asks for confirmation in an XPopup dialog first.
 */
package com.valtatec.slive.wapp.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.google.gson.JsonObject
import com.gyf.immersionbar.ImmersionBar
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.binding.BaseSettingsBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import com.valtatec.mylibrary.ToastUtils2
import app.base.BaseActivity
import app.base.BaseApplication
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.utils.CacheUtils
import com.valtatec.mylibrary.utils.SpUtils

class SettingActivity : BaseActivity() {

    /**
     * Assigned in onCreate before initViews runs, which is what the !! accesses below rely on.
     */
    private var binding: BaseSettingsBinding ?=null

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this,R.layout.activity_setting)
        // The bar color follows the night-mode flag: black in night mode, white otherwise.
        ImmersionBar.with(this).titleBar(R.id.topBar).barColor(if (isNightMode) R.color.black else R.color.white).autoDarkModeEnable(true).init()
        initViews()
    }

    private fun initViews() {
        binding!!.topBar.imgBack.setOnClickListener {
            finish()
        }
        binding!!.topBar.tvTitle.text = getString(R.string.setting_center)
        binding!!.tvNoticeSetting.setOnClickListener {
            NoticeSettingActivity.start(this)
        }
        binding!!.btnLogout.setOnClickListener {
            // The confirm listener runs the logout steps; the cancel listener is empty, so
            // dismissing keeps the session.
            XPopup.Builder(this).asConfirm("", "是否退出应用", "取消", "退出", object : OnConfirmListener {
                override fun onConfirm() {
                    SpUtils.clear()
                    LoginActivity.start(this@SettingActivity)
                    BaseApplication.getActivityManager().exit()
                    finish()
                }
            }, SettingExitCancelListener(), false).show()
        }

        // The size label is read once on open and refreshed only after a clear from this screen.
        binding!!.tvCache.text = CacheUtils.getCacheSize(this)
        binding!!.relCleanCache.setOnClickListener {
            val cacheSizeBytes = CacheUtils.getCacheSizeBytes(this)
            // A cache of zero bytes shows a toast and skips the confirm dialog.
            if (cacheSizeBytes == 0L){
                ToastUtils2.show(this,"当前不需要清理缓存")
            }else{
                XPopup.Builder(this)
                    .asConfirm("", "是否清理应用内缓存数据", "取消", "清理", object : OnConfirmListener {
                        override fun onConfirm() {
                            CacheUtils.clearCache(this@SettingActivity)
                            // Reading the size again after clearing makes the label show what
                            // remains rather than the old value.
                            binding!!.tvCache.text = CacheUtils.getCacheSize(this@SettingActivity)
                        }
                    }, SettingCacheCancelListener(), false)
                    .show()
            }

        }

        binding!!.relCancellation.setOnClickListener {
            XPopup.Builder(this)
                .asConfirm("", "是否注销账号", "取消", "注销", object : OnConfirmListener {
                    override fun onConfirm() {
                        // Loading is dismissed in both the success and the error callback.
                        showLoading()
                        NetworkApi.createService(ApiService::class.java, 0)
                            .updateUserStatus(
                                token,
                                userId,
                                "20",
                            )
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ reply: JsonObject? ->
                                dismissLoading()
                                // Only code 200 logs out. Any other code throws with the server's
                                // msg, and the error handler shows it, so the session stays.
                                if (reply!!.get("code").asInt == 200) {
                                    SpUtils.clear()
                                    LoginActivity.start(this@SettingActivity)
                                    BaseApplication.getActivityManager().exit()
                                    finish()
                                } else {
                                    throw Throwable(
                                        reply.get("msg").asString
                                    )
                                }
                            }, { e ->
                                dismissLoading()
                                ToastUtils2.show(this@SettingActivity, e.message)
                            })
                    }
                }, SettingLogoutCancelListener(), false)
                .show()
        }
    }
}
