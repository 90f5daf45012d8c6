// Small stand-in for XPopup (com.lxj.xpopup) written from the app's callers.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/** A popup placed just below popupInfo.atView (at the top left when there is none). */
public class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    LayoutParams contentParams(View content) {
        boolean wide = content != null && content.getLayoutParams().width == LayoutParams.MATCH_PARENT;
        return new LayoutParams(wide ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
    }

    @Override
    void placeContent() {
        final View atView = popupInfo.atView;
        if (atView == null) return;
        // Positions are known once the dialog's window has been laid out.
        post(() -> {
            int[] at = new int[2];
            int[] self = new int[2];
            atView.getLocationOnScreen(at);
            getLocationOnScreen(self);
            LayoutParams lp = (LayoutParams) contentContainer.getLayoutParams();
            lp.leftMargin = at[0] - self[0];
            lp.topMargin = at[1] + atView.getHeight() - self[1];
            contentContainer.setLayoutParams(lp);
        });
    }
}
