/*
 * Holds final references to a toolbar with a back image, a title and a confirm text, plus a
 * ClearEditText field, each assigned once after NoVariableBinding is set up.
 */
package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.valtatec.slive.wapp.weight.ClearEditText;

public abstract class ClearEditToolbarBinding extends NoVariableBinding {
  @NonNull
  public final ClearEditText cteNickName;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  /**
   * tvConfirm and tvTitle share a type, so only their position tells them apart;
   * ClearEditToolbarBindingImpl passes slots 4 and 3 for them.
   */
  protected ClearEditToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClearEditText cteNickName, ImageView imgBack, MaterialToolbar toolbar, TextView tvConfirm,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cteNickName = cteNickName;
    this.imgBack = imgBack;
    this.toolbar = toolbar;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
  }
}
