/*
 * Shows one type of the user's messages as a paged list with pull-to-refresh and load-more, and
 * marks that type as read when the screen opens. The intent supplies the title and the type code.
 * pageIndex is the shared cursor: refresh resets it to 1, load-more advances it, and failed later
 * pages roll it back. Each reply either replaces the list (page 1) or is appended to it. Tapping a
 * row opens either a web page or the message detail screen, depending on the row's link fields,
 * and resuming the screen clears the push badge count.
 */
package com.valtatec.slive.wapp.ui.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.jpush.android.api.JPushInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.base.BaseActivity;
import com.valtatec.mylibrary.network.NetworkApi;
import com.valtatec.mylibrary.utils.StringUtils;
import com.google.android.material.appbar.MaterialToolbar;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.valtatec.slive.wapp.R;
import com.valtatec.slive.wapp.e.ApiService;
import com.valtatec.slive.wapp.ui.WebViewActivity;
import com.valtatec.slive.wapp.ui.msg.adapter.MsgListAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MsgListActivity extends BaseActivity {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    TextView titleView;
    ImageView backButton;
    MaterialToolbar toolbar;
    private MsgListAdapter adapter;
    /**
     * Page number sent with each request, starting at 1; it is changed before a request is made,
     * so loadMessages always fetches the page it currently holds.
     */
    private int   pageIndex = 1;
    /**
     * Rows asked for per page; a reply shorter than this is taken as the last page.
     */
    private int     pageSize = 20;
    /**
     * Message type code read from the intent; it filters both the list request and the
     * mark-as-read request.
     */
    private String typeCd    = "";
    private String    typeCds    = "";
    private JSONArray typeCdList;
    private String           listType   = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = findViewById(R.id.toolbar);
        setContentView(R.layout.activity_msglist);
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .barColor(isNightMode() ? R.color.black :R.color.white)
                .autoDarkModeEnable(true)
                .init();
        backButton = findViewById(R.id.img_back);
        recyclerView = findViewById(R.id.rv_msg);
        refreshLayout = findViewById(R.id.srl_msg);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(getIntent().getStringExtra("menuName"));
        typeCd = getIntent().getStringExtra("typeCd");
        typeCdList = JSON.parseArray(getIntent().getStringExtra("typeCds"));
        // The adapter picks its row layout once, in its constructor, from listType, so listType
        // has to hold its final value before this line.
        adapter = new MsgListAdapter(listType);
        recyclerView.setAdapter(adapter);
        initListeners();
        // The indicator shown here is dismissed in onComplete or onError of the first list
        // request.
        showLoading();
        loadMessages();
        // Both requests start at once and are not ordered against each other; the read call's
        // outcome is never shown.
        markAsRead();
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the reply replace the adapter data instead of appending to
                // it.
                pageIndex = 1;
                loadMessages();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances before the request; onError or a reply with success false steps it
                // back, so the same page is fetched on the next load-more.
                pageIndex += 1;
                loadMessages();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String link = ((JSONObject) adapter.getData().get(position)).getString("link");
                if (StringUtils.isEmpty(link)) return;
                String[] split = link.split("//");
                if (split.length != 2) return;
                // A row opens in the web view only when messageLink is non-empty and contains an
                // http or https address. This check runs only after link has passed the two-part
                // test, so a row with a good messageLink but no usable link is still ignored.
                boolean isLink = ((JSONObject) adapter.getData().get(position)).get("messageLink") != null &&
                        !StringUtils.isEmpty(((JSONObject) adapter.getData().get(position)).getString("messageLink")) &&
                        isUrl(((JSONObject) adapter.getData().get(position)).getString("messageLink"));//网页
                if (isLink) {
                    WebViewActivity.Companion.start(MsgListActivity.this,
                            ((JSONObject) adapter.getData().get(position)).getString("messageLink"),
                            ((JSONObject) adapter.getData().get(position)).getString("messageTitle"));
                } else {
                    Intent intent = new Intent(MsgListActivity.this, MsgDetailActivity.class);
                    // Removes every colon from the first part, so "notice:" becomes "notice".
                    intent.putExtra("type", split[0].replace(":", ""));
                    intent.putExtra("params", split[1]);
                    intent.putExtra("title", ((JSONObject) adapter.getData().get(position)).getString("messageTitle"));
                    startActivity(intent);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Requests page pageIndex of pageSize rows for typeCd and the current project, sending the
     * token from the base activity; the call runs on a new thread and results come back on the
     * main thread.
     */
    private void loadMessages() {
        NetworkApi.createService(ApiService.class, 0)
                .getPagedTypes("https://property.example/property/message/Message-userMsgList.gv", getToken(),
                        pageIndex, pageSize, typeCd, getProjectCd() + ",P331508009195920220711051")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    // RxJava calls either onError or onComplete, never both, so this path must end
                    // the loading state itself. A failed later page is asked for again next time.
                    @Override
                    public void onError(Throwable e) {
                        if (pageIndex > 1) {
                            pageIndex -= 1;
                        }
                        View view = LayoutInflater.from(MsgListActivity.this).inflate(R.layout.layout_empty, null, false);
                        adapter.setEmptyView(view);
                        refreshLayout.finishRefresh();
                        // Passing false marks the load-more as failed rather than finished.
                        refreshLayout.finishLoadMore(false);
                        dismissLoading();
                        ToastUtils.showToast(MsgListActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // Both loading states are ended before success is checked, since a reply
                        // with success false still arrives through onNext.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        // A reply with success false only shows its message and leaves the current
                        // list as it is; a failed later page is asked for again next time.
                        if (!json.getBooleanValue("success")) {
                            if (pageIndex > 1) {
                                pageIndex -= 1;
                            }
                            Toast.makeText(MsgListActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        } else {
                            // Only data.pageData is read; each element is copied into a list of
                            // JSONObject so the adapter gets typed rows.
                            JSONObject data = json.getJSONObject("data");
                            JSONArray list = data.getJSONArray("pageData");
                            List<JSONObject> items = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                items.add(list.getJSONObject(i));
                            }
                            // Page 1 replaces everything, which is how pull-to-refresh drops stale
                            // rows; later pages are appended.
                            if (pageIndex == 1) {
                                adapter.setNewData(items);
                            } else {
                                adapter.addData(items);
                            }
                            // With pageSize 20, a page of 13 rows turns further load-more off; a
                            // full page of 20 leaves it on, and the next page may come back empty.
                            if (list.size() < pageSize) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            // The empty view is set on every successful reply so it shows whenever
                            // the list ends up with no rows.
                            View view = LayoutInflater.from(MsgListActivity.this).inflate(R.layout.layout_empty, null, false);
                            adapter.setEmptyView(view);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Ends the first-load indicator; replies with success true and success
                        // false both reach here.
                        dismissLoading();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Tells the server that messages of typeCd in the current project are read; the reply and any
     * error are ignored.
     */
    private void markAsRead() {
        NetworkApi.createService(ApiService.class, 0)
                .callWithTypeCd("https://property.example/property/message/Message-userMsgRead.gv", getToken(),
                        typeCd, getProjectCd() + ",P331508009195920220711051")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public boolean isUrl(String url) {
        Pattern pattern = Pattern.compile("(http|https)://[a-zA-Z0-9./]+");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the launcher badge count to 0 through the push library each time the screen comes
        // to the front.
        JPushInterface.setBadgeNumber(MsgListActivity.this, 0);
    }
}
