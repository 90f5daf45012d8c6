/*
 * Profile screen showing the avatar, nickname, phone number and auth status. Tapping a row opens
 * the matching edit screen or a picture chooser. onResume reloads the avatar, nickname and phone
 * each time the screen returns, so edits made in other activities show up. A picked picture
 * reaches getFileList, which uploads the cropped file as a base64 PNG data URI. On code 200 it
 * saves the returned docCd under HEAD_DOC_ID and finishes.
 */
package com.valtatec.slive.wapp.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.lxj.xpopup.XPopup
import com.baidu.idl.face.example.utils.BitmapUtil
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.entity.LocalMedia
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.binding.ProfileBinding
import com.valtatec.slive.wapp.weight.ChosePicturePopupView
import io.reactivex.android.schedulers.AndroidSchedulers
import com.valtatec.mylibrary.ToastUtils2
import app.base.BaseActivity
import app.cache.keys.CacheKey
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.mylibrary.utils.PhoneUtils
import com.valtatec.mylibrary.utils.SpUtils

class UserInfoActivity : BaseActivity(), ChosePicturePopupView.OnChoiceFileListener {


    companion object {
        fun start (context: Context) {
            context.startActivity(Intent(context, UserInfoActivity::class.java))
        }
    }

    private var binding : ProfileBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_info)
        ImmersionBar.with(this).titleBar(R.id.topBar).barColor(if (isNightMode) R.color.black else R.color.white).autoDarkModeEnable(true).init()
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // The avatar URL combines the token with the stored HEAD_DOC_ID and goes through
        // NetworkApi.redirect; icon_header shows while the image loads.
        Glide.with(this).load(NetworkApi.redirect("https://files.example/urmp/file/viewImg?token="+token+"&docCd="+ SpUtils.get(CacheKey.HEAD_DOC_ID.name,"")as String )).placeholder(R.mipmap.icon_header).into(findViewById<ImageView>(R.id.img_header))
        findViewById<TextView>(R.id.tv_nickName).text = nickName
        val phoneNum = SpUtils.get(CacheKey.PHONE.name,"") as String
        // Only 11-character numbers go through maskPhone; numbers of any other length are shown as
        // stored.
        if (phoneNum.length==11){
            findViewById<TextView>(R.id.tv_phone).text= PhoneUtils.maskPhone(phoneNum)
        }else{
            findViewById<TextView>(R.id.tv_phone).text= phoneNum
        }
    }

    private fun initViews() {
        binding!!.topBar.imgBack.setOnClickListener {
            finish()
        }
        binding!!.topBar.tvTitle.text = getString(R.string.user_info)
        binding!!.relHeader.setOnClickListener {
            val popupView = ChosePicturePopupView(this,2)
            // Registering this activity as the listener is what routes the picked files into
            // getFileList.
            popupView.addOnChoiceFileListener(this)
            XPopup.Builder(this).asCustom(popupView).show()
        }
        binding!!.relNickName.setOnClickListener {
            // The nickname currently on screen, trimmed, is passed to the edit screen as its
            // starting value.
            EditNickNameActivity.start(this,findViewById<TextView>(R.id.tv_nickName).text.toString().trim())
        }
        binding!!.relPhoneNum.setOnClickListener {
            EditPhoneNumActivity.start(this)
        }
        // isAuth is read only here in initViews, so the label is not refreshed when the screen
        // resumes.
        if (isAuth) binding!!.tvAuthStatus.text = "已认证" else binding!!.tvAuthStatus.text = "未认证"
        binding!!.relAuth.setOnClickListener {
            AuthActivity.start(this, false)
        }
    }



    @SuppressLint("CheckResult")
    override fun getFileList(fileList: ArrayList<LocalMedia>?) {
        showLoading()
        NetworkApi.createService(ApiService::class.java, 0).uploadUserLogo(token,"data:image/png;base64,"+ BitmapUtil.bitmapToBase64(BitmapFactory.decodeFile(fileList!![0].cutPath))).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ reply: JsonObject ->
            dismissLoading()
            // The server's msg is shown for every reply code, not only on failure.
            ToastUtils2.show(this, reply.get("msg").asString)
            if (reply.get("code").asInt == 200) {
                // Saving docCd means the next avatar load built from HEAD_DOC_ID fetches the
                // uploaded image.
                SpUtils.put(CacheKey.HEAD_DOC_ID.name, reply.get("data").asJsonObject.get("docCd").asString)
                finish()
            }
        }, {
            // Network errors dismiss loading and show their message.
            dismissLoading()
            ToastUtils2.show(this, it.message)
        })
    }
}
