// Small stand-in for XPopup (com.lxj.xpopup) written from the app's callers.
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/** A list of choices in the middle of the screen. */
public class CenterListPopupView extends CenterPopupView {
    private final CharSequence title;
    private final String[] data;
    private final OnSelectListener selectListener;

    public CenterListPopupView(Context context, CharSequence title, String[] data, OnSelectListener selectListener) {
        super(context);
        this.title = title;
        this.data = data;
        this.selectListener = selectListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
        contentContainer.addView(PopupViews.list(this, width, title, data, selectListener));
    }
}
