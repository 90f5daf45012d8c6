package com.valtatec.mylibrary.update;

import android.app.Activity;
import android.content.Context;

import c.f.b.f_2;

public class UpdateDialog {

    private static boolean isActivityAlive(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    public static void show2(Context context, String message, String apkUrl, String appName, boolean canSkip, UpDatePopupView.UpdateCallback callback) {
        if (isActivityAlive(context)) {
            new f_2.a_2(context)
                    .k(false)
                    .l(false)
                    .f(new UpDatePopupView(context,message,apkUrl,appName,canSkip,callback))
                    .show();
        }
    }
}
