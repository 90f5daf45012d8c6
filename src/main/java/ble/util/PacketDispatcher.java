package ble.util;

import ble.BleManager;
import ble.callback.DataReceiver;

import java.io.DataInputStream;

/**
 * Hands each received chunk to the DataReceiver registered with BleManager, if there is one.
 */
public final class PacketDispatcher {
    private PacketDispatcher() {
    }

    public static void dispatch(DataInputStream inputStream, byte[] data) {
        DataReceiver receiver = BleManager.getInstance().getReceiver();
        if (receiver != null) {
            receiver.receive(inputStream, data);
        }
    }
}
