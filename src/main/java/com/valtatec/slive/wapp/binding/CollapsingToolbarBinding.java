package com.valtatec.slive.wapp.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Abstract holder for a collapsing toolbar and its inner Toolbar; both fields are final and set
 * only by the constructor.
 */
public abstract class CollapsingToolbarBinding extends NoVariableBinding {
    public final CollapsingToolbarLayout collapsingToolbar;
    public final Toolbar toolbar;

    protected CollapsingToolbarBinding(Object bindingComponent, View view, int i, CollapsingToolbarLayout collapsingToolbarLayout, Toolbar toolbar2) {
        super(bindingComponent, view, i);
        this.collapsingToolbar = collapsingToolbarLayout;
        this.toolbar = toolbar2;
    }
}
