package co.melsato.skincare.Utils.BlueToothLe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.easycursor.objectcursor.EasyObjectCursor;

/**
 * Devices seen during one scan, one entry per address: a device advertising again replaces its
 * earlier entry (fresher RSSI and record) but keeps its place in the order of discovery.
 */
public class BluetoothLeDeviceStore {

    private final Map<String, BluetoothLeDevice> mDeviceMap = new LinkedHashMap<>();

    public synchronized void addDevice(BluetoothLeDevice device) {
        mDeviceMap.put(device.getAddress(), device);
    }

    public synchronized void clear() {
        mDeviceMap.clear();
    }

    public synchronized List<BluetoothLeDevice> getDeviceList() {
        return new ArrayList<>(mDeviceMap.values());
    }

    public synchronized EasyObjectCursor<BluetoothLeDevice> getDeviceCursor() {
        return new EasyObjectCursor<>(BluetoothLeDevice.class, getDeviceList(), "address");
    }
}
