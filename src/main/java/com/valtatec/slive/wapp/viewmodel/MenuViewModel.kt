package com.valtatec.slive.wapp.viewmodel

import androidx.lifecycle.MutableLiveData
import com.valtatec.mylibrary.base.BaseViewModel
import com.valtatec.mylibrary.network.NetworkApi
import com.google.gson.JsonObject
import com.valtatec.slive.wapp.e.ApiService

class MenuViewModel: BaseViewModel() {

    val menuList = MutableLiveData<List<JsonObject>>()

    /**
     * Posts the children of the first "Others" menu to [menuList]; errors go to [failed].
     */
    fun fetchOtherMenus(token: String, projectCd: String) {
        NetworkApi.createService(ApiService::class.java, 0)
            .getUserMenu(
                token, "SLIVE_APP", "SLIVE_APP", projectCd
            )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ result ->
                val statusCode = result["code"].asInt
                if (statusCode == 200) {

                    // A non-array "children" posts nothing and sets no failure. A missing "data"
                    // throws, and that exception reaches the error callback.
                    if (result["data"].asJsonObject["children"].isJsonArray) {
                        val jsonArrayChildren = result["data"].asJsonObject["children"].asJsonArray
                        for (i in 0 until jsonArrayChildren.size()) {
                            val child = jsonArrayChildren[i].asJsonObject
                            val menuCd = child["menuCd"].asString
                            // If no entry has menuCd "Others", nothing is posted and failed stays
                            // unset.
                            if (menuCd.equals("Others")) {
                                val jsonArrayOthers = child["children"].asJsonArray

                                val dataOthersLevel = mutableListOf<JsonObject>()
                                for (j in 0 until jsonArrayOthers.size()) {
                                    val menu = jsonArrayOthers[j].asJsonObject
                                    dataOthersLevel.add(menu)
                                }
                                menuList.postValue(dataOthersLevel)
                                // Stopping here means only the first "Others" entry is posted,
                                // even when several match.
                                break
                            }

                        }

                    }
                } else {
                    val msg = result["msg"].asString
                    // The main-thread observeOn above makes this setValue legal.
                    failed.setValue(msg)
                }
            }, { error ->
                failed.setValue(error.message)
            })
    }
}
