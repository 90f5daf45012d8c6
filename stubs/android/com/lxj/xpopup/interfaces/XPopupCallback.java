// Small stand-in for XPopup (com.lxj.xpopup) written from the app's callers.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface XPopupCallback {
    void onCreated(BasePopupView popupView);

    void beforeShow(BasePopupView popupView);

    void onShow(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);

    void beforeDismiss(BasePopupView popupView);

    /** Returns true when the back press is handled here and the popup stays. */
    boolean onBackPressed(BasePopupView popupView);

    /** Not called by this stand-in. */
    void onKeyBoardStateChanged(BasePopupView popupView, int height);

    /** Not called by this stand-in (its popups are not dragged). */
    void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft);

    void onClickOutside(BasePopupView popupView);
}
