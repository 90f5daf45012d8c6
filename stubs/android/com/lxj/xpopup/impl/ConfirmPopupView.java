// Small stand-in for XPopup (com.lxj.xpopup) written from the app's callers.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/** Title, message and cancel/confirm buttons; empty button texts fall back to 取消 and 确定. */
public class ConfirmPopupView extends CenterPopupView {
    private final CharSequence title;
    private final CharSequence content;
    private final CharSequence cancelText;
    private final CharSequence confirmText;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final boolean isHideCancel;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                            CharSequence confirmText, OnConfirmListener confirmListener,
                            OnCancelListener cancelListener, boolean isHideCancel) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.isHideCancel = isHideCancel;
    }

    /**
     * The views are built in code here, whereas XPopup's ConfirmPopupView inflates its own confirm
     * layout (or one passed as bindLayoutId) and receives the texts and listeners through setters,
     * not through this constructor.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        Context context = getContext();
        LinearLayout card = PopupViews.card(context, (int) (getResources().getDisplayMetrics().widthPixels * 0.8f));
        if (!TextUtils.isEmpty(title)) card.addView(PopupViews.text(context, title, true));
        card.addView(PopupViews.text(context, content, false));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        if (!isHideCancel) {
            TextView cancel = PopupViews.text(context, TextUtils.isEmpty(cancelText) ? "取消" : cancelText, false);
            cancel.setPadding(PopupViews.dp(context, 16), cancel.getPaddingTop(), PopupViews.dp(context, 16),
                    cancel.getPaddingBottom());
            cancel.setOnClickListener(v -> {
                if (cancelListener != null) cancelListener.onCancel();
                dismiss();
            });
            buttons.addView(cancel);
        }
        TextView confirm = PopupViews.text(context, TextUtils.isEmpty(confirmText) ? "确定" : confirmText, false);
        confirm.setTextColor(0xFF1677FF);
        confirm.setPadding(PopupViews.dp(context, 16), confirm.getPaddingTop(), 0, confirm.getPaddingBottom());
        confirm.setOnClickListener(v -> {
            if (confirmListener != null) confirmListener.onConfirm();
            dismiss();
        });
        buttons.addView(confirm);
        card.addView(buttons);
        contentContainer.addView(card);
    }
}
