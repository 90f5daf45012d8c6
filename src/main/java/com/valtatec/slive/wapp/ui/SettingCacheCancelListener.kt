package com.valtatec.slive.wapp.ui

import c.f.b.i.a_2

/**
 * No-op cancel handler for the clear-cache dialog.
 */
class SettingCacheCancelListener : a_2 {
    override fun onCancel() {

    }
}
