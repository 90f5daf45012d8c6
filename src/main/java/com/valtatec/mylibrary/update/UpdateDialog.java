/*
 * Shows the update popup only when the context is an Activity that is not finishing, and does
 * nothing otherwise. Back presses and outside taps are disabled, so only the popup's own buttons
 * close it.
 */
package com.valtatec.mylibrary.update;

import android.app.Activity;
import android.content.Context;

import com.lxj.xpopup.XPopup;

public class UpdateDialog {

    private static boolean isActivityAlive(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    public static void show(Context context, String message, String apkUrl, String appName, boolean canSkip, UpDatePopupView.UpdateCallback callback) {
        if (isActivityAlive(context)) {
            new XPopup.Builder(context)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new UpDatePopupView(context,message,apkUrl,appName,canSkip,callback))
                    .show();
        }
    }
}
