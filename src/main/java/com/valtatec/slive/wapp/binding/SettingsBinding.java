/*
 * Binds the settings screen's layout to its base class fields. The public constructor maps the
 * root and six id-tagged views into seven slots, and the private one casts them and wraps the top
 * bar in a ToolbarBackTitleBinding. A dirty flag then requests a rebind that does nothing but
 * reset it.
 */
package com.valtatec.slive.wapp.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valtatec.slive.wapp.R;

public class SettingsBinding extends BaseSettingsBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Six ids mapped to slots 1 to 6, with slot 0 left for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final LinearLayout rootLayout;

    public SettingsBinding(DataBindingComponent bindingComponent, View view) {
        // Seven slots in all: root plus six ids.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // No variables exist, so nothing is written to the views here.
            this.mDirtyFlags = 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    static {
        sViewsWithIds.put(R.id.topBar, 1);
        sViewsWithIds.put(R.id.tv_notice_setting, 2);
        sViewsWithIds.put(R.id.rel_cancellation, 3);
        sViewsWithIds.put(R.id.rel_clean_cache, 4);
        sViewsWithIds.put(R.id.tv_cache, 5);
        sViewsWithIds.put(R.id.btn_logout, 6);
    }

    private SettingsBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the base constructor's order: btn_logout, slot 6, first and
        // tv_notice_setting, slot 2, last. The top bar is null if slot 1 held no view.
        super(bindingComponent, view, 0, (Button) bindings[6], (RelativeLayout) bindings[3], (RelativeLayout) bindings[4], bindings[1] != null ? ToolbarBackTitleBinding.bind((View) bindings[1]) : null, (TextView) bindings[5], (TextView) bindings[2]);
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Sets the flag to 1 and requests the first rebind.
        invalidateAll();
    }
}
