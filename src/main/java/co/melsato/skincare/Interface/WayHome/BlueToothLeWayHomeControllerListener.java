/*
 * Callback pair for a Bluetooth LE scan: found devices arrive as a cursor, or the scan reports
 * none.
 */
package co.melsato.skincare.Interface.WayHome;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.easycursor.objectcursor.EasyObjectCursor;

public interface BlueToothLeWayHomeControllerListener {
    void onWayHomeFound(EasyObjectCursor<BluetoothLeDevice> mCursor);
    void onWayHomeNotFound();
}
