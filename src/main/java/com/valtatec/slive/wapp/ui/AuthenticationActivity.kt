/*
 * Collects a real name, an 18-character ID card number and front and back ID card photos, and
 * enables the next-step button only once all four are valid. The text watchers and the photo
 * callback each update one of four boolean flags, then call updateNextButton, which derives the
 * button state from those flags. Both upload areas share one picture popup callback, so
 * isFrontPhoto must be set before the popup opens to tell getFileList which image slot the chosen
 * file fills.
 */
package com.valtatec.slive.wapp.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.databinding.DataBindingUtil
import app.base.BaseActivity
import com.lxj.xpopup.XPopup
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.entity.LocalMedia
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.binding.BaseIdCardBinding
import com.valtatec.slive.wapp.weight.ChosePicturePopupView
import java.util.ArrayList

class AuthenticationActivity : BaseActivity(),ChosePicturePopupView.OnChoiceFileListener {

    companion object

    /**
     * Assigned in onCreate before initListeners runs; every listener dereferences it with !!, so
     * no listener may fire before setContentView.
     */
    var binding: BaseIdCardBinding? = null
    private var userNameValid = false
    private var idCardValid = false
    private var frontPhotoSelected = false
    private var backPhotoSelected = false
    /**
     * Defaults to true; each upload click sets it, and getFileList reads it to decide where the
     * result goes.
     */
    private var isFrontPhoto = true
    /**
     * 设置监听器
     */
    private fun initListeners() {
        // 设置toolbar的返回按钮点击事件
        binding!!.imgBack.setOnClickListener {
            finish()
        }
        // 监听真实姓名文本变化
        binding!!.tietUserName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Resetting first means the flag reflects only the current text; for example,
                // deleting down to one character turns it back to false and disables the button.
                userNameValid = false  // 重置验证状态
                if (editable!!.length >= 2) {
                    userNameValid = true
                    binding!!.tilUserName.isErrorEnabled = false
                } else {
                    binding!!.tilUserName.isErrorEnabled = true
                    binding!!.tilUserName.error = getString(R.string.user_name_error_msg)
                }
                updateNextButton()
            }
        })

        // 监听身份证号文本变化
        binding!!.tietIdCardNo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                idCardValid = false  // 重置验证状态
                // More than 18 characters shows an error and exactly 18 is valid. Fewer than 18
                // clears the error without marking the number valid, so a partly typed number
                // shows no message but still blocks the button.
                if (editable!!.length > 18) {
                    binding!!.tilIdCardNo.isErrorEnabled = true
                    binding!!.tilIdCardNo.error = getString(R.string.id_card_error_msg)
                } else if (editable.length == 18) {
                    idCardValid = true
                    binding!!.tilIdCardNo.isErrorEnabled = false
                } else {
                    binding!!.tilIdCardNo.isErrorEnabled = false
                }
                updateNextButton()
            }
        })
        //上传身份证照片部分
        binding!!.relUploadIdcardFront.setOnClickListener {
            // Recorded before the popup is shown because getFileList has no other way to know
            // which side was picked.
            setFrontPhoto(true)
            val choicePicDialog = ChosePicturePopupView(this@AuthenticationActivity)
            choicePicDialog.addOnChoiceFileListener(this)
            XPopup.Builder(this@AuthenticationActivity).asCustom(choicePicDialog).show()
        }
        binding!!.relUploadIdcardBack.setOnClickListener {
            setFrontPhoto(false)
            val choicePicDialog = ChosePicturePopupView(this@AuthenticationActivity)
            choicePicDialog.addOnChoiceFileListener(this)
            XPopup.Builder(this@AuthenticationActivity).asCustom(choicePicDialog).show()
        }

        //下一步
        binding!!.btnNextStep.setOnClickListener {
            //人脸识别
            FaceAuthenticationActivity.start(this)
        }
    }

    /**
     * 设置是否是身份证正面
     */
    fun setFrontPhoto(isFrontPhoto:Boolean){
        this.isFrontPhoto = isFrontPhoto

    }

    /**
     * 设置身份证号码是否验证通过
     */
    fun setIdCardValid(valid: Boolean) {
        // Only sets the flag; callers must call updateNextButton afterwards for the button to
        // reflect it.
        this.idCardValid = valid
    }

    /**
     * 更新“下一步”按钮状态
     */
    fun updateNextButton() {
        // Enabled only when all four flags are true, and the background drawable is swapped to
        // match so the look follows the enabled state.
        binding!!.btnNextStep.isEnabled =
            userNameValid && idCardValid && frontPhotoSelected && backPhotoSelected
        if(binding!!.btnNextStep.isEnabled){
            binding!!.btnNextStep.setBackgroundResource(R.drawable.shape_login_bg)
        }else{
            binding!!.btnNextStep.setBackgroundResource(R.drawable.shape_login_bg_false)
        }
    }

    /**
     * 设置真实姓名是否验证通过
     */
    fun setUserNameValid(valid: Boolean) {
        // Like setIdCardValid, this leaves the button unchanged until updateNextButton runs.
        this.userNameValid = valid
    }
    override fun getFileList(fileList: ArrayList<LocalMedia>?) {
        if(isFrontPhoto){
            frontPhotoSelected = true
            // Only the first chosen file is used, loaded from its compressed path into the front
            // preview.
            Glide.with(this).load(fileList!![0].compressPath).into(binding!!.imgIdCardFront)
        }else{
            backPhotoSelected = true
            Glide.with(this).load(fileList!![0].compressPath).into(binding!!.imgIdCardBack)
        }
        updateNextButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =  DataBindingUtil.setContentView<BaseIdCardBinding>(this, R.layout.activity_authentication)
        // The status bar font is dark in day mode and light in night mode, and the navigation bar
        // is black or white to match.
        ImmersionBar.with(this).titleBar(binding!!.toolbar)
            .statusBarDarkFont(!isNightMode)
            .navigationBarColor(if (isNightMode) R.color.black else R.color.white)
            .init()
        initListeners()
    }
}
