/*
 * Abstract binding for a list layout with a toolbar, a back image, two text views and a
 * RecyclerView wrapped in a SmartRefreshLayout. It only stores the six view references that
 * NoticeBinding casts from its mapped array, after passing the base arguments up.
 */
package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class AbstractNoticeBinding extends NoVariableBinding {

    @NonNull
    public final ImageView backButton;
    @NonNull
    public final RecyclerView noticeList;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final TextView checkAllText;
    @NonNull
    public final TextView titleText;

    /**
     * Parameters arrive in a fixed order that NoticeBinding's private constructor mirrors slot by
     * slot. Swapping the two TextViews would still compile and would put each text view behind the
     * other's field name.
     */
    protected AbstractNoticeBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView backButton
            , RecyclerView noticeList
            , SmartRefreshLayout refreshLayout
            , MaterialToolbar toolbar
            , TextView checkAllText
            , TextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.noticeList = noticeList;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
        this.checkAllText = checkAllText;
        this.titleText = titleText;
    }

}
