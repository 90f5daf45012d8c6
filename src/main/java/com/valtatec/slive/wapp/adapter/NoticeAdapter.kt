/*
 * Fills a notice row with its title and creation time, and toggles a state marker from readStatus.
 */
package com.valtatec.slive.wapp.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.JsonObject
import com.valtatec.mylibrary.utils.StringUtils
import com.valtatec.slive.wapp.R

class NoticeAdapter:BaseQuickAdapter<JsonObject,BaseViewHolder>(R.layout.item_notice_list) {

    override fun convert(holder: BaseViewHolder, item: JsonObject) {
        holder.setText(R.id.tv_notice_title,item.get("noticeTitle").asString)
        holder.setText(R.id.tv_create_time,item.get("createTime").asString)
        // Only readStatus "0" shows tv_state; a missing readStatus or any other value hides it, so
        // every bind sets the marker's visibility.
        if(item.get("readStatus")!=null&& StringUtils.isEqual("0",item.get("readStatus").asString))
            holder.setVisible(R.id.tv_state,true)
        else
            holder.setVisible(R.id.tv_state,false)
    }
}
