/*
 * Binds the QR code screen's layout to its base class fields. mapBindings collects the root and
 * ten id-tagged views into eleven slots, the private constructor casts each into place, and
 * invalidateAll schedules a rebind. Because no variables are bound, executeBindings sets no view
 * state and only clears mDirtyFlags.
 */
package com.valtatec.slive.wapp.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.valtatec.mylibrary.weight.BlueToothView;
import com.valtatec.slive.wapp.R;

public class QrCodeBinding extends BaseQrCodeBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ten ids mapped to slots 1 to 10; slot 0 is reserved for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;

    public QrCodeBinding(DataBindingComponent bindingComponent, View view) {
        // Eleven slots, one past the highest mapped slot, 10.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds));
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
            // Any nonzero value, including the initial -1, counts as pending.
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
        sViewsWithIds.put(R.id.lin_qr_code, 3);
        sViewsWithIds.put(R.id.cl_top, 4);
        sViewsWithIds.put(R.id.img_qr_code, 5);
        sViewsWithIds.put(R.id.tv_message, 6);
        sViewsWithIds.put(R.id.img_refresh, 7);
        sViewsWithIds.put(R.id.tv_01, 8);
        sViewsWithIds.put(R.id.bluetoothView, 9);
        sViewsWithIds.put(R.id.tv_message_01, 10);
    }

    private QrCodeBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the base constructor's alphabetical order: bluetoothView, slot 9, is
        // first and tv_message_01, slot 10, last. A mismatched view type in the layout throws
        // ClassCastException here.
        super(bindingComponent, view, 0, (BlueToothView) bindings[9], (ConstraintLayout) bindings[4], (ImageView) bindings[2], (ImageView) bindings[5], (ImageView) bindings[7], (LinearLayout) bindings[3], (MaterialToolbar) bindings[1], (TextView) bindings[8], (TextView) bindings[6], (TextView) bindings[10]);
        this.mDirtyFlags = -1;
        // The root must be a RelativeLayout, or this cast fails.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Overwrites the -1 above with 1 and schedules the first rebind.
        invalidateAll();
    }
}
