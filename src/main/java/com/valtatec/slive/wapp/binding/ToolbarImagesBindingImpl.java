/*
 * Builds ToolbarImagesBinding from an inflated LinearLayout root by mapping four IDs to slots 1 to
 * 4 of a five-slot array and casting those slots into the parent constructor. A lock-guarded
 * dirty-flag word records a pending rebind: invalidateAll() sets it to 0x1, executeBindings()
 * clears it, and hasPendingBindings() only checks for non-zero.
 */
package com.valtatec.slive.wapp.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valtatec.slive.wapp.R;

public class ToolbarImagesBindingImpl extends ToolbarImagesBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots follow put order: toolbar 1, img_back 2, tv_title 3, img_most 4; the constructor
        // reads those same numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.img_back, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.img_most, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ToolbarImagesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root at 0 plus the four mapped IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ToolbarImagesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The field initializer has set all 64 dirty bits before this line. invalidateAll() narrows them to
        // 0x1, so hasPendingBindings() still returns true.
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
     * Replaces all dirty bits with 0x1, then calls requestRebind().
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Called outside the lock, after the write to mDirtyFlags is done.
        requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
