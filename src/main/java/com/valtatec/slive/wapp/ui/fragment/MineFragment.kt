/*
 * Builds the Mine tab from AbstractMineBinding and a MineViewModel. Observers tied to
 * viewLifecycleOwner push the nickname, menu list, error messages and unread count from the view
 * model into the views. The menu list both fills the 4-column Feature grid and shows or hides the
 * fixed "my" rows. onResume reloads the nickname, avatar and unread count each time the tab
 * returns. openFeature turns a menu's path into either a native screen or a web page with the
 * session parameters appended.
 */
package com.valtatec.slive.wapp.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseFragment
import app.cache.keys.CacheKey
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.gyf.immersionbar.ImmersionBar
import com.valtatec.mylibrary.ToastUtils2
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.utils.SpUtils
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.adapter.FeatureAdapter
import com.valtatec.slive.wapp.binding.AbstractMineBinding
import com.valtatec.slive.wapp.event.BusConstant
import com.valtatec.slive.wapp.event.LiveDataBus
import com.valtatec.slive.wapp.ui.AboutUsActivity
import com.valtatec.slive.wapp.ui.MediumListActivity
import com.valtatec.slive.wapp.ui.SettingActivity
import com.valtatec.slive.wapp.ui.UserInfoActivity
import com.valtatec.slive.wapp.ui.WebViewActivity
import com.valtatec.slive.wapp.ui.msg.MsgCenterActivity
import com.valtatec.slive.wapp.util.AppLinkUtil
import com.valtatec.slive.wapp.viewmodel.MineViewModel

/**
 * The Mine tab: nickname, current house, the Feature menu pages, and the way to profile,
 * messages, door-access media, settings and about us.
 */
class MineFragment : BaseFragment() {
    /**
     * Set in onCreateView and dereferenced with !! afterwards, so initViews, featureRows and
     * initBar only work once the view has been created.
     */
    var binding: AbstractMineBinding? = null
    /**
     * Scoped to this fragment by ViewModelProvider(this), so it outlives view recreation while the
     * observers are added again for each new view.
     */
    var vm: MineViewModel? = null
    var featureAdapter: FeatureAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine, container, false)
        vm = ViewModelProvider(this)[MineViewModel::class.java]
        // Must run after binding and vm are assigned, since initViews reads both.
        initViews()
        return binding!!.root
    }

    private fun initViews() {
        initBar()
        val b = binding!!
        // viewLifecycleOwner drops these observers when the view is destroyed, so a recreated view
        // does not get duplicate callbacks.
        vm!!.nickName.observe(viewLifecycleOwner, Observer { b.setNickname(it) })
        featureAdapter = FeatureAdapter()
        // The Feature grid has 4 columns.
        b.rvFeature.layoutManager = GridLayoutManager(activity, 4)
        b.rvFeature.adapter = featureAdapter
        // The grid's items are the same JsonObject menus that menuList delivers, hence the cast.
        featureAdapter!!.setOnItemClickListener { adapter, _, position ->
            openFeature(adapter.data[position] as JsonObject)
        }
        vm!!.menuList.observe(viewLifecycleOwner, Observer { menus ->
            featureAdapter!!.setList(menus)
            // A row shows only when the Feature menu has its page
            for ((row, menuCd) in featureRows()) {
                // The first menu whose menuCd equals the row's code is chosen; a menu without
                // menuCd never matches, because of ?.
                val menu = menus.firstOrNull { it.get("menuCd")?.asString == menuCd }
                row.first.visibility = if (menu == null) View.GONE else View.VISIBLE
                // Each divider follows its row's visibility.
                row.second.visibility = row.first.visibility
                // The listener is set again on every emission, and it does nothing when no
                // matching menu exists.
                row.first.setOnClickListener { menu?.let { openFeature(it) } }
            }
        })
        // Each failure message from the view model is shown as a toast.
        vm!!.failed.observe(viewLifecycleOwner, Observer { ToastUtils2.show(context, it) })
        // The badge on the message icon shows as the message centre's: hidden at 0, "99+" above 99
        vm!!.unreadCount.observe(viewLifecycleOwner, Observer {
            // For example, 0 hides the badge, 42 shows "42", 99 shows "99" and 150 shows "99+".
            b.tvUnCount.visibility = if (it == 0) View.GONE else View.VISIBLE
            b.tvUnCount.text = if (it >= 100) "99+" else it.toString()
        })

        // The address is set now and again on every REFRESH_HOUSE_NAME event; the event's Boolean
        // value is ignored.
        b.tvAddress.text = houseAddress
        // This is the same LiveData that every other caller of this key gets, and a value already
        // posted is delivered as soon as the observer is added.
        LiveDataBus.get().with(BusConstant.REFRESH_HOUSE_NAME.name, Boolean::class.java)
            .observe(viewLifecycleOwner, Observer { b.tvAddress.text = houseAddress })

        b.imgHeader.setOnClickListener { UserInfoActivity.start(requireContext()) }
        b.tvUserInfo.setOnClickListener { UserInfoActivity.start(requireContext()) }
        b.clMsg.setOnClickListener { startActivity(Intent(context, MsgCenterActivity::class.java)) }
        b.tvUserJiezhi.setOnClickListener { startActivity(Intent(context, MediumListActivity::class.java)) }
        b.tvSetting.setOnClickListener { SettingActivity.start(requireContext()) }
        b.tvAboutUs.setOnClickListener {
            AboutUsActivity.start(requireContext(), "https://app.example/static/minapp/slive.html#/clause/user")
        }
        // Menus are requested once per view creation, and the result arrives through the menuList
        // observer.
        vm!!.fetchFeatureMenus(token, projectCd)
    }

    // Each "my ..." row with its divider, and the Feature menu code of its page
    private fun featureRows() = binding!!.run {
        // The order of this list sets the order in which the rows are updated; it does not change
        // the layout.
        listOf(
            Pair(tvMyOrder, viewMyOrder) to "MyOrder",
            Pair(tvMyBill, viewMyBill) to "MyBill",
            Pair(tvMyPark, viewMyPark) to "MyPark",
            Pair(tvMyCar, viewMyCar) to "MyCar",
            Pair(tvMyHouse, viewMyHouse) to "MyHouse"
        )
    }

    /**
     * Opens a menu's page like the Services tab: a native link, or "A#B" as
     * "A?token=&prjCd=&areaRegionCd=&houseOwnerId=#B".
     */
    private fun openFeature(menu: JsonObject) {
        // A menu without menuConfig or path opens nothing.
        val path = menu.get("menuConfig")?.asJsonObject?.get("path")?.asString ?: return
        // Native app links take precedence, and only other paths are treated as web pages.
        if (AppLinkUtil.openAppLink(hostActivity, path)) {
            return
        }
        val paths = path.split("#")
        // A path without "#" opens nothing. With more than one "#", only the first two parts are
        // used: "a#b#c" keeps a and b.
        if (paths.size < 2) {
            return
        }
        // For example, "pages/index#/bill" becomes
        // "pages/index?token=T&prjCd=P&areaRegionCd=R&houseOwnerId=H#/bill", with the current
        // session values put in as they are.
        val url = paths[0] + "?token=" + token + "&prjCd=" + projectCd + "&areaRegionCd=" + communityRegionCd +
                "&houseOwnerId=" + houseOwnerId + "#" + paths[1]
        WebViewActivity.start(requireActivity(), url)
    }

    override fun onResume() {
        super.onResume()
        // The nickname and avatar may have been edited on the profile screen, and messages read
        vm!!.loadNickName()
        // The avatar URL is built from the token and the stored HEAD_DOC_ID and passed through
        // NetworkApi.redirect, with icon_header shown while it loads.
        Glide.with(this).load(NetworkApi.redirect("https://files.example/urmp/file/viewImg?token=" + token + "&docCd=" + SpUtils.get(CacheKey.HEAD_DOC_ID.name, "") as String))
            .placeholder(R.mipmap.icon_header).into(binding!!.imgHeader)
        // Refreshing the count on each resume updates the badge after messages are read elsewhere.
        vm!!.fetchUnreadCount(token, projectCd)
    }

    private fun initBar() {
        // The navigation bar is black in night mode and white otherwise, and the status bar text
        // is dark only outside night mode.
        ImmersionBar.with(this)
            .titleBar(binding!!.toolbar)
            .navigationBarColor(if (isNightMode) R.color.black else R.color.white)
            .navigationBarDarkIcon(true)
            .statusBarDarkFont(!isNightMode)
            .autoDarkModeEnable(true)
            .init()
    }

    /**
     * Tabs are switched by hide/show, so the bar styling is applied again when this one shows.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            initBar()
        }
    }
}
