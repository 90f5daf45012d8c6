package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View holder for the ID card screen; fields are final and set once in the constructor.
 */
public abstract class BaseIdCardBinding extends NoVariableBinding {
    public final Button btnNextStep;
    public final ImageView imgBack;
    public final ImageView imgIdCardBack;
    public final ImageView imgIdCardFront;
    public final RelativeLayout relUploadIdcardBack;
    public final RelativeLayout relUploadIdcardFront;
    public final TextInputEditText tietIdCardNo;
    public final TextInputEditText tietUserName;
    public final TextInputLayout tilIdCardNo;
    public final TextInputLayout tilUserName;
    public final MaterialToolbar toolbar;

    /**
     * Arguments are positional and alphabetical by field, with back before front for both the
     * images and the upload rows. The three ImageViews, two RelativeLayouts and paired input views
     * are interchangeable to the compiler, so their order must be kept by hand.
     */
    protected BaseIdCardBinding(Object bindingComponent, View view, int i, Button button, ImageView imageView, ImageView imageView2, ImageView imageView3, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, TextInputLayout textInputLayout, TextInputLayout textInputLayout2, MaterialToolbar materialToolbar) {
        super(bindingComponent, view, i);
        this.btnNextStep = button;
        this.imgBack = imageView;
        this.imgIdCardBack = imageView2;
        this.imgIdCardFront = imageView3;
        this.relUploadIdcardBack = relativeLayout;
        this.relUploadIdcardFront = relativeLayout2;
        this.tietIdCardNo = textInputEditText;
        this.tietUserName = textInputEditText2;
        this.tilIdCardNo = textInputLayout;
        this.tilUserName = textInputLayout2;
        this.toolbar = materialToolbar;
    }
}
