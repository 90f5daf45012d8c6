/*
 * Holds final references to a phone login form: a toolbar with a back image, phone and code inputs
 * each inside a TextInputLayout, a send-code text, a checkbox and a login button. Each is assigned
 * once in the constructor after NoVariableBinding is set up.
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

public abstract class PhoneLoginFormBinding extends NoVariableBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox checkBox;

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
  public final TextView tvSendCode;

  /**
   * tietCode and tietTel share a type, as do tilCode and tilTel; PhoneLoginFormBindingImpl passes
   * slots 6 and 4 for the first pair and slots 5 and 3 for the second, and a swap would still
   * compile.
   */
  protected PhoneLoginFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin, CheckBox checkBox, ImageView imgBack, TextInputEditText tietCode,
      TextInputEditText tietTel, TextInputLayout tilCode, TextInputLayout tilTel,
      MaterialToolbar toolbar, TextView tvSendCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.checkBox = checkBox;
    this.imgBack = imgBack;
    this.tietCode = tietCode;
    this.tietTel = tietTel;
    this.tilCode = tilCode;
    this.tilTel = tilTel;
    this.toolbar = toolbar;
    this.tvSendCode = tvSendCode;
  }
}
