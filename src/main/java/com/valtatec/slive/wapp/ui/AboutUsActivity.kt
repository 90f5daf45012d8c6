/*
 * Shows the app's about page. It fills both version labels from VersionUtils and wires four clicks
 * on the page: back, an update check, and the user-terms and privacy pages in WebViewActivity.
 * initView reads the binding created in onCreate, so it must run after setContentView.
 */
package com.valtatec.slive.wapp.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.gyf.immersionbar.ImmersionBar
import com.valtatec.mylibrary.update.UpdateChecker
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.binding.BaseAboutBinding
import app.base.BaseActivity
import com.valtatec.mylibrary.utils.VersionUtils

class AboutUsActivity : BaseActivity() {


    private var binding: BaseAboutBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_about_us
        )
        // titleBar keeps topBar clear of the status bar, and the bar colour is black or white
        // depending on isNightMode.
        ImmersionBar.with(this).titleBar(R.id.topBar)
            .barColor(if (isNightMode) R.color.black else R.color.white)
            .autoDarkModeEnable(true)
            .init()
        initView()
    }


    private fun initView() {
        // Every binding!! here relies on onCreate having assigned binding before calling initView.
        binding!!.topBar.imgBack.setOnClickListener { finish() } // 返回关闭当前页面开关按钮
        binding!!.topBar.tvTitle.text = getString(R.string.about_us) // 页面标题名称
        binding!!.tvVersionName.text = VersionUtils.getVersionName(this)
        binding!!.tvUpdateVersionName.text = VersionUtils.getVersionName(this)
        // The check starts after showLoading, and its callback is an UpdateListener whose only
        // override, onSkip, does nothing.
        binding!!.relUpdate.setOnClickListener {
            this.showLoading()
            UpdateChecker.check(
                this,
                "https://app.example/static/apps/wapp/deploy.json",
                UpdateListener()
            )
        }
        // These two labels are looked up with findViewById rather than through the binding, and
        // each opens a fixed page in WebViewActivity.
        findViewById<TextView>(R.id.tv_ServiceTerms).setOnClickListener {
            WebViewActivity.start(
                this,
                "https://app.example/static/minapp/slive.html#/clause/user"
            )
        }
        findViewById<TextView>(R.id.tv_ServiceTermss).setOnClickListener {
            WebViewActivity.start(
                this,
                "https://app.example/static/minapp/slive.html#/clause/privacy"
            )
        }
    }

    companion object Starter {

        /**
         * The activity is launched with an explicit intent carrying the "serviceTermsUrl" extra.
         */
        fun start(context: Context, serviceTermsUrl: String) {
            val intent = Intent(context, AboutUsActivity::class.java)
            intent.putExtra("serviceTermsUrl", serviceTermsUrl)
            context.startActivity(intent)
        }

    }
}
