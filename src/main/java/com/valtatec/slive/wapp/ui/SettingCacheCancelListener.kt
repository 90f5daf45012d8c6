/*
 * Empty cancel handler; cancelling leaves the cache and its label unchanged.
 */
package com.valtatec.slive.wapp.ui

import com.lxj.xpopup.interfaces.OnCancelListener

class SettingCacheCancelListener : OnCancelListener {
    override fun onCancel() {

    }
}
