package com.valtatec.slive.wapp.ui

import c.f.b.i.a_2

/**
 * No-op cancel handler for the account-cancellation dialog.
 */
class SettingLogoutCancelListener : a_2 {
    override fun onCancel() {

    }
}
