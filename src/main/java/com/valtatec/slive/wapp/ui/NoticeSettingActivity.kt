/*
 * Shows a screen with a top bar whose back button closes it and whose title is the notice_setting
 * string; the activity adds nothing beyond that bar.
 */
package com.valtatec.slive.wapp.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.gyf.immersionbar.ImmersionBar
import app.base.BaseActivity
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.binding.AbstractTopBarBinding

class NoticeSettingActivity : BaseActivity() {
    /**
     * Set in onCreate by data binding; setupViews needs both it and its included topBar to be
     * non-null.
     */
    private var binding: AbstractTopBarBinding? = null

    private fun setupViews() {
        binding!!.topBar!!.imgBack.setOnClickListener { finish() }
        binding!!.topBar!!.tvTitle.text = getString(R.string.notice_setting)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_notice_setting)
        ImmersionBar.with(this)
            .titleBar(R.id.topBar)
            .barColor(if (isNightMode) R.color.black else R.color.white)
            .autoDarkModeEnable(true)
            .init()
        // Must run after the binding is assigned, since setupViews reads it with !!.
        setupViews()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NoticeSettingActivity::class.java))
        }
    }
}
