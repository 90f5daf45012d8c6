/*
 * View binding for a layout whose root is a LinearLayout. bind casts the given view once and
 * stores it both as the root and as container, so the two fields refer to the same view.
 */
package com.valtatec.slive.wapp.binding;

import android.view.View;

import androidx.annotation.NonNull;

public final class IncludeLayoutBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.LinearLayout container;

    private IncludeLayoutBinding(@NonNull android.widget.LinearLayout rootView
            , @NonNull android.widget.LinearLayout container
    ) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static IncludeLayoutBinding bind(@NonNull View rootView) {

        // A null argument becomes a NullPointerException carrying the message rootView. A view
        // that is not a LinearLayout fails the cast below with a ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        android.widget.LinearLayout container = (android.widget.LinearLayout) rootView;

        return new IncludeLayoutBinding((android.widget.LinearLayout) rootView, container);
    }

}
