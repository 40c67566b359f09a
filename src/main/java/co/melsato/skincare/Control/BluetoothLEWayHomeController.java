/*
 * Runs a timed Bluetooth LE scan through one shared instance and reports the outcome to a WayHome
 * listener. startScan(DeviceType) records the wanted type, clears the device store and builds scan
 * settings. scanLeDevice then starts the platform scan and posts cancelScan after the scan time,
 * 3000 ms by default. Both scan callbacks parse each advertisement and store the device only if
 * its local name matches the type chosen. cancelScan stops the scan, removes the pending timer and
 * calls onWayHomeFound with a cursor over the matches, or onWayHomeNotFound. build must be called
 * first, since it creates the handler, adapter and store that every method uses.
 */
package co.melsato.skincare.Control;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import co.melsato.skincare.Control.WayHome.DeviceType;
import co.melsato.skincare.Interface.WayHome.BlueToothLeWayHomeControllerListener;
import co.melsato.skincare.Model.advertising.ADPayloadParser;
import co.melsato.skincare.Model.advertising.ADStructure;
import co.melsato.skincare.Model.advertising.LocalName;
import co.melsato.skincare.Model.advertising.ServiceData;
import co.melsato.skincare.Model.advertising.TxPowerLevel;
import co.melsato.skincare.Model.advertising.UUIDs;
import co.melsato.skincare.Utils.BlueToothLe.BluetoothLeDeviceStore;
import co.melsato.skincare.Utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.easycursor.objectcursor.EasyObjectCursor;

/**
 * Holds all scan state on one instance: the adapter, the scanner and its settings, the device
 * store, the handler-driven timer and the selected type.
 */
public class BluetoothLEWayHomeController {
    private static final String TAG = BluetoothLEWayHomeController.class.getSimpleName();

    /**
     * Filled lazily by getInstance; every caller shares one listener slot, so a later
     * setBluetoothLEControllerListener replaces the earlier listener.
     */
    private static BluetoothLEWayHomeController sBluetoothLEController = null;

    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mLEScanner;
    private ScanSettings mLeSettings;
    /**
     * Kept across scans so cancelScan stops the same callback object that scanLeDevice registered.
     */
    private CBTScanCallback mCbtScanCallback;
    private List<ScanFilter> mLeFilters;

    private BlueToothLeWayHomeControllerListener mListener;

    /**
     * Gathers matches for one scan window; startScan empties it before each new scan.
     */
    private BluetoothLeDeviceStore mDeviceStore;
    private Handler mHandler;
    /**
     * Milliseconds until the posted cancelScan runs; with 3000, results are reported three seconds
     * after the scan starts.
     */
    private long mScanTime = 3000;

    private boolean isSession = false;
    private boolean isScaning = false;
    /**
     * Decides which advertised local name the callbacks accept; startScan overwrites it on every
     * call.
     */
    private DeviceType mDevice = DeviceType.WAY;
    private boolean isBgProcess = false;//백그라운드 스캔 모드 플래그

    /**
     * Double-checked creation returns the same object each time, but build must still supply the
     * context before use.
     */
    public static BluetoothLEWayHomeController getInstance() {
        if (sBluetoothLEController == null) {
            synchronized (BluetoothLEWayHomeController.class) {
                if (sBluetoothLEController == null) {
                    sBluetoothLEController = new BluetoothLEWayHomeController();
                }
            }
        }
        return sBluetoothLEController;
    }

    /**
     * Handler() attaches to the calling thread's Looper, so build needs a Looper thread, and the
     * timer's cancelScan runs there. A null adapter from getAdapter makes isAvailable return
     * false.
     */
    public BluetoothLEWayHomeController build(Context context) {
        mContext = context;
        mHandler = new Handler();
        final BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        mDeviceStore = new BluetoothLeDeviceStore();

        return this;
    }

    public void setBluetoothLEControllerListener(BlueToothLeWayHomeControllerListener listener) {
        mListener = listener;
    }

    public boolean isSupportBLE() {
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isAvailable() {
        if (mBluetoothAdapter == null)
            return false;
        else
            return true;
    }

    /**
     * False without an adapter; otherwise mirrors the adapter's on/off state.
     */
    public boolean isEnabled() {
        return isAvailable() ? mBluetoothAdapter.isEnabled() : false;
    }

    public boolean isScaning() {
        return isScaning;
    }

    /**
     * Sets the type first, so it changes even when the method returns false because Bluetooth is
     * missing or off.
     */
    public boolean startScan(DeviceType device) {
        boolean ret = true;

        LogUtil.e(TAG, "startScan()");

        setDevice(device);

        if (isAvailable() && isEnabled()) {

            isScaning = true;

            // Clears the last window's devices so the coming report lists only this scan's
            // matches.
            if (mDeviceStore != null && mDeviceStore.getDeviceCursor().getCount() > 0) {
                mDeviceStore.clear();
            }

            // The scanner is fetched after the enabled check, and no report delay is set, so
            // results come singly through onScanResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mLEScanner = mBluetoothAdapter.getBluetoothLeScanner();

                mLeSettings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                        .build();

                mLeFilters = new ArrayList<ScanFilter>();
            }

            scanLeDevice();

        } else {
            ret = false;
        }

        return ret;
    }

    public void setDevice(DeviceType device) {
        mDevice = device;
    }

    public DeviceType getDevice() {
        return mDevice;
    }

    /**
     * Fires after getScanTime milliseconds to end the window and trigger the listener report.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            cancelScan();
        }
    };

    /**
     * Needs the scanner and settings from startScan on Lollipop or later. Re-posting after removal
     * restarts the timer, so starts at 0 ms and 1000 ms give one stop at 4000 ms with the default
     * window.
     */
    private void scanLeDevice() {

        LogUtil.e(TAG, "scanLeDevice()");

        isScaning = true;

        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, getScanTime());

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Pre-Lollipop path: the adapter-level scan delivers results to mLeScanCallback.
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            if (mCbtScanCallback == null) {
                mCbtScanCallback = new CBTScanCallback();
            }

            mLEScanner.startScan(mLeFilters, mLeSettings, mCbtScanCallback);
        }
    }

    /**
     * scan is complete
     */
    public boolean cancelScan() {
        // Returns false and reports nothing when the adapter is missing or off; otherwise returns
        // true after exactly one listener call.
        boolean ret = false;

        if (isAvailable() && isEnabled()) {

            LogUtil.e(TAG, "cancelScan()");

            // Removing the timer means a direct call before the window ends reports once, and the
            // pending runnable does not run later to report again.
            mHandler.removeCallbacks(runnable);

            isScaning = false;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            } else {
                mLEScanner.stopScan(mCbtScanCallback);
            }

            // A non-empty store sends a cursor over the matches; an empty one triggers the
            // not-found callback.
            if (mDeviceStore.getDeviceCursor().getCount() > 0) {
                EasyObjectCursor<BluetoothLeDevice> cursor = mDeviceStore.getDeviceCursor();

                if (mListener != null) {
                    mListener.onWayHomeFound(cursor);
                }


            } else {
                if (mListener != null) {
                    mListener.onWayHomeNotFound();
                }
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Takes effect when the next scanLeDevice posts its timer; a running window keeps its old
     * length.
     */
    public void setScanTime(long time) {
        mScanTime = time;
    }

    public long getScanTime() {
        return mScanTime;
    }

    /**
     * On/Off
     *
     * @param enable BT On / Off Bool
     */
    public boolean setBluetoothOnOff(boolean enable) {
        // Toggles only when the requested state differs from the current one, so an adapter
        // already in that state returns true. Otherwise the result says whether the adapter
        // accepted the change, which then completes asynchronously.
        final boolean enabled = mBluetoothAdapter.isEnabled();

        boolean ret = true;

        if (enable && !enabled) {

            ret = mBluetoothAdapter.enable();

        } else if (!enable && enabled) {

            ret = mBluetoothAdapter.disable();

        }

        return ret;
    }

    /**
     * Annotated here because only this callback uses the Lollipop scanner API.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class CBTScanCallback extends ScanCallback {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            List<ADStructure> structures =
                    ADPayloadParser.getInstance().parse(result.getScanRecord().getBytes());

            // Defaults mean a record without a local name carries an empty name and fails the
            // match below.
            ServiceData mServiceData = new ServiceData();
            LocalName mLocalName = new LocalName();
            TxPowerLevel mTxPowerLevel = new TxPowerLevel();
            UUIDs mUUIDs = new UUIDs();

            // When a structure kind repeats within one record, the later one replaces the earlier.
            for (ADStructure structure : structures) {
                if (structure instanceof ServiceData) {
                    mServiceData = (ServiceData) structure;
                }
                if (structure instanceof LocalName) {
                    mLocalName = (LocalName) structure;
                }
                if (structure instanceof TxPowerLevel) {
                    mTxPowerLevel = (TxPowerLevel) structure;
                }
                if (structure instanceof UUIDs) {
                    mUUIDs = (UUIDs) structure;
                }
            }

            // The type is read per result, so matching follows the latest setDevice even in
            // mid-scan. Only the WAY and WAYHOME cases store devices.
            switch (getDevice()) {
                case WAY:
                    if (!TextUtils.isEmpty(mLocalName.getLocalName()) && mLocalName.getLocalName().equals("Way")) {
                        mDeviceStore.addDevice(new BluetoothLeDevice(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes(), System.currentTimeMillis()));
                    }
                    break;
                case WAYHOME:
                    if (!TextUtils.isEmpty(mLocalName.getLocalName()) && mLocalName.getLocalName().equals("WAYSKIN Home")) {
                        mDeviceStore.addDevice(new BluetoothLeDevice(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes(), System.currentTimeMillis()));
                    }
                    break;
            }
        }

        /**
         * Not expected with a zero report delay; only the base class runs.
         */
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        /**
         * Nothing is stored after a failure, so when the timer runs, cancelScan reports not found.
         */
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }

    }

    /**
     * Legacy adapter-scan callback that applies the same parse-and-match rules to the raw
     * scanRecord.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            List<ADStructure> structures =
                    ADPayloadParser.getInstance().parse(scanRecord);

            ServiceData mServiceData = new ServiceData();
            LocalName mLocalName = new LocalName();
            TxPowerLevel mTxPowerLevel = new TxPowerLevel();
            UUIDs mUUIDs = new UUIDs();

            for (ADStructure structure : structures) {
                if (structure instanceof ServiceData) {
                    mServiceData = (ServiceData) structure;
                }
                if (structure instanceof LocalName) {
                    mLocalName = (LocalName) structure;
                }
                if (structure instanceof TxPowerLevel) {
                    mTxPowerLevel = (TxPowerLevel) structure;
                }
                if (structure instanceof UUIDs) {
                    mUUIDs = (UUIDs) structure;
                }
            }

            switch (getDevice()) {
                case WAY:
                    if (!TextUtils.isEmpty(mLocalName.getLocalName()) && mLocalName.getLocalName().equals("Way")) {
                        mDeviceStore.addDevice(new BluetoothLeDevice(device, rssi, scanRecord, System.currentTimeMillis()));
                    }
                    break;
                case WAYHOME:
                    if (!TextUtils.isEmpty(mLocalName.getLocalName()) && mLocalName.getLocalName().equals("WAYSKIN Home")) {
                        mDeviceStore.addDevice(new BluetoothLeDevice(device, rssi, scanRecord, System.currentTimeMillis()));
                    }
                    break;
            }

        }
    };
}
