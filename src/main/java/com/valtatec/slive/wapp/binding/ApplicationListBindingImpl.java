/*
 * Builds ApplicationListBinding from an inflated LinearLayout root by mapping nine view IDs to
 * fixed slots of a ten-slot array and casting each slot into the parent constructor. The
 * dirty-flag word starts with all 64 bits set, is narrowed to 0x2 by the constructor's
 * invalidateAll(), and is cleared by executeBindings(); hasPendingBindings() reports whether it is
 * non-zero. Each method that reads or writes the flags holds the instance lock.
 */
package com.valtatec.slive.wapp.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valtatec.slive.wapp.R;

public class ApplicationListBindingImpl extends ApplicationListBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each layout ID to its slot in the bindings array in put order; slot 0 is left for the
     * root, so the nine IDs take slots 1 to 9.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.srl_application, 3);
        sViewsWithIds.put(R.id.lin_application, 4);
        sViewsWithIds.put(R.id.tv_common_title, 5);
        sViewsWithIds.put(R.id.rv_common_application, 6);
        sViewsWithIds.put(R.id.tv_all_title, 7);
        sViewsWithIds.put(R.id.rv_app_application, 8);
        sViewsWithIds.put(R.id.lin_empty, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ApplicationListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the array length: slot 0 for the root plus the nine slots named in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ApplicationListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's parameter order, not slot order: slot 4
        // (lin_application) comes first and slot 9 (lin_empty) second, then slots 8, 6, 3, 1, 7, 5
        // and 2.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[3]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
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

    /**
     * True until executeBindings() clears all dirty bits.
     */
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
     * This binding sets the dirty bits to 0x2, not 0x1, before calling requestRebind().
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
