package com.valtatec.mylibrary.network;

/**
 * App information that NetworkApi is initialised with.
 */
public interface INetworkRequiredInfo {
    boolean isDebug();

    String getAppVersionCode();

    String getAppVersionName();
}
