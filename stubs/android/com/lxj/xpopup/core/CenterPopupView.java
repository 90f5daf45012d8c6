// Small stand-in for XPopup (com.lxj.xpopup) written from the app's callers.
package com.lxj.xpopup.core;

import android.content.Context;

/** A popup in the middle of the screen. */
public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
