/*
 * Shows a centered authorization prompt whose two buttons report to an optional AuthListener and
 * then close the popup. The listener comes from the constructor and can be replaced through
 * addAuthListener before a button is tapped, since each click reads the field at that moment.
 */
package com.valtatec.slive.wapp.weight

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.valtatec.slive.wapp.R

/**
 * 授权对话框
 */
class AuthPopupView(context: Context, authListener: AuthListener?) :
    CenterPopupView(context) {
    //认证与跳过监听
    var authListener: AuthListener? = null

    init {
        this.authListener = authListener;
    }

    fun addAuthListener(authListener: AuthListener) {
        this.authListener = authListener
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tv_skip_auth).setOnClickListener {
            // With no listener, tapping still dismisses the popup.
            if (authListener != null) {
                authListener!!.onSkipListener()
            }
            dismiss()
        }

        findViewById<TextView>(R.id.tv_to_auth).setOnClickListener {
            if (authListener != null) {
                authListener!!.onAuthListener()
            }
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_auth
    }

}
