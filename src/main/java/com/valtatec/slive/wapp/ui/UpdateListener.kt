/*
 * Implements the update popup callback, and its onSkip does nothing.
 */
package com.valtatec.slive.wapp.ui

import com.valtatec.mylibrary.update.UpDatePopupView

class UpdateListener : UpDatePopupView.UpdateCallback {
    override fun onSkip() {

    }
}
