/*
 * Empty cancel handler, so cancelling leaves scanning paused.
 */
package com.valtatec.slive.wapp.ui

import com.lxj.xpopup.interfaces.OnCancelListener

class ScanQRCodeCancelListener : OnCancelListener {
    override fun onCancel() {

    }

}
