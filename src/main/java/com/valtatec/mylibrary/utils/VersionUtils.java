/*
 * Reads the name and code of the running app's version from its PackageInfo, looked up by the
 * app's own package name.
 */
package com.valtatec.mylibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version of the installed app, from the package manager.
 */
public class VersionUtils {
    public static String getVersionName(Context context) {
        String name = packageInfo(context).versionName;
        // A package with no versionName gives null here, which becomes "".
        return name == null ? "" : name;
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The looked-up package is the running app itself, so a lookup failure is turned into
            // an unchecked error instead of being returned.
            throw new IllegalStateException(e);
        }
    }
}
