/*
 * Binds the real-name screen's layout to its base class fields. The root and nine id-tagged views
 * are mapped into ten slots and cast by the private constructor, and the top bar view is wrapped
 * in its own ToolbarBackTitleBinding. A dirty flag then schedules a rebind that only clears it.
 */
package com.valtatec.slive.wapp.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valtatec.slive.wapp.R;

public class RealNameBinding extends BaseRealNameBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Nine ids in slots 1 to 9; the static block fills it before first use.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final LinearLayout rootLayout;

    public RealNameBinding(DataBindingComponent bindingComponent, View view) {
        // Ten slots: the root plus nine ids.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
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
            // Marks the binding dirty, so hasPendingBindings returns true until the scheduled
            // executeBindings clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    static {
        sViewsWithIds.put(R.id.topBar, 1);
        sViewsWithIds.put(R.id.et_realName, 2);
        sViewsWithIds.put(R.id.tv_id_type, 3);
        sViewsWithIds.put(R.id.et_id_code, 4);
        sViewsWithIds.put(R.id.btn_login, 5);
        sViewsWithIds.put(R.id.lin_verify_success, 6);
        sViewsWithIds.put(R.id.image_success, 7);
        sViewsWithIds.put(R.id.tv_msg, 8);
        sViewsWithIds.put(R.id.btn_return_home, 9);
    }

    private RealNameBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Casts run in the base constructor's order, not slot order: btn_login, slot 5, comes
        // first and tv_msg, slot 8, last. Slot 1 becomes a ToolbarBackTitleBinding, or null when
        // the view is absent.
        super(bindingComponent, view, 0, (Button) bindings[5], (Button) bindings[9], (EditText) bindings[4], (EditText) bindings[2], (ImageView) bindings[7], (RelativeLayout) bindings[6], bindings[1] != null ? ToolbarBackTitleBinding.bind((View) bindings[1]) : null, (TextView) bindings[3], (TextView) bindings[8]);
        this.mDirtyFlags = -1;
        // The root must be a LinearLayout, or this cast throws.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be retrieved from it.
        setRootTag(view);
        invalidateAll();
    }
}
