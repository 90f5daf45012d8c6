/*
 * Concrete binding for a layout with a BottomNavigationView and an ImageView under a
 * RelativeLayout root. mapBindings fills a 3-slot array: root in slot 0, navigation in slot 1 and
 * the image in slot 2. The private constructor passes them to AbstractMainTabsBinding image first.
 * With no variables, executeBindings only clears the dirtyFlags that markDirty sets to 1.
 */
package com.valtatec.slive.wapp.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valtatec.slive.wapp.R;

public class MainTabsBinding extends AbstractMainTabsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.menu_navigation, 1);
        viewIdMap.put(R.id.ma_iv_index, 2);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    // run time
    private long dirtyFlags = -1L;

    public MainTabsBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots hold the root plus the two mapped ids. An id missing from the layout leaves null
        // in its slot.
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

    private MainTabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The image in slot 2 goes before the navigation view in slot 1, the reverse of slot
        // order.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[1]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registers this binding on the root view passed in, after the root layout's own tag was
        // cleared above.
        setRootTag(root);
        markDirty();
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }
}
