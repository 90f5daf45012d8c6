/*
 * Fills each application row from a menu JSON object: Glide loads the icon from a file-view
 * address, and the menu name goes into the label.
 */
package com.valtatec.slive.wapp.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.JsonObject
import app.base.BaseActivity
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.slive.wapp.R

class ApplicationAdapter: BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_application) {
    override fun convert(holder: BaseViewHolder, item: JsonObject) {
        val img=holder.getView<ImageView>(R.id.img_application)
        // The context must be a BaseActivity to supply the token, and every item needs
        // menuConfig.icon, because neither key is checked before the accessors run.
        Glide.with(context).load(NetworkApi.redirect("https://files.example/urmp/file/viewImg?token=${(context as BaseActivity).token}&docCd=${item.get("menuConfig").asJsonObject.get("icon").asString}")).into(img)
        holder.setText(R.id.tv_name,item.get("menuName").asString)
    }
}
