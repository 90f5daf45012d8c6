package com.valtatec.mylibrary.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

/**
 * Image loader of the image viewer: a Drawable is shown as it is, anything else is loaded by Glide.
 */
public class PopupImageLoader implements XPopupImageLoader {
    @Override
    public void loadImage(int position, Object uri, ImageView imageView) {
        if (uri instanceof Drawable) {
            imageView.setImageDrawable((Drawable) uri);
        } else {
            Glide.with(imageView).load(uri).into(imageView);
        }
    }

    // The downloaded file of a url; a Drawable has none
    @Override
    public File getImageFile(Context context, Object uri) {
        if (uri instanceof Drawable) {
            return null;
        }
        try {
            return Glide.with(context).downloadOnly().load(uri).submit().get();
        } catch (Exception e) {
            return null;
        }
    }
}
