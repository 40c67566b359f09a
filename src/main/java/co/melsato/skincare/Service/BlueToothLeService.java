package co.melsato.skincare.Service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;

import co.melsato.skincare.Control.WayHome.DeviceType;
import co.melsato.skincare.Utils.BlueToothLe.UUIDData;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.OTA.OTAFirmwareWrite;
import co.melsato.skincare.WaySkinCareApplication;

import java.util.UUID;

/**
 * GATT service of the WAY skin analyser (write 0000caa2-..., notify a09f0002-...). The frames are
 * those of WayGattService; every command goes out as a bare code (999, 997, 1001-1009, 3000,
 * 4003, 7100/7101, 8170, ...) and the device answers with the notifications listed there.
 * On this device:
 * <ul>
 * <li>97 (answer to 999) sets the application's WAY firmware version.</li>
 * <li>3000 means the device's bootloader is ready: notifications of the bootloader data
 * characteristic (00060001-...) are turned on. onWayOTACommand writes one bootloader packet to it
 * (see BootLoaderUtils); the device's answer comes back as a node whose command type is the mode
 * the packet was sent with (3008-3013) and whose OTA value is the answer. Exit (3014) has no answer:
 * its write status stands for it (a node 3014 with OTA value {status}). A failed bootloader write, or
 * the link dropping while the bootloader is in use, gives 3005.</li>
 * <li>3015 (after exit) is handled here: the device restarts, so the link is closed quietly and a
 * node 3015 reports the update done.</li>
 * <li>A failed connect is reported (onDeviceConnectedFail), then the screen is asked to try again
 * once (onDeviceReconnect); a second failure in a row gives onDeviceRetryFail.</li>
 * <li>1005 (switch) makes the device let go of the link; its drop asks the screen to connect the
 * next device (onDeviceReconnect).</li>
 * <li>When the link drops on its own the listener hears onDeviceDisConnected, and the device is
 * looked for again for 5 s: co.melsato.skincare.service.FOUND (with "deviceaddress") or NOTFOUND
 * is broadcast.</li>
 * </ul>
 */
public class BlueToothLeService extends WayGattService {

    private static final String TAG = BlueToothLeService.class.getSimpleName();
    public static final String ACTION_FOUND = "co.melsato.skincare.service.FOUND";
    public static final String ACTION_NOTFOUND = "co.melsato.skincare.service.NOTFOUND";
    private static final long RESCAN_TIME = 5000;

    private int mFailCount = 0;
    private String mFailAddress = "";
    private int mOTAMode = 0;
    private boolean mSwitching = false;

    private BluetoothLeScanner mScanner;
    private String mLostAddress = "";

    @Override
    protected DeviceType getDeviceType() {
        return DeviceType.WAY;
    }

    @Override
    protected String getStatusKey() {
        return "waystatus";
    }

    @Override
    protected UUID getWriteUUID() {
        return UUIDData.UUID_WAY_WRITE_CHARACTERISTIC;
    }

    @Override
    protected UUID getNotifyUUID() {
        return UUIDData.UUID_WAY_NOTI_CHARACTERISTIC_REVISITON;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setStatus(false);
    }

    @Override
    public void onDestroy() {
        stopRescan();
        super.onDestroy();
    }

    public void onCommand(int command) {
        if (command == 3015) {
            close();
            WayDeviceNode node = new WayDeviceNode();
            node.setCommandType(3015);
            deliver(node);
        } else {
            if (command == 1005)
                mSwitching = true;
            writeCommand(command);
        }
    }

    /** Writes one bootloader packet; mode is the command type its answer is reported under. */
    public void onOTACommand(byte[] packet, int mode) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(UUIDData.UUID_OTA_UPDATE_CHARACTERISTIC);
        if (!isLinkUp || characteristic == null) {
            deliverCode(3005);
            return;
        }
        mOTAMode = mode;
        enqueue(characteristic, packet, mode);
    }

    @Override
    protected void onLinkReady() {
        mFailCount = 0;
        mOTAMode = 0;
        mSwitching = false;
        stopRescan();
    }

    @Override
    protected void onConnectFailed(String address) {
        if (!address.equals(mFailAddress)) {
            mFailAddress = address;
            mFailCount = 0;
        }
        mFailCount++;
        if (mListener == null)
            return;
        mListener.onDeviceConnectedFail(address);
        if (mFailCount < 2) {
            mListener.onDeviceReconnect();
        } else {
            mFailCount = 0;
            mListener.onDeviceRetryFail();
        }
    }

    @Override
    protected void onLinkLost(String address) {
        if (mOTAMode != 0) {
            mOTAMode = 0;
            deliverCode(3005);
        }
        if (mSwitching && mListener != null) {
            mSwitching = false;
            mListener.onDeviceReconnect();
            return;
        }
        if (mListener != null)
            mListener.onDeviceDisConnected(address);
        startRescan(address);
    }

    @Override
    protected void onNotification(WayDeviceNode node) {
        switch (node.getCommandType()) {
            case 97:
                WaySkinCareApplication.getInstance().setUserWayFirmWareVerison(node.getFirmwareversion());
                break;
            case 3000:
                if (!enableNotification(findCharacteristic(UUIDData.UUID_OTA_UPDATE_CHARACTERISTIC))) {
                    LogUtil.e(TAG, "no bootloader characteristic");
                    node.setCommandType(3005);
                }
                break;
        }
    }

    @Override
    protected void onOtherNotification(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic.getUuid().equals(UUIDData.UUID_OTA_UPDATE_CHARACTERISTIC) && mOTAMode != 0) {
            WayDeviceNode node = new WayDeviceNode();
            node.setCommandType(mOTAMode);
            node.setOTAValue(value);
            deliver(node);
        }
    }

    @Override
    protected void onCharacteristicWritten(BluetoothGattCharacteristic characteristic, int status, int mode) {
        if (!characteristic.getUuid().equals(UUIDData.UUID_OTA_UPDATE_CHARACTERISTIC))
            return;
        if (status != BluetoothGatt.GATT_SUCCESS) {
            mOTAMode = 0;
            deliverCode(3005);
        } else if (mode == OTAFirmwareWrite.MODE_EXIT_BOOTLOADER) {
            mOTAMode = 0;
            WayDeviceNode node = new WayDeviceNode();
            node.setCommandType(OTAFirmwareWrite.MODE_EXIT_BOOTLOADER);
            node.setOTAValue(new byte[]{(byte) status});
            deliver(node);
        }
    }

    private void deliverCode(int code) {
        WayDeviceNode node = new WayDeviceNode();
        node.setCommandType(code);
        deliver(node);
    }

    private void startRescan(String address) {
        BluetoothAdapter adapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        mScanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (mScanner == null) {
            broadcast(ACTION_NOTFOUND, address);
            return;
        }
        mLostAddress = address;
        try {
            mScanner.startScan(mRescanCallback);
            mHandler.postDelayed(mRescanTimeout, RESCAN_TIME);
        } catch (SecurityException e) {
            mScanner = null;
            broadcast(ACTION_NOTFOUND, address);
        }
    }

    private void stopRescan() {
        mHandler.removeCallbacks(mRescanTimeout);
        if (mScanner != null) {
            try {
                mScanner.stopScan(mRescanCallback);
            } catch (SecurityException | IllegalStateException e) {
                LogUtil.e(TAG, "stopScan : " + e.getMessage());
            }
            mScanner = null;
        }
    }

    private final Runnable mRescanTimeout = new Runnable() {
        @Override
        public void run() {
            stopRescan();
            broadcast(ACTION_NOTFOUND, mLostAddress);
        }
    };

    private final ScanCallback mRescanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (mScanner != null && result.getDevice().getAddress().equals(mLostAddress)) {
                stopRescan();
                broadcast(ACTION_FOUND, mLostAddress);
            }
        }
    };

    private void broadcast(String action, String address) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        intent.putExtra("deviceaddress", address);
        sendBroadcast(intent);
    }
}
