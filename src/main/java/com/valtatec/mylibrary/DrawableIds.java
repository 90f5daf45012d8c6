package com.valtatec.mylibrary;

import com.valtatec.slive.wapp.R;

/**
 * Drawable ids the library views read by these names.
 */
public final class DrawableIds {
    // A raster image: BlueToothView decodes it with BitmapFactory.
    public static final int BLUETOOTH_ICON = R.drawable.icon_bluetooth;

    private DrawableIds() {
    }
}
