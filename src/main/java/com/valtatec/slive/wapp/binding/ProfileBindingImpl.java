/*
 * Builds ProfileBinding from an inflated ConstraintLayout root by mapping twelve IDs to slots 1 to
 * 12 of a thirteen-slot array. Slot 1, the included top bar, is wrapped by
 * ToolbarBackTitleBinding.bind; every other slot is cast straight to its view type. A lock-guarded
 * dirty-flag word starts as all ones, is set to 0x1 by the constructor's invalidateAll(), and is
 * cleared by executeBindings().
 */
package com.valtatec.slive.wapp.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valtatec.slive.wapp.R;

public class ProfileBindingImpl extends ProfileBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots are assigned in put order, so img_header gets slot 9 even though the parent takes
        // it first.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topBar, 1);
        sViewsWithIds.put(R.id.rel_header, 2);
        sViewsWithIds.put(R.id.view_line_01, 3);
        sViewsWithIds.put(R.id.rel_nick_name, 4);
        sViewsWithIds.put(R.id.tv_nickName, 5);
        sViewsWithIds.put(R.id.view_line_02, 6);
        sViewsWithIds.put(R.id.rel_phone_num, 7);
        sViewsWithIds.put(R.id.tv_phone, 8);
        sViewsWithIds.put(R.id.img_header, 9);
        sViewsWithIds.put(R.id.view_line_03, 10);
        sViewsWithIds.put(R.id.rel_auth, 11);
        sViewsWithIds.put(R.id.tv_auth_status, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root at 0 plus the twelve mapped IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For topBar, a null slot 1 passes null; otherwise bind() looks up img_back and tv_title
        // inside that view and throws NullPointerException naming the first one it cannot find.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[7]
            , bindings[1] != null ? ToolbarBackTitleBinding.bind((android.view.View) bindings[1]) : null
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[10]
            );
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
     * Resets the dirty bits to 0x1, then calls requestRebind().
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
