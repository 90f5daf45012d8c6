/*
 * Holds the about screen's views as public final fields. A subclass fills them once through the
 * protected constructor, after casting them out of its mapped bindings array.
 */
package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseAboutBinding extends NoVariableBinding {
    public final RelativeLayout relUpdate;
    /**
     * Null when the subclass found no view in its top bar slot.
     */
    public final ToolbarBackTitleBinding topBar;
    public final TextView tvServiceTerms;
    public final TextView tvServiceTermss;
    public final TextView tvUpdateVersionName;
    public final TextView tvVersionName;

    /**
     * Parameters are in alphabetical field order, and localFieldCount goes straight to the parent;
     * the about subclass passes 0.
     */
    protected BaseAboutBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout relUpdate, ToolbarBackTitleBinding topBar, TextView tvServiceTerms, TextView tvServiceTermss, TextView tvUpdateVersionName, TextView tvVersionName) {
        super(bindingComponent, root, localFieldCount);
        this.relUpdate = relUpdate;
        this.topBar = topBar;
        this.tvServiceTerms = tvServiceTerms;
        this.tvServiceTermss = tvServiceTermss;
        this.tvUpdateVersionName = tvUpdateVersionName;
        this.tvVersionName = tvVersionName;
    }
}
