/*
 * Abstract binding for a profile-style layout that exposes each mapped view as a public final
 * field and declares one bindable value, nickname. A subclass passes the views in through the
 * protected constructor, which stores them as given after handing the first three arguments to the
 * base. MineBinding implements setNickname by writing the protected nickname field and flagging it
 * dirty. Its executeBindings then copies that field into tvNickname.
 */
package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class AbstractMineBinding extends NoVariableBinding {

    @NonNull
    public final ConstraintLayout clMsg;
    @NonNull
    public final ImageView imgHeader;
    @NonNull
    public final ImageView imgMessage;
    @NonNull
    public final LinearLayout relBlue;
    @NonNull
    public final LinearLayout relRed;
    @NonNull
    public final LinearLayout relYellow;
    @NonNull
    public final RecyclerView rvFeature;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final TextView tvAboutUs;
    @NonNull
    public final TextView tvAddress;
    @NonNull
    public final TextView tvMyBill;
    @NonNull
    public final TextView tvMyCar;
    @NonNull
    public final TextView tvMyHouse;
    @NonNull
    public final TextView tvMyOrder;
    @NonNull
    public final TextView tvMyPark;
    @NonNull
    public final TextView tvNickname;
    @NonNull
    public final TextView tvSetting;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvUnCount;
    @NonNull
    public final TextView tvUserInfo;
    @NonNull
    public final TextView tvUserJiezhi;
    @NonNull
    public final View viewJiezhi;
    @NonNull
    public final View viewMyBill;
    @NonNull
    public final View viewMyCar;
    @NonNull
    public final View viewMyHouse;
    @NonNull
    public final View viewMyOrder;
    @NonNull
    public final View viewMyPark;

    /**
     * Argument order must match the casts in the subclass's private constructor. Views of the same
     * type, such as the many TextViews, can be swapped without a compile error, and the wrong view
     * would then sit behind a field name.
     */
    protected AbstractMineBinding(Object bindingComponent, View root, int localFieldCount
            , ConstraintLayout clMsg
            , ImageView imgHeader
            , ImageView imgMessage
            , LinearLayout relBlue
            , LinearLayout relRed
            , LinearLayout relYellow
            , RecyclerView rvFeature
            , MaterialToolbar toolbar
            , TextView tvAboutUs
            , TextView tvAddress
            , TextView tvMyBill
            , TextView tvMyCar
            , TextView tvMyHouse
            , TextView tvMyOrder
            , TextView tvMyPark
            , TextView tvNickname
            , TextView tvSetting
            , TextView tvTitle
            , TextView tvUnCount
            , TextView tvUserInfo
            , TextView tvUserJiezhi
            , View viewJiezhi
            , View viewMyBill
            , View viewMyCar
            , View viewMyHouse
            , View viewMyOrder
            , View viewMyPark
    ) {
        // The base receives the binding component, the root view and the count of observed local
        // fields. MineBinding passes 0 for that count.
        super(bindingComponent, root, localFieldCount);
        this.clMsg = clMsg;
        this.imgHeader = imgHeader;
        this.imgMessage = imgMessage;
        this.relBlue = relBlue;
        this.relRed = relRed;
        this.relYellow = relYellow;
        this.rvFeature = rvFeature;
        this.toolbar = toolbar;
        this.tvAboutUs = tvAboutUs;
        this.tvAddress = tvAddress;
        this.tvMyBill = tvMyBill;
        this.tvMyCar = tvMyCar;
        this.tvMyHouse = tvMyHouse;
        this.tvMyOrder = tvMyOrder;
        this.tvMyPark = tvMyPark;
        this.tvNickname = tvNickname;
        this.tvSetting = tvSetting;
        this.tvTitle = tvTitle;
        this.tvUnCount = tvUnCount;
        this.tvUserInfo = tvUserInfo;
        this.tvUserJiezhi = tvUserJiezhi;
        this.viewJiezhi = viewJiezhi;
        this.viewMyBill = viewMyBill;
        this.viewMyCar = viewMyCar;
        this.viewMyHouse = viewMyHouse;
        this.viewMyOrder = viewMyOrder;
        this.viewMyPark = viewMyPark;
    }

    /**
     * In MineBinding this stores the value, sets dirty bit 1 and schedules a rebind, so the next
     * executeBindings writes it into tvNickname. Null is accepted and passed through to the view.
     */
    public abstract void setNickname(@Nullable String nickname);

    /**
     * Read only inside executeBindings, so a new value reaches the screen only after a rebind
     * runs. MineBinding writes it before raising the dirty bit, so that rebind sees the new value.
     */
    @Nullable
    protected String nickname;

}
