/*
 * Concrete binding for a ConstraintLayout holding a FrameLayout web container and an error view.
 * mapBindings fills a 3-slot array with the root at 0, the error view at 1 and the container at 2.
 * The private constructor wraps slot 1 in IncludeLayoutBinding when present, which requires that
 * view to be a LinearLayout. Rebinding touches no views and only clears the dirtyFlags that
 * markDirty sets to 1.
 */
package com.valtatec.slive.wapp.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valtatec.slive.wapp.R;

public class WebPageBinding extends AbstractWebPageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.network_error, 1);
        viewIdMap.put(R.id.frame_webView, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // run time
    private long dirtyFlags = -1L;

    public WebPageBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the root plus the two mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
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

    private WebPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // If network_error is absent, errorLayout is null. If it is present but not a
        // LinearLayout, IncludeLayoutBinding.bind throws ClassCastException during construction.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[2]
                , (bindings[1]==null) ? null : IncludeLayoutBinding.bind((View) bindings[1])
        );
        // Slot 0 is cast to ConstraintLayout, so the inflated layout's root must be one.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }
}
