/*
 * Abstract session channel: open, close, typed calls reported to a GattCallback, request
 * transforms, and writes answered through a ReadCallback.
 */
package ble.task;

import ble.callback.GattCallback;
import ble.callback.ReadCallback;

public abstract class BleChannel {
    public abstract void open();

    public abstract <T> T call(T req, int type, GattCallback gattCallback);

    public abstract <G> G transform(G req);

    public abstract void close();

    public abstract void write(byte[] byteArray, ReadCallback readCallback);
}
