/*
 * Holds the verification code screen's code input, back image, toolbar and send-code text as
 * public final fields. A subclass fills them once through the protected constructor.
 */
package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.github.cirno_poi.verifyedittextlibrary.VerifyEditText;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class BaseVerifyCodeBinding extends NoVariableBinding {
    public final VerifyEditText etCode;
    public final ImageView imgBack;
    public final MaterialToolbar toolbar;
    public final TextView tvSendCode;

    /**
     * Each parameter has a distinct type, so a subclass cannot pass them in the wrong order
     * without a compile error.
     */
    protected BaseVerifyCodeBinding(Object bindingComponent, View root, int localFieldCount, VerifyEditText etCode, ImageView imgBack, MaterialToolbar toolbar, TextView tvSendCode) {
        super(bindingComponent, root, localFieldCount);
        this.etCode = etCode;
        this.imgBack = imgBack;
        this.toolbar = toolbar;
        this.tvSendCode = tvSendCode;
    }
}
