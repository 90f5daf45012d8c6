package com.valtatec.slive.wapp.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.o
import c.d.c.m
import com.common.mvvm.base.BaseViewModel
import com.common.mvvm.network.NetworkApi
import com.valtatec.slive.wapp.e.ApiService
import d.a.f_2
import d.a.k
import d.a.o.b_2
import java.util.ArrayList

/**
 * Runs both menu requests together. Each mapper tags its response with "type" so b can route it.
 */
class ApplicationViewModel : BaseViewModel() {
    val commonMenus = o<List<m>>()
    val serviceMenus = o<List<m>>()
    val allLoaded = o<Boolean>()

    /**
     * Both start true and are cleared only when a response yields visible entries. onComplete
     * reads them to set allLoaded.
     */
    var commonMenuEmpty: Boolean = true
    var serviceMenuEmpty: Boolean = true

    @SuppressLint("CheckResult")
    fun loadMenus(loginToken: String, projectCd: String) {
        val api = NetworkApi.createService(ApiService::class.java, 0)
        f_2.w(
            api.allMenu(loginToken, "SLIVE_APP","SLIVE_APP", projectCd).j(AllMenuMapper.mapper),
            api.oftenServiceMenu(loginToken, "SLIVE_APP","SLIVE_APP", projectCd).j(CommonMenuMapper.mapper)
        )
            .H(d.a.u.a_2.b())
            .y(d.a.n.b.a_2.a())
            .a(object: k<m> {
                override fun d(d: b_2) {
                }

                override fun b(t: m) {
                    when (t.o("type").f()) {
                        "allMenu" -> {
                            // allMenu
                            if (t.o("code").b() == 200
                                && t.o("data").d().o("children").g()) {
                                // Only the "Service" child is used. Its children are filtered, and
                                // the break skips any later siblings.
                                val array = t.o("data").d().o("children").c()
                                val size = array.size()
                                for (i in 0 until size) {
                                    val child = array.l(i).d()
                                    val code = child.o("menuCd").f()

                                    if (code == "Service") {
                                        val serviceMenuArray = child.o("children").c()
                                        val list = ArrayList<m>()
                                        val size = serviceMenuArray.size()
                                        for (i in 0 until size) {
                                            // Entries with menuConfig.hidden set to true are left
                                            // out of the posted list.
                                            val isHidden = serviceMenuArray.l(i).d().o("menuConfig").d().o("hidden").a()
                                            if (!isHidden) {
                                                list.add(serviceMenuArray.l(i).d())
                                            }
                                        }
                                        if (list.size > 0) {
                                            serviceMenuEmpty = false
                                        }
                                        // An empty list is still posted, so observers replace any
                                        // earlier entries.
                                        serviceMenus.postValue(list)
                                        break
                                    }
                                }
                            }
                        }
                        "commonMenu" -> {
                            // commonMenu
                            if (t.o("code").b() == 200
                                && t.o("data").g()) {
                                // Here "data" is the array itself, unlike allMenu, where it sits
                                // under data.children.
                                val commonMenuArray = t.o("data").c()
                                val list = ArrayList<m>()
                                val size = commonMenuArray.size()
                                for (i in 0 until size) {
                                    val isHidden = commonMenuArray.l(i).d().o("menuConfig").d().o("hidden").a()
                                    if (!isHidden) {
                                        list.add(commonMenuArray.l(i).d())
                                    }
                                }
                                commonMenus.postValue(list)
                                if (list.size > 0) {
                                    serviceMenuEmpty = false
                                }
                            }
                        }
                    }
                }

                // On failure only the message is reported. allLoaded and loading are not posted on
                // this path.
                override fun a(e: Throwable) {
                    failed.value = e.message
                }

                override fun onComplete() {
                    // allLoaded is true only if neither flag was cleared. For example, three
                    // visible service entries give false.
                    if (serviceMenuEmpty && commonMenuEmpty) {
                        allLoaded.postValue(true)
                    } else {
                        allLoaded.postValue(false)
                    }
                    loading.postValue(false)
                }
            })
    }
}
