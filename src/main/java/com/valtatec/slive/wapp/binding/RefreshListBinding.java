package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The two SmartRefreshLayouts, the three ImageViews and the two TextViews each share a type. A
 * swapped constructor argument compiles without error.
 */
public abstract class RefreshListBinding extends NoVariableBinding {
  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgAdd;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final LinearLayout llList;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  @NonNull
  public final SmartRefreshLayout srlLoad;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Arguments must match this order exactly: back, add and more images, list container, recycler
   * view, srlRefresh, srlLoad, toolbar, title, empty text.
   */
  protected RefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgBack, ImageView imgAdd, ImageView imgMore, LinearLayout llList,
      RecyclerView rvList, SmartRefreshLayout srlRefresh, SmartRefreshLayout srlLoad,
      MaterialToolbar toolbar, TextView tvTitle, TextView tvEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBack = imgBack;
    this.imgAdd = imgAdd;
    this.imgMore = imgMore;
    this.llList = llList;
    this.rvList = rvList;
    this.srlRefresh = srlRefresh;
    this.srlLoad = srlLoad;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.tvEmpty = tvEmpty;
  }
}
