/*
 * Builds ClearEditToolbarBinding from an inflated ConstraintLayout root: five IDs map to slots 1
 * to 5 of a six-slot array, slot 0 holds the root, and each slot is cast into the parent
 * constructor. A dirty-flag word guarded by the instance lock tracks pending rebinds; it starts as
 * all ones, becomes 0x1 in invalidateAll() and becomes 0 in executeBindings().
 */
package com.valtatec.slive.wapp.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valtatec.slive.wapp.R;

public class ClearEditToolbarBindingImpl extends ClearEditToolbarBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers follow the order the IDs are put here: toolbar 1, img_back 2, tv_title 3,
        // tv_confirm 4, cte_nick_name 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.img_back, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_confirm, 4);
        sViewsWithIds.put(R.id.cte_nick_name, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ClearEditToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ClearEditToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.valtatec.slive.wapp.weight.ClearEditText) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0 is the root; the cast throws ClassCastException if the inflated root is not a
        // ConstraintLayout.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll(); // initiate a rebind, if there is changes
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the dirty bits to 0x1, then calls requestRebind().
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
