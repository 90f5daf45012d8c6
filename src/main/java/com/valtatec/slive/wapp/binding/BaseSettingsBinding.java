package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * View holder for the settings screen; fields are final, and topBar may be null.
 */
public abstract class BaseSettingsBinding extends NoVariableBinding {
    public final Button btnLogout;
    public final RelativeLayout relCancellation;
    public final RelativeLayout relCleanCache;
    public final ToolbarBackTitleBinding topBar;
    public final TextView tvCache;
    public final TextView tvNoticeSetting;

    /**
     * relCancellation precedes relCleanCache, and tvCache precedes tvNoticeSetting. Swapped
     * arguments still compile.
     */
    protected BaseSettingsBinding(Object bindingComponent, View view, int i, Button button, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, ToolbarBackTitleBinding toolbarBackTitleBinding, TextView textView, TextView textView2) {
        super(bindingComponent, view, i);
        this.btnLogout = button;
        this.relCancellation = relativeLayout;
        this.relCleanCache = relativeLayout2;
        this.topBar = toolbarBackTitleBinding;
        this.tvCache = textView;
        this.tvNoticeSetting = textView2;
    }
}
