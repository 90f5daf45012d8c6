// Small stand-in for XPopup (com.lxj.xpopup) written from the app's callers.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * The options XPopup.Builder gives a popup. Animation, focus, view mode, touch-through and
 * destroy-on-dismiss are kept but not acted on: popups appear at once in a dialog.
 */
public class PopupInfo {
    public View atView;
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean isDestroyOnDismiss;
    public boolean isRequestFocus = true;
    public boolean isTouchThrough;
    public boolean isViewMode;
    public PopupAnimation popupAnimation;
    public XPopupCallback xPopupCallback;
}
