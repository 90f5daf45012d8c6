package com.valtatec.slive.wapp.weight

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.lxj.xpopup.core.CenterPopupView
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.ViewIds

/**
 *上传文件对话框
 */
class UploadFilePopupView(
    context: Context,
    strings: List<String>,
    selectListener: OnSelectListener
) :
    CenterPopupView(context) {
    /**
     * Must be non-null by onCreate(), since every check below uses !!.
     */
    var strings: List<String>? = strings
    var selectListener: OnSelectListener?

    init {
        this.selectListener = selectListener
    }

    override fun onCreate() {
        super.onCreate()

        // Rows keep their layout visibility unless a listed type turns them on; nothing here hides
        // a row. Matching is exact and case-sensitive, so "image/png" does not count as "image".
        if (strings!!.contains("image")) {
            findViewById<LinearLayout>(ViewIds.rlCamera).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.rlPhoto).visibility = View.VISIBLE
        }

        if (strings!!.contains("video")) {
            findViewById<LinearLayout>(ViewIds.rlVideo).visibility = View.VISIBLE
        }

        if (strings!!.contains("file")) {
            findViewById<LinearLayout>(ViewIds.rlFile).visibility = View.VISIBLE
        }

        // With a null listener, a tap neither calls back nor dismisses the popup.
        findViewById<LinearLayout>(ViewIds.rlCamera).setOnClickListener {
            if (selectListener != null) {
                selectListener!!.takePhoto()
                dismiss()
            }
        }

        findViewById<LinearLayout>(ViewIds.rlPhoto).setOnClickListener {
            if (selectListener != null) {
                selectListener!!.selectPhoto()
                dismiss()
            }
        }
        findViewById<LinearLayout>(ViewIds.rlVideo).setOnClickListener {
            if (selectListener != null) {
                selectListener!!.selectVideo()
                dismiss()
            }
        }
        findViewById<LinearLayout>(ViewIds.rlFile).setOnClickListener {
            if (selectListener != null) {
                selectListener!!.selectFile()
                dismiss()
            }
        }
    }


    /**
     * One callback per row; the popup dismisses after the chosen callback returns.
     */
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
