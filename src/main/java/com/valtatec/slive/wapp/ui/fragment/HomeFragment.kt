/*
 * Builds the home screen. It inflates the layout, sets up the pull-to-refresh and load-more
 * controls and the house-picker popup, and drives a HomeViewModel that loads a house list, paged
 * entries, a page count and a notice URL. Results come back through LiveData observers registered
 * in initViews and loadData. Those observers update the title views, the adapter and the paging
 * fields. The fields pageNum, totalPages, requestRegionCd and houseList are shared between those
 * observers, the refresh listeners and the popup. onCreateView must set binding and homeViewModel
 * before initViews and loadData run, because both dereference them with !!.
 */
package com.valtatec.slive.wapp.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.XPopupCallback
import com.valtatec.mylibrary.ToastUtils2
import app.base.BaseFragment
import app.cache.keys.CacheKey
import com.valtatec.mylibrary.utils.SpUtils
import com.valtatec.mylibrary.utils.StringUtils
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.core.BasePopupView
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.adapter.ProviderMultiAdapter
import com.valtatec.slive.wapp.binding.RefreshListBinding
import com.valtatec.slive.wapp.event.BusConstant
import com.valtatec.slive.wapp.event.LiveDataBus
import com.valtatec.slive.wapp.model.HouseData
import com.valtatec.slive.wapp.model.ProviderMultiEntity
import com.valtatec.slive.wapp.ui.ScanQRCodeActivity
import com.valtatec.slive.wapp.viewmodel.HomeViewModel
import com.valtatec.slive.wapp.weight.ChoseHousePopupView
import java.lang.reflect.Type

/**
 * desc: 功能描述：首页
 */
@SuppressLint("FragmentLiveDataObserve")
class HomeFragment : BaseFragment(), XPopupCallback {

    /**
     * Set only in onCreateView. Every access uses !!, so any use before that call throws.
     */
    private var binding: RefreshListBinding? = null
    private var homeViewModel: HomeViewModel? = null
    /**
     * Replaced by a new instance on each loadData call. Other classes can read it, but only this
     * class assigns it.
     */
    var adapter: ProviderMultiAdapter? = null
        private set
    /**
     * Holds contract codes in the same order as houseList, so an index found here also addresses
     * the matching house in houseList.
     */
    val houseOwnerIds = ArrayList<String>() //houseOwnerId集合：用于获取房屋列表下标
    val houseList: MutableList<HouseData> = ArrayList() // 房屋列表
    /**
     * One-based page number. Refresh and house change reset it to 1, and load-more raises it. The
     * pages observer uses the value 1 to choose replace over append.
     */
    var pageNum = 1
    val pageSize = 6
    /**
     * Filled once in onCreateView with the values 1 and 10000. It is passed unchanged to every
     * loadHouseList call, next to the separate pageNum and pageSize arguments.
     */
    val requestParams = HashMap<String, Any>()
    var requestRegionCd = ""
    /**
     * Starts at 1 and is overwritten by the page-count observer. Load-more compares pageNum
     * against it.
     */
    var totalPages = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToParent false because the fragment returns the root itself and the
        // framework attaches it.
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_home,
                container,
                false
        )
        // Scoped to the fragment rather than its view, so the view model can outlive a destroyed
        // view.
        homeViewModel = ViewModelProvider(this).get(
                HomeViewModel::class.java
        )
        requestParams["pageNum"] = 1
        requestParams["pageSize"] = 10000
        // initViews runs first, so the loading, page-count and notice-URL observers and the
        // refresh listeners exist before the first request starts.
        initViews()
        loadData()
        return binding!!.root
    }

    @SuppressLint("UseRequireInsteadOfGet")
    fun loadData() {
        // Each load starts from the shared region field. The menu observer may later replace both
        // with the chosen house's region.
        requestRegionCd = communityRegionCd
        homeViewModel!!.loadNoticeUrl(token, projectCd)
        homeViewModel!!.showLoading.value = true
        homeViewModel!!.loadHouseList(
                true,
                token,
                requestParams,
                pageNum,
                pageSize,
                requestRegionCd,
                houseOwnerId,
                projectCd,
                activity!!
        )
        // A fresh adapter is attached before the pages observer is registered, so the first page
        // result lands in it.
        adapter = ProviderMultiAdapter()
        binding!!.rvHomeData.adapter = adapter

        // Observers are bound to the view's lifecycle, so a recreated view does not add them twice.
        // They reach the views through binding!!.
        homeViewModel!!.getMenuLiveData().observe(viewLifecycleOwner,
                object : Observer<JsonArray> {
                    @SuppressLint("SetTextI18n")
                    override fun onChanged(jsonArray: JsonArray) {
                        // Each emission replaces the whole list rather than merging. The popup
                        // opened later receives this same list object.
                        houseList.clear()
                        val type: Type = object : TypeToken<List<HouseData>>() {}.type
                        houseList.addAll(Gson().fromJson<List<HouseData>>(jsonArray, type))
                        // The selection branch runs only when the array has items and a house
                        // owner id is set. Otherwise control falls through to the fixed title
                        // below.
                        if (jsonArray.size() > 0 && !StringUtils.isEmpty(houseOwnerId)) {
                            houseOwnerIds.clear()
                            for (houseData in houseList) {
                                houseOwnerIds.add(houseData.contractCode)
                            }
                            // 获取房屋下标
                            var selectedOwnerId: String = houseOwnerId
                            // Example: codes ["A","B","C"] with houseOwnerId "B" give index 1.
                            // With "Z" they give -1, so the fallback below picks index 0 and "A".
                            var index: Int = houseOwnerIds.indexOf(selectedOwnerId)
                            // An id that matches no house falls back to the first house, and
                            // selectedOwnerId takes that house's contract code. The list is not
                            // empty here because jsonArray.size() > 0 was checked.
                            if (index < 0) {
                                index = 0
                                selectedOwnerId = houseOwnerIds[index]
                            }
                            // 更改标题
                            val houseData: HouseData = houseList[index]
                            // A house with no community region yields an empty string rather than
                            // null.
                            requestRegionCd = houseData.communityRegionCd ?: ""
                            // Writes the region back to the shared field. The
                            // CHANGE_HOUSE_OWNER_ID handler copies it into requestRegionCd
                            // before reloading.
                            communityRegionCd = requestRegionCd
                            binding!!.tvHouseName.text = houseData.houseInfo.houseFullAddress
                            // Example: "P/C/D/S" keeps three parts and shows "P C D". The first
                            // part clears the view, so repeated emissions do not pile up text.
                            houseData.houseInfo.houseRegion_Name?.let { houseRegion ->
                                val split: List<String> = houseRegion.split("/").take(3)
                                split.forEachIndexed { index, part ->
                                    if (index == 0) {
                                        binding!!.tvHouseRegionName.text = ""
                                    } else {
                                        binding!!.tvHouseRegionName.append(" ")
                                    }
                                    binding!!.tvHouseRegionName.append(part)
                                }
                            }
                            // Saves the region line and the address line, joined by one space,
                            // under the HOUSE_ADDRESS key.
                            SpUtils.put(
                                    CacheKey.HOUSE_ADDRESS.name,
                                    binding!!.tvHouseRegionName.text.toString() + " " + binding!!.tvHouseName.text.toString()
                            )
                            // Posts the flag through the bus, so listeners receive it
                            // asynchronously after this method returns.
                            LiveDataBus.get().with(BusConstant.REFRESH_HOUSE_NAME.name)
                                .postValue(true)
                            // 保存房产id
                            houseOwnerId = selectedOwnerId
                            // Returning here skips the fallback title lines that follow.
                            return
                        }
                        // Reached when the array is empty or no house owner id is set. It shows a
                        // fixed title and houseAddress, and still posts the refresh flag.
                        binding!!.tvHouseName.text = "客服中心"
                        binding!!.tvHouseRegionName.text = houseAddress
                        LiveDataBus.get().with(BusConstant.REFRESH_HOUSE_NAME.name).postValue(true)
                    }
                })
        homeViewModel!!.toastMessage
            .observe(viewLifecycleOwner,
                object : Observer<String?> {
                    override fun onChanged(message: String?) {
                        // Any message stops the top refresh, the loading indicator and load-more,
                        // so none of them stays spinning after the message arrives.
                        ToastUtils2.show(hostActivity, message)
                        binding!!.srlTop.finishRefresh()
                        dismissLoading()
                        binding!!.srlHomeData.finishLoadMore()
                    }
                })
        homeViewModel!!.getPages()
            .observe(viewLifecycleOwner,
                object : Observer<List<ProviderMultiEntity>?> {
                    override fun onChanged(list: List<ProviderMultiEntity>?) {
                        binding!!.srlTop.finishRefresh()
                        // The empty view is set before the data, so an empty first page shows the
                        // placeholder layout.
                        adapter!!.setEmptyView(R.layout.layout_empty)
                        if (pageNum == 1) {
                            // On page 1 the result replaces the adapter contents. On later pages
                            // it is appended, and a null list throws on list!!.
                            adapter!!.setList(list as MutableList<ProviderMultiEntity>?)
                        } else {
                            adapter!!.addData(list!!)
                        }
                    }
                })
        LiveDataBus.get().with(BusConstant.CHANGE_HOUSE_OWNER_ID.name, Boolean::class.java)
            .observe(viewLifecycleOwner,
                object : Observer<Boolean?> {
                    override fun onChanged(changed: Boolean?) {
                        // The region is copied from the shared field even when changed is false.
                        requestRegionCd = communityRegionCd
                        // Only a true value resets to page 1 and reloads. A null value throws on
                        // changed!!.
                        if (changed!!) {
                            // Restarting at page 1 and clearing the no-more-data state lets
                            // load-more work again for the newly chosen house.
                            pageNum = 1
                            homeViewModel!!.showLoading.value = true
                            binding!!.srlHomeData.resetNoMoreData()
                            homeViewModel!!.loadHouseList(
                                    true,
                                    token,
                                    requestParams,
                                    pageNum,
                                    pageSize,
                                    requestRegionCd,
                                    houseOwnerId,
                                    projectCd,
                                    activity!!
                            )
                        }
                    }
                })
        // Reloads the notice URL only on a true value. A null value throws on reload!!.
        LiveDataBus.get().with(BusConstant.GET_NOTICE_DETAIL_URL.name, Boolean::class.java).observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(reload: Boolean?) {
                if (reload!!) {
                    homeViewModel!!.loadNoticeUrl(token, projectCd)
                }

            }

        })

    }

    @SuppressLint("UseRequireInsteadOfGet", "ResourceType")
    fun initViews() {
        // Sets the bar style. The same chain is repeated in onHiddenChanged and onResume, so the
        // style is applied again whenever the fragment becomes visible.
        ImmersionBar.with(this)
                .titleBar(binding!!.toolbar)
                .navigationBarColor(if (isNightMode) R.color.black else R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(false)
                .autoDarkModeEnable(true)
                .init()
        binding!!.linChangeHouse.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The arrow turns before the popup opens. Because this fragment is the popup
                // callback, onDismiss turns the arrow back.
                rotateArrow(true)
                XPopup.Builder(hostActivity)
                        .atView(binding!!.toolbar)
                        .setPopupCallback( this@HomeFragment)
                        .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
                        .isViewMode(true)
                        .isRequestFocus(false)
                        .isTouchThrough(true)
                        .asCustom( ChoseHousePopupView(hostActivity!!, houseList))
                        .show()
            }
        })
        binding!!.imgScanQrCode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ScanQRCodeActivity.start(hostActivity!!, true)
            }
        })
        // Maps the view model's loading flag onto the loading methods inherited from BaseFragment.
        homeViewModel!!.showLoading.observe(viewLifecycleOwner,
                object : Observer<Boolean> {
                    override fun onChanged(show: Boolean) {
                        if (show) {
                            showLoading()
                        } else {
                            dismissLoading()
                        }
                    }
                })
        binding!!.srlTop.setOnRefreshListener(object : com.scwang.smart.refresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                // Pull-to-refresh requests page 1 with false as the first argument. Because
                // pageNum is 1, the pages observer replaces the adapter contents.
                binding!!.srlHomeData.resetNoMoreData()
                pageNum = 1
                homeViewModel!!.loadHouseList(
                        false,
                        token,
                        requestParams,
                        pageNum,
                        pageSize,
                        requestRegionCd,
                        houseOwnerId,
                        projectCd,
                        activity!!
                )
            }
        })
        binding!!.srlHomeData.setOnLoadMoreListener(object : com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                // The page is raised before the check. Example: totalPages 3 and pageNum 3 become
                // 4, and 4 > 3 ends loading with no more data. pageNum stays at 4 and no request
                // is sent.
                pageNum++
                totalPages?.let { totalPage ->
                    if (pageNum > totalPage) {
                        binding!!.srlHomeData.finishLoadMoreWithNoMoreData()
                        return
                    }
                }
                binding!!.srlHomeData.resetNoMoreData()
                // Load-more is finished before the request is sent. The toast observer finishes it
                // again if a message arrives.
                binding!!.srlHomeData.finishLoadMore()
                homeViewModel!!.loadHouseList(
                        false,
                        token,
                        requestParams,
                        pageNum,
                        pageSize,
                        requestRegionCd,
                        houseOwnerId,
                        projectCd,
                        activity!!
                )
            }
        })
        homeViewModel!!.getPathLiveData()
                .observe(viewLifecycleOwner,
                        object : Observer<String?> {
                            override fun onChanged(url: String?) {
                                // Only a non-empty URL is stored, so an empty result keeps the
                                // previously stored value.
                                if (!TextUtils.isEmpty(url)) {
                                    SpUtils.put(CacheKey.NOTICE_DETAIL_URL.name, url)
                                }
                            }
                        }
                )

        homeViewModel!!.getPageCountLiveData().observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(pageCount: Int) {
                // Each page count from the view model replaces the limit that load-more checks.
                totalPages = pageCount
            }

        })
    }

    /**
     * 箭头旋转
     */
    fun rotateArrow(isExpanded: Boolean) {
        // Rotates about the arrow's centre: 0 to 180 degrees when the list opens and 180 back to 0
        // when it closes.
        val animation: RotateAnimation
        if (isExpanded) {
            animation = RotateAnimation(
                0f,
                180f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f
            )
        } else {
            animation = RotateAnimation(
                180f,
                0f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f
            )
        }
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // The house selector is clickable again only after the rotation finishes.
                binding!!.linChangeHouse.isEnabled = true
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        animation.setDuration(200)
        // Keeps the arrow at its final angle, so the next animation starts from where this one
        // ended.
        animation.setFillAfter(true) // 动画结束后保持状态
        binding!!.imgArrow.startAnimation(animation)
        // Disabling the selector during the 200 ms turn stops repeated taps from opening more
        // popups or starting overlapping rotations.
        binding!!.linChangeHouse.isEnabled = false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reapplies the bar style when the fragment is shown again after being hidden.
        if (!hidden) {
            ImmersionBar.with(this)
                    .titleBar(binding!!.toolbar)
                    .navigationBarColor(if (isNightMode) R.color.black else R.color.white)
                    .navigationBarDarkIcon(true)
                    .statusBarDarkFont(false)
                    .autoDarkModeEnable(true)
                    .init()
        }
    }

    override fun onResume() {
        super.onResume()
        // The isVisible check keeps a hidden fragment from taking over the bar style when the
        // activity resumes.
        if (isVisible) {
            ImmersionBar.with(this)
                    .titleBar(binding!!.toolbar)
                    .navigationBarColor(if (isNightMode) R.color.black else R.color.white)
                    .navigationBarDarkIcon(true)
                    .statusBarDarkFont(false)
                    .autoDarkModeEnable(true)
                    .init()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 弹出框
    override fun onCreated(popupView: BasePopupView?) {
    }

    override fun onBackPressed(popupView: BasePopupView?): Boolean {
        return false
    }

    override fun beforeShow(popupView: BasePopupView?) {
    }

    override fun onDrag(popupView: BasePopupView?, value: Int, fraction: Float, direction: Boolean) {
    }

    override fun onKeyBoardStateChanged(popupView: BasePopupView?, value: Int) {

    }

    override fun onShow(popupView: BasePopupView?) {
    }

    override fun beforeDismiss(popupView: BasePopupView?) {
    }

    override fun onClickOutside(popupView: BasePopupView?) {
    }

    /**
     * Closing the popup turns the arrow back, and the animation's end listener re-enables the
     * selector.
     */
    override fun onDismiss(popupView: BasePopupView?) {
        rotateArrow(false)
    }

    companion object
}
