/*
 * Runs a timed Bluetooth LE discovery through one shared instance. startScan resets the device
 * store and builds scan settings, then scanLeDevice starts the platform scan and posts a delayed
 * cancelScan. Each advertisement is parsed, and the device is kept only if its local name equals
 * the string fixed for the current DeviceType. When the timer fires, cancelScan stops the scan and
 * hands the collected devices, or a not-found notice, to the listener. build must run before any
 * other call, because it supplies the context, handler, adapter and store the other methods read.
 * stopScan ends a scan without reporting and drops all pending handler work.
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
import co.melsato.skincare.Interface.BlueToothLeControllerListener;
import co.melsato.skincare.Model.advertising.ADPayloadParser;
import co.melsato.skincare.Model.advertising.ADStructure;
import co.melsato.skincare.Model.advertising.LocalName;
import co.melsato.skincare.Model.advertising.ServiceData;
import co.melsato.skincare.Model.advertising.TxPowerLevel;
import co.melsato.skincare.Model.advertising.UUIDs;
import co.melsato.skincare.Utils.BlueToothLe.BluetoothLeDeviceStore;

import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.easycursor.objectcursor.EasyObjectCursor;

/**
 * The annotation lets the Lollipop scanner API compile without version warnings; every call into
 * it is still guarded by an SDK_INT check.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BluetoothLEController {

    /**
     * Created lazily by getInstance, so all callers share one scan state, one device store and one
     * listener slot.
     */
    private static BluetoothLEController sBluetoothLEController = null;

    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mLEScanner;
    private ScanSettings mLeSettings;
    /**
     * Created once on the first Lollipop-or-later scan and then reused, because stopScan on the
     * scanner must receive the same callback object that startScan registered.
     */
    private CBTScanCallback mCbtScanCallback;
    /**
     * Left empty, so the platform reports every advertiser; filtering by name happens in the
     * callbacks.
     */
    private List<ScanFilter> mLeFilters;

    private BlueToothLeControllerListener mListener;

    /**
     * Holds the matches from the current scan window only, since each start clears it.
     */
    private BluetoothLeDeviceStore mDeviceStore;
    private Handler mHandler;
    /**
     * Scan window in milliseconds: with 5000, the posted cancelScan fires five seconds after
     * scanLeDevice runs.
     */
    private long mScanTime = 5000;

    private boolean isSession = false;
    private boolean isScaning = false;
    /**
     * Read by both callbacks on every result to choose which local name is accepted.
     */
    private DeviceType mDevice = DeviceType.WAY;
    private boolean isBgProcess = false;//백그라운드 스캔 모드 플래그

    /**
     * Returns the same object on every call, but it holds no adapter or handler until build has
     * been called on it.
     */
    public static BluetoothLEController getInstance() {
        if (sBluetoothLEController == null) {
            synchronized (BluetoothLEController.class) {
                if (sBluetoothLEController == null) {
                    sBluetoothLEController = new BluetoothLEController();
                }
            }
        }
        return sBluetoothLEController;
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must run on a Looper
     * thread, and the timed cancelScan later runs on that thread. getAdapter can return null on
     * hardware without Bluetooth, which isAvailable then reports.
     */
    public BluetoothLEController build(Context context) {
        mContext = context;
        mHandler = new Handler();
        final BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        mDeviceStore = new BluetoothLeDeviceStore();

        return this;
    }

    public void setBluetoothLEControllerListener(BlueToothLeControllerListener listener) {
        mListener = listener;
    }

    public void setUserSession(boolean is) {
        isSession = is;
    }

    public boolean getUserSession() {
        return isSession;
    }

    /**
     * Uses mContext, so it needs build first.
     */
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
     * False when no adapter exists; otherwise the adapter's current on/off state.
     */
    public boolean isEnabled() {
        return isAvailable() ? mBluetoothAdapter.isEnabled() : false;
    }

    public void setBackgroundProcess(boolean is) {
        isBgProcess = is;
    }

    public boolean isScaning() {
        return isScaning;
    }

    /**
     * Always switches the filter to WAY before checking the adapter. Returns false without
     * touching the store or scanning when the adapter is missing or off.
     */
    public boolean startScan() {
        boolean ret = true;

        if (isAvailable() && isEnabled()) {

            setDevice(DeviceType.WAY);

            isScaning = true;

            // Results from an earlier window are dropped, so the listener report covers only this
            // scan.
            if (mDeviceStore != null && mDeviceStore.getDeviceCursor().getCount() > 0) {
                mDeviceStore.clear();
            }

            // The scanner is fetched anew on each start, after the enabled check, rather than kept
            // from build.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mLEScanner = mBluetoothAdapter.getBluetoothLeScanner();

                // Balanced mode sits between low-power and low-latency scanning; no report delay
                // is set, so results arrive one by one through onScanResult.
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

    /**
     * Unlike the no-argument form, this sets the requested type even when it then returns false
     * because Bluetooth is unavailable or off.
     */
    public boolean startScan(DeviceType device) {
        boolean ret = true;

        setDevice(device);

        if (isAvailable() && isEnabled()) {

            isScaning = true;

            if (mDeviceStore != null && mDeviceStore.getDeviceCursor().getCount() > 0) {
                mDeviceStore.clear();
            }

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
     * Posted by scanLeDevice. When it runs, the scan window ends and the listener is notified
     * through cancelScan.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            cancelScan();
        }
    };

    /**
     * Needs mLEScanner and mLeSettings prepared by a startScan on Lollipop or later. Removing
     * before posting restarts the timer: a start at 0 ms and another at 2000 ms give a single stop
     * at 7000 ms with the default window.
     */
    private void scanLeDevice() {

        isScaning = true;

        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, getScanTime());

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Older platforms use the adapter-level scan with mLeScanCallback; both paths feed the
            // same device store.
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            if (mCbtScanCallback == null) {
                mCbtScanCallback = new CBTScanCallback();
            }

            mLEScanner.startScan(mLeFilters, mLeSettings, mCbtScanCallback);
        }
    }

    /**
     * Returns false and notifies no one when the adapter is missing or off. Otherwise it stops the
     * matching platform scan and reports exactly once, found or not found.
     */
    public boolean cancelScan() {
        boolean ret = false;

        if (isAvailable() && isEnabled()) {

            isScaning = false;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            } else {
                mLEScanner.stopScan(mCbtScanCallback);
            }

            // The store's size decides which listener method runs. A cursor over the collected
            // devices is passed on only when at least one matched.
            if (mDeviceStore.getDeviceCursor().getCount() > 0) {
                EasyObjectCursor<BluetoothLeDevice> cursor = mDeviceStore.getDeviceCursor();

                if (mListener != null) {
                    mListener.onActionDeviceFound(cursor);
                }


            } else {
                if (mListener != null) {
                    mListener.onActionDeviceNotFound();
                }
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Stops scanning silently, with no listener call. removeCallbacksAndMessages(null) clears
     * everything posted to this handler, so the pending timed cancelScan cannot fire afterwards.
     */
    public boolean stopScan() {
        boolean ret = false;

        if (isAvailable() || isEnabled()) {

            isScaning = false;

            mHandler.removeCallbacks(runnable);
            mHandler.removeMessages(0);
            mHandler.removeCallbacksAndMessages(null);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (mBluetoothAdapter != null)
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
            } else {
                // Skipped when no scan has created a scanner yet or when Bluetooth is now off.
                if (mLEScanner != null && isEnabled())
                    mLEScanner.stopScan(mCbtScanCallback);
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Read when scanLeDevice posts its timer, so a change affects the next scan, not one already
     * running.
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
        // Calls enable or disable only when the current state differs from the request, so an
        // adapter already in the requested state returns true. Otherwise the adapter's result is
        // returned, which says whether the state change was started, not whether it has finished.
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
     * Callback for Lollipop and later. It decodes the raw advertisement bytes, keeps the
     * interesting structures, and stores the device if its name matches the current type.
     */
    private class CBTScanCallback extends ScanCallback {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            List<ADStructure> structures =
                    ADPayloadParser.getInstance().parse(result.getScanRecord().getBytes());

            // Defaults stand in when an advertisement lacks a structure, so a record with no local
            // name yields an empty name and is rejected below.
            ServiceData mServiceData = new ServiceData();
            LocalName mLocalName = new LocalName();
            TxPowerLevel mTxPowerLevel = new TxPowerLevel();
            UUIDs mUUIDs = new UUIDs();

            // When a record holds several structures of one kind, the last one wins.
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

            // The type is read when each result arrives, so a setDevice call during a scan changes
            // which name later results must match. Types with no case here store nothing.
            switch (getDevice()) {
                case WAY:
                    // The isEmpty test rejects a missing name before equals runs. The comparison
                    // is exact and case-sensitive, so a name that differs only in letter case is
                    // not stored.
                    if (!TextUtils.isEmpty(mLocalName.getLocalName()) && mLocalName.getLocalName().equals("Way")) {

                        // Each match is stored with its RSSI, raw record and arrival time in
                        // milliseconds.
                        mDeviceStore.addDevice(new BluetoothLeDevice(result.getDevice(),
                                result.getRssi(),
                                result.getScanRecord().getBytes(),
                                System.currentTimeMillis()));
                    }
                    break;
                case WAYHOME:
                    if (!TextUtils.isEmpty(mLocalName.getLocalName()) && mLocalName.getLocalName().equals("WAYSKIN Home")) {

                        mDeviceStore.addDevice(new BluetoothLeDevice(result.getDevice(),
                                result.getRssi(),
                                result.getScanRecord().getBytes(),
                                System.currentTimeMillis()));
                    }
                    break;
            }
        }

        /**
         * With no report delay in mLeSettings, batched results are not expected; this only defers
         * to the base class.
         */
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        /**
         * Only the base class runs here. A failed start leaves isScaning true until the timer
         * fires, and cancelScan then reports not found because nothing was stored.
         */
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }

    }

    /**
     * Callback for the pre-Lollipop adapter scan. It applies the same parsing and name matching to
     * the raw scanRecord it receives directly.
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

            // The match rules are the same as in CBTScanCallback: an exact local name per type,
            // with other types ignored.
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
