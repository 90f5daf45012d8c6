/*
 * Loads two menu lists for a project in one merged request: the full user menu, from which the
 * visible children of its Service entry are taken, and the often-used service menu, whose visible
 * entries are taken directly. Each list is posted to its own LiveData. Once both requests finish,
 * allLoaded reports whether both came out empty. The empty flags are reset at the start of each
 * loadMenus call and read only in onComplete, after every response has been handled.
 */
package com.valtatec.slive.wapp.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.valtatec.mylibrary.base.BaseViewModel
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.slive.wapp.e.ApiService
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.ArrayList

/**
 * Runs both menu requests together. Each mapper tags its response with "type" so onNext can route it.
 */
class ApplicationViewModel : BaseViewModel() {
    /**
     * Each is posted only when its response has code 200 and the expected array; otherwise it
     * keeps its previous value.
     */
    val commonMenus = MutableLiveData<List<JsonObject>>()
    val serviceMenus = MutableLiveData<List<JsonObject>>()
    /**
     * True when neither response produced a visible entry, including when a response had a non-200
     * code; false otherwise.
     */
    val allLoaded = MutableLiveData<Boolean>()

    /**
     * Both are set true at each load and cleared only when a response yields visible entries.
     * onComplete reads them to set allLoaded.
     */
    var commonMenuEmpty: Boolean = true
    var serviceMenuEmpty: Boolean = true

    @SuppressLint("CheckResult")
    fun loadMenus(loginToken: String, projectCd: String) {
        val api = NetworkApi.createService(ApiService::class.java, 0)
        commonMenuEmpty = true
        serviceMenuEmpty = true
        // merge passes responses on in whatever order they arrive and completes only after both
        // sources complete. An error from either source ends the whole stream, and onComplete then
        // does not run.
        Observable.merge(
            api.getUserMenu(loginToken, "SLIVE_APP","SLIVE_APP", projectCd).flatMap(AllMenuMapper.mapper),
            api.getOftenServiceMenu(loginToken, "SLIVE_APP","SLIVE_APP", projectCd).flatMap(CommonMenuMapper.mapper)
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object: Observer<JsonObject> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(response: JsonObject) {
                    when (response["type"].asString) {
                        "allMenu" -> {
                            // allMenu
                            if (response["code"].asInt == 200
                                && response["data"].asJsonObject["children"].isJsonArray) {
                                val array = response["data"].asJsonObject["children"].asJsonArray
                                val size = array.size()
                                // Scans for the first child whose menuCd is Service. If there is
                                // none, serviceMenus is not posted and serviceMenuEmpty stays
                                // true.
                                for (i in 0 until size) {
                                    val child = array[i].asJsonObject
                                    val code = child["menuCd"].asString

                                    if (code == "Service") {
                                        val serviceMenuArray = child["children"].asJsonArray
                                        val list = ArrayList<JsonObject>()
                                        val size = serviceMenuArray.size()
                                        for (i in 0 until size) {
                                            // An entry is kept when its menuConfig.hidden is
                                            // false. For example, three children with hidden set
                                            // to true, false and false give a list of two.
                                            val isHidden = serviceMenuArray[i].asJsonObject["menuConfig"].asJsonObject["hidden"].asBoolean
                                            if (!isHidden) {
                                                list.add(serviceMenuArray[i].asJsonObject)
                                            }
                                        }
                                        if (list.size > 0) {
                                            serviceMenuEmpty = false
                                        }
                                        // An empty list is still posted, so observers receive the
                                        // cleared result too.
                                        serviceMenus.postValue(list)
                                        break
                                    }
                                }
                            }
                        }
                        "commonMenu" -> {
                            // commonMenu
                            if (response["code"].asInt == 200
                                && response["data"].isJsonArray) {
                                val commonMenuArray = response["data"].asJsonArray
                                val list = ArrayList<JsonObject>()
                                val size = commonMenuArray.size()
                                for (i in 0 until size) {
                                    val isHidden = commonMenuArray[i].asJsonObject["menuConfig"].asJsonObject["hidden"].asBoolean
                                    if (!isHidden) {
                                        list.add(commonMenuArray[i].asJsonObject)
                                    }
                                }
                                commonMenus.postValue(list)
                                if (list.size > 0) {
                                    commonMenuEmpty = false
                                }
                            }
                        }
                    }
                }

                // On failure only the message is reported. allLoaded and showLoading are not posted on
                // this path.
                override fun onError(e: Throwable) {
                    failed.value = e.message
                }

                override fun onComplete() {
                    // For example, no visible Service children but two visible common menus leaves
                    // commonMenuEmpty false, so allLoaded becomes false.
                    if (serviceMenuEmpty && commonMenuEmpty) {
                        allLoaded.postValue(true)
                    } else {
                        allLoaded.postValue(false)
                    }
                    showLoading.postValue(false)
                }
            })
    }
}
