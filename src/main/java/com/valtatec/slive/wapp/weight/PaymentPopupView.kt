/*
 * Bottom-sheet payment chooser that preselects the WeChat option and, when pay is tapped, shows a
 * toast naming the selected method.
 */
package com.valtatec.slive.wapp.weight

import android.content.Context
import android.widget.Button
import android.widget.RadioGroup
import com.valtatec.mylibrary.ToastUtils2
import com.lxj.xpopup.core.BottomPopupView
import com.valtatec.slive.wapp.R

//支付对话框
class PaymentPopupView(context: Context, payPrice: String) :
    BottomPopupView(context) {

    override fun onCreate() {
        super.onCreate()

        // Preselecting WeChat means a method is checked from the start.
        findViewById<RadioGroup>(R.id.rg_pay).check(R.id.rb_wechat)

        findViewById<Button>(R.id.btn_pay).setOnClickListener {
            val checkedRadioButtonId: Int = findViewById<RadioGroup>(R.id.rg_pay).checkedRadioButtonId;
            // Any other checked id, including -1 for none, falls through the when with no action.
            when (checkedRadioButtonId) {
                R.id.rb_wechat -> {
                    //微信支付
                    ToastUtils2.show(context, "微信支付")
                }

                R.id.rb_alipay -> {
                    //支付宝支付
                    ToastUtils2.show(context, "支付宝支付")
                }
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_payment
    }
}
