/*
 * Centered popup that offers the file sources allowed by fileTypes and forwards the chosen one to
 * an OnSelectListener. The "image" type reveals both the camera and photo rows, "video" reveals
 * the video row and "file" reveals the file row. onCreate only makes rows visible and never hides
 * any. Each row calls its listener method and then dismisses the popup.
 */
package com.valtatec.slive.wapp.weight

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.lxj.xpopup.core.CenterPopupView
import com.valtatec.slive.wapp.R

/**
 *上传文件对话框
 */
class UploadFilePopupView(
    context: Context,
    fileTypes: List<String>,
    selectListener: OnSelectListener
) :
    CenterPopupView(context) {
    var fileTypes: List<String>? = fileTypes
    var selectListener: OnSelectListener?

    init {
        this.selectListener = selectListener
    }

    override fun onCreate() {
        super.onCreate()

        // fileTypes must be non-null when the popup is created; an empty list makes no row visible
        // here.
        if (fileTypes!!.contains("image")) {
            findViewById<LinearLayout>(R.id.rl_camera).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.rl_photo).visibility = View.VISIBLE
        }

        if (fileTypes!!.contains("video")) {
            findViewById<LinearLayout>(R.id.rl_video).visibility = View.VISIBLE
        }

        if (fileTypes!!.contains("file")) {
            findViewById<LinearLayout>(R.id.rl_file).visibility = View.VISIBLE
        }

        // Click handlers are attached to every row whatever fileTypes holds, so any visible row
        // responds.
        findViewById<LinearLayout>(R.id.rl_camera).setOnClickListener {
            // When selectListener is null the tap is ignored and the popup stays open.
            if (selectListener != null) {
                selectListener!!.takePhoto()
                dismiss()
            }
        }

        findViewById<LinearLayout>(R.id.rl_photo).setOnClickListener {
            if (selectListener != null) {
                selectListener!!.selectPhoto()
                dismiss()
            }
        }
        findViewById<LinearLayout>(R.id.rl_video).setOnClickListener {
            if (selectListener != null) {
                selectListener!!.selectVideo()
                dismiss()
            }
        }
        findViewById<LinearLayout>(R.id.rl_file).setOnClickListener {
            if (selectListener != null) {
                selectListener!!.selectFile()
                dismiss()
            }
        }
    }


    interface OnSelectListener {
        fun takePhoto();
        fun selectPhoto();
        fun selectVideo();
        fun selectFile();
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_select_file
    }
}
