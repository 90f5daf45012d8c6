/*
 * Empty cancel handler; cancelling the account cancellation dialog sends no request.
 */
package com.valtatec.slive.wapp.ui

import com.lxj.xpopup.interfaces.OnCancelListener

class SettingLogoutCancelListener : OnCancelListener {
    override fun onCancel() {

    }
}
