package com.valtatec.mylibrary;

import com.valtatec.slive.wapp.R;

/**
 * Attribute arrays and indices the library views read by these names.
 */
public final class StyleableAttrs {
    public static final int[] BLUE_TOOTH_VIEW = R.styleable.BlueToothView;
    public static final int BLUE_TOOTH_VIEW_IDLE_COLOR = R.styleable.BlueToothView_btIdleColor;
    public static final int BLUE_TOOTH_VIEW_ACTIVE_COLOR = R.styleable.BlueToothView_btActiveColor;

    private StyleableAttrs() {
    }
}
