package com.valtatec.slive.wapp.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.valtatec.slive.wapp.ui.MediumListActivity
import com.valtatec.slive.wapp.ui.NoticeListActivity
import com.valtatec.slive.wapp.ui.OpenDoorQrCodeActivity
import com.valtatec.slive.wapp.ui.ScanQRCodeActivity
import com.valtatec.slive.wapp.ui.msg.MsgCenterActivity

/**
 * Menu paths of the form "app://<screen>" open a native screen instead of a web page:
 * openDoor, notice, scan, message, medium.
 */
object AppLinkUtil {

    private const val SCHEME = "app"

    /**
     * True when the path named a native screen and it was opened.
     */
    fun openAppLink(context: Context?, path: String): Boolean {
        if (context == null) return false
        val uri = Uri.parse(path)
        if (SCHEME != uri.scheme) return false
        when (uri.host) {
            "openDoor" -> OpenDoorQrCodeActivity.start(context)
            "notice" -> NoticeListActivity.start(context)
            "scan" -> ScanQRCodeActivity.start(context, true)
            "message" -> context.startActivity(Intent(context, MsgCenterActivity::class.java))
            "medium" -> context.startActivity(Intent(context, MediumListActivity::class.java))
            else -> return false
        }
        return true
    }
}
