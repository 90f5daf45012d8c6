/*
 * Checked exception for Bluetooth failures that carries only a message text.
 */
package ble.error;

public class BleException extends Exception {
    public BleException(String description) {
        super(description);
    }
}
