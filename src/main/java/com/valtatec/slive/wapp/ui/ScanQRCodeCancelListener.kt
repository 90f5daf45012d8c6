package com.valtatec.slive.wapp.ui

import c.f.b.i.a_2

/**
 * No-op cancel handler for the scan error dialog.
 */
class ScanQRCodeCancelListener : a_2 {
    override fun onCancel() {

    }

}
