package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.valtatec.mylibrary.weight.BlueToothView;

/**
 * Holds the views of the QR code screen; each field is assigned once in the constructor and never
 * replaced.
 */
public abstract class BaseQrCodeBinding extends NoVariableBinding {
    public final BlueToothView bluetoothView;
    public final ConstraintLayout clTop;
    public final ImageView imgBack;
    public final ImageView imgQrCode;
    public final ImageView imgRefresh;
    public final LinearLayout linQrCode;
    public final MaterialToolbar toolbar;
    public final TextView tv01;
    public final TextView tvMessage;
    public final TextView tvMessage01;

    /**
     * Arguments are positional and follow field order. The three ImageView parameters accept one
     * another without a compile error, so callers must pass them as imgBack, imgQrCode,
     * imgRefresh.
     */
    protected BaseQrCodeBinding(Object bindingComponent, View view, int i, BlueToothView blueToothView, ConstraintLayout constraintLayout, ImageView imageView, ImageView imageView2, ImageView imageView3, LinearLayout linearLayout, MaterialToolbar materialToolbar, TextView textView, TextView textView2, TextView textView3) {
        super(bindingComponent, view, i);
        this.bluetoothView = blueToothView;
        this.clTop = constraintLayout;
        this.imgBack = imageView;
        this.imgQrCode = imageView2;
        this.imgRefresh = imageView3;
        this.linQrCode = linearLayout;
        this.toolbar = materialToolbar;
        this.tv01 = textView;
        this.tvMessage = textView2;
        this.tvMessage01 = textView3;
    }
}
