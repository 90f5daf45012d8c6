package com.valtatec.slive.wapp.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * View holder for the payment screen; all fields are final and set once.
 */
public abstract class BasePayBinding extends NoVariableBinding {
    public final Button btnPay;
    public final RadioButton rbAlipay;
    public final RadioButton rbWechat;
    public final RadioGroup rgPay;
    public final ToolbarBackTitleBinding topBar;
    public final TextView tvPrice;

    /**
     * rbAlipay comes before rbWechat. Both are RadioButtons, so swapping the arguments compiles
     * but mixes up the options.
     */
    protected BasePayBinding(Object bindingComponent, View view, int i, Button button, RadioButton radioButton, RadioButton radioButton2, RadioGroup radioGroup, ToolbarBackTitleBinding toolbarBackTitleBinding, TextView textView) {
        super(bindingComponent, view, i);
        this.btnPay = button;
        this.rbAlipay = radioButton;
        this.rbWechat = radioButton2;
        this.rgPay = radioGroup;
        this.topBar = toolbarBackTitleBinding;
        this.tvPrice = textView;
    }
}
