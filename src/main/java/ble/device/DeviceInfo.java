/*
 * Serializable record of one Bluetooth device seen during scanning, filled in through setters.
 * Identity rests on the address alone: equals and hashCode both use it, so two records with the
 * same address match in lists and sets even when name, signal strength or other fields differ.
 */
package ble.device;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

public class DeviceInfo implements Serializable {
    private String name;
    private int type;
    private String address;
    private String uuid;
    private boolean paired;
    /**
     * Raw scan record bytes, stored by reference as passed in rather than copied.
     */
    private byte[] scanRecord;
    private int rssi;
    private String status;
    private String label;
    private String category;
    private String model;

    public String getAddress() {
        return address;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Two DeviceInfo objects are equal when their addresses are equal. Any other argument, null
     * included, falls back to Object identity, which cannot match here because the argument is not
     * this DeviceInfo.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DeviceInfo) {
            DeviceInfo deviceInfo = (DeviceInfo) o;
            return this.address.equals(deviceInfo.address);
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Follows equals: only the address counts.
        return Objects.hashCode(address);
    }

    public int getRssi() {
        return rssi;
    }

    public int getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPaired(boolean paired) {
        this.paired = paired;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Prints name, type, address, paired flag, scan record bytes and rssi. It leaves out uuid,
        // status, label, category and model.
        return "BluetoothDevice{" +
                "name='" + name + '\'' +
                ", type=" + type +
                ", address='" + address + '\'' +
                ", paired=" + paired +
                ", scanRecord=" + Arrays.toString(scanRecord) +
                ", rssi=" + rssi +
                '}';
    }
}
