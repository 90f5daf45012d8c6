/*
 * Callback for a single read: either bytes arrive or a BleException reports the failure.
 */
package ble.callback;

import ble.error.BleException;

public interface ReadCallback {
    void onData(byte[] data);

    void onFailure(BleException exception);
}
