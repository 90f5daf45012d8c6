/*
 * Builds CheckFaceBinding from an inflated FrameLayout root by mapping four view IDs to slots 1 to
 * 4 and passing the cast slots to the parent constructor. The dirty-flag word starts at all ones,
 * invalidateAll() narrows it to 0x1 during construction, and executeBindings() clears it, so
 * hasPendingBindings() is true from construction until the first executeBindings().
 */
package com.valtatec.slive.wapp.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valtatec.slive.wapp.R;

public class CheckFaceBindingImpl extends CheckFaceBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewFinder, 1);
        sViewsWithIds.put(R.id.checkView, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.img_back, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public CheckFaceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is one root slot plus the four mapped IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CheckFaceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The checkView ID's slot 2 feeds checkFaceView and viewFinder's slot 1 feeds the preview;
        // the parent's parameter order, not slot order, gives the sequence 2, 4, 3, 1.
        super(bindingComponent, root, 0
            , (com.valtatec.slive.wapp.weight.CheckFaceView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[3]
            , (androidx.camera.view.PreviewView) bindings[1]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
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
