/*
 * Concrete binding for a LinearLayout holding an included top bar and a header image inside a
 * RelativeLayout. mapBindings fills a 4-slot array: root at 0, top bar at 1, header layout at 2
 * and image at 3. The private constructor passes the image, the layout, then the top bar, binding
 * the top bar through ToolbarBackTitleBinding only if its view exists. dirtyFlags only tracks
 * whether executeBindings has run since markDirty.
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

public class UserHeaderBinding extends AbstractUserHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.topBar, 1);
        viewIdMap.put(R.id.rel_header, 2);
        viewIdMap.put(R.id.img_header, 3);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // run time
    private long dirtyFlags = -1L;

    public UserHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the root plus three ids. An id missing from the layout leaves its slot null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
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

    private UserHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in as 3, 2, then 1. A null bindings[1] yields a null topBar instead of a bind
        // call.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (android.widget.RelativeLayout) bindings[2]
                , (bindings[1]==null) ? null : ToolbarBackTitleBinding.bind((View) bindings[1])
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which clears dirtyFlags and sets no view.
        markDirty();
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }
}
