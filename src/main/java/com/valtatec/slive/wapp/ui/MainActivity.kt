/*
 * Runs the app's main tab screen. onCreate inflates the layout, then initNavigationAndConfig
 * builds a navigation graph in code with FixFragmentNavigator, wires the bottom bar to it and
 * starts two requests: a config fetch that may recolor the nav bar and a user info fetch whose
 * result is ignored. loadNoticeAdverts then fetches notices and hands them to preloadAdverts. When
 * launched with an "advertJson" extra, onCreate also marks that notice read and opens it in
 * WebViewActivity. The tab listener and setSelectedItemId write selectedItemId, which onKeyDown
 * reads to decide whether keys go to ShopFragment through the navigator's fragment manager.
 */
package com.valtatec.slive.wapp.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.NavHostFragment
import com.valtatec.mylibrary.ToastUtils2
import app.base.BaseActivity
import app.cache.keys.CacheKey
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.utils.SpUtils
import com.valtatec.mylibrary.utils.StringUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.binding.AbstractMainTabsBinding
import com.valtatec.slive.wapp.event.BusConstant
import com.valtatec.slive.wapp.event.LiveDataBus
import com.valtatec.slive.wapp.ui.fragment.ApplicationFragment
import com.valtatec.slive.wapp.ui.fragment.HomeFragment
import com.valtatec.slive.wapp.ui.fragment.MineFragment
import com.valtatec.slive.wapp.ui.fragment.ShopFragment
import com.valtatec.slive.wapp.util.FixFragmentNavigator
import io.reactivex.functions.Consumer

/**
 * Main Activity
 */
@SuppressLint("UseRequireInsteadOfGet")
class MainActivity : BaseActivity() {
    /**
     * Starts at 0, so until a tab is tapped or setSelectedItemId is called, onKeyDown sends every
     * key to the default handling.
     */
    private var selectedItemId = 0

    /**
     * Starting at 0 means the first back press always gives a gap over 1000 ms, so it only shows
     * the toast.
     */
    private var lastBackPressTime = 0L

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }

        /**
         * onCreate reads the extra under this same key and parses it as a JSON object, so the
         * string must be a JSON object with at least "noticeId".
         */
        fun startWithAdvert(context: Context, advertJson: String) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("advertJson", advertJson)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: AbstractMainTabsBinding
    private lateinit var navHostFragment: Fragment
    private lateinit var navController: NavController
    /**
     * Assigned only in setupBottomNavigation; onKeyDown reads it, so a key event before that call
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var navigator: FixFragmentNavigator

    /**
     * Each destination id must equal a bottom menu item id, because the tab listener passes
     * item.itemId straight to navigate; all four use the given navigator, so their fragments share
     * one fragment manager.
     */
    private fun createNavGraph(provider: NavigatorProvider, navigator: FixFragmentNavigator): NavGraph {
        val navGraph = NavGraph(NavGraphNavigator(provider))

        val homeDestination = navigator.createDestination().apply {
            setId(R.id.fragment_home)
            setClassName(HomeFragment::class.java.canonicalName)
        }
        navGraph.addDestination(homeDestination)

        navGraph.addDestination(navigator.createDestination().apply {
            setId(R.id.fragment_application)
            setClassName(ApplicationFragment::class.java.canonicalName)
        })

        navGraph.addDestination(navigator.createDestination().apply {
            setId(R.id.fragment_shop)
            setClassName(ShopFragment::class.java.canonicalName)
        })

        navGraph.addDestination(navigator.createDestination().apply {
            setId(R.id.fragment_mine)
            setClassName(MineFragment::class.java.canonicalName)
        })

        // Home is shown first when the graph is assigned to the controller.
        navGraph.setStartDestination(homeDestination.id)

        return navGraph
    }

    private fun setupBottomNavigation(controller: NavController) {
        val provider: NavigatorProvider = controller.navigatorProvider
        // Registered before the graph is set, because assigning controller.graph navigates to the
        // start destination and looks up each destination's navigator in this provider.
        navigator = FixFragmentNavigator(this, navHostFragment.childFragmentManager, navHostFragment.id)
        provider.addNavigator(navigator)
        controller.graph = createNavGraph(provider, navigator)

        // selectedItemId takes every tapped tab id, including an already checked tab, but not
        // frament_open, which opens another screen; onKeyDown relies on it to route keys to
        // ShopFragment.
        binding.navigation?.setOnNavigationItemSelectedListener { item ->
            if (item.itemId != R.id.frament_open) selectedItemId = item.itemId
            // Returning true marks the item as selected and false leaves the bar as it was.
            // Tapping the checked tab again returns true without navigating, so the current
            // fragment is not recreated.
            when {
                item.isChecked ->
                    true
                // Returning false keeps the previous tab highlighted while the QR code screen
                // opens on top.
                item.itemId == R.id.frament_open -> {
                    OpenDoorQrCodeActivity.start(this)
                    false
                }
                else -> {
                    // Throws IllegalArgumentException for any menu id that createNavGraph did not
                    // add.
                    controller.navigate(item.itemId)
                    true
                }
            }
        }
    }

    fun loadNoticeAdverts() {
        // Asks for page 1 with at most 4 items. Both the conditions and the paging map are sent as
        // JSON strings, not as objects.
        val conditions =  listOf(
            mapOf(
                "fieldName" to "isContent",
                "operation" to "10",
                "fieldValue" to "10"
            ),
            mapOf(
                "fieldName" to "pubStatus",
                "operation" to "10",
                "fieldValue" to "1"
            )
        )

        NetworkApi.createService(ApiService::class.java, 0).searchWithConditions(
            "https://api.example/property/app/notice/Notice-noticeInfoList3001.gv",
            token,
            "YOUR_PROJECT_NAMESPACE",
            Gson().toJson(conditions),
            Gson().toJson(mapOf(
                "pageSize" to "4",
                "pageNum" to "1",
                "count" to true,
                "page" to true
            ))
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                // If "code" is missing, get returns null and this line throws. RxJava passes an
                // exception from this lambda to ErrorLogger, so the activity keeps running.
                if(it.get("code").asInt == 200 && it.get("data") != null) {
                    val data = it.get("data").asJsonObject
                    if(data.get("pageData") != null) {
                        val adverts = arrayListOf<JsonObject>()
                        data.get("pageData").asJsonArray.forEach { item ->
                            adverts.add(item.asJsonObject)
                        }
                        // With 3 items, all 3 are preloaded. With an empty pageData, "[]" is
                        // cached under CACHE_ADVERT. With no pageData at all, the cache is left as
                        // it was.
                        if(adverts.size > 0) {
                            preloadAdverts(this, adverts)
                        } else {
                            SpUtils.put(CacheKey.CACHE_ADVERT.name, "[]")
                        }
                    }
                }
            }, ErrorLogger)
    }

    /**
     * 初始化底部tabs 和 configration
     */
    fun initNavigationAndConfig() {
        // The layout must hold a fragment with id fragment_main that is a NavHostFragment, or this
        // line throws.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.fragment_main)!!
        navController = NavHostFragment.findNavController(navHostFragment)
        setupBottomNavigation(navController)

        // Only the first config entry is read. Its path data[0].configInfo.navBar.color is checked
        // level by level, and any missing level leaves the nav bar color unchanged.
        NetworkApi.createService(ApiService::class.java, 0).postFormData("/urmp/config/list?token=${token}", hashMapOf(
            "configCd" to "MALL_H5_CONFIG",
            "hasInfo" to true,
            "nameSpeace" to "YOUR_PROJECT_NAMESPACE",
            "page" to hashMapOf(
                "count" to false,
                "page" to false,
                "pageNum" to 1,
                "pageSize" to 1
            )
        )).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                if(it.get("code").asInt == 200 && it.get("data") != null) {
                    val data = it.get("data")
                    if(data.isJsonArray && data.asJsonArray.size() > 0) {
                        val configData = data.asJsonArray.get(0)
                        if(configData.isJsonObject) {
                            val config = configData.asJsonObject
                            if(config.get("configInfo") != null) {
                                val configInfo = config.get("configInfo")
                                if (configInfo.isJsonObject) {
                                    val configInfoObj = configInfo.asJsonObject
                                    if(configInfoObj.get("navBar") != null) {
                                        val navBar = configInfoObj.get("navBar")
                                        if(navBar.isJsonObject) {
                                            // A navBar object without "color" throws here, and the
                                            // error goes to ErrorLogger.
                                            setNavbarColor(navBar.asJsonObject.get("color").asString)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }, ErrorLogger)

        // The response goes to EmptyMessageConsumer and is dropped; only a failure leaves a trace,
        // through ErrorLogger.
        NetworkApi.createService(ApiService::class.java, 0).getByUserAndBusiType(
            "/urmp/user/info?token=${token}",
            token,
            userId,
            "YOUR_PROJECT_NAMESPACE",
            "mall"
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(EmptyMessageConsumer, ErrorLogger)
    }

    /**
     * Changes only the id that onKeyDown checks. It neither navigates nor changes which tab is
     * highlighted.
     */
    fun setSelectedItemId(id: Int) {
        selectedItemId = id
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // 1 秒内连按两次返回键才退出
        if (System.currentTimeMillis() - lastBackPressTime > 1000) {
            // Example: a press at 5000 ms shows the toast, a press at 5600 ms (gap 600) finishes,
            // and a press at 6200 ms after that toast would toast again. super is never called, so
            // back never pops the navigation stack.
            lastBackPressTime = System.currentTimeMillis()
            ToastUtils2.show(this, "再按一次退出")
            return
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initNavigationAndConfig, which reads binding.navigation when it wires
        // the tab listener.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        initNavigationAndConfig()
        loadNoticeAdverts()
        if(intent.getStringExtra("advertJson") != null) {
            val advert = Gson().fromJson(
                intent.getStringExtra("advertJson"),
                JsonElement::class.java
            ).asJsonObject
                // Sent without waiting for a result, and EmptyErrorConsumer drops any failure, so
                // opening the notice never depends on this call.
                NetworkApi.createService(ApiService::class.java, 0).markNoticeRead(
                    token,
                    projectCd,
                    Gson().toJson(mapOf(
                        "noticeId" to advert.get("noticeId").asString,
                        "userId" to userId
                    ))
                )
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(EmptyMessageConsumer, EmptyErrorConsumer)
                // A present but empty outUrl falls through to the cached detail URL.
                if (advert.get("outUrl") != null && !StringUtils.isEmpty(advert.get("outUrl").asString)) {
                    val outUrl= advert.get("outUrl").asString
                    // "noticeTitle" is required whenever outUrl is set; if it is missing, this
                    // line throws inside onCreate.
                    val noticeTitle = advert.get("noticeTitle").asString
                    WebViewActivity.startWithTitle(this, outUrl, noticeTitle)
                } else {
                    // Reads the cached detail URL, with "" as the default when none is stored.
                    val noticeDetailUrl = SpUtils.get(CacheKey.NOTICE_DETAIL_URL.name, "") as String
                    if(TextUtils.isEmpty(noticeDetailUrl)) {
                        ToastUtils2.show(activity, "正在获取应用配置信息，请稍后重试")
                        // Posts a request on the GET_NOTICE_DETAIL_URL channel. This notice is not
                        // opened again here after that, so the user has to retry.
                        LiveDataBus.get().with(BusConstant.GET_NOTICE_DETAIL_URL.name).value = true
                    } else {
                        // The cached value must hold two parts split on "#". For "A#B" this builds
                        // "A?token=…&prjCd=…&noticeId=…#B". Any part after the second is dropped,
                        // and with fewer than two parts nothing opens.
                        val urls = noticeDetailUrl.split("#").toTypedArray()
                        // Returning here only skips opening the page, since nothing else in
                        // onCreate follows.
                        if(urls.size < 2) return
                        val newUrl = "${urls[0]}?token=${token}&" +
                                "prjCd=${advert.get("projectCd").asString}&" +
                                "noticeId=${advert.get("noticeId").asString}#${urls[1]}"
                        WebViewActivity.start(this, newUrl)
                    }
                }
        }
    }

    /**
     * When the shop tab is selected, every key is reported as handled, whatever handleKeyEvent
     * does, so the activity's default key handling never runs for it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //商城页时截获 onKeyDown 事件，交给 ShopFragment 处理
        return if (selectedItemId == R.id.fragment_shop){
            //1. 通过 FragmentManager 的 findFragmentByTag 方法获取到 ShopFragment
            val shopFragment = navigator.fragmentManager.findFragmentByTag(ShopFragment::class.java.name) as ShopFragment
            // 2.  调用ShopFragment中的 handleKeyEvent 方法
            shopFragment.handleKeyEvent(keyCode, event)
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Logs every stream failure under the tag "MainActivity" with an empty message and the stack
     * trace.
     */
    private object ErrorLogger: Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Log.e("MainActivity", "", t)
        }
    }

    /**
     * Used where only the request's side effect matters and the response body is ignored.
     */
    private object EmptyMessageConsumer: Consumer<JsonObject> {
        override fun accept(t: JsonObject) {

        }
    }

    /**
     * Used only for markNoticeRead, so its failures are neither logged nor shown.
     */
    private object EmptyErrorConsumer: Consumer<Throwable> {
        override fun accept(t: Throwable) {

        }
    }

}
