/*
 * Listener for a device scan, told of found devices, each newly added device with the current
 * list, completion, and errors.
 */
package ble.callback;

import ble.device.DeviceInfo;

import java.util.List;

public interface ScanListener {
    void onDevicesFound(List<DeviceInfo> deviceList);

    void onScanFinished();

    void onDeviceAdded(List<DeviceInfo> deviceList, DeviceInfo device);

    void onError(int code, String description);
}
