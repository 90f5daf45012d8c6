/*
 * Extends XPopup's image viewer with setters that return this, so that a viewer can be set up in
 * one chain. Each setter hands its value to the parent's own setter.
 */
package com.valtatec.mylibrary.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/**
 * Full-screen viewer of one image, with chainable setters.
 */
public class ImageViewerPopupView extends com.lxj.xpopup.core.ImageViewerPopupView {
    public ImageViewerPopupView(Context context) {
        super(context);
    }

    public ImageViewerPopupView setSrcView(ImageView srcView, Drawable drawable) {
        setSingleSrcView(srcView, drawable);
        return this;
    }

    public ImageViewerPopupView setImageLoader(PopupImageLoader imageLoader) {
        setXPopupImageLoader(imageLoader);
        return this;
    }

    // Takes a colour resource id
    @Override
    public ImageViewerPopupView setBgColor(int colorRes) {
        // The parent is given the resolved colour, so callers must pass a colour resource id and
        // not a colour value.
        super.setBgColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }
}
