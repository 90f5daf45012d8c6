/*
 * Holds final references to the views of an application list screen: a toolbar with a title, a
 * refresh container, two recycler views each with its own heading, and two linear layouts. The
 * constructor hands the binding component, root and local field count to NoVariableBinding first,
 * then stores each view once; nothing reassigns them afterwards.
 */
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
 * linApplication and linEmpty share a type, as do rvAppApplication and rvCommonApplication and
 * the three TextViews. An argument swap among them compiles silently.
 */
public abstract class ApplicationListBinding extends NoVariableBinding {
  @NonNull
  public final LinearLayout linApplication;

  @NonNull
  public final LinearLayout linEmpty;

  @NonNull
  public final RecyclerView rvAppApplication;

  @NonNull
  public final RecyclerView rvCommonApplication;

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
   * ApplicationListBindingImpl calls this with views read from fixed slots of its bindings array,
   * so this parameter order must match the slots it reads, for example linApplication from slot 4
   * and linEmpty from slot 9.
   */
  protected ApplicationListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linApplication, LinearLayout linEmpty, RecyclerView rvAppApplication,
      RecyclerView rvCommonApplication, SmartRefreshLayout srlApplication, MaterialToolbar toolbar,
      TextView tvAllTitle, TextView tvCommonTitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linApplication = linApplication;
    this.linEmpty = linEmpty;
    this.rvAppApplication = rvAppApplication;
    this.rvCommonApplication = rvCommonApplication;
    this.srlApplication = srlApplication;
    this.toolbar = toolbar;
    this.tvAllTitle = tvAllTitle;
    this.tvCommonTitle = tvCommonTitle;
    this.tvTitle = tvTitle;
  }
}
