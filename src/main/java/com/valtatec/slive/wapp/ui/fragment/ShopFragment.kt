/*
 * Shows a shop web page inside a child WebViewFragment. After inflating the view, it asks
 * MenuViewModel for the menu list, finds the entry whose menuCd is "Mall", and loads that entry's
 * path with the session values added as query parameters. A failed fetch reveals an error layout
 * that retries on tap, and a later successful list hides it again. Back keys go to the web view,
 * and the bar style is reapplied when the fragment is shown or resumed while visible.
 */
package com.valtatec.slive.wapp.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSONArray
import com.google.gson.JsonObject
import app.base.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.binding.AbstractWebPageBinding
import com.valtatec.slive.wapp.viewmodel.MenuViewModel

class ShopFragment : BaseFragment() {
    var binding: AbstractWebPageBinding? = null
    var webViewFragment: WebViewFragment? = null
    var viewModel: MenuViewModel? = null
    /**
     * Copy of the most recent menu list. It is cleared and refilled on each menuList emission, so
     * entries from earlier loads never linger.
     */
    val featureList = arrayListOf<JsonObject>()

    /**
     * Puts a new WebViewFragment into frame_webView, replacing what was there. onCreateView calls
     * this before the observers, so loadUrl always has a target. frame_webView is in this
     * fragment's view, so the child fragment manager holds it.
     */
    fun initWebView() {
        webViewFragment = WebViewFragment.newInstance("", JSONArray(), null, true)
        childFragmentManager.beginTransaction()
            .apply {
                replace(R.id.frame_webView, webViewFragment!!)
                commit()
            }
    }

    /**
     * The is check also covers a null webViewFragment. True is returned in every case, so the key
     * is reported as handled even when nothing was forwarded.
     */
    fun handleKeyEvent(keyCode: Int, event: KeyEvent?): Boolean {
        if (webViewFragment is WebViewFragment) {
            (webViewFragment as WebViewFragment).handleBackKey(keyCode, event)
        }
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_shop, container, false)
        initWebView()

        viewModel = ViewModelProvider(this).get(MenuViewModel::class.java)

        // The loading indicator is dismissed on failure or when a menu list arrives.
        showLoading()
        // Starting the fetch before the observers are attached still works, because LiveData hands
        // its latest value to an observer once it becomes active.
        viewModel!!.fetchOtherMenus(token, projectCd)
        viewModel!!.failed.observe(viewLifecycleOwner, Observer { t ->
            dismissLoading()
            binding!!.errorLayout!!.container.visibility = View.VISIBLE
        })
        // Retry leaves the error layout visible; only a later menuList emission hides it.
        binding!!.errorLayout!!.container.setOnClickListener {
            showLoading()
            viewModel!!.fetchOtherMenus(token, projectCd)
        }

        viewModel!!.menuList.observe(viewLifecycleOwner, androidx.lifecycle.Observer { list ->
            binding!!.errorLayout!!.container.visibility = View.GONE
            dismissLoading()

            featureList.clear();
            featureList.addAll(list)

            val size = featureList.size
            var path: String = ""
            for (i in 0 until size) {
                val menuObj = featureList[i]
                val menuCd = menuObj["menuCd"].asString
                // Only the first Mall entry is used. The loop breaks there whether or not a URL
                // gets loaded, so later entries are never checked.
                if (menuCd == "Mall") {
                    val menuConfigObj = menuObj["menuConfig"].asJsonObject
                    path = menuConfigObj["path"].asString

                    // The part before the first # gets the query string and the part after it goes
                    // back as the fragment. For example, base#/home becomes
                    // base?token=T&prjCd=P&areaRegionCd=A&houseOwnerId=H#/home. A path without #
                    // loads nothing, and anything after a second # is dropped.
                    val paths = path.split("#")
                    if (paths.size < 2) {
                        break
                    }
                    val url = paths[0] +
                            "?token=" + token +
                            "&prjCd=" + projectCd +
                            "&areaRegionCd=" + areaRegionCd +
                            "&houseOwnerId=" + houseOwnerId +
                            "#" + paths[1]
                    Log.d("ShopFragment", url)
                    webViewFragment!!.loadUrl(url)
                    break
                }
            }
        })

        return binding!!.root
    }

    /**
     * Reapplies the bar style each time the fragment is shown again: a black navigation bar in
     * night mode and white otherwise, the status bar in navbarColor, dark navigation icons and
     * light status text.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            ImmersionBar.with(this)
                .navigationBarColor(if (isNightMode) R.color.black else R.color.white)
                .statusBarColor(navbarColor)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(true)
                .statusBarDarkFont(false)
                .init()
        }
    }

    override fun onResume() {
        super.onResume()
        // isVisible is false while the fragment is hidden, so a hidden instance resuming with its
        // activity leaves the bars alone; onHiddenChanged styles them when it is shown later.
        if (isVisible) {
            ImmersionBar.with(this)
                .navigationBarColor(if (isNightMode) R.color.black else R.color.white)
                .statusBarColor(navbarColor)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(true)
                .statusBarDarkFont(false)
                .init()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
