// Small stand-in for XPopup (com.lxj.xpopup) written from the app's callers.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/** A list of choices along the bottom edge. */
public class BottomListPopupView extends BottomPopupView {
    private final CharSequence title;
    private final String[] data;
    private final OnSelectListener selectListener;

    public BottomListPopupView(Context context, CharSequence title, String[] data, OnSelectListener selectListener) {
        super(context);
        this.title = title;
        this.data = data;
        this.selectListener = selectListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        contentContainer.addView(PopupViews.list(this, ViewGroup.LayoutParams.MATCH_PARENT, title, data, selectListener));
    }
}
