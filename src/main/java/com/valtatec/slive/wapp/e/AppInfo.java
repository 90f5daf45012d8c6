/*
 * Supplies the fixed app details that the network library asks for through INetworkRequiredInfo:
 * the version code, the version name and a debug flag, all hard-coded.
 */
package com.valtatec.slive.wapp.e;

import android.app.Application;

import com.valtatec.mylibrary.network.INetworkRequiredInfo;

/**
 * 应用信息
 */
public class AppInfo implements INetworkRequiredInfo {
    // 应用程序实例
    private final Application application;

    /**
     * 应用程序信息
     * @param application 程序实例
     */
    public AppInfo(Application application) {
        this.application = application;
    }

    @Override
    public String getAppVersionCode() {
        // Yields the string "14".
        return String.valueOf(14);
    }

    @Override
    public boolean isDebug() {
        // Reports false whatever build type is running.
        return false;
    }

    @Override
    public String getAppVersionName() {
        return "1.0.13";
    }
}
