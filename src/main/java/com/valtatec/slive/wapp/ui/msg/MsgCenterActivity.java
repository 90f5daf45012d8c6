package com.valtatec.slive.wapp.ui.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import c.a.a.e_2;

import com.chad.library.a.a.j_2;
import com.google.android.material.appbar.MaterialToolbar;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.a.f_2;
import com.scwang.smart.refresh.layout.d.g_2;

import com.valtatec.slive.wapp.R;
import com.valtatec.slive.wapp.e.ApiService;
import com.valtatec.slive.wapp.ui.msg.adapter.MsgCenterAdapter;

import common.lib.core.net.NetworkApi;

import d.a.i_2;
import d.a.k;
import d.a.o.b_2;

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
    private List<e_2> menuItems=new ArrayList<>();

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
        bindListeners();
    }

    /**
     * Reloads every time the screen comes back to the front, so unread counts and latest messages
     * are fresh after returning from a message list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showLoading();
        loadMessages();
    }

    private void bindListeners(){
        // Pull-to-refresh reloads the data without calling showLoading again.
        refreshLayout.J(new g_2() {
            @Override
            public void a(f_2 refreshLayout) {
                loadMessages();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.c0(new com.chad.library.a.a.l.d_2() {
            @Override
            public void onItemClick(j_2<?, ?> adapter, View view, int position) {
                // Positions match menuItems, which the load fills in menu-tree order and hands to
                // the adapter.
                e_2 item=menuItems.get(position);
                // menuConfig.params is JSON text stored as a string, so it is parsed again here;
                // its typeCds array is passed on as a JSON string extra.
                c.a.a.a_2 array=c.a.a.a_2.h(item.A("menuConfig").B("params")).z("typeCds");
                Intent intent=new Intent(MsgCenterActivity.this,MsgListActivity.class);
                intent.putExtra("menuName",item.B("menuName"));
                intent.putExtra("typeCd",item.B("typeCd"));
                intent.putExtra("typeCds",array.b());
                startActivity(intent);
            }
        });
    }

    private void loadMessages(){


        // Built fresh on each load so index i here always matches index i in menuItems for the
        // same load.
        List<String> typeCds=new ArrayList<>();
        final Map<String, Object> params = new LinkedHashMap<>();
        params.put("authMenuCd", "SLIVE_APP");
        params.put("projectCd", getProjectCd());
        // Load the message menu tree first, then the latest message of every type
        NetworkApi.create(ApiService.class, 0)
                .post("https://service.example/urmp/msgType/user/msg/tree" + "?" + "token=" + getToken(), params)
                .H(d.a.u.a_2.c())
                .j(new d.a.q.e_2<e_2, i_2<e_2>>() {
                    @Override
                    public i_2<e_2> a(e_2 jsonNode) throws Exception {
                        // A non-200 code is only printed to the log; the chain goes on and reads
                        // data as usual.
                        if(jsonNode.x("code").intValue()!=200){
                            try {
                                throw new Throwable(jsonNode.B("msg"));
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        // Cleared before refilling so repeated loads (resume, refresh) don't add
                        // duplicate entries.
                        menuItems.clear();
                        for(int i=0;i<jsonNode.A("data").z("children").size();i++){
                            c.a.a.b_2 array=c.a.a.a_2.h(jsonNode.A("data").z("children").x(i).A("menuConfig").B("params")).z("typeCds");
                            // Joins the codes with commas, e.g. codes A, B, C give "A,B,C". An
                            // empty typeCds array gives "".
                            String typeCd="";
                            for(int index=0;index<array.size();index++){
                                if(index!=0){
                                    typeCd=typeCd+",";
                                }
                                typeCd+=(array.x(index).B("code"));
                            }
                            typeCds.add(typeCd);
                            menuItems.add(jsonNode.A("data").z("children").x(i));
                        }
                        // Sends one comma-joined string per menu item as a JSON array, in menu
                        // order. Entries in the response are matched back to menu items by index.
                        return NetworkApi.create(ApiService.class, 0)
                                .queryTypeCodes( "https://service.example/property/message/Message-msgTypeFlist.gv?token=" + getToken(),getToken(), new c.d.c.e_2().t(typeCds.toArray(new String[typeCds.size()])),getProjectCd()+","+"P331508009195920220711051");
                    }
                })
                .j(new d.a.q.e_2<e_2, i_2<List<e_2>>>() {
                    @Override
                    public i_2<List<e_2>> a(e_2 jsonNode) throws Exception {
                        if(jsonNode.x("code").intValue()!=200){
                            try {
                                throw new Throwable(jsonNode.B("msg"));
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        for(int i=0;i<menuItems.size();i++){
                            // The response may hold fewer entries than there are menu items. For
                            // example, with 5 menus and 3 entries, items 3 and 4 keep only their
                            // tree fields and get no message fields.
                            if(i<=jsonNode.z("data").size()-1){
                                e_2 message= jsonNode.z("data").x(i).A("firstMessage");
                                if(message!=null){
                                    menuItems.get(i).put("messageDesc",message.B("messageDesc"));
                                    menuItems.get(i).put("sendTime",message.B("sendTime"));
                                    menuItems.get(i).put("messageTitle",message.B("messageTitle"));
                                    menuItems.get(i).put("typeCd",typeCds.get(i));
                                    menuItems.get(i).put("noReadNum",jsonNode.z("data").x(i).x("noReadNum"));
                                }else{
                                    menuItems.get(i).put("messageDesc","");
                                    menuItems.get(i).put("sendTime","");
                                    menuItems.get(i).put("messageTitle","");
                                    menuItems.get(i).put("typeCd",typeCds.get(i));
                                    menuItems.get(i).put("noReadNum",0);
                                }
                            }
                        }

                        return d.a.f_2.u(menuItems);
                    }
                })
                .y(d.a.n.b.a_2.a())
                .a(new k<List<e_2>>() {
                    @Override
                    public void d(b_2 d) {

                    }

                    @Override
                    public void b(List<e_2> jsonNodeArray) {
                        adapter.W(jsonNodeArray);
                        // The empty layout is set both after data arrives and on error, so the
                        // list always has an empty view once a load finishes.
                        View v= LayoutInflater.from(MsgCenterActivity.this).inflate(R.layout.layout_empty,null,false);
                        adapter.U(v);
                    }

                    @Override
                    public void onComplete() {
                        // Pairs with showLoading in onResume; the error path below does the same,
                        // so either ending leaves the screen idle.
                        dismissLoading();
                        refreshLayout.v();
                    }

                    @Override
                    public void a(Throwable e) {
                        refreshLayout.v();
                        dismissLoading();
                        ToastUtils.showToast(MsgCenterActivity.this,e.getMessage());

                        View v= LayoutInflater.from(MsgCenterActivity.this).inflate(R.layout.layout_empty,null,false);
                        adapter.U(v);
                    }
                });

    }
}
