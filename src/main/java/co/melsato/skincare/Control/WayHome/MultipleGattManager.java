package co.melsato.skincare.Control.WayHome;

import android.content.Context;

import java.util.EnumMap;

/**
 * Process-wide record of which device the screens are driving (setDeviceType) and of each
 * device's link (one MultipleGatt per DeviceType). getState() answers for the current device.
 * The application initializes it once, as it does its other managers; it keeps no context.
 */
public class MultipleGattManager {

    private static MultipleGattManager sInstance;

    private final EnumMap<DeviceType, MultipleGatt> mGatts = new EnumMap<>(DeviceType.class);
    private DeviceType mDeviceType = DeviceType.WAY;

    private MultipleGattManager() {
        for (DeviceType type : DeviceType.values()) {
            mGatts.put(type, new MultipleGatt());
        }
    }

    public static synchronized void initializeInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MultipleGattManager();
        }
    }

    public static synchronized MultipleGattManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(MultipleGattManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) method first.");
        }
        return sInstance;
    }

    public synchronized void setDeviceType(DeviceType type) {
        mDeviceType = type;
    }

    public synchronized DeviceType getDeviceType() {
        return mDeviceType;
    }

    public synchronized MultipleGatt getGatt(DeviceType type) {
        return mGatts.get(type);
    }

    public synchronized MultipleGatt.State getState() {
        return mGatts.get(mDeviceType).getState();
    }

    public synchronized void setState(DeviceType type, MultipleGatt.State state) {
        mGatts.get(type).setState(state);
    }
}
