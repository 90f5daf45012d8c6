/*
 * Abstract task with start, stop and timed scanning that exposes a DeviceSession through
 * getSession.
 */
package ble.task;

import ble.callback.ScanListener;
import ble.device.DeviceSession;

public abstract class GattTask {
    private DeviceSession session;

    public DeviceSession getSession() {
        return session;
    }

    public abstract void start();

    public abstract void scan(int duration, int type, ScanListener scanListener);

    public abstract void stop();
}
