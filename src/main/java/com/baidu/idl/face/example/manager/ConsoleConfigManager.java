/*
 * getInstance creates one manager lazily and returns it on every call; synchronized, so concurrent
 * first calls share one instance. The context argument is unused, and the config starts with
 * default field values, so useOcr is false.
 */
package com.baidu.idl.face.example.manager;

import android.content.Context;

import com.baidu.idl.face.example.model.ConsoleConfig;

/**
 * Holds the one console configuration of the process.
 */
public class ConsoleConfigManager {

    private static ConsoleConfigManager instance;
    private final ConsoleConfig config = new ConsoleConfig();

    private ConsoleConfigManager() {
    }

    public static synchronized ConsoleConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsoleConfigManager();
        }
        return instance;
    }

    public ConsoleConfig getConfig() {
        return config;
    }
}
