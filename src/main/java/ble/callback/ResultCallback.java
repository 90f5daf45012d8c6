/*
 * Callback reporting whether an operation succeeded or failed with a BleException.
 */
package ble.callback;

import ble.error.BleException;

public interface ResultCallback {
    void onFailure(BleException exception);
    void onSuccess();
}
