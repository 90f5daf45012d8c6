/*
 * Concrete binding for the profile layout declared by AbstractMineBinding, and the only binding
 * here with a variable: nickname is copied into tvNickname when bindings run. mapBindings fills a
 * 28-slot array with the root at slot 0 and 26 id-mapped views at slots 2 to 27. tvNickname sits
 * at slot 1, filled from its binding tag since it has no viewIdMap entry. dirtyFlags uses value 1
 * for a nickname change and 2 for a full invalidate. setNickname ORs in its bit while markDirty
 * overwrites the value, and executeBindings snapshots and clears the flags under the lock before
 * touching views.
 */
package com.valtatec.slive.wapp.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valtatec.slive.wapp.R;

public class MineBinding extends AbstractMineBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Numbering starts at 2 because slot 0 is the root and slot 1 is tvNickname, which has no
        // entry in this map.
        viewIdMap.put(R.id.toolbar, 2);
        viewIdMap.put(R.id.tv_title, 3);
        viewIdMap.put(R.id.cl_msg, 4);
        viewIdMap.put(R.id.img_message, 5);
        viewIdMap.put(R.id.tv_unCount, 6);
        viewIdMap.put(R.id.img_header, 7);
        viewIdMap.put(R.id.tv_address, 8);
        viewIdMap.put(R.id.rel_yellow, 9);
        viewIdMap.put(R.id.rel_blue, 10);
        viewIdMap.put(R.id.rel_red, 11);
        viewIdMap.put(R.id.tv_user_info, 12);
        viewIdMap.put(R.id.rv_feature, 13);
        viewIdMap.put(R.id.tv_user_jiezhi, 14);
        viewIdMap.put(R.id.view_jiezhi, 15);
        viewIdMap.put(R.id.tv_myOrder, 16);
        viewIdMap.put(R.id.view_myOrder, 17);
        viewIdMap.put(R.id.tv_myBill, 18);
        viewIdMap.put(R.id.view_myBill, 19);
        viewIdMap.put(R.id.tv_myPark, 20);
        viewIdMap.put(R.id.view_myPark, 21);
        viewIdMap.put(R.id.tv_myCar, 22);
        viewIdMap.put(R.id.view_myCar, 23);
        viewIdMap.put(R.id.tv_myHouse, 24);
        viewIdMap.put(R.id.view_myHouse, 25);
        viewIdMap.put(R.id.tv_setting, 26);
        viewIdMap.put(R.id.tv_about_us, 27);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;
    // run time
    private long dirtyFlags = -1L;

    public MineBinding(DataBindingComponent bindingComponent, View root) {
        // 28 is the root, plus tvNickname, plus the 26 mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, includedLayouts, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying then clearing under the lock means a setNickname that arrives while views
            // update sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read after the snapshot, so a value written between the two reads is shown now and shown
        // again on the next pass.
        java.lang.String nickname = this.nickname;
        // nickname changed or full rebind requested
        if ((dirtyFlags & 3) != 0) {
            // Any pending bit triggers the update. After setNickname alone the flags are 1, after
            // markDirty they are 2, and with both pending 2|1 = 3. Each of these ANDed with 3 is
            // nonzero, and so is the initial -1.
            TextViewBindingAdapter.setText(this.tvNickname, nickname);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setNickname(@Nullable java.lang.String nickname) {
        // The field is written before the flag so the rebind that follows reads the new value.
        this.nickname = nickname;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        // Notifies listeners registered for field id 1, then asks for a rebind so executeBindings
        // copies the value to tvNickname.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Replaces any pending bits with 2 instead of OR-ing. Value 2 alone still passes the (flags &
     * 3) test, so a pending nickname is written anyway from the field.
     */
    public void markDirty() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    private MineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[9]
                , (androidx.recyclerview.widget.RecyclerView) bindings[13]
                , (com.google.android.material.appbar.MaterialToolbar) bindings[2]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[14]
                , (android.view.View) bindings[15]
                , (android.view.View) bindings[19]
                , (android.view.View) bindings[23]
                , (android.view.View) bindings[25]
                , (android.view.View) bindings[17]
                , (android.view.View) bindings[21]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // tvNickname was located through its binding tag, so that tag is cleared here just as the
        // root's was above.
        this.tvNickname.setTag(null);
        setRootTag(root);
        // At construction this sets the flags to 2, so the first executeBindings writes nickname,
        // still null unless setNickname ran first, into tvNickname.
        markDirty();
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }
}
