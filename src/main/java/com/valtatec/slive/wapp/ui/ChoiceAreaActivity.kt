/*
 * Hosts a web view fragment whose address comes from the user's menu tree, fetched over the
 * network. loadAreaMenu requests the menu on an IO thread and walks to the first entry whose
 * menuCd is "Feature". It finds that entry's "MyHouse" child and splits the child's path at "#"
 * into a base address and a route. It then builds the H5 address with token, region and owner
 * query parameters and puts a WebViewFragment into the frame layout. Activity results and key
 * presses are later forwarded to that fragment.
 */
package com.valtatec.slive.wapp.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import app.base.BaseActivity
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.utils.StringUtils
import com.alibaba.fastjson.JSONArray
import com.google.gson.JsonObject
import com.gyf.immersionbar.ImmersionBar
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.ui.fragment.WebViewFragment
import io.reactivex.functions.Consumer

/**
 * 用于加载fragment
 */
class ChoiceAreaActivity : BaseActivity() {

    /**
     * Stays null until the menu response places the fragment; onActivityResult dereferences it
     * with !!, so it must be set before any result arrives.
     */
    var webViewFragment: WebViewFragment? = null
    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context,ChoiceAreaActivity::class.java))
        }
    }
    @SuppressLint("CheckResult")
    private fun loadAreaMenu() {
        ImmersionBar.with(this).statusBarColor(R.color.white).init()
        NetworkApi.createService(ApiService::class.java, 0)
            .getUserMenu(token, "SLIVE_APP", "SLIVE_APP", projectCd)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(Consumer<JsonObject> {
                // Any code other than 200 leaves the screen without a fragment; request errors go
                // to ErrorLogger instead.
                if (it["code"].asInt == 200) {
                    val menus = it["data"].asJsonObject["children"]
                    if (menus.isJsonArray) {
                        val iterator = menus.asJsonArray.iterator()
                        loop@ while (iterator.hasNext()) {
                            val menu = iterator.next().asJsonObject
                            if (menu["menuCd"].asString.equals("Feature")) {
                                val childIterator = menu["children"].asJsonArray.iterator()
                                while (childIterator.hasNext()) {
                                    val childMenu = childIterator.next().asJsonObject
                                    if (StringUtils.isEqual("MyHouse",childMenu["menuCd"].asString)){
                                        // A path such as "base#/house" splits into "base" and
                                        // "/house", and the query string is inserted between them
                                        // so it stays before the "#" part.
                                        val split = childMenu["menuConfig"].asJsonObject["path"].asString.split("#")
                                        // Without a "#" there is no route part, so the whole
                                        // search stops and no fragment is shown.
                                        if (split.size< 2) {
                                            break@loop
                                        }
                                        val h5Url =
                                            "${split[0]}?token=${token}${"&prjCd=YOUR_PROJECT_CODE"}&areaRegionCd=${communityRegionCd}&houseOwnerId=${houseOwnerId}&from=app#${split[1]}"
                                        // The last argument is true only when the built address
                                        // contains "mall".
                                        webViewFragment = WebViewFragment.newInstance(h5Url, JSONArray(), null, h5Url.contains("mall"))
                                        val beginTransaction = supportFragmentManager.beginTransaction()
                                        beginTransaction.replace(R.id.frame_layout, webViewFragment!!)
                                        beginTransaction.commit()
                                    }
                                }
                                // Ends the outer loop after the first "Feature" menu, whether or
                                // not a MyHouse child was found in it.
                                break
                            }
                        }
                    }
                }
            }, ErrorLogger)
    }


    /**
     * Logs subscription errors under the activity's tag, together with the full stack trace.
     */
    private object ErrorLogger : Consumer<Throwable> {

        private const val TAG = "ChoiceAreaActivity"

        override fun accept(t: Throwable) {
            Log.e(TAG, t.message, t)
        }

    }

    private fun initView() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        webViewFragment!!.onActivityResult(requestCode, resultCode, data)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choice_area)
        loadAreaMenu()
        initView()
    }



    /**
     * Once the fragment exists, every key press is handed to it and reported as handled, so the
     * activity's default back handling does not run; before that, false is returned.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (webViewFragment is WebViewFragment) {
            (webViewFragment as WebViewFragment).handleBackKey(keyCode, event)
            return true
        }
        return false
    }


}
