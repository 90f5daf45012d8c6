/*
 * Binds the about screen's inflated view tree to typed fields, with no variables to bind. The
 * public constructor has mapBindings collect the root and six id-tagged views into an array. The
 * private constructor casts each slot into the inherited fields. mDirtyFlags records whether a
 * rebind is pending, and since nothing is bound, a rebind only clears it.
 */
package com.valtatec.slive.wapp.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valtatec.slive.wapp.R;

public class AboutBinding extends BaseAboutBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to an array slot; slot 0 holds the root, so the six ids take slots 1 to 6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final LinearLayout rootLayout;

    public AboutBinding(DataBindingComponent bindingComponent, View view) {
        // Seven slots: the root plus the six mapped ids.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    @Override
    // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole rebind: no view is written here.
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
        sViewsWithIds.put(R.id.tv_version_name, 2);
        sViewsWithIds.put(R.id.tv_ServiceTerms, 3);
        sViewsWithIds.put(R.id.tv_ServiceTermss, 4);
        sViewsWithIds.put(R.id.rel_update, 5);
        sViewsWithIds.put(R.id.tv_update_version_name, 6);
    }

    private AboutBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: rel_update sits in slot 5
        // but is the first view argument. Slot 1 is wrapped with ToolbarBackTitleBinding.bind, or
        // left null when no such view was found.
        super(bindingComponent, view, 0, (RelativeLayout) bindings[5], bindings[1] != null ? ToolbarBackTitleBinding.bind((View) bindings[1]) : null, (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[6], (TextView) bindings[2]);
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
