/*
 * Binds the ID card screen's inflated layout to the typed fields of its base class. mapBindings
 * fills a twelve-entry array with the root and eleven id-tagged views, and the private constructor
 * casts each entry into place. The constructor then marks the binding dirty and asks for a rebind.
 * With no variables, executeBindings only clears mDirtyFlags, which hasPendingBindings reports.
 */
package com.valtatec.slive.wapp.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valtatec.slive.wapp.R;

public class IdCardBinding extends BaseIdCardBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled once by the static block; ids take slots 1 to 11 because slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * invalidateAll, executeBindings and hasPendingBindings touch it only under synchronized
     * (this).
     */
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;

    public IdCardBinding(DataBindingComponent bindingComponent, View view) {
        // Array length 12 is one more than the highest slot, 11.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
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
        sViewsWithIds.put(R.id.til_user_name, 3);
        sViewsWithIds.put(R.id.tiet_user_name, 4);
        sViewsWithIds.put(R.id.til_id_card_no, 5);
        sViewsWithIds.put(R.id.tiet_id_card_no, 6);
        sViewsWithIds.put(R.id.rel_upload_idcard_front, 7);
        sViewsWithIds.put(R.id.img_id_card_front, 8);
        sViewsWithIds.put(R.id.rel_upload_idcard_back, 9);
        sViewsWithIds.put(R.id.img_id_card_back, 10);
        sViewsWithIds.put(R.id.btn_next_step, 11);
    }

    private IdCardBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots are cast in the base constructor's order: btn_next_step, slot 11, comes first and
        // toolbar, slot 1, last. If a layout view's type differs from its cast, this throws
        // ClassCastException.
        super(bindingComponent, view, 0, (Button) bindings[11], (ImageView) bindings[2], (ImageView) bindings[10], (ImageView) bindings[8], (RelativeLayout) bindings[9], (RelativeLayout) bindings[7], (TextInputEditText) bindings[6], (TextInputEditText) bindings[4], (TextInputLayout) bindings[5], (TextInputLayout) bindings[3], (MaterialToolbar) bindings[1]);
        this.mDirtyFlags = -1;
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then attaches this binding to the view so it can
        // be looked up from it.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Replaces the -1 set above with 1 and schedules the first executeBindings.
        invalidateAll();
    }
}
