package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of this form layout. Fields are final and set once in the constructor.
 */
public abstract class RegisterFormBinding extends NoVariableBinding {
  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final CheckBox cbAgree;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextInputEditText etOne;

  @NonNull
  public final TextInputEditText etTwo;

  @NonNull
  public final TextInputLayout tilOne;

  @NonNull
  public final TextInputLayout tilTwo;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvOne;

  @NonNull
  public final TextView tvTwo;

  @NonNull
  public final TextView tvThree;

  @NonNull
  public final TextView tvFour;

  /**
   * etOne and etTwo, tilOne and tilTwo, and the four TextViews share types. Only argument order
   * tells them apart, and a swap still compiles.
   */
  protected RegisterFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSubmit, CheckBox cbAgree, ImageView imgBack, TextInputEditText etOne,
      TextInputEditText etTwo, TextInputLayout tilOne, TextInputLayout tilTwo,
      MaterialToolbar toolbar, TextView tvOne, TextView tvTwo, TextView tvThree, TextView tvFour) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.cbAgree = cbAgree;
    this.imgBack = imgBack;
    this.etOne = etOne;
    this.etTwo = etTwo;
    this.tilOne = tilOne;
    this.tilTwo = tilTwo;
    this.toolbar = toolbar;
    this.tvOne = tvOne;
    this.tvTwo = tvTwo;
    this.tvThree = tvThree;
    this.tvFour = tvFour;
  }
}
