/*
 * Holds the QR code screen's views as public final fields, assigned once by a subclass through the
 * protected constructor. These are a BlueToothView, a constraint layout, three images, a linear
 * layout, a toolbar and three text views; no field is bound to data.
 */
package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.valtatec.mylibrary.weight.BlueToothView;

public abstract class BaseQrCodeBinding extends NoVariableBinding {
    /**
     * Custom view type from the mylibrary weight package, stored like the platform widgets.
     */
    public final BlueToothView bluetoothView;
    public final ConstraintLayout clTop;
    public final ImageView imgBack;
    public final ImageView imgQrCode;
    public final ImageView imgRefresh;
    public final LinearLayout linQrCode;
    /**
     * Plain toolbar view rather than a nested binding.
     */
    public final MaterialToolbar toolbar;
    public final TextView tv01;
    public final TextView tvMessage;
    public final TextView tvMessage01;

    /**
     * Parameters are alphabetical by field name. With three ImageViews and three TextViews, a
     * subclass that misorders same-typed arguments still compiles but binds the wrong views.
     */
    protected BaseQrCodeBinding(Object bindingComponent, View root, int localFieldCount, BlueToothView bluetoothView, ConstraintLayout clTop, ImageView imgBack, ImageView imgQrCode, ImageView imgRefresh, LinearLayout linQrCode, MaterialToolbar toolbar, TextView tv01, TextView tvMessage, TextView tvMessage01) {
        super(bindingComponent, root, localFieldCount);
        this.bluetoothView = bluetoothView;
        this.clTop = clTop;
        this.imgBack = imgBack;
        this.imgQrCode = imgQrCode;
        this.imgRefresh = imgRefresh;
        this.linQrCode = linQrCode;
        this.toolbar = toolbar;
        this.tv01 = tv01;
        this.tvMessage = tvMessage;
        this.tvMessage01 = tvMessage01;
    }
}
