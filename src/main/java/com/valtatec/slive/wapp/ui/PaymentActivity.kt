/*
 * Shows a payment screen with a price and a choice of Alipay or WeChat, then starts the chosen
 * payment off the main thread. onCreate binds the layout and sets up the status bar. It then wires
 * the views before it reads the price from the intent. The Alipay path runs PayTask on a worker
 * thread and sends the result back through handler as a what = 1 message, where the status picks
 * the success or failure toast. The WeChat path checks the shared MyApplication.wxApi before
 * starting WechatPayRunnable, and the back action asks for confirmation before it closes the
 * screen.
 */
package com.valtatec.slive.wapp.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RadioGroup
import androidx.databinding.DataBindingUtil
import com.valtatec.mylibrary.ToastUtils2
import app.base.BaseActivity
import com.alipay.sdk.app.PayTask
import com.gyf.immersionbar.ImmersionBar
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.application.MyApplication
import com.valtatec.slive.wapp.binding.BasePayBinding
import com.valtatec.slive.wapp.pay.PayResult

class PaymentActivity : BaseActivity() {

    companion object {
        /**
         * showPrice reads this intent extra; when it is absent, price keeps its default of "0.00".
         */
        private const val EXTRA_PRICE = "PAY_PRICE"
    }

    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // The cast is unchecked; in this file, only the Alipay runnable sends what =
                    // 1, and it puts payV2's map here.
                    val obj: Map<String?, String?> = msg.obj as Map<String?, String?>
                    val payResult = PayResult(obj)
                    val resultInfo: String = payResult.result
                    val resultStatus: String = payResult.resultStatus

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils2.show(this@PaymentActivity, getString(R.string.pay_success) + payResult)
                    } else {
                        Log.e("PaymentActivity", payResult.toString())
                        ToastUtils2.show(this@PaymentActivity, getString(R.string.pay_failed) + payResult)
                    }
                }
            }
        }
    }

    private var binding: BasePayBinding? = null
    private var price = "0.00"
    private var remark = ""

    private fun showPrice() {
        if (intent != null && intent.getStringExtra(EXTRA_PRICE) != null) {
            price = intent.getStringExtra(EXTRA_PRICE)!!
        }
        val priceText = SpannableString("¥ $price")
        // The span covers index 0 to 1, which is only the currency sign. For "¥ 12.50", the sign
        // is drawn at 50 px and the amount keeps the view's text size.
        priceText.setSpan(AbsoluteSizeSpan(50), 0, 1, 0)
        binding!!.tvPrice.text = priceText
    }

    private fun setupViews() {
        binding!!.topBar.imgBack.setOnClickListener {
            onBackPressed()
        }
        binding!!.topBar.tvTitle.text = getString(R.string.payment_center)

        (findCachedView(R.id.rg_pay) as RadioGroup)
            .check(R.id.rb_wechat)

        (findCachedView(R.id.btn_pay) as Button).setOnClickListener {
            when ((findCachedView(R.id.rg_pay) as RadioGroup).checkedRadioButtonId) {
                R.id.rb_alipay -> {
                    // Each tap starts a new thread for payV2. The result reaches the UI only
                    // through handler.
                    val payRunnable: Runnable = object : Runnable {
                        override fun run() {
                            val alipay = PayTask(this@PaymentActivity)
                            val result: Map<String, String> = alipay.payV2("", true)

                            val msg = Message()
                            // Uses what = 1, the only code handleMessage acts on.
                            msg.what = 1
                            msg.obj = result
                            handler.sendMessage(msg)
                        }
                    }

                    val payThread = Thread(payRunnable)
                    payThread.start()
                }
                R.id.rb_wechat -> {
                    // Test Code
                    if (MyApplication.wxApi == null) {
                        ToastUtils2.show(this@PaymentActivity, "微信初始化失败，请稍后重试")
                        return@setOnClickListener
                    }
                    // WechatPayRunnable is a single object, so every tap runs the same instance on
                    // a new thread.
                    Thread(WechatPayRunnable).start()
                }
                else -> {}
            }
        }
    }

    override fun onBackPressed() {
        // super is never called, so back never closes the screen directly. Confirming calls
        // finish(), and cancelling leaves the user on the page.
        val dialog = com.lxj.xpopup.XPopup.Builder(this)
            .asConfirm("", "您确认放弃支付吗", "取消", "放弃",
                object : com.lxj.xpopup.interfaces.OnConfirmListener {
                    override fun onConfirm() {
                        finish()
                    }
                }, object : com.lxj.xpopup.interfaces.OnCancelListener {
                    override fun onCancel() {
                    }
                }, false
            )
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_payment)
        ImmersionBar.with(this)
            .titleBar(R.id.topBar)
            .barColor(if (isNightMode) R.color.black else R.color.white)
            .autoDarkModeEnable(true)
            .init()
        setupViews()
        // Runs after setContentView, because it writes into binding.
        showPrice()
    }

    /**
     * Stays null until the first findCachedView call creates it.
     */
    private var viewCache : HashMap<Int, View?>? = null

    /**
     * Looks up each id with findViewById once and caches the result. A null lookup is also stored,
     * but because get returns null for it, the view is looked up again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view : View? = viewCache!!.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }
}
