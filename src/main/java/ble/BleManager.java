package ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ble.callback.DataReceiver;
import ble.callback.GattCallback;
import ble.callback.ReadCallback;
import ble.callback.ResultCallback;
import ble.callback.ScanListener;
import ble.device.DeviceInfo;
import ble.device.DeviceSession;
import ble.error.BleException;
import ble.socket.SocketReceiver;
import ble.task.BleOperation;
import ble.task.GattTask;
import ble.task.ReceiverHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Facade over Android's Bluetooth LE API: scans for a time, connects to one device at a time,
 * switches on its notifications, writes to it, and hands received data to the DataReceiver.
 * Callbacks arrive on the main thread.
 */
@SuppressLint("MissingPermission")
public class BleManager {
    private static final BleManager INSTANCE = new BleManager();

    private final LeScanTask scanner = new LeScanTask();
    private final BleOperation connector = new GattConnector();
    private final ReceiverHolder receiverHolder = new SocketReceiver();
    private Context context;
    private BluetoothAdapter adapter;
    private UUID serviceUuid;
    private UUID writeUuid;
    private UUID notifyUuid;
    private DeviceSession session;

    private BleManager() {
    }

    public static BleManager getInstance() {
        return INSTANCE;
    }

    /** Takes the adapter of this context and switches Bluetooth on if it is off. */
    public void enable(Context context) {
        this.context = context.getApplicationContext();
        adapter = ((BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }

    /** The service of the device, the characteristic written to and the one that notifies. */
    public void configure(String serviceUuid, String writeUuid, String notifyUuid) {
        this.serviceUuid = UUID.fromString(serviceUuid);
        this.writeUuid = UUID.fromString(writeUuid);
        this.notifyUuid = UUID.fromString(notifyUuid);
    }

    public void setReceiver(DataReceiver receiver) {
        receiverHolder.setReceiver(receiver);
    }

    public DataReceiver getReceiver() {
        return receiverHolder.getReceiver();
    }

    /** Scans for duration milliseconds; a running scan is ended first. */
    public void scan(int duration, ScanListener listener) {
        scanner.scan(duration, BluetoothDevice.DEVICE_TYPE_LE, listener);
    }

    /** Ends a running scan early; its listener still gets the devices found and onScanFinished. */
    public void stopScan() {
        scanner.stop();
    }

    /** Connects to the device, replacing any earlier connection; notifyCallback reports the notification switch. */
    public void connect(DeviceInfo device, GattCallback callback, ResultCallback notifyCallback) {
        connector.executeWithCallback(device, callback, notifyCallback);
    }

    public void write(byte[] data, ReadCallback callback) {
        if (session == null) {
            callback.onFailure(new BleException("not connected"));
        } else {
            session.write(data, callback);
        }
    }

    public boolean isConnected() {
        return session != null && session.isConnected();
    }

    /** Ends the scan (its listener is told) and drops the connection without further callbacks. */
    public void release() {
        scanner.stop();
        if (session != null) {
            session.release();
            session = null;
        }
    }

    /** Connects over GATT with the configured UUIDs. */
    private class GattConnector extends BleOperation {
        @Override
        public void execute(DeviceInfo device, GattCallback gattCallback) {
            executeWithCallback(device, gattCallback, null);
        }

        @Override
        public void executeWithCallback(DeviceInfo device, GattCallback gattCallback, ResultCallback resultCallback) {
            if (session != null) {
                session.release();
                session = null;
            }
            if (adapter == null || !adapter.isEnabled()) {
                gattCallback.onError(BluetoothAdapter.ERROR, "Bluetooth is off");
                return;
            }
            session = new DeviceSession(device, serviceUuid, writeUuid, notifyUuid, gattCallback, resultCallback);
            session.connect(context, adapter.getRemoteDevice(device.getAddress()));
        }
    }

    /** Scans LE devices; each new address is reported once. */
    private class LeScanTask extends GattTask {
        private final List<DeviceInfo> found = new ArrayList<>();
        private final Runnable timeout = this::stop;
        private Handler handler;
        private ScanListener listener;

        private final ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice remote = result.getDevice();
                DeviceInfo device = new DeviceInfo();
                device.setAddress(remote.getAddress());
                if (listener == null || found.contains(device)) {
                    return;
                }
                device.setName(remote.getName());
                device.setType(remote.getType());
                device.setPaired(remote.getBondState() == BluetoothDevice.BOND_BONDED);
                device.setRssi(result.getRssi());
                device.setScanRecord(result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
                found.add(device);
                listener.onDeviceAdded(new ArrayList<>(found), device);
            }

            @Override
            public void onScanFailed(int errorCode) {
                if (listener != null) {
                    listener.onError(errorCode, "scan failed");
                }
                stop();
            }
        };

        /** This task scans LE only, so type is always BluetoothDevice.DEVICE_TYPE_LE. */
        @Override
        public void scan(int duration, int type, ScanListener scanListener) {
            stop();
            listener = scanListener;
            found.clear();
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(timeout, duration);
            start();
        }

        @Override
        public void start() {
            BluetoothLeScanner leScanner = adapter == null ? null : adapter.getBluetoothLeScanner();
            if (leScanner == null) {
                listener.onError(BluetoothAdapter.ERROR, "Bluetooth is off");
                stop();
                return;
            }
            leScanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), callback);
        }

        @Override
        public void stop() {
            if (listener == null) {
                return;
            }
            handler.removeCallbacks(timeout);
            BluetoothLeScanner leScanner = adapter == null ? null : adapter.getBluetoothLeScanner();
            if (leScanner != null) {
                leScanner.stopScan(callback);
            }
            ScanListener scanListener = listener;
            listener = null;
            scanListener.onDevicesFound(new ArrayList<>(found));
            scanListener.onScanFinished();
        }
    }
}
