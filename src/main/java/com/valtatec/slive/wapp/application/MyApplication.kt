/*
 * Handles process-wide startup. The companion's init sets default refresh header and footer
 * creators when the class loads. onCreate then sets up the X5 web core, registers with WeChat,
 * selects the online Alipay environment, publishes the instance, and initialises networking,
 * shared preferences and JPush. instance and wxApi can be read from anywhere but are set only
 * here, so both stay null until onCreate has reached them.
 */
package com.valtatec.slive.wapp.application

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import cn.jpush.android.api.JPushInterface
import com.alipay.sdk.app.EnvUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator
import app.base.BaseApplication
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.utils.SpUtils
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.e.AppInfo
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsListener

class MyApplication:BaseApplication() {

    /**
     * This name is passed to SpUtils.init in onCreate.
     */
    private val infoKey = "wapp_info"
    val tag: String = MyApplication.javaClass.simpleName

    companion object{
        var instance:MyApplication? = null
            private set
        var wxApi:  IWXAPI? = null
            private set
        private val firstDocUrl = "http://docs.example/website/oframe/common/file/file-download.gv?docId=7377"
        private val secondDocUrl = "http://docs.example/website/oframe/common/file/file-download.gv?docId=7280"
        private val thirdDocUrl = "http://docs.example/website/oframe/common/file/file-download.gv?docId=7315"

        /**
         * A companion init runs when the class is first loaded, before onCreate, so every
         * SmartRefreshLayout made later gets these defaults.
         */
        init {
            //刷新头布局
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(
                object : DefaultRefreshHeaderCreator {
                    override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
                        // The header's background colour is set on each layout as its header is
                        // created.
                        layout.setPrimaryColorsId(R.color.refresh_header_bg)
                        return ClassicsHeader(context)
                    }
                }
            )
            //刷新尾布局
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
                ClassicsFooter(context).setDrawableSize(20f)
            }
        }
    }

    /**
     * Creates the WeChat API object and registers the app, then registers again whenever the
     * WeChat refresh broadcast arrives; the receiver is registered on the application context.
     */
    private fun regToWx(){
        //注册App到微信
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        wxApi!!.registerApp("YOUR_WECHAT_APP_ID")
        registerReceiver(object: BroadcastReceiver(){
            override fun onReceive(context: Context?, intent: Intent?) {
                wxApi!!.registerApp("YOUR_WECHAT_APP_ID")
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }
    /**
     * 初始化sdk
     */
    fun initSdk(){
        // This lets the X5 core download over mobile data as well as over Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true)
        QbSdk.setTbsListener(object : TbsListener {

            override fun onDownloadProgress(progress: Int) {
                Log.i(tag, "Core Downloading: $progress")
            }

            override fun onDownloadFinish(code: Int) {
            }

            override fun onInstallFinish(code: Int) {}

        })
        //x5内核初始化接口
        QbSdk.initX5Environment(this, object: QbSdk.PreInitCallback {
            override fun onViewInitFinished(isX5Core: Boolean) {
               //x5内核初始化完成的回调

                Log.i(tag, "onViewInitFinished: $isX5Core")
            }

            override fun onCoreInitFinished() {
            }

        })
        // WeChat registration is the last step of initSdk, so wxApi is null until here.
        regToWx()
    }


    override fun onCreate() {
        super.onCreate()
        // initSdk runs before instance is set, so anything it triggers synchronously cannot rely
        // on MyApplication.instance.
        initSdk()
        EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE)
        instance = this
        NetworkApi.init(AppInfo(this))
        SpUtils.init(this,infoKey)
        // JPush debug logging is turned off before JPush is initialised.
        JPushInterface.setDebugMode(false)
        JPushInterface.init(this)

    }
}
