/*
 * Empty cancel handler; cancelling the logout dialog keeps the session.
 */
package com.valtatec.slive.wapp.ui

import com.lxj.xpopup.interfaces.OnCancelListener

class SettingExitCancelListener : OnCancelListener {
    override fun onCancel() {

    }
}
