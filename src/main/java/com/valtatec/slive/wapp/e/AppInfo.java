package com.valtatec.slive.wapp.e;

import android.app.Application;

import c.h.a.i.e_2;

/**
 * 应用信息
 */
public class AppInfo implements e_2 {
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
    public String b() {
        // The number 14 is fixed here and returned as text, not read from the application.
        return String.valueOf(14);
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public String c() {
        // A fixed literal that does not change at run time.
        return "1.0.13";
    }
}
