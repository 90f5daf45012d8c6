package com.valtatec.slive.wapp.ui.msg;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import c.a.a.b_2;
import c.a.a.e_2;
import c.d.c.g_2;
import c.d.c.m;
import c.d.c.o;
import common.lib.core.ToastUtils2;
import common.lib.core.util.StringUtils;

import d.a.k;

import java.util.LinkedHashMap;
import java.util.Map;

import app.base.BaseActivity;

import common.lib.core.net.NetworkApi;

import com.valtatec.slive.wapp.R;
import com.valtatec.slive.wapp.e.ApiService;
import com.valtatec.slive.wapp.ui.fragment.WebViewFragment;

public class MsgDetailActivity extends BaseActivity {
    private WebViewFragment fragment;
    private String menuType="";
    private String path;
    private String params="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgdetail);
        loadDetail();
    }

    /**
     * The "params" extra holds values separated by '/', e.g. "12/abc" gives ["12", "abc"]. They
     * are matched by position to the parameter names configured for this menu type.
     */
    private void loadDetail(){
        path="";
        menuType=getIntent().getStringExtra("type");
        params=getIntent().getStringExtra("params");
        String[] strings=params.split("/");
        for(int i=0;i<strings.length;i++){
            Log.d("MsgDetailActivity","参数"+i+"为"+strings[i]);
        }
        showLoading();
        final Map<String, Object> params = new LinkedHashMap<>();
        params.put("fullInfo", true);
        params.put("menuCd", "SLIVE_APP");
        params.put("menuTreeCd", "SLIVE_APP");
        params.put("projectCd", getProjectCd());
        NetworkApi.create(ApiService.class, 0)
                .post("https://service.example/urmp/menu/user/tree" + "?" + "token=" + getToken(), params)
                .H(d.a.u.a_2.b())
                .y(d.a.n.b.a_2.a())
                .a(new k<e_2>() {
                    @Override
                    public void d(d.a.o.b_2 d) {

                    }

                    @Override
                    public void b(e_2 jsonNode) {
                        e_2 object=jsonNode.A("data");
                        // Looks for the child whose menuCd is "DashBoard". Its menuConfig JSON
                        // holds a path split on '#' and a params object keyed by menu type.
                        if(object.get("children")!=null&&object.z("children")!=null){
                            for(int i=0;i<object.z("children").size();i++){
                                e_2 object1=object.z("children").x(i);
                                if(object1.get("menuCd")!=null){
                                    if(object1.B("menuCd").equals("DashBoard")){
                                        String prjCd=getProjectCd();
                                        // The prjCd extra replaces the current project code only
                                        // when it is non-empty.
                                        if(getIntent().getStringExtra("prjCd")!=null&&!StringUtils.isEmpty(getIntent().getStringExtra("prjCd"))){
                                            prjCd=getIntent().getStringExtra("prjCd");
                                        }
                                        String token=getToken();
                                        String menuConfig=object1.B("menuConfig");
                                        m jsonObject=new o().a(menuConfig).d();
                                        String[] paths=jsonObject.o("path").f().split("#");
                                        String params=jsonObject.o("params").f();
                                        m jsonObject1=new o().a(params).d();
                                        // Only an entry for menuType builds the page; otherwise a
                                        // toast is shown and the callback returns without checking
                                        // later children.
                                        if(jsonObject1.o(menuType)!=null&&jsonObject1.o(menuType).i()){
                                            m object2=jsonObject1.o(menuType).d();
                                            if(object2.o("path")!=null&&!StringUtils.isEmpty(object2.o("path").f())){
                                                path=object2.o("path").f();
                                            }
                                            String paramsStr = "";

                                            // Pair the configured parameter names with the values passed in the "params" extra
                                            if (object2.o("params")!=null&&object2.o("params").g() && object2.o("params").c().size() > 0) {
                                                g_2 array = object2.o("params").c();
                                                // Values are added only when the name count equals
                                                // the value count. For example, names ["id","kind"]
                                                // with "12/abc" give "&id=12&kind=abc"; any mismatch
                                                // adds nothing.
                                                if(array.size()==strings.length){
                                                    for(int index=0;index<strings.length;index++){
                                                        paramsStr += ("&");
                                                        paramsStr += (array.l(index).f() + "=" + strings[index]);
                                                    }
                                                }
                                            }
                                            // For example, path "base#/home", token t, prjCd p and
                                            // entry path "/detail" give
                                            // "base?token=t&prjCd=p&id=12&kind=abc#/home/detail".
                                            // Without a '#', only the entry path follows the '#'.
                                            String url = paths[0] + "?" + "token=" + token + "&prjCd=" + prjCd + paramsStr + "#" + (paths.length > 1 ? paths[1] : "") + path;
                                            fragment = WebViewFragment.newInstance(url,new b_2(), null, false);
                                            FragmentTransaction transaction = getSupportFragmentManager().m();
                                            transaction.r(R.id.frame_layout, fragment);
                                            transaction.i();
                                        }else{
                                            ToastUtils2.show(MsgDetailActivity.this,"网络开小差，请稍后重试");
                                            return;
                                        }
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void a(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the embedded WebViewFragment.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
