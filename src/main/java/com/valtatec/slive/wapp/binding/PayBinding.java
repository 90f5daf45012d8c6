/*
 * Binds the payment screen's layout to its base class fields. mapBindings gathers the root and six
 * id-tagged views into seven slots. The private constructor casts them, wrapping the top bar view
 * in its own ToolbarBackTitleBinding, then flags a rebind. Since nothing is bound, rebinding only
 * resets mDirtyFlags to 0.
 */
package com.valtatec.slive.wapp.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valtatec.slive.wapp.R;

public class PayBinding extends BasePayBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Six ids mapped to slots 1 to 6, filled by the static block before any instance exists.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final LinearLayout rootLayout;

    public PayBinding(DataBindingComponent bindingComponent, View view) {
        // Length 7: slot 0 for the root plus six ids.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    @Override
    // androidx.databinding.ViewDataBinding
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
            // Setting 1 makes hasPendingBindings true until executeBindings runs.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    static {
        sViewsWithIds.put(R.id.topBar, 1);
        sViewsWithIds.put(R.id.tv_price, 2);
        sViewsWithIds.put(R.id.rg_pay, 3);
        sViewsWithIds.put(R.id.rb_wechat, 4);
        sViewsWithIds.put(R.id.rb_alipay, 5);
        sViewsWithIds.put(R.id.btn_pay, 6);
    }

    private PayBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Casts follow the base constructor's alphabetical order: btn_pay, slot 6, goes first and
        // tv_price, slot 2, last. The top bar stays null when slot 1 is empty rather than failing
        // in bind.
        super(bindingComponent, view, 0, (Button) bindings[6], (RadioButton) bindings[5], (RadioButton) bindings[4], (RadioGroup) bindings[3], bindings[1] != null ? ToolbarBackTitleBinding.bind((View) bindings[1]) : null, (TextView) bindings[2]);
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's plain tag before setRootTag attaches this binding to the view.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
