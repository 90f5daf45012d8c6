/*
 * Reads data from a Bluetooth socket on a background thread and passes each chunk to
 * PacketDispatcher. startReading creates a single-thread executor when needed and queues a loop on
 * it. The loop runs until BleManager reports a disconnect, the stream ends or a read fails.
 * shutdownExecutor drops the executor, so the next startReading builds a new one. The class also
 * holds a DataReceiver and a GATT descriptor for other code, but the read loop uses neither.
 */
package ble.socket;

import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothSocket;

import ble.BleManager;
import ble.callback.DataReceiver;
import ble.task.ReceiverHolder;
import ble.util.PacketDispatcher;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketReceiver extends ReceiverHolder {
    private ExecutorService executorService;
    private DataReceiver dataReceiver;
    private BluetoothGattDescriptor bluetoothGattDescriptor;

    @Override
    public DataReceiver getReceiver() {
        return dataReceiver;
    }

    @Override
    public void setReceiver(DataReceiver dataReceiver) {
        this.dataReceiver = dataReceiver;
    }

    /**
     * shutdown executor
     */
    public void shutdownExecutor() {
        if (executorService != null && !executorService.isShutdown()) {
            // shutdown refuses new tasks but does not interrupt a read loop that is already
            // running.
            executorService.shutdown();
            executorService = null;
        }
    }

    public BluetoothGattDescriptor getDescriptor() {
        return bluetoothGattDescriptor;
    }

    /**
     * starting read thread
     */
    public void startReading(final BluetoothSocket socket) {
        if (null == executorService) {
            // All tasks share one thread, so a loop queued by a second call starts only after the
            // first loop exits.
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                while (BleManager.getInstance().isConnected()) {
                    try {
                        DataInputStream inputStream = new DataInputStream(socket.getInputStream());
                        final byte[] buffer = new byte[1024];
                        // Blocks until bytes arrive and returns at most 1024 bytes per read.
                        final int readSize = socket.getInputStream().read(buffer);
                        // end of stream: the socket was closed
                        if (readSize < 0) {
                            break;
                        }
                        // Trims to the bytes actually read. For example, a 20-byte read gives a
                        // 20-byte array copied from buffer[0..19].
                        byte[] dataArray = new byte[readSize];
                        System.arraycopy(buffer, 0, dataArray, 0, dataArray.length);
                        PacketDispatcher.dispatch(inputStream, dataArray);
                    } catch (IOException e) {
                        // A failed read means the link is gone, so reading stops here.
                        e.printStackTrace();
                        break;
                    }
                }
            }
        });
    }

    public void setDescriptor(BluetoothGattDescriptor descriptor) {
        this.bluetoothGattDescriptor = descriptor;
    }
}
