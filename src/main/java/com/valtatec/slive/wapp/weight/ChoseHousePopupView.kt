/*
 * Lists houses in an attached popup. When one is tapped, its identifiers are copied into the
 * hosting BaseActivity, its full address is saved in shared preferences, and true is posted on the
 * CHANGE_HOUSE_OWNER_ID bus channel so observers can reload. The adapter is given the same list,
 * so click positions index houseList directly.
 */
package com.valtatec.slive.wapp.weight

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.cache.keys.CacheKey
import com.valtatec.mylibrary.utils.SpUtils
import com.lxj.xpopup.core.AttachPopupView
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.adapter.HouseAdapter
import com.valtatec.slive.wapp.event.BusConstant
import com.valtatec.slive.wapp.event.LiveDataBus
import com.valtatec.slive.wapp.model.HouseData

//多个房屋后，弹出的选择房屋框
class ChoseHousePopupView(context: Context, houseList: List<HouseData>) :
    AttachPopupView(context) {
    var houseList: List<HouseData>? = houseList;

    var houseAdapter: HouseAdapter? = null;
    override fun onCreate() {
        super.onCreate()

        houseAdapter = HouseAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.rv_house)

        recyclerView.adapter = houseAdapter

        houseAdapter!!.setNewInstance(houseList as MutableList<HouseData>?)

        houseAdapter!!.setOnItemClickListener { adapter, view, position ->
            val houseData = houseList!![position]

            // The popup's context must be a BaseActivity; any other context makes this cast throw.
            var baseActivity = context as BaseActivity

            baseActivity.houseOwnerId = houseList!![position].contractCode
            SpUtils.put(CacheKey.HOUSE_ADDRESS.name, houseData.houseInfo.houseFullAddress.toString())
            baseActivity.projectCd = houseData.projectCd
            // A null region code is stored as an empty string, so the activity field is never left
            // null.
            if (houseData.communityRegionCd != null) {
                baseActivity.communityRegionCd = houseData.communityRegionCd!!
            } else {
                baseActivity.communityRegionCd = ""
            }
            val changeHouseIdBus = LiveDataBus.get().with(BusConstant.CHANGE_HOUSE_OWNER_ID.name)

            // The bus is signalled only after every activity field is updated, so observers read
            // the newly chosen house.
            changeHouseIdBus.setValue(true)
            dismiss()
        }

    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_chose_houser
    }
}
