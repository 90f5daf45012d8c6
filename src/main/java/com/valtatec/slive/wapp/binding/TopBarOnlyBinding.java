/*
 * Concrete binding for a LinearLayout whose only mapped view is an included top bar. mapBindings
 * fills a 2-slot array. The private constructor wraps slot 1 with ToolbarBackTitleBinding.bind
 * only when that view was found, and passes null otherwise. Rebinding updates nothing:
 * executeBindings just clears the dirtyFlags that markDirty sets to 1.
 */
package com.valtatec.slive.wapp.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valtatec.slive.wapp.R;

public class TopBarOnlyBinding extends AbstractTopBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // The top bar takes slot 1 because slot 0 is the root.
        viewIdMap.put(R.id.topBar, 1);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // run time
    private long dirtyFlags = -1L;

    public TopBarOnlyBinding(DataBindingComponent bindingComponent, View root) {
        // 2 slots hold the root and the top bar.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void markDirty() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    private TopBarOnlyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The null test avoids calling bind when the layout has no topBar view. The field then
        // stays null, as its @Nullable annotation allows.
        super(bindingComponent, root, 0
                , (bindings[1]==null) ? null : ToolbarBackTitleBinding.bind((View) bindings[1])
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves a pass pending, so hasPendingBindings is true until the first executeBindings
        // clears the flag.
        markDirty();
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }
}
