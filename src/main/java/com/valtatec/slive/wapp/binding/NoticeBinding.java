/*
 * Concrete binding for a list layout with a toolbar, a back image, two text views and a
 * RecyclerView inside a SmartRefreshLayout. The public constructor gets a 7-slot array from
 * mapBindings, with the root at slot 0 and six id-mapped views at slots 1 to 6. The private
 * constructor casts them into AbstractNoticeBinding's parameter order. With no variables,
 * rebinding only moves dirtyFlags between the markDirty value 1 and zero.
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

public class NoticeBinding extends AbstractNoticeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Slot numbers are what the private constructor reads. For example, srl_notice at 5
        // becomes refreshLayout and rv_notice at 6 becomes noticeList.
        viewIdMap.put(R.id.toolbar, 1);
        viewIdMap.put(R.id.img_back, 2);
        viewIdMap.put(R.id.tv_title, 3);
        viewIdMap.put(R.id.tv_check_all, 4);
        viewIdMap.put(R.id.srl_notice, 5);
        viewIdMap.put(R.id.rv_notice, 6);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // run time
    private long dirtyFlags = -1L;

    public NoticeBinding(DataBindingComponent bindingComponent, View root) {
        // 7 is the root plus six mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag, since no view in this layout takes a bound value.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until bindings first run, and again after each markDirty
            // until they run.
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

    private NoticeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[5]
                , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Slot 0 must be a LinearLayout or the cast above throws ClassCastException.
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }
}
