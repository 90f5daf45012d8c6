package com.valtatec.slive.wapp;

/**
 * Attribute arrays the custom views read by these names.
 */
public final class StyleableAttrIds {
    // Index 0 is android:hint, index 1 android:inputType.
    public static final int[] ClearEditText = R.styleable.ClearEditText;

    private StyleableAttrIds() {
    }
}
