/*
 * Keeps the settings screen's logout button, two clickable rows, top bar binding and two text
 * views as public final fields. A subclass assigns them once.
 */
package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseSettingsBinding extends NoVariableBinding {
    public final Button btnLogout;
    public final RelativeLayout relCancellation;
    public final RelativeLayout relCleanCache;
    /**
     * Null when the subclass found no top bar view.
     */
    public final ToolbarBackTitleBinding topBar;
    public final TextView tvCache;
    public final TextView tvNoticeSetting;

    /**
     * Alphabetical parameter order. relCancellation and relCleanCache share a type, as do tvCache
     * and tvNoticeSetting, so swapping either pair still compiles.
     */
    protected BaseSettingsBinding(Object bindingComponent, View root, int localFieldCount, Button btnLogout, RelativeLayout relCancellation, RelativeLayout relCleanCache, ToolbarBackTitleBinding topBar, TextView tvCache, TextView tvNoticeSetting) {
        super(bindingComponent, root, localFieldCount);
        this.btnLogout = btnLogout;
        this.relCancellation = relCancellation;
        this.relCleanCache = relCleanCache;
        this.topBar = topBar;
        this.tvCache = tvCache;
        this.tvNoticeSetting = tvNoticeSetting;
    }
}
