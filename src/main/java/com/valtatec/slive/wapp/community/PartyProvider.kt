/*
 * Renders the party activity row of the multi-type list as up to two cards, each showing a cover
 * image, a title and a publish date taken from a JSON entry. Tapping a card first sends a
 * markNoticeRead request on an IO thread and ignores its outcome. It then opens either the entry's
 * own outUrl or a detail page built from a URL template cached in SpUtils. When that template is
 * not cached yet, the tap posts GET_NOTICE_DETAIL_URL on LiveDataBus to ask for it to be fetched,
 * and the user has to tap again.
 */
package com.valtatec.slive.wapp.community

import android.text.TextUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valtatec.mylibrary.ToastUtils2
import app.base.BaseActivity
import app.cache.keys.CacheKey
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.utils.DensityUtils
import com.valtatec.mylibrary.utils.SpUtils
import com.valtatec.mylibrary.utils.StringUtils
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.event.BusConstant
import com.valtatec.slive.wapp.event.LiveDataBus
import com.valtatec.slive.wapp.model.ProviderMultiEntity
import com.valtatec.slive.wapp.ui.WebViewActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * @description 党员活动
 */
class PartyProvider : BaseItemProvider<ProviderMultiEntity>() {
    /**
     * Only adapter items whose type is COMMUNITY_PARTY are bound by this provider.
     */
    override val itemViewType: Int
        get() = ProviderMultiEntity.COMMUNITY_PARTY

    override val layoutId: Int
        get() = R.layout.item_community_party

    /**
     * Shows at most two entries of item.party: index 0 in the left card and index 1 in the right.
     * Any further entries are never shown, and a card with no entry is hidden. coverImg,
     * noticeTitle, pubDate, noticeId and projectCd are read with asString, so each entry must
     * carry them. context must be a BaseActivity, because the token,
     * project and user id come from it.
     */
    override fun convert(helper: BaseViewHolder, item: ProviderMultiEntity) {
        // The 8dp corner radius is converted to pixels for the screen density of the current
        // context. Both cards share this options object.
        val requestOptions =
            RequestOptions().transform(RoundedCorners(DensityUtils.dip2px(context, 8f)))
        requestOptions.transform(RoundedCorners(DensityUtils.dip2px(context, 8f)))

        // size picks the cards: 0 hides both, 1 shows only the left card, and 2 or more shows both
        // cards using the first two entries.
        var size: Int = item.party.size

        if (size > 0) {
            helper.setVisible(R.id.cl_left, true)
            val imageView = helper.getView<ImageView>(R.id.imageView_left)

            // The cover is loaded through NetworkApi.redirect from a file-view address that
            // carries the activity's token and uses the entry's coverImg as docCd.
            Glide.with(context)
                .load(
                    NetworkApi.redirect("https://files.example/urmp/file/viewImg?token=${(context as BaseActivity).token}" +
                            "&docCd=${item.party[0].get("coverImg").asString}")
                )
                .apply(requestOptions)
                .into(imageView)

            helper.setText(
                R.id.tv_Name_left,
                item.party[0].get("noticeTitle").asString
            )
            helper.setText(
                R.id.tv_create_time_left,
                item.party[0].get("pubDate").asString
            )
            // Each bind sets a new listener that replaces the previous one, so after the holder is
            // recycled a tap acts on the item that was bound last.
            helper.getView<ConstraintLayout>(R.id.cl_left).setOnClickListener {
                val networkApi: ApiService = NetworkApi.createService(ApiService::class.java, 0)

                // The body is a JSON object with noticeId and userId, serialized by Gson. The
                // token and projectCd are passed as separate arguments. The navigation below runs
                // right after subscribing and does not wait for the request.
                networkApi.markNoticeRead(
                    (context as BaseActivity).token,
                    (context as BaseActivity).projectCd,
                    Gson().toJson(
                        mapOf(
                            "noticeId" to item.party[0].get("noticeId").asString,
                            "userId" to (context as BaseActivity).userId
                        )
                    )
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        FirstPartySuccessConsumer,
                        FirstPartyErrorConsumer
                    )

                // A missing, null or empty outUrl falls through to the detail page. A non-empty one
                // opens in the web view titled with noticeTitle, and the tap ends there.
                if (item.party[0].get("outUrl")?.isJsonNull == false) {
                    val outUrl = item.party[0].get("outUrl")
                    if (StringUtils.isEmpty(outUrl.asString)) {
                    } else {
                        WebViewActivity.startWithTitle(
                            context,
                            item.party[0].get("outUrl").asString,
                            item.party[0].get("noticeTitle").asString
                        )
                        return@setOnClickListener
                    }
                }


                //通知详情地址尚未缓存时，请求重新获取
                val key = CacheKey.NOTICE_DETAIL_URL
                // SpUtils returns the default "" when nothing is stored. The stored value must be
                // a String, or the cast throws ClassCastException.
                val constUrl: String = SpUtils.get(key.name, "") as String
                if (TextUtils.isEmpty(constUrl)) {
                    // The toast only tells the user to retry later. The tap itself does not wait
                    // for the configuration to load.
                    ToastUtils2.show(context, "正在获取应用配置信息，请稍后重试")

                    // Posting true on this channel is the whole request. Because the tap returns
                    // here, the detail page opens only on a later tap, after the URL has been
                    // stored.
                    LiveDataBus.get().with(BusConstant.GET_NOTICE_DETAIL_URL.name).value = true
                    return@setOnClickListener
                }

                //通知详情地址
                val urlStr = SpUtils.get(key.name, "") as String
                // The cached template must contain a '#'. strings[0] is the part before the first
                // '#' and strings[1] the part after it, so in "a#b#c" the "#c" section is dropped.
                val strings = urlStr.split("#")
                // A template without '#' splits into one element, and the tap then does nothing
                // visible, although markNoticeRead has already been sent.
                if (strings.size < 2)
                    return@setOnClickListener
                val url = strings[0]
                // The values are inserted into the URL as they are, without URL encoding.
                val token = "?token=${(context as BaseActivity).token}"
                val projectCd = "&prjCd=${item.party[0].get("projectCd").asString}"
                val noticeId = "&noticeId=${item.party[0].get("noticeId").asString}"
                // The query is placed before the fragment, because anything after '#' is not sent
                // as a query. For example, "h/p#/d" becomes "h/p?token=T&prjCd=P&noticeId=N#/d".
                val finUrl = "$url$token$projectCd$noticeId#${strings[1]}"
                WebViewActivity.start(context, finUrl)
            }
        } else {
            helper.setVisible(R.id.cl_left, false)
        }

        // The right card repeats the left card's binding and tap handling for party[1].
        if (size > 1) {
            helper.setVisible(R.id.cl_right, true)
            val imageView = helper.getView<ImageView>(R.id.imageView_right)
            Glide.with(context)
                .load(
                    NetworkApi.redirect("https://files.example/urmp/file/viewImg?token=${(context as BaseActivity).token}" +
                            "&docCd=${item.party[1].get("coverImg").asString}")
                )
                .apply(requestOptions)
                .into(imageView)
            helper.setText(
                R.id.tv_Name_right,
                item.party[1].get("noticeTitle").asString
            )
            helper.setText(
                R.id.tv_create_time_right,
                item.party[1].get("pubDate").asString
            )
            // This listener also replaces any earlier one when the holder is rebound.
            helper.getView<ConstraintLayout>(R.id.cl_right).setOnClickListener {
                val networkApi: ApiService = NetworkApi.createService(ApiService::class.java, 0)

                networkApi.markNoticeRead(
                    (context as BaseActivity).token,
                    (context as BaseActivity).projectCd,
                    Gson().toJson(
                        mapOf(
                            "noticeId" to item.party[1].get("noticeId").asString,
                            "userId" to (context as BaseActivity).userId
                        )
                    )
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        SecondPartySuccessConsumer,
                        SecondPartyErrorConsumer
                    )

                // A missing, JSON-null or empty outUrl falls through to the cached detail page,
                // just as on the left card.
                if (item.party[1].get("outUrl")?.isJsonNull == false) {
                    val outUrl = item.party[1].get("outUrl")
                    if (StringUtils.isEmpty(outUrl.asString)) {
                    } else {
                        WebViewActivity.startWithTitle(
                            context,
                            item.party[1].get("outUrl").asString,
                            item.party[1].get("noticeTitle").asString
                        )
                        return@setOnClickListener
                    }
                }


                //通知详情地址尚未缓存时，请求重新获取
                val key = CacheKey.NOTICE_DETAIL_URL
                // This is the same cache check as on the left card, and it posts the same bus
                // request when the template is empty.
                val constUrl: String = SpUtils.get(key.name, "") as String
                if (TextUtils.isEmpty(constUrl)) {
                    ToastUtils2.show(context, "正在获取应用配置信息，请稍后重试")

                    LiveDataBus.get().with(BusConstant.GET_NOTICE_DETAIL_URL.name).value = true
                    return@setOnClickListener
                }

                val urlStr = SpUtils.get(key.name, "") as String
                // Only the first two '#' sections are used, and a template without '#' ends the
                // tap here.
                val strings = urlStr.split("#")
                if (strings.size < 2)
                    return@setOnClickListener
                val url = strings[0]
                val token = "?token=${(context as BaseActivity).token}"
                val noticeId = "&noticeId=${item.party[1].get("noticeId").asString}"
                val projectCd = "&prjCd=${item.party[1].get("projectCd").asString}"
                // The URL has the same shape as on the left card, but noticeId comes before prjCd,
                // e.g. "h/p#/d" becomes "h/p?token=T&noticeId=N&prjCd=P#/d".
                val finUrl = "$url$token$noticeId$projectCd#${strings[1]}"
                WebViewActivity.start(context, finUrl)
            }
        } else {
            // The right card stays hidden while there are fewer than two entries.
            helper.setVisible(R.id.cl_right, false)
        }
    }

    // 请求的结果与错误均不作处理
    private object FirstPartySuccessConsumer : Consumer<JsonObject> {

        override fun accept(jsonObject: JsonObject) {
        }
    }

    /**
     * Because an error consumer is supplied, RxJava passes a failed request here instead of
     * raising OnErrorNotImplementedException.
     */
    private object FirstPartyErrorConsumer : Consumer<Throwable> {

        override fun accept(e: Throwable) {
        }
    }

    /**
     * This pair of consumers serves the right card's request and behaves exactly like the first
     * pair.
     */
    private object SecondPartySuccessConsumer : Consumer<JsonObject> {

        override fun accept(jsonObject: JsonObject) {
        }
    }

    private object SecondPartyErrorConsumer : Consumer<Throwable> {

        override fun accept(e: Throwable) {
        }
    }
}
