/*
 * Renders the common-applications row: convert fills a four-column grid from the entity's list and
 * routes each tapped menu item. A tap first reports the item's menuCd in the background, ignoring
 * the result, then reads menuConfig's path and its params, which arrive as a JSON string and are
 * parsed into an object. A guest, meaning the host BaseActivity has an empty houseOwnerId, is
 * stopped with guestTipMsg unless params set openToGuest. The path is tried as an app link first;
 * otherwise it is split at '#' and opened in a web view, with token, project, region and owner ids
 * in the query.
 */
package com.valtatec.slive.wapp.community

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.valtatec.mylibrary.ToastUtils2
import app.base.BaseActivity
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.adapter.ApplicationAdapter
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.model.ProviderMultiEntity
import com.valtatec.slive.wapp.ui.WebViewActivity
import com.valtatec.slive.wapp.util.AppLinkUtil
import io.reactivex.schedulers.Schedulers

class CommonApplicationProvider : BaseItemProvider<ProviderMultiEntity>() {
    override val layoutId: Int
        get() {
            return R.layout.item_common_application
        }

    override val itemViewType: Int
        get() {
            return ProviderMultiEntity.COMMON_APPLICATION
        }

    override fun convert(helper: BaseViewHolder, item: ProviderMultiEntity) {
        // A new adapter and listener are created on every bind, replacing whatever the recycled
        // RecyclerView held before.
        val commonAdapter = ApplicationAdapter()
        helper.getView<RecyclerView>(R.id.rv_common_application).apply {
            this.layoutManager = GridLayoutManager(this@CommonApplicationProvider.context, 4)
            this.adapter = commonAdapter
        }
        commonAdapter.setNewInstance(item.commonApplictaionBeanList)
        commonAdapter.setOnItemClickListener(object : OnItemClickListener {
            @SuppressLint("CheckResult")
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // to webview
                val token = (context as BaseActivity).token

                val networkApi = NetworkApi.createService(
                    ApiService::class.java, 0
                )
                // With no observeOn, the count result is handled on the io thread, and errors go
                // to an empty lambda so they never reach the UI.
                networkApi.countOftenMenu(token, (adapter.data[position] as JsonObject)["menuCd"].asString)
                    .subscribeOn(Schedulers.io())
                    .subscribe(CommonApplicationReportConsumer, { })

                val url = (adapter.data[position] as JsonObject)["menuConfig"].asJsonObject["path"].asString
                // params is held as a JSON-encoded string inside menuConfig, so it is parsed a
                // second time; the string {"openToGuest":true} becomes an object with that field.
                val params = Gson().fromJson((adapter.data[position] as JsonObject)["menuConfig"].asJsonObject["params"].asString, JsonElement::class.java).asJsonObject

                // TextUtils.isEmpty treats a null houseOwnerId as empty too, so such users also
                // take the guest check.
                if (TextUtils.isEmpty((context as BaseActivity).houseOwnerId)) {
                    // guest status
                    // check if support guest
                    params.let {
                        // For guests, params must hold openToGuest, and guestTipMsg as well when
                        // openToGuest is false.
                        if (it["openToGuest"].asBoolean) { // guest allowed, go on

                        } else {
                            // not supported, show the tip
                            ToastUtils2.show(context, it["guestTipMsg"].asString)
                            return
                        }
                    }
                }

                // When openAppLink returns true, the tap is finished and no web view opens.
                if (AppLinkUtil.openAppLink(context, url)) return

                // A path without '#' is dropped silently, after the count report has already been
                // sent.
                val urls = url.split("#").toTypedArray()
                if (urls.size < 2) {
                    return
                }

                // jump to webview with token
                val baseUrl = urls[0]
                val projectCd = (context as BaseActivity).projectCd
                val communityRegionCd = (context as BaseActivity).communityRegionCd

                // For example, path page#/home with token t, project p, region r and owner o gives
                // page?token=t&prjCd=p&areaRegionCd=r&houseOwnerId=o#/home.
                val targetUrl =
                    baseUrl + "?token=" + token + "&prjCd=" + projectCd +
                            "&areaRegionCd=" + communityRegionCd + "&houseOwnerId=" + (context as BaseActivity).houseOwnerId + "#" + urls[1]
                WebViewActivity.start(context, targetUrl)
            }
        })
    }
}
