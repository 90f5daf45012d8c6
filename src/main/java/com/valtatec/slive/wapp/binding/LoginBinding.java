/*
 * Concrete binding for a form layout with a toolbar, two TextInputLayout and TextInputEditText
 * pairs, a checkbox, a button and several text views, handed to RegisterFormBinding. The public
 * constructor has mapBindings fill a 13-slot array, with the root at slot 0 and twelve id-mapped
 * views in slots 1 to 12. The private constructor casts the slots in the parent's parameter order.
 * No view is updated on rebind: dirtyFlags only records whether executeBindings has run since the
 * last markDirty.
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

public class LoginBinding extends RegisterFormBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // These slot numbers are the indices the private constructor reads. Moving an id to
        // another number without changing the casts would bind the wrong view or throw
        // ClassCastException.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.toolbar, 1);
        viewIdMap.put(R.id.tv_register, 2);
        viewIdMap.put(R.id.img_back, 3);
        viewIdMap.put(R.id.til_tel, 4);
        viewIdMap.put(R.id.tiet_tel, 5);
        viewIdMap.put(R.id.til_code, 6);
        viewIdMap.put(R.id.tiet_code, 7);
        viewIdMap.put(R.id.tv_send_code, 8);
        viewIdMap.put(R.id.checkbox, 9);
        viewIdMap.put(R.id.tv_yhxi, 10);
        viewIdMap.put(R.id.tv_yszc, 11);
        viewIdMap.put(R.id.btn_login, 12);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    // run time
    private long dirtyFlags = -1L;

    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        // 13 is the root plus the twelve mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includedLayouts, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings, because dirtyFlags starts at -1
        // and markDirty sets it to 1. It is true again after each later markDirty until bindings
        // run.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites dirtyFlags with 1 and schedules a rebind. Since executeBindings only zeroes the
     * flag, the exact nonzero value makes no difference here.
     */
    public void markDirty() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The button at slot 12 is the first argument, and the TextInputEditText at slot 7 comes
        // before the one at slot 5. This matches RegisterFormBinding's parameter order rather than
        // slot order.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[12]
                , (android.widget.CheckBox) bindings[9]
                , (android.widget.ImageView) bindings[3]
                , (com.google.android.material.textfield.TextInputEditText) bindings[7]
                , (com.google.android.material.textfield.TextInputEditText) bindings[5]
                , (com.google.android.material.textfield.TextInputLayout) bindings[6]
                , (com.google.android.material.textfield.TextInputLayout) bindings[4]
                , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
        );
        // Slot 0 is the root found by mapBindings. It must be a RelativeLayout or this cast
        // throws.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }
}
