/*
 * Concrete binding for a home layout whose executeBindings updates no view, so binding work
 * reduces to clearing a dirty flag. The public constructor asks mapBindings to collect the root
 * and ten id-mapped views into an 11-slot array. The private constructor then casts each slot to
 * its view type for RefreshListBinding. markDirty, invalidateAll and the constructor share
 * dirtyFlags under the instance lock, and executeBindings resets it to zero.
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

public class HomeBinding extends RefreshListBinding {

    /**
     * No layouts are bound through the include mechanism, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
        // ten ids take slots 1 to 10.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.srl_top, 1);
        viewIdMap.put(R.id.toolbar, 2);
        viewIdMap.put(R.id.lin_change_house, 3);
        viewIdMap.put(R.id.tv_houseRegion_Name, 4);
        viewIdMap.put(R.id.tv_houseName, 5);
        viewIdMap.put(R.id.img_arrow, 6);
        viewIdMap.put(R.id.img_scan_qr_code, 7);
        viewIdMap.put(R.id.img_message, 8);
        viewIdMap.put(R.id.srl_home_data, 9);
        viewIdMap.put(R.id.rv_home_data, 10);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // run time
    private long dirtyFlags = -1L;

    public HomeBinding(DataBindingComponent bindingComponent, View root) {
        // The count 11 is the root plus the ten mapped ids. A view missing from the inflated
        // layout leaves its slot null, and the casts in the private constructor pass that null
        // through.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includedLayouts, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole binding pass, so hasPendingBindings reports false until
        // markDirty runs again.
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
    /**
     * Assigns the flag rather than OR-ing into it, then asks for a rebind so executeBindings runs
     * later. invalidateAll and the constructor both route through here.
     */
    public void markDirty() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }
    private HomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows RefreshListBinding's constructor, not slot order. For example,
        // slot 6 (img_arrow) goes first and slot 10 (rv_home_data) fifth.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.LinearLayout) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[10]
                , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[9]
                , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
                , (com.google.android.material.appbar.MaterialToolbar) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root layout's tag. setRootTag below then ties this binding to the root view
        // passed in.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // dirtyFlags already starts at -1, so a pass is pending. This call schedules the first
        // executeBindings.
        markDirty();
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }
}
