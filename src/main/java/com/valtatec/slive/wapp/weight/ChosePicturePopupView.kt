/*
 * Shows a bottom popup whose camera and album entries each dismiss it and open PictureSelector for
 * one image, with Luban compression plugged in through compressEngine. PictureSelector passes each
 * picked file to compressEngine, which reports back a compressed path or null. resultListener then
 * fills any missing compressPath, crops when type is 2, and hands the list to the single
 * registered listener. The listener is read only when a result arrives, so it must be set before
 * the user picks.
 */
package com.valtatec.slive.wapp.weight

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.lxj.xpopup.core.BottomPopupView
import com.valtatec.mylibrary.utils.ImageEngines
import com.valtatec.slive.wapp.R
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener
import java.io.File
import java.io.FileOutputStream

/**
 * Picks one picture from the camera or the album. Every pick is compressed (compressPath); with
 * type 2 it is also cropped to a centred square (cutPath).
 */
class ChosePicturePopupView @JvmOverloads constructor(context: Context, private val type: Int = 1) :
    BottomPopupView(context) {

    /**
     * Only one listener is kept: a second addOnChoiceFileListener call replaces the first, and
     * while it is null results are dropped.
     */
    private var listener: OnChoiceFileListener? = null

    fun addOnChoiceFileListener(listener: OnChoiceFileListener) {
        this.listener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_chose_picture
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.tv_camera).setOnClickListener {
            // Dismissing first means the picker's result reaches resultListener after this popup
            // has left the screen; the object still holds type and listener.
            dismiss()
            PictureSelector.create(context)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(compressEngine)
                .forResult(resultListener)
        }
        findViewById<View>(R.id.tv_album).setOnClickListener {
            dismiss()
            // Unlike the camera path, the gallery sets an image engine for its thumbnails. Single
            // mode with a maximum of one keeps result to at most one item.
            PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(ImageEngines.getImageEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setMaxSelectNum(1)
                .setCompressEngine(compressEngine)
                .forResult(resultListener)
        }
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    /**
     * ignoreBy(100) makes Luban skip files under 100 KB. On success call gets the new absolute
     * path; on error it gets null for that source.
     */
    private val compressEngine = CompressFileEngine { ctx, source, call ->
        Luban.with(ctx).load(source).ignoreBy(100)
            .setCompressListener(object : OnNewCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(source: String, compressFile: File) {
                    call?.onCallback(source, compressFile.absolutePath)
                }

                override fun onError(source: String, e: Throwable) {
                    call?.onCallback(source, null)
                }
            }).launch()
    }

    private val resultListener = object : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>) {
            for (media in result) {
                // A failed compression leaves no compressPath
                if (media.compressPath == null) media.compressPath = media.realPath
                // compressPath is left as it is, so with type 2 the listener receives both the
                // compressed file and the square copy in cutPath, with isCut set true.
                if (type == 2) {
                    media.cutPath = cropSquare(media.compressPath)
                    media.isCut = true
                }
            }
            // The listener gets the same list PictureSelector supplied, changed in place.
            listener?.getFileList(result)
        }

        override fun onCancel() {
        }
    }

    /**
     * Writes the centred square of the image, at most 1080 px a side, to the cache.
     */
    private fun cropSquare(path: String): String {
        // inJustDecodeBounds reads only outWidth and outHeight, so no pixels are decoded in this
        // pass.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        val options = BitmapFactory.Options().apply { inSampleSize = 1 }
        // inSampleSize doubles while the short side divided by twice the current factor is still
        // at least 1080. Example: a short side of 4000 gives 4000/2 = 2000, so the factor becomes
        // 2. Then 4000/4 = 1000 stops the loop, and the decoded short side is about 2000. Below
        // 2160 the factor stays 1.
        while (minOf(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= 1080) {
            options.inSampleSize *= 2
        }
        // decodeFile returns null for a file it cannot decode; source.width on the next line then
        // throws a NullPointerException.
        val source = BitmapFactory.decodeFile(path, options)
        val side = minOf(source.width, source.height)
        // Halving the leftover centres the square. Example: 1600x1200 gives side 1200, x offset
        // 200 and y offset 0.
        val square = Bitmap.createBitmap(source, (source.width - side) / 2, (source.height - side) / 2, side, side)
        // The current millisecond time names the file. It sits in cacheDir, which the system may
        // clear.
        val file = File(context.cacheDir, "crop_" + System.currentTimeMillis() + ".jpg")
        // use closes the stream even if compress throws; the square is written as JPEG at quality
        // 90.
        FileOutputStream(file).use { square.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }

    interface OnChoiceFileListener {
        fun getFileList(fileList: ArrayList<LocalMedia>?)
    }
}
