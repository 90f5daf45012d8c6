package com.valtatec.mylibrary;

import android.content.Context;

/**
 * Same toasts as {@link ToastUtils2}.
 */
public class ToastUtils {
    public static void show(Context context, String msg) {
        ToastUtils2.show(context, msg);
    }

    public static void showToast(Context context, String msg) {
        ToastUtils2.show(context, msg);
    }
}
