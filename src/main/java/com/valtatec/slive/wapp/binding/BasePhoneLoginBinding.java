/*
 * Exposes the phone login screen's views as public final fields: inputs for the number and the
 * code, their layouts, a checkbox, a toolbar and three text views. A subclass fills them once, in
 * a fixed order, through the protected constructor.
 */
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

public abstract class BasePhoneLoginBinding extends NoVariableBinding {
    public final Button btnNextStep;
    public final CheckBox checkbox;
    public final ImageView imgBack;
    public final TextInputEditText tietCode;
    public final TextInputEditText tietTel;
    public final TextInputLayout tilCode;
    public final TextInputLayout tilTel;
    /**
     * Held as a plain toolbar view, unlike the screens whose top bar is wrapped in a
     * ToolbarBackTitleBinding.
     */
    public final MaterialToolbar toolbar;
    public final TextView tvSendCode;
    public final TextView tvYhxi;
    public final TextView tvYszc;

    /**
     * Parameters follow alphabetical field order. The two TextInputLayouts, the two
     * TextInputEditTexts and the three TextViews each share a type, so a misordered argument in a
     * subclass compiles silently and binds the wrong view.
     */
    protected BasePhoneLoginBinding(Object bindingComponent, View root, int localFieldCount, Button btnNextStep, CheckBox checkbox, ImageView imgBack, TextInputEditText tietCode, TextInputEditText tietTel, TextInputLayout tilCode, TextInputLayout tilTel, MaterialToolbar toolbar, TextView tvSendCode, TextView tvYhxi, TextView tvYszc) {
        super(bindingComponent, root, localFieldCount);
        this.btnNextStep = btnNextStep;
        this.checkbox = checkbox;
        this.imgBack = imgBack;
        this.tietCode = tietCode;
        this.tietTel = tietTel;
        this.tilCode = tilCode;
        this.tilTel = tilTel;
        this.toolbar = toolbar;
        this.tvSendCode = tvSendCode;
        this.tvYhxi = tvYhxi;
        this.tvYszc = tvYszc;
    }
}
