/*
 * Fills each feature row with its menu name and, only when menuConfig and its icon are both
 * present, loads the icon through Glide from a file-view address that carries the activity token.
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

class FeatureAdapter:BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_feature) {
    override fun convert(holder: BaseViewHolder, item: JsonObject) {
        holder.setText(R.id.tv_feature,item.get("menuName").asString)
        if(item.get("menuConfig")!=null&&item.get("menuConfig").asJsonObject.get("icon")!=null){
            // The context is cast to BaseActivity to read its token, so this adapter must be
            // attached inside one.
            Glide.with(context).load(NetworkApi.redirect("https://files.example/urmp/file/viewImg?token=${(context as BaseActivity).token}&docCd=${item.get("menuConfig").asJsonObject.get("icon").asString}")).into(holder.getView<ImageView>(R.id.img_feature))
        }
    }
}
