package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View holder for phone login; every field is final and assigned once.
 */
public abstract class BasePhoneLoginBinding extends NoVariableBinding {
    public final Button btnNextStep;
    public final CheckBox checkbox;
    public final ImageView imgBack;
    public final TextInputEditText tietCode;
    public final TextInputEditText tietTel;
    public final TextInputLayout tilCode;
    public final TextInputLayout tilTel;
    public final MaterialToolbar toolbar;
    public final TextView tvSendCode;
    public final TextView tvYhxi;
    public final TextView tvYszc;

    /**
     * Positional arguments follow field order. The two TextInputEditText, two TextInputLayout and
     * three TextView parameters each accept one another, so a reordered call compiles but wires
     * the wrong views, e.g. tietCode receiving the tiet_tel view.
     */
    protected BasePhoneLoginBinding(Object bindingComponent, View view, int i, Button button, CheckBox checkBox, ImageView imageView, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, TextInputLayout textInputLayout, TextInputLayout textInputLayout2, MaterialToolbar materialToolbar, TextView textView, TextView textView2, TextView textView3) {
        super(bindingComponent, view, i);
        this.btnNextStep = button;
        this.checkbox = checkBox;
        this.imgBack = imageView;
        this.tietCode = textInputEditText;
        this.tietTel = textInputEditText2;
        this.tilCode = textInputLayout;
        this.tilTel = textInputLayout2;
        this.toolbar = materialToolbar;
        this.tvSendCode = textView;
        this.tvYhxi = textView2;
        this.tvYszc = textView3;
    }
}
