/*
 * Builds a WeChat Pay request from fixed field values and sends it through the shared
 * MyApplication.wxApi.
 */
package com.valtatec.slive.wapp.ui

import com.valtatec.slive.wapp.application.MyApplication
import com.tencent.mm.opensdk.modelpay.PayReq

object WechatPayRunnable : Runnable {
    override fun run() {
        val req = PayReq()
        req.appId = "YOUR_WECHAT_APP_ID"
        req.partnerId = "partnerId"
        req.prepayId = "prepayId"
        req.packageValue = "Sign=WXPay"
        req.nonceStr = "nonceStr"
        req.timeStamp = "timeStamp"
        req.sign = "sign"
        // The caller checks wxApi first, but if it is null by the time this runs, the !! throws on
        // the worker thread.
        MyApplication.wxApi!!.sendReq(req)
    }
}
