/*
 * Shows a paged list of notices from a condition-search request: pull-to-refresh reloads page 1,
 * and load-more moves a page counter forward until it passes the total the server reports.
 * onCreate sets the layout and bar styling, then wires the refresh and load-more listeners before
 * setupRecyclerView creates the adapter and sends the first request. Every list fetch goes through
 * loadNotices, which replaces the adapter's rows for page 1, appends them for later pages and
 * moves currentPage back when a later page fails. Tapping a row marks it read, then opens either
 * its own outUrl or a detail page built from a cached URL template.
 */
package com.valtatec.slive.wapp.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.gyf.immersionbar.ImmersionBar
import com.valtatec.mylibrary.ToastUtils2
import app.base.BaseActivity
import app.cache.keys.CacheKey
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.utils.SpUtils
import com.valtatec.mylibrary.utils.StringUtils
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.adapter.NoticeAdapter
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.event.BusConstant
import com.valtatec.slive.wapp.event.LiveDataBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_notice_list.*

class NoticeListActivity : BaseActivity() {
    // Null until setupRecyclerView runs, and the response handlers use it with !!, so loadNotices
    // must not run before it is set.
    var noticeAdapter: NoticeAdapter? = null
        private set
    var pageSize = 20
        private set
    // The 1-based page last asked for; load-more raises it before checking totalPages, and
    // failures move it back.
    var currentPage = 1
    // Starts at 1 and is replaced from pageInfo.totalPage by each successful response that carries
    // it.
    var totalPages = 1
    // Holds the list requests so onDestroy can drop them; markNoticeRead subscriptions are not
    // added here.
    private val requests = CompositeDisposable()

    private fun setupListeners() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = "\u7269\u4e1a\u516c\u544a"
        refresh_layout.setOnRefreshListener {
            currentPage = 1
            refresh_layout.resetNoMoreData()
            loadNotices(token, currentPage, pageSize)
        }
        refresh_layout.setOnLoadMoreListener {
            // Example: with totalPages 3 and currentPage 3, this becomes 4, the guard below shows
            // no-more-data and sends no request; a refresh sets it back to 1.
            currentPage++
            if (currentPage > totalPages) {
                refresh_layout.finishLoadMoreWithNoMoreData()
                return@setOnLoadMoreListener
            }
            refresh_layout.resetNoMoreData()
            // The load-more indicator closes at once here, and loadNotices closes it again when
            // its response arrives.
            refresh_layout.finishLoadMore()
            loadNotices(token, currentPage, pageSize)
        }
    }

    private fun setupRecyclerView() {
        noticeAdapter = NoticeAdapter()
        rv_notice.adapter = noticeAdapter
        showLoading()
        loadNotices(token, currentPage, pageSize)
        // Rows are the Gson JsonObjects put in by loadNotices, which is why the cast below holds.
        noticeAdapter!!.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as JsonObject
            NetworkApi.createService(ApiService::class.java, 0).markNoticeRead(
                token,
                projectCd,
                Gson().toJson(
                    mapOf(
                        "noticeId" to item["noticeId"].asString,
                        "userId" to userId
                    )
                )
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { })
            // The row is marked read locally without waiting for markNoticeRead, whose result and
            // errors are ignored.
            item.addProperty("readStatus", "1")
            adapter.notifyItemChanged(position)
            // When outUrl is present and not empty, that link opens directly, titled with
            // noticeTitle.
            if (item["outUrl"] != null && !StringUtils.isEmpty(item["outUrl"].asString)) {
                WebViewActivity.startWithTitle(
                    this,
                    item["outUrl"].asString,
                    item["noticeTitle"].asString
                )
            } else {
                // An empty cached template posts true on the GET_NOTICE_DETAIL_URL bus channel and
                // drops the tap; a later tap works once the value has been stored.
                val url: String =
                    SpUtils.get(CacheKey.NOTICE_DETAIL_URL.name, "") as String
                if (TextUtils.isEmpty(url)) {
                    ToastUtils2.show(
                        activity,
                        "\u6b63\u5728\u83b7\u53d6\u5e94\u7528\u914d\u7f6e\u4fe1\u606f\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
                    )
                    LiveDataBus.get().with(BusConstant.GET_NOTICE_DETAIL_URL.name)
                        .setValue(true)
                    return@setOnItemClickListener
                }
                // The stored detail URL has the form "<page>#<route>"
                val split: List<String> = url.split("#")
                // A template without '#' is skipped without any message, so the tap only marks the
                // row read.
                if (split.size < 2) {
                    return@setOnItemClickListener
                }
                // The query goes before the fragment, e.g. "page#/d" becomes
                // "page?token=T&prjCd=P&noticeId=N#/d". Segments after a second '#' are dropped.
                val detailUrl = "${split[0]}?token=$token&prjCd=" +
                        "${item["projectCd"].asString}&noticeId=${item["noticeId"].asString}#${split[1]}"
                WebViewActivity.start(this@NoticeListActivity, detailUrl)
            }
        }
    }

    @SuppressLint("CheckResult")
    fun loadNotices(token: String, pageNum: Int, pageSize: Int) {
        // Each condition pairs a field name, an operation code and a value; all three use
        // operation "10" and go to the server as one JSON array.
        val conditions: ArrayList<Map<String, Any>> = java.util.ArrayList()
        conditions.add(mapOf("fieldName" to "region", "operation" to "10", "fieldValue" to communityRegionCd))
        conditions.add(mapOf("fieldName" to "isContent", "operation" to "10", "fieldValue" to "10"))
        conditions.add(mapOf("fieldName" to "pubStatus", "operation" to "10", "fieldValue" to "1"))
        // Added to requests so onDestroy clears it; the token argument is used here, not the
        // activity's own property.
        requests.add(NetworkApi.createService(ApiService::class.java, 0).searchWithConditions(
            "https://service.example/property/app/notice/Notice-noticeInfoList2001.gv",
            token,
            projectCd,
            Gson().toJson(conditions),
            Gson().toJson(
                mapOf(
                    "pageSize" to pageSize,
                    "pageNum" to pageNum,
                    "count" to true,
                    "page" to true
                )
            )
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Both indicators close whatever the response code, so a non-200 reply does not
                // leave a spinner running.
                dismissLoading()
                refresh_layout.finishRefresh()
                refresh_layout.finishLoadMore()
                // A non-200 code leaves the list unchanged, and a failed later page is asked
                // again on the next load-more.
                if (it["code"].asInt == 200) {
                    // totalPages keeps its previous value when pageInfo or totalPage is missing.
                    if (!it["data"].isJsonNull && it["data"].asJsonObject["pageInfo"] != null && it["data"].asJsonObject["pageInfo"].asJsonObject["totalPage"] != null) {
                        totalPages = it["data"].asJsonObject["pageInfo"].asJsonObject["totalPage"].asInt
                    }
                    if (!it["data"].isJsonNull && it["data"].asJsonObject["pageData"].isJsonArray) {
                        val array = it["data"].asJsonObject["pageData"].asJsonArray
                        val list = ArrayList<JsonObject>()
                        array.forEach { list.add(it.asJsonObject) }
                        // Example: pageNum 1 after a refresh replaces the rows, while pageNum 2
                        // appends up to 20 more after the first 20.
                        if (pageNum == 1) {
                            noticeAdapter!!.setNewInstance(list)
                        } else {
                            noticeAdapter!!.addData(list)
                        }
                        // A short page, e.g. 7 rows with pageSize 20, ends load-more even when
                        // totalPages is larger.
                        if (list.size < pageSize) {
                            refresh_layout.finishLoadMoreWithNoMoreData()
                        }
                    }
                } else if (pageNum > 1) {
                    currentPage = pageNum - 1
                }
                // Set after every response, on success and on failure alike.
                noticeAdapter!!.setEmptyView(R.layout.layout_empty)
            }, {
                dismissLoading()
                refresh_layout.finishRefresh()
                refresh_layout.finishLoadMore()
                // A failed later page moves the counter back, so the next load-more asks for the
                // same page again.
                if (pageNum > 1) currentPage = pageNum - 1
                noticeAdapter!!.setEmptyView(R.layout.layout_empty)
            }))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes the pending list requests, so their callbacks do not reach the views
        // of a destroyed activity.
        requests.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_list)
        ImmersionBar.with(this)
            .titleBar(R.id.toolbar)
            .barColor(if (isNightMode) R.color.black else R.color.white)
            .autoDarkModeEnable(true)
            .init()
        // Listeners are wired before setupRecyclerView sends the first request.
        setupListeners()
        setupRecyclerView()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NoticeListActivity::class.java))
        }
    }
}
