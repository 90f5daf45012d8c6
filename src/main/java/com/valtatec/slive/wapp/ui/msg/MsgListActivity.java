package com.valtatec.slive.wapp.ui.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import c.a.a.a_2;
import c.a.a.b_2;
import c.a.a.e_2;

import cn.jpush.android.api.JPushInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.base.BaseActivity;
import com.framework.app.net.NetworkApi;
import com.framework.app.util.StringUtils;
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

/**
 * Lists one message type's messages page by page, opening each one as a web page or in
 * MsgDetailActivity.
 */
public class MsgListActivity extends BaseActivity {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    TextView titleView;
    ImageView backButton;
    MaterialToolbar toolbar;
    private MsgListAdapter adapter;
    private int   pageIndex2 = 1;
    private int     pageSize = 20;
    private String typeCd    = "";
    private String    typeCds    = "";
    private b_2 typeCdList;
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
        typeCdList = a_2.g(getIntent().getStringExtra("typeCds"));
        // listType is still "" here, so the adapter is built with the text layout.
        adapter = new MsgListAdapter(listType);
        recyclerView.setAdapter(adapter);
        initListeners();
        showLoading();
        loadMessages();
        // Runs once per screen open for the whole typeCd. It does not depend on which pages have
        // loaded.
        markAsRead();
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response handler take the first-page branch.
                pageIndex2 = 1;
                loadMessages();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The index moves forward before the request is sent, so the response handler sees
                // the page it asked for.
                pageIndex2 += 1;
                loadMessages();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String link = ((e_2) adapter.getData().get(position)).B("link");
                if (StringUtils.isEmpty(link)) return;
                String[] split = link.split("//");
                if (split.length != 2) return;
                // A valid messageLink takes precedence, but it is only reached when link has
                // already split into two parts.
                boolean isLink = ((e_2) adapter.getData().get(position)).get("messageLink") != null &&
                        !StringUtils.isEmpty(((e_2) adapter.getData().get(position)).B("messageLink")) &&
                        isUrl(((e_2) adapter.getData().get(position)).B("messageLink"));//网页
                if (isLink) {
                    WebViewActivity.Companion.start(MsgListActivity.this,
                            ((e_2) adapter.getData().get(position)).B("messageLink"),
                            ((e_2) adapter.getData().get(position)).B("messageTitle"));
                } else {
                    Intent intent = new Intent(MsgListActivity.this, MsgDetailActivity.class);
                    // Strips the scheme colon, so "news:" becomes "news".
                    intent.putExtra("type", split[0].replace(":", ""));
                    intent.putExtra("params", split[1]);
                    intent.putExtra("title", ((e_2) adapter.getData().get(position)).B("messageTitle"));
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

    private void loadMessages() {
        NetworkApi.createService(ApiService.class, 0)
                .getMsgList("https://property.example/property/message/Message-userMsgList.gv", getToken(),
                        pageIndex2, pageSize, typeCd, getProjectCd() + ",P331508009195920220711051")
                .H(Schedulers.c())
                .y(AndroidSchedulers.mainThread())
                .a(new Observer<e_2>() {
                    // RxJava calls either onError or onComplete, never both, so this path must end
                    // the loading state itself.
                    @Override
                    public void onError(Throwable e) {
                        View view = LayoutInflater.from(MsgListActivity.this).inflate(R.layout.layout_empty, null, false);
                        adapter.U(view);
                        refreshLayout.v();
                        dismissLoading();
                        ToastUtils.showToast(MsgListActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(e_2 json) {
                        refreshLayout.q();
                        refreshLayout.v();
                        // A reply with success false only shows its message and leaves the current
                        // list as it is.
                        if (!json.v("success")) {
                            Toast.makeText(MsgListActivity.this, json.B("msg"), Toast.LENGTH_SHORT).show();
                        } else {
                            e_2 data = json.A("data");
                            b_2 list = data.z("pageData");
                            List<e_2> list1 = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                list1.add(list.x(i));
                            }
                            // Page 1 and later pages take separate adapter calls.
                            if (pageIndex2 == 1) {
                                adapter.X(list1);
                            } else {
                                adapter.c(list1);
                            }
                            // A page shorter than pageSize counts as the last one. For example, 13
                            // of 20 items ends paging.
                            if (list.size() < pageSize) {
                                refreshLayout.u();
                            }
                            View view = LayoutInflater.from(MsgListActivity.this).inflate(R.layout.layout_empty, null, false);
                            adapter.U(view);
                        }
                    }

                    // Ends the loading state on the success path.
                    @Override
                    public void onComplete() {
                        dismissLoading();
                        refreshLayout.v();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Fire-and-forget: the reply and any error are ignored.
     */
    private void markAsRead() {
        NetworkApi.createService(ApiService.class, 0)
                .readMsg("https://property.example/property/message/Message-userMsgRead.gv", getToken(),
                        typeCd, getProjectCd() + ",P331508009195920220711051")
                .H(Schedulers.c())
                .y(AndroidSchedulers.mainThread())
                .a(new Observer<Object>() {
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
        // Clears the JPush badge every time the screen comes back to the front, not only on first
        // open.
        JPushInterface.setBadgeNumber(MsgListActivity.this, 0);
    }
}
