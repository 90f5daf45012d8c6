/*
 * Renders the banner row of a multi-type list: convert builds one image URL per banner JSON entry,
 * binds them to the Banner with a circle indicator, and installs a click listener. On click it
 * sends a notice-read request on the io scheduler, with both outcomes going to consumers that do
 * nothing, and then opens a web view. An entry without a usable outUrl opens an in-app page built
 * from a cached URL template split at '#'. If that template is not cached yet, the click raises a
 * request on LiveDataBus and asks the user to retry. The host context must be a BaseActivity,
 * since it is cast to read token, projectCd and userId.
 */
package com.valtatec.slive.wapp.community

import android.text.TextUtils
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.valtatec.mylibrary.ToastUtils2
import app.base.BaseActivity
import app.cache.keys.CacheKey
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.utils.SpUtils
import com.valtatec.mylibrary.utils.StringUtils
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.adapter.ImageBannerAdapter
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.event.BusConstant
import com.valtatec.slive.wapp.event.LiveDataBus
import com.valtatec.slive.wapp.model.ProviderMultiEntity
import com.valtatec.slive.wapp.ui.WebViewActivity
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BannerProvider : BaseItemProvider<ProviderMultiEntity>() {
    override val layoutId: Int
        get() {
            return R.layout.item_home_banner
        }

    /**
     * Ties this provider to entities whose type is BANNER, so the multi-item adapter picks it for
     * those rows.
     */
    override val itemViewType: Int
        get() {
            return ProviderMultiEntity.BANNER
        }

    override fun convert(helper: BaseViewHolder, item: ProviderMultiEntity) {
        val banner = helper.getView<Banner<String, ImageBannerAdapter>>(R.id.banner)
        val imageUrls = ArrayList<String>()
        // Each entry's coverImg document code becomes one image URL, so image positions match
        // bannerList indices, which the click handler relies on.
        for (json in item.bannerList) {
            val token = (context as BaseActivity).token
            // The token goes into the query string, and the built URL is passed through
            // NetworkApi.redirect before it reaches the adapter.
            imageUrls.add(NetworkApi.redirect("https://files.example/urmp/file/viewImg?token=$token&docCd=${json["coverImg"].asString}"))
        }

        banner.setAdapter(ImageBannerAdapter(context, imageUrls))
            .setIndicator(CircleIndicator(context))
        //设置点击监听
        banner.setOnBannerListener(object : OnBannerListener<String?> {
            // position indexes bannerList directly, relying on the one-to-one image list built
            // above.
            override fun OnBannerClick(data: String?, position: Int) {
                val networkApi = NetworkApi.createService(
                    ApiService::class.java, 0
                )
                val token = (context as BaseActivity).token
                val projectCd = (context as BaseActivity).projectCd
                val noticeId: String = item.bannerList[position]["noticeId"].asString
                val mp = mapOf("noticeId" to noticeId, "userId" to (context as BaseActivity).userId)
                // The web view opens right after this call without waiting for it, and any failure
                // goes to BannerErrorConsumer.
                networkApi.markNoticeRead(token, projectCd, Gson().toJson(mp))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BannerLoadConsumer, BannerErrorConsumer)

                // start webview

                if (item.bannerList[position].get("outUrl") == null || item.bannerList[position].get("outUrl").isJsonNull || StringUtils.isEmpty(
                        item.bannerList[position].get("outUrl").asString
                    )
                ) {
                    // open app url
                    var url = SpUtils.get(CacheKey.NOTICE_DETAIL_URL.name, "") as String
                    // An empty cached template means the app configuration hasn't arrived. Setting
                    // true on the GET_NOTICE_DETAIL_URL channel asks its observers to load it, and
                    // the click is dropped, so the user must tap again.
                    if (TextUtils.isEmpty(url)) {
                        ToastUtils2.show(context, "正在获取应用配置信息，请稍后重试")
                        val busLiveData =
                            LiveDataBus.get().with(BusConstant.GET_NOTICE_DETAIL_URL.name)
                        busLiveData.value = true
                        return
                    }
                    url = SpUtils.get(CacheKey.NOTICE_DETAIL_URL.name, "") as String
                    // For example, template page#/detail splits into base page and fragment
                    // /detail, and the query is placed between them; a template without '#' gives
                    // one part, and the click then does nothing.
                    val urls = url.split("#").toTypedArray()
                    if (urls.size < 2) {
                        return
                    }

                    val baseUrl = urls[0]
                    val token = (context as BaseActivity).token
                    // These ids come from the banner entry itself, not from the activity, and both
                    // must be present for asString to succeed.
                    val projectCd = item.bannerList[position]["projectCd"]
                    val noticeId = item.bannerList[position]["noticeId"]

                    // For example, base page with token t, project p and notice n gives
                    // page?token=t&prjCd=p&noticeId=n#/detail.
                    val targetUrl =
                        baseUrl + "?token=" + token + "&prjCd=" + projectCd.asString + "&noticeId=" + noticeId.asString + "#" + urls[1]
                    WebViewActivity.start(context, targetUrl)
                } else {
                    // goto outurl
                    val targetUrl = item.bannerList[position]["outUrl"].asString

                    // External links open with the entry's noticeTitle as page title, so every
                    // outUrl entry needs a noticeTitle.
                    WebViewActivity.startWithTitle(
                        context,
                        targetUrl,
                        item.bannerList[position]["noticeTitle"].asString
                    )
                }
            }
        })
    }
}
