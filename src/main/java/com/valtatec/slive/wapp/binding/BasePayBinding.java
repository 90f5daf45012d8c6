/*
 * Keeps the payment screen's button, two radio buttons, radio group, top bar binding and price
 * text as public final fields. A subclass assigns them once through the protected constructor.
 */
package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BasePayBinding extends NoVariableBinding {
    public final Button btnPay;
    public final RadioButton rbAlipay;
    public final RadioButton rbWechat;
    public final RadioGroup rgPay;
    /**
     * Null when the subclass found no top bar view.
     */
    public final ToolbarBackTitleBinding topBar;
    public final TextView tvPrice;

    /**
     * Argument order is alphabetical by field name; rbAlipay and rbWechat share a type, so
     * swapping them would still compile.
     */
    protected BasePayBinding(Object bindingComponent, View root, int localFieldCount, Button btnPay, RadioButton rbAlipay, RadioButton rbWechat, RadioGroup rgPay, ToolbarBackTitleBinding topBar, TextView tvPrice) {
        super(bindingComponent, root, localFieldCount);
        this.btnPay = btnPay;
        this.rbAlipay = rbAlipay;
        this.rbWechat = rbWechat;
        this.rgPay = rgPay;
        this.topBar = topBar;
        this.tvPrice = tvPrice;
    }
}
