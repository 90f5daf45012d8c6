/*
 * Shows the message-type menu, with each type's latest message and unread count, and opens a
 * type's message list on tap. onResume and pull-to-refresh both call loadMessages. That method
 * chains two requests: the menu tree, then a query of latest messages for the comma-joined type
 * codes of each menu child. The replies are merged into the menu items by position and handed to
 * the adapter on the main thread. Each load's subscription goes into one CompositeDisposable,
 * which onDestroy clears.
 */
package com.valtatec.slive.wapp.ui.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import com.alibaba.fastjson.JSONObject;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.MaterialToolbar;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.valtatec.slive.wapp.R;
import com.valtatec.slive.wapp.e.ApiService;
import com.valtatec.slive.wapp.ui.msg.adapter.MsgCenterAdapter;

import com.valtatec.mylibrary.network.NetworkApi;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgCenterActivity extends BaseActivity {
    MaterialToolbar toolbar;
    ImageView backButton;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView titleView;
    private MsgCenterAdapter adapter;
    /**
     * Collects the subscription of every load, including overlapping ones, so that onDestroy can
     * dispose whatever is still pending.
     */
    private final CompositeDisposable disposables=new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar=findViewById(R.id.toolbar);
        setContentView(R.layout.activity_msgcenter);
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .barColor(isNightMode()?R.color.black:R.color.white)
                .autoDarkModeEnable(true)
                .init();
        backButton=findViewById(R.id.img_back);
        recyclerView=findViewById(R.id.rv_msg);
        refreshLayout=findViewById(R.id.srl_msg);
        titleView=findViewById(R.id.tv_title);
        titleView.setText("消息中心");
        adapter=new MsgCenterAdapter();
        recyclerView.setAdapter(adapter);
        // Must come after the adapter is created, because bindListeners registers the item click
        // on `adapter`.
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again on each return to this screen, for example back
        // from MsgListActivity, so unread counts reload each time.
        showLoading();
        loadMessages();
    }

    private void bindListeners(){
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh path skips showLoading, because the refresh header is the indicator.
                // Both onComplete and onError call finishRefresh.
                loadMessages();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Positions match the adapter's list, which each load fills in menu-tree order.
                JSONObject item=(JSONObject) adapter.getItem(position);
                // `typeCds` is read again from the menuConfig "params" JSON text and forwarded as
                // JSON text. `typeCd` is the comma-joined string that loadMessages stored on the
                // item. If the item lay beyond the reply's data, loadMessages never stored it and
                // getString yields null.
                com.alibaba.fastjson.JSON array=com.alibaba.fastjson.JSON.parseObject(item.getJSONObject("menuConfig").getString("params")).getJSONArray("typeCds");
                Intent intent=new Intent(MsgCenterActivity.this,MsgListActivity.class);
                intent.putExtra("menuName",item.getString("menuName"));
                intent.putExtra("typeCd",item.getString("typeCd"));
                intent.putExtra("typeCds",array.toJSONString());
                startActivity(intent);
            }
        });
    }

    private void loadMessages(){


        // Built fresh on each load so index i here always matches index i in menuItems for the
        // same load, and loads that overlap keep apart.
        List<String> typeCds=new ArrayList<>();
        List<JSONObject> menuItems=new ArrayList<>();
        // LinkedHashMap keeps the form fields in insertion order.
        final Map<String, Object> params = new LinkedHashMap<>();
        params.put("authMenuCd", "SLIVE_APP");
        params.put("projectCd", getProjectCd());
        // Load the message menu tree first, then the latest message of every type
        NetworkApi.createService(ApiService.class, 0)
                .postMapQuery("https://service.example/urmp/msgType/user/msg/tree" + "?" + "token=" + getToken(), params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .flatMap(new io.reactivex.functions.Function<JSONObject, ObservableSource<JSONObject>>() {
                    @Override
                    public ObservableSource<JSONObject> apply(JSONObject response) throws Exception {
                        // A non-200 code ends the chain with the server's message.
                        if(response.getInteger("code").intValue()!=200){
                            throw new Exception(response.getString("msg"));
                        }
                        // For each menu child, the "code" of every typeCds entry is joined with
                        // commas. For example, codes A and B give "A,B", and an empty array gives
                        // "", which is still added so positions stay aligned.
                        for(int i=0;i<response.getJSONObject("data").getJSONArray("children").size();i++){
                            com.alibaba.fastjson.JSONArray array=com.alibaba.fastjson.JSON.parseObject(response.getJSONObject("data").getJSONArray("children").getJSONObject(i).getJSONObject("menuConfig").getString("params")).getJSONArray("typeCds");
                            String typeCd="";
                            for(int index=0;index<array.size();index++){
                                if(index!=0){
                                    typeCd=typeCd+",";
                                }
                                typeCd+=(array.getJSONObject(index).getString("code"));
                            }
                            // typeCds and menuItems grow together, so index i in each refers to
                            // the same menu child.
                            typeCds.add(typeCd);
                            menuItems.add(response.getJSONObject("data").getJSONArray("children").getJSONObject(i));
                        }
                        // typeCds goes out as a Gson JSON array of strings, for example
                        // ["A,B","C"]. The last argument appends a fixed second value to the
                        // project code, separated by a comma.
                        return NetworkApi.createService(ApiService.class, 0)
                                .queryTypeCodes( "https://service.example/property/message/Message-msgTypeFlist.gv?token=" + getToken(),getToken(), new com.google.gson.Gson().toJson(typeCds.toArray(new String[typeCds.size()])),getProjectCd()+","+"P331508009195920220711051");
                    }
                })
                .flatMap(new io.reactivex.functions.Function<JSONObject, ObservableSource<List<JSONObject>>>() {
                    @Override
                    public ObservableSource<List<JSONObject>> apply(JSONObject response) throws Exception {
                        if(response.getInteger("code").intValue()!=200){
                            throw new Exception(response.getString("msg"));
                        }
                        // Reply entries are matched by position. Entry i belongs to menu item i.
                        // With 3 menu items and 2 entries, the third item gets no message fields,
                        // typeCd or unread count.
                        for(int i=0;i<menuItems.size();i++){
                            if(i<=response.getJSONArray("data").size()-1){
                                JSONObject message= response.getJSONArray("data").getJSONObject(i).getJSONObject("firstMessage");
                                if(message!=null){
                                    menuItems.get(i).put("messageDesc",message.getString("messageDesc"));
                                    menuItems.get(i).put("sendTime",message.getString("sendTime"));
                                    menuItems.get(i).put("messageTitle",message.getString("messageTitle"));
                                    menuItems.get(i).put("typeCd",typeCds.get(i));
                                    menuItems.get(i).put("noReadNum",response.getJSONArray("data").getJSONObject(i).getInteger("noReadNum"));
                                }else{
                                    menuItems.get(i).put("messageDesc","");
                                    menuItems.get(i).put("sendTime","");
                                    menuItems.get(i).put("messageTitle","");
                                    menuItems.get(i).put("typeCd",typeCds.get(i));
                                    menuItems.get(i).put("noReadNum",0);
                                }
                            }
                        }

                        // Emits the same menuItems list, filled in place, as a single value.
                        return io.reactivex.Observable.just(menuItems);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<JSONObject> jsonNodeArray) {
                        // setList replaces the previous rows. The empty view set next appears when
                        // the list has no items.
                        adapter.setList(jsonNodeArray);
                        View v= LayoutInflater.from(MsgCenterActivity.this).inflate(R.layout.layout_empty,null,false);
                        adapter.setEmptyView(v);
                    }

                    @Override
                    public void onComplete() {
                        // onComplete follows the single onNext, so loading and refresh end only
                        // after the list is shown.
                        dismissLoading();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the adapter keeps its previous rows. The toast shows the
                        // exception message, which is the server's "msg" for a non-200 code.
                        refreshLayout.finishRefresh();
                        dismissLoading();
                        ToastUtils.showToast(MsgCenterActivity.this,e.getMessage());

                        View v= LayoutInflater.from(MsgCenterActivity.this).inflate(R.layout.layout_empty,null,false);
                        adapter.setEmptyView(v);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Disposes pending loads before the activity goes, so late results do not reach its views.
        disposables.clear();
        super.onDestroy();
    }
}
