package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.github.cirno_poi.verifyedittextlibrary.VerifyEditText;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * View holder for code entry. etCode is a VerifyEditText, the rest are platform and Material
 * views, and all are final.
 */
public abstract class BaseVerifyCodeBinding extends NoVariableBinding {
    public final VerifyEditText etCode;
    public final ImageView imgBack;
    public final MaterialToolbar toolbar;
    public final TextView tvSendCode;

    /**
     * Arguments follow field order.
     */
    protected BaseVerifyCodeBinding(Object bindingComponent, View view, int i, VerifyEditText verifyEditText, ImageView imageView, MaterialToolbar materialToolbar, TextView textView) {
        super(bindingComponent, view, i);
        this.etCode = verifyEditText;
        this.imgBack = imageView;
        this.toolbar = materialToolbar;
        this.tvSendCode = textView;
    }
}
