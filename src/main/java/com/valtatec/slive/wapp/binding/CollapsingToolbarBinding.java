/*
 * Holds a collapsing toolbar layout and its toolbar as public final fields for a subclass to fill
 * once.
 */
package com.valtatec.slive.wapp.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class CollapsingToolbarBinding extends NoVariableBinding {
    public final CollapsingToolbarLayout collapsingToolbar;
    public final Toolbar toolbar;

    /**
     * Both views are assigned after the parent constructor runs; localFieldCount is forwarded
     * unchanged.
     */
    protected CollapsingToolbarBinding(Object bindingComponent, View root, int localFieldCount, CollapsingToolbarLayout collapsingToolbar, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.collapsingToolbar = collapsingToolbar;
        this.toolbar = toolbar;
    }
}
