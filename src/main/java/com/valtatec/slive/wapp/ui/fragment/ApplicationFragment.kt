/*
 * Shows two four-column grids of menu entries, a common section and a service section, both filled
 * from an ApplicationViewModel that loads menus for the current token and projectCd. onCreateView
 * inflates the binding and creates the view model before calling initViews, and that order matters
 * because every handler dereferences binding and vm with !!. initViews registers LiveData
 * observers that toggle section visibility, the loading dialog and the empty state, and that end
 * pull-to-refresh. Item clicks record usage in the background, check guest access, then open
 * either an app link or a WebView URL built from the menu path. Menus reload on first setup, on
 * pull-to-refresh and when the bus reports a house owner change.
 */
package com.valtatec.slive.wapp.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.valtatec.mylibrary.ToastUtils2
import com.valtatec.mylibrary.network.NetworkApi

import app.base.BaseFragment

import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.adapter.ApplicationAdapter
import com.valtatec.slive.wapp.binding.ApplicationListBinding
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.event.BusConstant
import com.valtatec.slive.wapp.event.LiveDataBus
import com.valtatec.slive.wapp.ui.WebViewActivity
import com.valtatec.slive.wapp.util.AppLinkUtil
import com.valtatec.slive.wapp.viewmodel.ApplicationViewModel
import com.valtatec.slive.wapp.weight.RecycleViewDivider

import io.reactivex.schedulers.Schedulers

@SuppressLint("FragmentLiveDataObserve")
class ApplicationFragment : BaseFragment() {
    /**
     * Stays null until onCreateView runs; all later access uses !!.
     */
    var binding: ApplicationListBinding? = null
    var vm: ApplicationViewModel? = null
    /**
     * Adapter for the common grid, while appAdapter below backs the service grid.
     */
    var commonAdapter: ApplicationAdapter? = null
    var appAdapter: ApplicationAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with attachToRoot false, because the fragment hands the root back to the system
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_application, container, false)
        vm = ViewModelProvider(this)[ApplicationViewModel::class.java]
        initViews()
        return binding!!.root
    }

    @SuppressLint("FragmentLiveDataObserve", "UseRequireInsteadOfGet")
    fun initViews() {
        // Pads the toolbar under the status bar and uses dark status bar text only outside night
        // mode.
        ImmersionBar.with(this)
                .titleBar(binding!!.toolbar)
                .navigationBarColor(if (isNightMode) R.color.black else R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(!isNightMode)
                .autoDarkModeEnable(true)
                .init()
        // A pull triggers a reload, and the spinner is stopped again by whichever menus or failed
        // observer fires next.
        binding!!.srlApplication.setOnRefreshListener { vm!!.loadMenus(token, projectCd) }
        // Set before the observer at the showLoading registration, which still receives this
        // current value once the fragment is started, so the dialog appears for the first load.
        vm!!.showLoading.value = true
        vm!!.loadMenus(token, projectCd)
        commonAdapter = ApplicationAdapter()
        binding!!.rvCommonApplication.adapter = commonAdapter
        binding!!.rvCommonApplication.layoutManager = GridLayoutManager(activity, 4)
        // An empty list hides both the title and the grid; any other size shows them, and the
        // adapter is given the list either way.
        vm!!.commonMenus.observe(this, Observer {
            binding!!.srlApplication.finishRefresh()
            if (it.size == 0) {
                binding!!.tvCommonTitle.visibility = View.GONE
                binding!!.rvCommonApplication.visibility = View.GONE
            } else {
                binding!!.tvCommonTitle.visibility = View.VISIBLE
                binding!!.rvCommonApplication.visibility = View.VISIBLE
            }
            commonAdapter!!.setNewInstance(it as MutableList<JsonObject>)
        })
        appAdapter = ApplicationAdapter()
        binding!!.rvAppApplication.adapter = appAdapter
        binding!!.rvAppApplication.layoutManager = GridLayoutManager(activity, 4)
        // Only the service grid gets dividers, 4 wide in both directions, in the common background
        // color.
        binding!!.rvAppApplication.addItemDecoration(RecycleViewDivider(
                hostActivity, RecyclerView.HORIZONTAL, 4, hostActivity!!.resources.getColor(R.color.view_common_bg)
        ))
        binding!!.rvAppApplication.addItemDecoration(RecycleViewDivider(
                hostActivity, RecyclerView.VERTICAL, 4, hostActivity!!.resources.getColor(R.color.view_common_bg)
        ))
        vm!!.serviceMenus.observe(this, Observer {
            binding!!.srlApplication.finishRefresh()
            if (it.size == 0) {
                binding!!.tvAllTitle.visibility = View.GONE
                binding!!.rvAppApplication.visibility = View.GONE
            } else {
                binding!!.tvAllTitle.visibility = View.VISIBLE
                binding!!.rvAppApplication.visibility = View.VISIBLE
            }
            appAdapter!!.setNewInstance(it as MutableList<JsonObject>)
        })
        vm!!.showLoading.observe(this, Observer {
            if (it) {
                showLoading()
            } else {
                dismissLoading()
            }
        })
        // On a failed load, stops the refresh spinner and the loading dialog, then toasts the
        // message the view model emits.
        vm!!.failed.observe(this, Observer {
            view!!.findViewById<SmartRefreshLayout>(R.id.srl_application).finishRefresh()
            dismissLoading()
            ToastUtils2.show(context, it)
        })
        // The usage count call is fire-and-forget on the io scheduler; both its result and its
        // error are ignored.
        appAdapter!!.setOnItemClickListener { adapter, view, position ->
            NetworkApi.createService(ApiService::class.java, 0).countOftenMenu(token, (adapter.data[position] as JsonObject).get("menuCd").asString)
                    .subscribeOn(Schedulers.io())
                    .subscribe({ }, { })
            val path = (adapter.data[position] as JsonObject).get("menuConfig").asJsonObject.get("path").asString
            // params holds JSON encoded as a string, so it is parsed a second time to reach
            // openToGuest and guestTipMsg.
            val params = (adapter.data[position] as JsonObject).get("menuConfig").asJsonObject.get("params")
            val parseObj = Gson().fromJson(params.asString, JsonElement::class.java).asJsonObject
            // An empty houseOwnerId is treated as a guest, who sees guestTipMsg and goes no
            // further when openToGuest is false.
            if (TextUtils.isEmpty(houseOwnerId)) {
                if (!parseObj.get("openToGuest").asBoolean) {
                    ToastUtils2.show(hostActivity, parseObj.get("guestTipMsg").asString)
                    return@setOnItemClickListener
                }
            }
            // An app link takes precedence, and when it opens, no web page is started.
            if (AppLinkUtil.openAppLink(hostActivity, path)) {
                return@setOnItemClickListener
            }
            // Only the first two parts are used; a path without "#" opens nothing.
            val paths: List<String> = path.split("#")
            if (paths.size < 2) {
                return@setOnItemClickListener
            }
            val url: String = (paths[0] + "?token=" + token + "&prjCd=" + projectCd + "&areaRegionCd=" + communityRegionCd + "&houseOwnerId=" + houseOwnerId) + "#" + paths[1]
            WebViewActivity.start(activity!!, url)
        }
        // Same click flow as the service grid, applied to the common grid's items.
        commonAdapter!!.setOnItemClickListener { adapter, view, position ->
            NetworkApi.createService(ApiService::class.java, 0).countOftenMenu(token, (adapter.data[position] as JsonObject).get("menuCd").asString)
                    .subscribeOn(Schedulers.io())
                    .subscribe({ }, { })
            val path = (adapter.data[position] as JsonObject).get("menuConfig").asJsonObject.get("path").asString
            val params = (adapter.data[position] as JsonObject).get("menuConfig").asJsonObject.get("params")
            val parseObj = Gson().fromJson(params.asString, JsonElement::class.java).asJsonObject
            if (TextUtils.isEmpty(houseOwnerId)) {
                if (!parseObj.get("openToGuest").asBoolean) {
                    ToastUtils2.show(hostActivity, parseObj.get("guestTipMsg").asString)
                    return@setOnItemClickListener
                }
            }
            if (AppLinkUtil.openAppLink(hostActivity, path)) {
                return@setOnItemClickListener
            }
            val paths: List<String> = path.split("#")
            if (paths.size < 2) {
                return@setOnItemClickListener
            }
            val url: String = (paths[0] + "?token=" + token + "&prjCd=" + projectCd + "&areaRegionCd=" + communityRegionCd + "&houseOwnerId=" + houseOwnerId) + "#" + paths[1]
            WebViewActivity.start(activity!!, url)
        }
        // True swaps the whole menu area for the empty view, and false restores it.
        vm!!.allLoaded.observe(this, Observer {
            if (it) {
                binding!!.linApplication.visibility = View.GONE
                binding!!.linEmpty.visibility = View.VISIBLE
            } else {
                binding!!.linApplication.visibility = View.VISIBLE
                binding!!.linEmpty.visibility = View.GONE
            }
        })
        // Only a true event reloads the menus; false is ignored.
        LiveDataBus.get().with(BusConstant.CHANGE_HOUSE_OWNER_ID.name, Boolean::class.java).observe(this, Observer {
            if (it!!) {
                vm!!.loadMenus(token, projectCd)
            }
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment is shown again after being hidden, the same bar styling as in
        // initViews is applied once more.
        if (!hidden) {
            ImmersionBar.with(this)
                    .titleBar(binding!!.toolbar)
                    .navigationBarColor(if (isNightMode) R.color.black else R.color.white)
                    .navigationBarDarkIcon(true)
                    .statusBarDarkFont(!isNightMode)
                    .autoDarkModeEnable(true)
                    .init()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
    }

}
