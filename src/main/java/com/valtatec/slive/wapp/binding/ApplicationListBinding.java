package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * llHeader and llEmpty share a type, as do rvApp and rvCommon and the three TextViews. An argument
 * swap among them compiles silently.
 */
public abstract class ApplicationListBinding extends NoVariableBinding {
  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final RecyclerView rvApp;

  @NonNull
  public final RecyclerView rvCommon;

  @NonNull
  public final SmartRefreshLayout srlApplication;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvAllTitle;

  @NonNull
  public final TextView tvCommonTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments must follow this order. Each field is set once here.
   */
  protected ApplicationListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llHeader, LinearLayout llEmpty, RecyclerView rvApp, RecyclerView rvCommon,
      SmartRefreshLayout srlApplication, MaterialToolbar toolbar, TextView tvAllTitle,
      TextView tvCommonTitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llHeader = llHeader;
    this.llEmpty = llEmpty;
    this.rvApp = rvApp;
    this.rvCommon = rvCommon;
    this.srlApplication = srlApplication;
    this.toolbar = toolbar;
    this.tvAllTitle = tvAllTitle;
    this.tvCommonTitle = tvCommonTitle;
    this.tvTitle = tvTitle;
  }
}
