/*
 * Abstract operation run against one device with a GattCallback, optionally also reporting its
 * outcome through a ResultCallback.
 */
package ble.task;

import ble.callback.GattCallback;
import ble.callback.ResultCallback;
import ble.device.DeviceInfo;

public abstract class BleOperation {
    /**
     * Defaults to 0 until setPriority is called.
     */
    private int priority;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public abstract void execute(DeviceInfo device, GattCallback gattCallback);

    public abstract void executeWithCallback(DeviceInfo device, GattCallback gattCallback, ResultCallback resultCallback);
}
