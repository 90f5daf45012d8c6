package com.valtatec.slive.wapp.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.f_2
import androidx.lifecycle.p
import androidx.lifecycle.v
import c.a.a.b_2
import c.d.c.m
import app.base.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.binding.AbstractWebPageBinding
import com.valtatec.slive.wapp.viewmodel.MenuViewModel

class ShopFragment : BaseFragment() {
    var binding: AbstractWebPageBinding? = null
    var webViewFragment: WebViewFragment? = null
    var viewModel: MenuViewModel? = null
    val featureList = arrayListOf<m>()

    /**
     * Puts a new WebViewFragment into frame_webView, replacing what was there. onCreateView calls
     * this before the observers, so loadUrl always has a target.
     */
    fun initWebView() {
        webViewFragment = WebViewFragment.newInstance("", b_2(), null, true)
        requireActivity().supportFragmentManager.m()
            .apply {
                r(R.id.frame_webView, webViewFragment!!)
                i()
            }
    }

    /**
     * Always returns true, even without a web view fragment, so every key event counts as
     * consumed.
     */
    fun handleKeyEvent(keyCode: Int, event: KeyEvent?): Boolean {
        if (webViewFragment is WebViewFragment) {
            (webViewFragment as WebViewFragment).handleBackKey(keyCode, event)
        }
        return true
    }

    @SuppressLint("FragmentLiveDataObserve")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = f_2.e(inflater, R.layout.fragment_shop, container, false)
        initWebView()

        viewModel = v(this).a(MenuViewModel::class.java)

        // The loading indicator is dismissed only on failure or when a Mall entry with a usable
        // path arrives. A list without one leaves it showing.
        showLoading()
        viewModel!!.fetchOtherMenus(getToken(), getProjectCd())
        viewModel!!.failed.observe(this, p { t ->
            dismissLoading()
            binding!!.networkError.linNetworkError.visibility = View.VISIBLE
        })
        // Tapping the error panel repeats the same fetch. The panel hides again once any menu list
        // arrives.
        binding!!.networkError.linNetworkError.setOnClickListener {
            showLoading()
            viewModel!!.fetchOtherMenus(getToken(), getProjectCd())
        }

        viewModel!!.menuList.observe(this, androidx.lifecycle.p { list ->
            binding!!.networkError.linNetworkError.visibility = View.GONE

            // The list is replaced rather than appended, so a retry does not duplicate entries.
            featureList.clear();
            featureList.addAll(list)

            val size = featureList.size
            var path: String = ""
            for (i in 0 until size) {
                val menuJsonObj = featureList[i]
                val menuObj = menuJsonObj.d()
                val menuCd = menuObj.o("menuCd").f()
                // Only the first "Mall" entry is used. The break below stops at it whether or not
                // its path is usable.
                if (menuCd == "Mall") {
                    val menuConfigObj = menuObj.o("menuConfig").d()
                    path = menuConfigObj.o("path").f()

                    // The path must contain "#". The text before it becomes the base URL and the
                    // text after it becomes the fragment. For example, "a/b#/shop" gives
                    // "a/b?token=…&prjCd=…&areaRegionCd=…&houseOwnerId=…#/shop". Without "#",
                    // nothing is loaded.
                    val paths = path.split("#")
                    val loginToken = getToken()
                    if (paths.size < 2) {
                        break
                    }
                    dismissLoading()
                    val url = paths[0] +
                            "?token=" + loginToken +
                            "&prjCd=" + getProjectCd() +
                            "&areaRegionCd=" + getAreaRegionCd() +
                            "&houseOwnerId=" + getHouseOwnerId() +
                            "#" + paths[1]
                    Log.d("ShopFragment", url)
                    webViewFragment!!.loadUrl(url)
                    break
                }
            }
        })

        return binding!!.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Bar styling is reapplied on every show, because showing a hidden fragment does not call
        // onResume.
        if (!hidden) {
            ImmersionBar.with(this)
                .navigationBarColor(if (isNightMode()) R.color.black else R.color.white)
                .statusBarColor(getNavbarColor())
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(true)
                .statusBarDarkFont(false)
                .init()
        }
    }

    override fun onResume() {
        super.onResume()
        // Skipped while hidden, so a hidden fragment does not override the bars of the visible
        // one.
        if (isVisible) {
            ImmersionBar.with(this)
                .navigationBarColor(if (isNightMode()) R.color.black else R.color.white)
                .statusBarColor(getNavbarColor())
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
