/*
 * Callbacks an implementer receives: a cursor over found BluetoothLeDevice entries, or a
 * no-argument not-found signal.
 */
package co.melsato.skincare.Interface;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.easycursor.objectcursor.EasyObjectCursor;

public interface BlueToothLeControllerListener {
    void onActionDeviceFound(EasyObjectCursor<BluetoothLeDevice> mCursorAdapter);
    void onActionDeviceNotFound();
}
