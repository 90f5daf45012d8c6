/*
 * Shows a long toast; call it on a thread with a looper, normally the main one.
 */
package com.baidu.idl.face.example.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showCustomToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
