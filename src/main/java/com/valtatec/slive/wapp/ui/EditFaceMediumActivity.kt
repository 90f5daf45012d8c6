/*
 * Opens a screen titled for changing a medium, receiving the relDoc and mediumId strings from
 * start through intent extras. initViews wires the back button and a button that opens the picture
 * choice popup, with this activity as its file listener. It then copies the extras into fields.
 */
package com.valtatec.slive.wapp.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.databinding.DataBindingUtil
import app.base.BaseActivity
import com.lxj.xpopup.XPopup
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.entity.LocalMedia
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.binding.ToolbarImagesBinding
import com.valtatec.slive.wapp.weight.ChosePicturePopupView
import java.util.ArrayList

class EditFaceMediumActivity : BaseActivity() ,ChosePicturePopupView.OnChoiceFileListener{

    companion object{
        /**
         * The extra keys used here must match the ones initViews reads back.
         */
        fun start(context: Context, relDoc: String, mediumId: String) {
            val intent = Intent(context, EditFaceMediumActivity::class.java).apply {
                // 传递额外的数据
                putExtra("relDoc", relDoc)
                putExtra("mediumId", mediumId)
            }
            context.startActivity(intent)
        }
    }

    private var binding: ToolbarImagesBinding ?=null

    private var relDoc = ""
    private var mediumId = ""

    private fun initViews(){
        binding!!.imgBack.setOnClickListener {
            finish()
        }
        binding!!.tvTitle.text =  getString(R.string.change_medium)
        binding!!.imgMost.setOnClickListener {
            val choiceDialog = ChosePicturePopupView(this@EditFaceMediumActivity, 2)
            choiceDialog.addOnChoiceFileListener(this)
            XPopup.Builder( this@EditFaceMediumActivity).asCustom(choiceDialog).show()
        }
        // Both extras are read only when relDoc is non-empty; otherwise both fields keep their
        // empty-string defaults. mediumId is dereferenced with !!, so it must be present whenever
        // relDoc is.
        if(!TextUtils.isEmpty(intent.getStringExtra("relDoc"))){
            relDoc = intent.getStringExtra("relDoc")!!
            mediumId = intent.getStringExtra("mediumId")!!

        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ToolbarImagesBinding>(this, R.layout.activity_edit_face_medium)
        // The bar colour is black in night mode and white otherwise.
        ImmersionBar.with(this).titleBar(R.id.toolbar)
            .barColor(if (isNightMode) R.color.black else R.color.white)
            .autoDarkModeEnable(true).init()
        initViews()
    }

    override fun getFileList(fileList: ArrayList<LocalMedia>?) {
    }
}
