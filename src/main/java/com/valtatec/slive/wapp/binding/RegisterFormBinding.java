/*
 * Holds final references to a registration form: a toolbar with a back image, phone and code
 * inputs inside TextInputLayouts, a send-code text, an agreement checkbox, a button, and three
 * further texts named tvRegister, tvYhxi and tvYszc. Each is assigned once in the constructor
 * after NoVariableBinding is set up.
 */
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

public abstract class RegisterFormBinding extends NoVariableBinding {
  @NonNull
  public final Button btnLogin;

  /**
   * The checkbox field here is cbAgree, while PhoneLoginFormBinding calls its checkbox checkBox,
   * so code shared between the two forms cannot use one field name.
   */
  @NonNull
  public final CheckBox cbAgree;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextInputEditText tietCode;

  @NonNull
  public final TextInputEditText tietTel;

  @NonNull
  public final TextInputLayout tilCode;

  @NonNull
  public final TextInputLayout tilTel;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvSendCode;

  @NonNull
  public final TextView tvYhxi;

  @NonNull
  public final TextView tvYszc;

  /**
   * tietCode and tietTel, tilCode and tilTel, and the four TextViews share types. Only argument
   * order tells them apart, and a swap still compiles.
   */
  protected RegisterFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin, CheckBox cbAgree, ImageView imgBack, TextInputEditText tietCode,
      TextInputEditText tietTel, TextInputLayout tilCode, TextInputLayout tilTel,
      MaterialToolbar toolbar, TextView tvRegister, TextView tvSendCode, TextView tvYhxi, TextView tvYszc) {
    // All twelve fields are final, so each is set exactly once here, and the order of the
    // assignments has no effect.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.cbAgree = cbAgree;
    this.imgBack = imgBack;
    this.tietCode = tietCode;
    this.tietTel = tietTel;
    this.tilCode = tilCode;
    this.tilTel = tilTel;
    this.toolbar = toolbar;
    this.tvRegister = tvRegister;
    this.tvSendCode = tvSendCode;
    this.tvYhxi = tvYhxi;
    this.tvYszc = tvYszc;
  }
}
