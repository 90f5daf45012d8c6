/*
 * Callback handed each received packet plus the stream it was read from.
 */
package ble.callback;

import java.io.DataInputStream;

public interface DataReceiver {
    void receive(DataInputStream dataInputStream, byte[] data);
}
