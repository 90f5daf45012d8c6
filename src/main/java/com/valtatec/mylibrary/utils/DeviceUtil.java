package com.valtatec.mylibrary.utils;

import android.content.Context;
import android.os.Build;

public class DeviceUtil {
    // The serial number where the system gives it, else the device model
    public static String getSerialNumber() {
        String serial = Build.SERIAL;
        return serial == null || Build.UNKNOWN.equals(serial) ? Build.MODEL : serial;
    }

    public static String getVersionName(Context context) {
        return VersionUtils.getVersionName(context);
    }
}
