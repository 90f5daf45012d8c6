/*
 * Abstract holder of a DataReceiver that is read and replaced through its getter and setter.
 */
package ble.task;

import ble.callback.DataReceiver;

public abstract class ReceiverHolder {
    public abstract DataReceiver getReceiver();

    public abstract void setReceiver(DataReceiver dataReceiver);
}
