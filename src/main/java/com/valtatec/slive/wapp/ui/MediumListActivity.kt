/*
 * Shows a header image for the current user's medium and opens an editor for it when tapped.
 * onCreate binds the layout, styles the status bar, wires the clicks, then starts the request. The
 * response fills docCd and mediumId, which both load the image and enable the header click.
 */
package com.valtatec.slive.wapp.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import androidx.databinding.DataBindingUtil
import com.valtatec.mylibrary.ToastUtils2
import app.base.BaseActivity
import com.valtatec.mylibrary.network.NetworkApi
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.binding.AbstractUserHeaderBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MediumListActivity : BaseActivity() {
    private var binding: AbstractUserHeaderBinding? = null
    /**
     * Stays empty until a successful response, which keeps the header click inert.
     */
    var docCd: String = ""
    var mediumId: String = ""
    @SuppressLint("CheckResult")
    private fun loadMediumInfo() {
        showLoading()
        // The request runs on an IO thread and its result is handled on the main thread, where
        // Glide and the toasts touch the UI.
        NetworkApi.createService(ApiService::class.java, 0).getMediumByUserId(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ jsonObject ->
                    dismissLoading()
                    // Only code 200 counts as success; any other code shows the server's msg text.
                    if (jsonObject["code"].asInt == 200) {
                        val data = jsonObject["data"]
                        if (!data.isJsonNull) {
                            // The first entry under key "10" supplies the document and medium ids
                            if (data.asJsonObject["10"].isJsonArray) {
                                docCd = data.asJsonObject["10"].asJsonArray[0].asJsonObject["relDoc"].asString
                                mediumId = data.asJsonObject["10"].asJsonArray[0].asJsonObject["mediumId"].asString
                                // The image URL joins the token and docCd, passes through
                                // NetworkApi.redirect, and Glide loads the result into
                                // headerImage.
                                Glide.with(this).load(NetworkApi.redirect("https://viewer.example/urmp/file/viewImg?token=" + token + "&docCd=" + docCd)).into(binding!!.headerImage)
                            }
                        }
                    } else {
                        ToastUtils2.show(this, jsonObject["msg"].asString)
                    }
                }) { throwable ->
                    dismissLoading()
                    // On a network or parsing error, the loading indicator is hidden and the error
                    // message is shown.
                    ToastUtils2.show(this, throwable.message)
                }
    }

    private fun initViews() {
        binding!!.topBar!!.imgBack.setOnClickListener { finish() }
        binding!!.topBar!!.tvTitle.text = getString(R.string.medium_list)
        // Tapping does nothing until both ids have been filled by loadMediumInfo.
        binding!!.headerLayout.setOnClickListener { if (!TextUtils.isEmpty(docCd) && !TextUtils.isEmpty(mediumId)) EditFaceMediumActivity.start(this, docCd, mediumId) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before initViews and loadMediumInfo, since both dereference binding with
        // !!.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_medium_list)
        // The bar colour follows night mode: black when it is on, white otherwise.
        ImmersionBar.with(this)
                .titleBar(R.id.topBar)
                .barColor(if (isNightMode) R.color.black else R.color.white)
                .autoDarkModeEnable(true)
                .init()
        initViews()
        loadMediumInfo()
    }

    companion object
}
