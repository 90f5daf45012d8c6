/*
 * Entry point for an update check: a non-null context starts a new CheckUpdateTask for the URL,
 * and a null one only logs an error.
 */
package com.valtatec.mylibrary.update;

import android.content.Context;
import android.util.Log;

public class UpdateChecker {

    public static void check(Context context, String url, UpDatePopupView.UpdateCallback updateCallback) {
        if (context != null) {
            new CheckUpdateTask(context, url,updateCallback).execute();
        } else {
            Log.e("UpdateChecker", "The arg context is null");
        }
    }
}
