/*
 * Shows each house's full address, coloured with the theme colour when its contractCode equals the
 * activity's houseOwnerId and grey otherwise.
 */
package com.valtatec.slive.wapp.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.base.BaseActivity
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.model.HouseData

class HouseAdapter: BaseQuickAdapter<HouseData, BaseViewHolder>(R.layout.item_house) {

    override fun convert(holder: BaseViewHolder, item: HouseData) {
        // The comparison runs on every bind, so a change to houseOwnerId shows only after the rows
        // are rebound.
        if((context as BaseActivity).houseOwnerId==item.contractCode){
            holder.setTextColor(R.id.tv_houseName,ContextCompat.getColor(context,R.color.theme_common_color))
        }else{
            holder.setTextColor(R.id.tv_houseName,ContextCompat.getColor(context,R.color.text_common_color_gray_666))
        }


        holder.setText(R.id.tv_houseName,"${item.houseInfo.houseFullAddress}")
    }
}
