package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * View holder for the About screen; all fields are final and set once.
 */
public abstract class BaseAboutBinding extends NoVariableBinding {
    public final RelativeLayout relUpdate;
    public final ToolbarBackTitleBinding topBar;
    public final TextView tvServiceTerms;
    public final TextView tvServiceTermss;
    public final TextView tvUpdateVersionName;
    public final TextView tvVersionName;

    /**
     * topBar may arrive null when the toolbar view was not found. The four TextViews are
     * positional, so their order matters.
     */
    protected BaseAboutBinding(Object bindingComponent, View view, int i, RelativeLayout relativeLayout, ToolbarBackTitleBinding toolbarBackTitleBinding, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        super(bindingComponent, view, i);
        this.relUpdate = relativeLayout;
        this.topBar = toolbarBackTitleBinding;
        this.tvServiceTerms = textView;
        this.tvServiceTermss = textView2;
        this.tvUpdateVersionName = textView3;
        this.tvVersionName = textView4;
    }
}
