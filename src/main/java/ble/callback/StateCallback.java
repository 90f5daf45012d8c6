/*
 * Callback told of each new state code, or of failing to reach one.
 */
package ble.callback;

import ble.error.BleException;

public interface StateCallback {

    void onStateChanged(int state);

    void onStateFailed(int state, BleException exception);
}
