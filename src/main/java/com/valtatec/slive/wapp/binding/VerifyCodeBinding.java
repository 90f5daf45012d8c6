/*
 * Binds the verification code screen's layout to its base class fields. mapBindings gathers the
 * root and four id-tagged views into five slots, and the private constructor casts them into
 * place. Only a dirty flag is kept, and rebinding resets it without touching any view.
 */
package com.valtatec.slive.wapp.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.cirno_poi.verifyedittextlibrary.VerifyEditText;
import com.google.android.material.appbar.MaterialToolbar;
import com.valtatec.slive.wapp.R;

public class VerifyCodeBinding extends BaseVerifyCodeBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Four ids mapped to slots 1 to 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;

    public VerifyCodeBinding(DataBindingComponent bindingComponent, View view) {
        // Five slots: the root and four ids.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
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
            // True from construction until the first executeBindings clears the flag.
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
        sViewsWithIds.put(R.id.et_code, 3);
        sViewsWithIds.put(R.id.tv_send_code, 4);
    }

    private VerifyCodeBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Casts follow the base constructor's order: et_code, slot 3, first, then img_back,
        // toolbar and tv_send_code, slot 4. A view of a different type in the layout throws
        // ClassCastException here.
        super(bindingComponent, view, 0, (VerifyEditText) bindings[3], (ImageView) bindings[2], (MaterialToolbar) bindings[1], (TextView) bindings[4]);
        this.mDirtyFlags = -1;
        // The root must be a RelativeLayout for this cast to succeed.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Replaces the -1 with 1 and schedules the first rebind.
        invalidateAll();
    }
}
