/*
 * Binds the phone login layout to its base class fields. The public constructor maps the root and
 * eleven id-tagged views into a twelve-slot array, and the private constructor casts each slot, so
 * views are found once, at construction. A single dirty flag, guarded by synchronized (this),
 * tracks pending rebinds, which only reset it since no variables exist.
 */
package com.valtatec.slive.wapp.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valtatec.slive.wapp.R;

public class PhoneLoginBinding extends BasePhoneLoginBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each of the eleven ids a slot from 1 to 11; slot 0 belongs to the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1 at construction, 1 after invalidateAll, 0 after executeBindings.
     */
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;

    public PhoneLoginBinding(DataBindingComponent bindingComponent, View view) {
        // Twelve slots: the root plus eleven ids.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds));
    }

    @Override
    // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Nothing to write to views, so the rebind only marks the binding clean.
            this.mDirtyFlags = 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.img_back, 2);
        sViewsWithIds.put(R.id.til_tel, 3);
        sViewsWithIds.put(R.id.tiet_tel, 4);
        sViewsWithIds.put(R.id.til_code, 5);
        sViewsWithIds.put(R.id.tiet_code, 6);
        sViewsWithIds.put(R.id.tv_send_code, 7);
        sViewsWithIds.put(R.id.checkbox, 8);
        sViewsWithIds.put(R.id.tv_yhxi, 9);
        sViewsWithIds.put(R.id.tv_yszc, 10);
        sViewsWithIds.put(R.id.btn_next_step, 11);
    }

    private PhoneLoginBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Casts are ordered by the base constructor, not by slot. btn_next_step from slot 11 is
        // first, then checkbox from slot 8, and tv_yszc from slot 10 is last. A layout view of a
        // different type makes a cast throw ClassCastException.
        super(bindingComponent, view, 0, (Button) bindings[11], (CheckBox) bindings[8], (ImageView) bindings[2], (TextInputEditText) bindings[6], (TextInputEditText) bindings[4], (TextInputLayout) bindings[5], (TextInputLayout) bindings[3], (MaterialToolbar) bindings[1], (TextView) bindings[7], (TextView) bindings[9], (TextView) bindings[10]);
        this.mDirtyFlags = -1;
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Attaches this binding to the root view so it can be found from the view later.
        setRootTag(view);
        // Resets the flag to 1 and requests the first rebind.
        invalidateAll();
    }
}
