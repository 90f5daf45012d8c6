/*
 * Holds final references to a toolbar with two images and a title, assigned once in the
 * constructor after NoVariableBinding is set up.
 */
package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class ToolbarImagesBinding extends NoVariableBinding {
  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgMost;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * imgBack and imgMost are both ImageViews; ToolbarImagesBindingImpl passes slots 2 and 4 for
   * them, in that order.
   */
  protected ToolbarImagesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgBack, ImageView imgMost, MaterialToolbar toolbar, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBack = imgBack;
    this.imgMost = imgMost;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }
}
