/*
 * Shows a short toast from any thread: at once on the main thread, otherwise posted to the main
 * looper.
 */
package com.valtatec.mylibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts. A null context or empty message shows nothing.
 */
public class ToastUtils2 {
    public static void show(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context keeps the toast from holding an activity that may finish first.
        Context app = context.getApplicationContext();
        Runnable toast = () -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        // Toasts need a looper thread, so from a background thread the toast appears a little
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
