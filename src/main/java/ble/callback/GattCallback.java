/*
 * Callback for GATT link events: connect, disconnect, discovery, a ready session with its channel,
 * and errors.
 */
package ble.callback;

import ble.task.BleChannel;

public interface GattCallback {
    void onConnected();

    void onDisconnected();

    void onDiscoveryFinished();

    void onSessionReady(BleChannel bleChannel);

    void onError(int code, String description);
}
