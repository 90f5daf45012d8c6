// Small stand-in for XPopup (com.lxj.xpopup) written from the app's callers.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * A popup shown over the activity in a full-screen dialog: a shade with the content placed on it.
 * The content is the layout of getImplLayoutId(), inflated on the first show before onCreate().
 */
public class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    /** Holds the popup's content; it takes the taps inside it. */
    protected final FrameLayout contentContainer;
    private Dialog dialog;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x7F000000);
        contentContainer = new FrameLayout(context);
        contentContainer.setClickable(true);
        // A tap on the shade is a tap outside the content.
        setOnClickListener(v -> {
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onClickOutside(this);
            if (popupInfo.isDismissOnTouchOutside) dismiss();
        });
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, on the first show, after the layout is inflated. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Size and place of the content: centred; a match_parent layout takes 80% of the width. */
    LayoutParams contentParams(View content) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        if (content != null && content.getLayoutParams().width == LayoutParams.MATCH_PARENT) {
            lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
        }
        return lp;
    }

    /** Moves the content once the dialog is showing (attach popups). */
    void placeContent() {
    }

    public BasePopupView show() {
        if (showing) return this;
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (!created) {
            created = true;
            View content = null;
            if (getImplLayoutId() > 0) {
                content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, false);
                contentContainer.addView(content);
            }
            addView(contentContainer, contentParams(content));
            onCreate();
            if (callback != null) callback.onCreated(this);
        }
        if (dialog == null) {
            dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar) {
                @Override
                public void onBackPressed() {
                    XPopupCallback c = popupInfo.xPopupCallback;
                    if (c != null && c.onBackPressed(BasePopupView.this)) return;
                    if (popupInfo.isDismissOnBackPressed) BasePopupView.this.dismiss();
                }
            };
            dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (callback != null) callback.beforeShow(this);
        showing = true;
        dialog.show();
        placeContent();
        onShow();
        if (callback != null) callback.onShow(this);
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (callback != null) callback.beforeDismiss(this);
        showing = false;
        dialog.dismiss();
        onDismiss();
        if (callback != null) callback.onDismiss(this);
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }
}
