/*
 * Drives one GATT link from connect to teardown. connect starts the link, and a successful
 * connection calls open, which asks for service discovery. Discovery looks up the write
 * characteristic, hands the session to onSessionReady and then switches notifications on through
 * the client config descriptor. Every GATT event is reposted to the main looper through post, so
 * the event handlers and the caller's callbacks run on the main thread. After release those queued
 * events are dropped. Notification bytes are copied and passed to PacketDispatcher.
 */
package ble.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ble.callback.GattCallback;
import ble.callback.ReadCallback;
import ble.callback.ResultCallback;
import ble.error.BleException;
import ble.task.BleChannel;
import ble.util.PacketDispatcher;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.UUID;

/**
 * One GATT connection to a device: its link, the write and notify characteristics, and the
 * callbacks of the caller. It is also the channel handed out by onSessionReady. GATT events are
 * passed to the callbacks on the main thread.
 */
@SuppressLint("MissingPermission")
@SuppressWarnings("deprecation")
public class DeviceSession extends BleChannel {
    /** Client characteristic configuration descriptor, which switches notifications on. */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Main-looper handler used by post, so GATT events are handled on the main thread and not on
     * the thread GATT calls back on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DeviceInfo device;
    private final UUID serviceUuid;
    private final UUID writeUuid;
    private final UUID notifyUuid;
    private final GattCallback gattCallback;
    private final ResultCallback notifyCallback;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Callback of the write in flight; onCharacteristicWrite takes and clears it. Only one write
     * is tracked at a time.
     */
    private ReadCallback pendingWrite;
    /**
     * Bytes of that write, handed back to onData on success; they are not cleared afterwards.
     */
    private byte[] pendingData;
    /**
     * Set only on a successful connection and cleared on disconnect or release; volatile so
     * isConnected sees the latest value from any thread.
     */
    private volatile boolean connected;
    // Set by release; events still queued for this session are then dropped.
    private boolean released;

    public DeviceSession(DeviceInfo device, UUID serviceUuid, UUID writeUuid, UUID notifyUuid,
                         GattCallback gattCallback, ResultCallback notifyCallback) {
        this.device = device;
        this.serviceUuid = serviceUuid;
        this.writeUuid = writeUuid;
        this.notifyUuid = notifyUuid;
        this.gattCallback = gattCallback;
        this.notifyCallback = notifyCallback;
    }

    public DeviceInfo getDevice() {
        return device;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect(Context context, BluetoothDevice remote) {
        // autoConnect false makes a direct connection, and TRANSPORT_LE forces LE even for
        // dual-mode devices. The returned gatt is kept for open, write, close and release.
        gatt = remote.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE);
    }

    /** Discovers the device's services; the session is ready once they are found. */
    @Override
    public void open() {
        // discoverServices returns false when the request could not be queued; fail then reports
        // it and disconnects, which later brings onDisconnected.
        if (gatt == null || !gatt.discoverServices()) {
            fail(BluetoothGatt.GATT_FAILURE, "service discovery did not start");
        }
    }

    @Override
    public <T> T call(T req, int type, GattCallback gattCallback) {
        return req;
    }

    @Override
    public <G> G transform(G req) {
        return req;
    }

    /** Disconnects; the link reports onDisconnected when it is down. */
    @Override
    public void close() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    @Override
    public void write(byte[] byteArray, ReadCallback readCallback) {
        // writeCharacteristic is set only after discovery finds it, so a write before
        // onSessionReady fails at once.
        if (!connected || writeCharacteristic == null) {
            readCallback.onFailure(new BleException("not connected"));
            return;
        }
        pendingWrite = readCallback;
        pendingData = byteArray;
        writeCharacteristic.setValue(byteArray);
        // If the stack refuses the write, pendingWrite is cleared so the callback hears only this
        // failure.
        if (!gatt.writeCharacteristic(writeCharacteristic)) {
            pendingWrite = null;
            readCallback.onFailure(new BleException("write did not start"));
        }
    }

    /** Drops the link at once, without further callbacks. */
    public void release() {
        // released is set first so events already posted are dropped; close right after disconnect
        // frees the client, so no onDisconnected reaches gattCallback.
        released = true;
        connected = false;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    private void fail(int code, String description) {
        gattCallback.onError(code, description);
        // close only disconnects; the error is followed by onDisconnected from the state callback.
        close();
    }

    private void enableNotification(BluetoothGattCharacteristic characteristic) {
        BluetoothGattDescriptor descriptor = characteristic == null ? null : characteristic.getDescriptor(CLIENT_CONFIG);
        // setCharacteristicNotification only turns on local delivery; the descriptor write below
        // tells the device to send. A missing characteristic or descriptor ends here.
        if (descriptor == null || !gatt.setCharacteristicNotification(characteristic, true)) {
            if (notifyCallback != null) {
                notifyCallback.onFailure(new BleException("notify characteristic not available"));
            }
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // false means the write was not queued; otherwise the outcome arrives in
        // onDescriptorWrite.
        if (!gatt.writeDescriptor(descriptor) && notifyCallback != null) {
            notifyCallback.onFailure(new BleException("notification switch not written"));
        }
    }

    private void post(Runnable runnable) {
        handler.post(() -> {
            // released is checked when the runnable runs, not when it is posted, so events queued
            // before release are dropped too.
            if (!released) {
                runnable.run();
            }
        });
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
            post(() -> {
                // A CONNECTED report with a failure status matches neither branch and is ignored.
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    gattCallback.onConnected();
                    open();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    connected = false;
                    // Closing frees the GATT client on every disconnect; this gatt cannot be
                    // reconnected afterwards.
                    bluetoothGatt.close();
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        // A failure status means the link dropped or was never made, so onError
                        // comes before onDisconnected.
                        gattCallback.onError(status, "connection lost");
                    }
                    gattCallback.onDisconnected();
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
            post(() -> {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    fail(status, "service discovery failed");
                    return;
                }
                // Reported before the lookup, so it fires even when the service or write
                // characteristic is missing.
                gattCallback.onDiscoveryFinished();
                BluetoothGattService service = bluetoothGatt.getService(serviceUuid);
                writeCharacteristic = service == null ? null : service.getCharacteristic(writeUuid);
                if (writeCharacteristic == null) {
                    fail(BluetoothGatt.GATT_FAILURE, "service or write characteristic not found");
                    return;
                }
                // The session is handed out before notifications are on, so writes can start while
                // notifyCallback is still pending.
                gattCallback.onSessionReady(DeviceSession.this);
                // service is not null here, since the write characteristic was found in it.
                enableNotification(service.getCharacteristic(notifyUuid));
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor descriptor, int status) {
            post(() -> {
                // Only writes of the client config descriptor report to notifyCallback.
                if (notifyCallback == null || !CLIENT_CONFIG.equals(descriptor.getUuid())) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    notifyCallback.onSuccess();
                } else {
                    notifyCallback.onFailure(new BleException("notification switch failed, status " + status));
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, int status) {
            post(() -> {
                ReadCallback readCallback = pendingWrite;
                // Cleared before calling back, so a callback that starts the next write sets a
                // fresh pendingWrite that is not wiped.
                pendingWrite = null;
                if (readCallback == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // onData gets the bytes that were sent, not a reply from the device.
                    readCallback.onData(pendingData);
                } else {
                    readCallback.onFailure(new BleException("write failed, status " + status));
                }
            });
        }

        // Android 13 and later
        @Override
        public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            received(value);
        }

        // before Android 13
        @Override
        public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic) {
            received(characteristic.getValue());
        }

        private void received(byte[] value) {
            // Copied because the array may be reused by the next notification before the posted
            // runnable runs.
            final byte[] data = value.clone();
            post(() -> PacketDispatcher.dispatch(new DataInputStream(new ByteArrayInputStream(data)), data));
        }
    };
}
