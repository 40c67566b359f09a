// Stand-in for the Bluetooth LE Library (uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice): one scanned device with its rssi and scan record.
package uk.co.alt236.bluetoothlelib.device;

import android.bluetooth.BluetoothDevice;

public class BluetoothLeDevice {

    private final BluetoothDevice device;
    private final byte[] scanRecord;
    private final int rssi;
    private final long timestamp;

    /**
     * Only stores the raw scan record and the first RSSI. The library's constructor also parses
     * the record into ad records and starts an RSSI log that later readings update.
     */
    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestamp = timestamp;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
