/*
 * Opens the web page for a message inside a WebViewFragment. It reads the "type" and "params"
 * extras, fetches the user menu tree and looks for children whose menuCd is "DashBoard". From such
 * a child's menuConfig it builds a URL out of the base path, token, project code, named parameters
 * and a per-type route. Then it places the fragment in frame_layout. Activity results are passed
 * on to that fragment once it exists.
 */
package com.valtatec.slive.wapp.ui.msg;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtatec.mylibrary.ToastUtils2;
import com.valtatec.mylibrary.utils.StringUtils;

import io.reactivex.Observer;

import java.util.LinkedHashMap;
import java.util.Map;

import app.base.BaseActivity;

import com.valtatec.mylibrary.network.NetworkApi;

import com.valtatec.slive.wapp.R;
import com.valtatec.slive.wapp.e.ApiService;
import com.valtatec.slive.wapp.ui.fragment.WebViewFragment;

public class MsgDetailActivity extends BaseActivity {
    private WebViewFragment fragment;
    /**
     * Key into the DashBoard per-type config. `path` holds that type's route and is reset to "" at
     * the start of each load.
     */
    private String menuType="";
    private String path;
    private String params="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgdetail);
        loadDetail();
    }

    private void loadDetail(){
        path="";
        menuType=getIntent().getStringExtra("type");
        params=getIntent().getStringExtra("params");
        // The "params" extra holds "/"-separated values. For example, "12/abc" gives ["12","abc"],
        // which are later paired with the configured names.
        String[] values=params.split("/");
        for(int i=0;i<values.length;i++){
            Log.d("MsgDetailActivity","参数"+i+"为"+values[i]);
        }
        showLoading();
        // This local map shadows the `params` field, whose values were already split into `values`
        // above.
        final Map<String, Object> params = new LinkedHashMap<>();
        params.put("fullInfo", true);
        params.put("menuCd", "SLIVE_APP");
        params.put("menuTreeCd", "SLIVE_APP");
        params.put("projectCd", getProjectCd());
        NetworkApi.createService(ApiService.class, 0)
                .postMapQuery("https://service.example/urmp/menu/user/tree" + "?" + "token=" + getToken(), params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(JSONObject response) {
                        JSONObject data=response.getJSONObject("data");
                        // A reply without data, e.g. for an ended session, only shows its message.
                        if(data==null){
                            ToastUtils2.show(MsgDetailActivity.this,response.getString("msg"));
                            return;
                        }
                        if(data.get("children")!=null&&data.getJSONArray("children")!=null){
                            for(int i=0;i<data.getJSONArray("children").size();i++){
                                JSONObject child=data.getJSONArray("children").getJSONObject(i);
                                // Every child whose menuCd is "DashBoard" builds a page. If there
                                // are several, each commit replaces the fragment and the last one
                                // stays.
                                if(child.get("menuCd")!=null){
                                    if(child.getString("menuCd").equals("DashBoard")){
                                        String prjCd=getProjectCd();
                                        // A non-empty "prjCd" extra overrides the stored project
                                        // code in the URL.
                                        if(getIntent().getStringExtra("prjCd")!=null&&!StringUtils.isEmpty(getIntent().getStringExtra("prjCd"))){
                                            prjCd=getIntent().getStringExtra("prjCd");
                                        }
                                        String token=getToken();
                                        String menuConfig=child.getString("menuConfig");
                                        JsonObject config=new JsonParser().parse(menuConfig).getAsJsonObject();
                                        // The configured path splits at "#". The part before it
                                        // takes the query string, and the part after it starts the
                                        // route. For example, "a#b" gives ["a","b"].
                                        String[] paths=config.get("path").getAsString().split("#");
                                        // This shadows the field again. The value is JSON text
                                        // that maps each message type to an object with optional
                                        // "path" and "params".
                                        String params=config.get("params").getAsString();
                                        JsonObject typeConfigs=new JsonParser().parse(params).getAsJsonObject();
                                        // A missing or non-object entry for this type shows the
                                        // generic toast and no page. Loading is still dismissed in
                                        // onComplete.
                                        if(typeConfigs.get(menuType)!=null&&typeConfigs.get(menuType).isJsonObject()){
                                            JsonObject typeConfig=typeConfigs.get(menuType).getAsJsonObject();
                                            if(typeConfig.get("path")!=null&&!StringUtils.isEmpty(typeConfig.get("path").getAsString())){
                                                path=typeConfig.get("path").getAsString();
                                            }
                                            String paramsStr = "";

                                            // Pair the configured parameter names with the values passed in the "params" extra
                                            if (typeConfig.get("params")!=null&&typeConfig.get("params").isJsonArray() && typeConfig.get("params").getAsJsonArray().size() > 0) {
                                                JsonArray array = typeConfig.get("params").getAsJsonArray();
                                                if(array.size()==values.length){
                                                    for(int index=0;index<values.length;index++){
                                                        paramsStr += ("&");
                                                        paramsStr += (array.get(index).getAsString() + "=" + values[index]);
                                                    }
                                                }
                                            }
                                            // Trace: path "a#b", token t, prjCd p, paramsStr
                                            // "&id=12" and route "/x" give
                                            // "a?token=t&prjCd=p&id=12#b/x". Without a "#" the
                                            // route follows a bare "#".
                                            String url = paths[0] + "?" + "token=" + token + "&prjCd=" + prjCd + paramsStr + "#" + (paths.length > 1 ? paths[1] : "") + path;
                                            fragment = WebViewFragment.newInstance(url,new JSONArray(), null, false);
                                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                            transaction.replace(R.id.frame_layout, fragment);
                                            transaction.commit();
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
                    public void onError(Throwable e) {
                        // Any request or parsing failure gets the same generic toast, after
                        // loading is dismissed.
                        dismissLoading();
                        ToastUtils2.show(MsgDetailActivity.this,"网络开小差，请稍后重试");
                    }

                    @Override
                    public void onComplete() {
                        // Also runs after onNext returns early for a reply without data, so
                        // loading always ends on success.
                        dismissLoading();
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the embedded WebViewFragment, once the menu has created it.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
