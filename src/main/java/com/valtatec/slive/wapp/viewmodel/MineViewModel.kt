package com.valtatec.slive.wapp.viewmodel

import androidx.lifecycle.MutableLiveData
import com.valtatec.mylibrary.base.BaseViewModel
import app.cache.keys.CacheKey
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.utils.SpUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valtatec.slive.wapp.e.ApiService

class MineViewModel : BaseViewModel() {

    val nickName = MutableLiveData<String>()

    private val errorMessage = MutableLiveData<String>()

    val menuList = MutableLiveData<List<JsonObject>>()

    val unreadCount = MutableLiveData<Int>()


    fun loadNickName() {
        // The cast throws if the value stored under this key is not a String. An unset key yields
        // the default "".
        nickName.setValue(SpUtils.get(CacheKey.NICK_NAME.name, "") as String)

    }

    /**
     * Posts the children of every "Feature" menu to [menuList]; errors go to [failed].
     */
    fun fetchFeatureMenus(token: String, projectCd: String) {
        NetworkApi.createService(ApiService::class.java, 0)
            .getUserMenu(
                token, "SLIVE_APP", "SLIVE_APP", projectCd
            )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ result ->
                val statusCode = result["code"].asInt
                if (statusCode == 200) {

                    // A missing "data" or "children" throws inside this callback, and RxJava 2
                    // hands that exception to the error callback below. A non-array "children"
                    // posts nothing and reports no failure.
                    if (result["data"].asJsonObject["children"].isJsonArray) {
                        val jsonArrayChildren = result["data"].asJsonObject["children"].asJsonArray
                        for (i in 0 until jsonArrayChildren.size()) {
                            val child = jsonArrayChildren[i].asJsonObject
                            val menuCd = child["menuCd"].asString
                            // There is no break, so every "Feature" entry posts its own list.
                            // LiveData may merge posts sent before the main thread runs, leaving
                            // only the last list.
                            if (menuCd.equals("Feature")) {
                                val jsonArrayFeature = child["children"].asJsonArray

                                val dataThirdLevel = mutableListOf<JsonObject>()
                                for (j in 0 until jsonArrayFeature.size()) {
                                    val feature = jsonArrayFeature[j].asJsonObject
                                    dataThirdLevel.add(feature)
                                }
                                menuList.postValue(dataThirdLevel)
                            }

                        }

                    }
                } else {
                    val msg = result["msg"].asString
                    // setValue is legal here because observeOn keeps this callback on the main
                    // thread.
                    failed.setValue(msg)
                }
            }, { error ->
                failed.setValue(error.message)

            })
    }

    /**
     * Posts to [unreadCount] the sum of noReadNum over the message types that the message centre
     * loads (its menu tree, then the first message of each type).
     */
    fun fetchUnreadCount(token: String, projectCd: String) {
        val api = NetworkApi.createService(ApiService::class.java, 0)
        api.postMapQuery(
            "https://service.example/urmp/msgType/user/msg/tree?token=$token",
            mutableMapOf("authMenuCd" to "SLIVE_APP", "projectCd" to projectCd)
        )
            .flatMap { tree ->
                val typeCds = tree.getJSONObject("data").getJSONArray("children").map { child ->
                    JSON.parseObject((child as JSONObject).getJSONObject("menuConfig").getString("params"))
                        .getJSONArray("typeCds").joinToString(",") { (it as JSONObject).getString("code") }
                }
                api.queryTypeCodes(
                    "https://service.example/property/message/Message-msgTypeFlist.gv?token=$token",
                    token, Gson().toJson(typeCds), "$projectCd,P331508009195920220711051"
                ).map { types -> types.getJSONArray("data").take(typeCds.size) }
            }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ types ->
                // A type without a first message counts as read, as in the message centre
                unreadCount.setValue(types.map { it as JSONObject }.filter { it["firstMessage"] != null }.sumOf { it.getIntValue("noReadNum") })
            }, { error ->
                failed.setValue(error.message)
            })
    }

}
