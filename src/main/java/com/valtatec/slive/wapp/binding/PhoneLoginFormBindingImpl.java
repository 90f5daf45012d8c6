/*
 * Builds PhoneLoginFormBinding from an inflated RelativeLayout root by mapping nine IDs to slots 1
 * to 9 and casting those slots into the parent constructor in its parameter order. A lock-guarded
 * dirty-flag word tracks whether a rebind is pending: all ones at field initialization, 0x1 after
 * the constructor's invalidateAll(), and 0 after executeBindings().
 */
package com.valtatec.slive.wapp.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valtatec.slive.wapp.R;

public class PhoneLoginFormBindingImpl extends PhoneLoginFormBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Put order sets each slot, from toolbar at 1 to btn_login at 9; the constructor must read
        // these same numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.img_back, 2);
        sViewsWithIds.put(R.id.til_tel, 3);
        sViewsWithIds.put(R.id.tiet_tel, 4);
        sViewsWithIds.put(R.id.til_code, 5);
        sViewsWithIds.put(R.id.tiet_code, 6);
        sViewsWithIds.put(R.id.tv_send_code, 7);
        sViewsWithIds.put(R.id.checkbox, 8);
        sViewsWithIds.put(R.id.btn_login, 9);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public PhoneLoginFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root at 0 plus the nine mapped IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PhoneLoginFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // btnLogin comes from slot 9 and checkBox from slot 8, the last two mapped IDs, because
        // the parent lists them first.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[9]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (android.widget.TextView) bindings[7]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll(); // initiate a rebind, if there is changes
    }

    /**
     * Clears all dirty bits; hasPendingBindings() then returns false.
     */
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
     * Sets the dirty bits to 0x1 under the lock, then calls requestRebind() outside it.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind() runs after the lock is released, so the flag write is complete before a
        // rebind is requested.
        requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
