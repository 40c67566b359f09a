/*
 * Runs as a modal dialog that finds a nearby Way Skin Home device over Bluetooth LE and connects
 * to it. It then reports the outcome to a listener and closes itself. After the device service is
 * bound, a logged-in user's registered device address is fetched from the server. That address, or
 * an empty one, drives a scan. Found devices are matched against the address and one of them is
 * handed to the service manager to connect. The manager's connection callbacks and the scan
 * controller's results both come back to this class through the interfaces it implements. A
 * Bluetooth state receiver restarts the scan once the adapter turns on.
 */
package co.melsato.skincare.Widget.WaySkinHome;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import co.melsato.skincare.Control.BluetoothLEWayHomeController;
import co.melsato.skincare.Control.WayHome.DeviceType;
import co.melsato.skincare.Control.WaySkinHomeBleManager;
import co.melsato.skincare.Interface.ServiceConnectionInterface;
import co.melsato.skincare.Interface.WayDeviceInterface;
import co.melsato.skincare.Interface.WayHome.BlueToothLeWayHomeControllerListener;
import co.melsato.skincare.Model.User.UserWay;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.Service.WaySkinHomeService;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.WaySkinCareApplication;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.easycursor.objectcursor.EasyObjectCursor;

public class WaySkinHomeLoadView extends Dialog implements ServiceConnectionInterface, WayDeviceInterface, BlueToothLeWayHomeControllerListener {

    private final static String TAG = WaySkinHomeLoadView.class.getSimpleName();

    /**
     * Binds the device service and passes connection results back through this dialog's
     * WayDeviceInterface callbacks.
     */
    private WaySkinHomeBleManager manager;

    private RecyclerView mList;

    private WaySkinHomeLoadListener mListener;

    /**
     * The preferred device address, where empty means there is none. It is overwritten before
     * every scan. It decides whether found devices are compared, and which failure callback the
     * listener receives.
     */
    private String mWaySkinHomeAddress = "";

    private BluetoothLEWayHomeController mBLEController;

    public WaySkinHomeLoadView(Context context) {
        super(context, R.style.Dialog);
    }

    public WaySkinHomeLoadView setListener(WaySkinHomeLoadListener mListener) {
        this.mListener = mListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.item_way_skin_home_dialog_load);

        // Touching outside the dialog does not close it. It closes through dismiss on success or
        // failure, and nothing outside the dialog can close it that way.
        setCanceledOnTouchOutside(false);

        // Both helpers are built in onCreate because onStart uses manager straight away. Each
        // registers this dialog as its listener.
        manager = WaySkinHomeBleManager.getInstance().build(getContext(), new ComponentName(getContext(), WaySkinHomeService.class), this);
        manager.setWayDeviceInterface(this);

        mBLEController = BluetoothLEWayHomeController.getInstance().build(getContext());
        mBLEController.setBluetoothLEControllerListener(this);

        mList = (RecyclerView) findViewById(R.id.dialog_way_skin_home_list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mList.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e(TAG, "onStart");

        // The receiver is registered on every onStart and unregistered in dismiss.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        getContext().registerReceiver(mBlueToothReceiver, filter);

        // When the service is already bound, the connected callback is called directly so the same
        // lookup-then-scan path runs.
        if (!manager.isConnected()) {
            manager.connect();
        } else {
            onWaySKinHomeServiceConnected();
        }
    }

    @Override
    public void onConnected() {
        LogUtil.e(TAG, "onConnected");
    }

    @Override
    public void onWaySKinHomeServiceConnected() {
        LogUtil.e(TAG, "onWaySKinHomeServiceConnected");

        // A logged-in session looks up the registered address before scanning. Otherwise the scan
        // starts with no preferred address.
        if (WaySkinCareApplication.getInstance().isUserSession()) {
            getMyWay();
        } else {
            onWaySkinHomeScan("");
        }
    }

    /**
     * Cleanup runs after the dialog is closed. Any exception from unregistering, such as the
     * receiver never having been registered, is ignored.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        LogUtil.e(TAG, "dismiss");

        if (mBlueToothReceiver != null) {
            try {
                getContext().unregisterReceiver(mBlueToothReceiver);
            } catch (Exception e) {

            }
        }

        // Cancelling an active scan keeps later scan results from reaching this dismissed dialog.
        if (mBLEController.isScaning()) {
            mBLEController.cancelScan();
        }
    }

    /**
     * When Bluetooth is off, this only asks for it to be turned on. The receiver then calls back
     * here with the stored address on STATE_ON. When LE is unsupported, it shows a toast and
     * reports not found immediately.
     */
    private void onWaySkinHomeScan(String address) {
        LogUtil.e(TAG, "recently address : " + address);

        /**
         * Recently Way Skin Home Address
         */
        mWaySkinHomeAddress = address;
        if (mBLEController.isEnabled()) {
            if (mBLEController.isSupportBLE()) {
                // The scan length is set before each scan starts.
                mBLEController.setScanTime(5000);
                mBLEController.startScan(DeviceType.WAYHOME);
            } else {
                Toast.makeText(getContext(), "UnSupport BlueTooth Low Energy!", Toast.LENGTH_SHORT).show();
                onWayHomeNotFound();
            }
        } else {
            mBLEController.setBluetoothOnOff(true);
        }
    }

    private void getMyWay() {
        // The username comes from secure preferences, defaulting to an empty string when it is not
        // stored.
        Call<UserWay> mRequest = RestClient.getInstance().get().getMyWay(SecurePrefManager.with(getContext()).get("username").defaultValue("").go());
        mRequest.enqueue(new MyCallback<UserWay>() {
            @Override
            public void success(Response<UserWay> response) {
                if (response.isSuccessful()) {
                    // Only the first entry of the way_home list is used. The no-data marker and an
                    // empty list both fall back to scanning without a preferred address, and so
                    // does a failed lookup below.
                    if (!response.body().getWay_data().getWay_result().equals("__SVR_MSG_NODATA__")) {
                        if (response.body().getWay_data().getWay_home() != null && response.body().getWay_data().getWay_home().size() > 0) {
                            onWaySkinHomeScan(response.body().getWay_data().getWay_home().get(0));
                        } else {
                            onWaySkinHomeScan("");
                        }
                    } else {
                        onWaySkinHomeScan("");
                    }
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError : " + response.body());
                onWaySkinHomeScan("");
            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError : " + response.body());
                onWaySkinHomeScan("");
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, "networkError : " + e.getMessage());
                onWaySkinHomeScan("");
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
                onWaySkinHomeScan("");
            }
        });
    }

    /**
     * The listener is told before the dialog closes.
     */
    @Override
    public void onDeviceConnectedSuccess(String address) {
        if (mListener != null) {
            mListener.onConnectSuccess(address);
        }

        dismiss();
    }

    /**
     * With a preferred address, the failure is reported as onConnectFail. Without one, it is
     * reported as onNotFound.
     */
    @Override
    public void onDeviceConnectedFail(String address) {
        if (mListener != null) {
            if (mListener != null) {
                if (!TextUtils.isEmpty(mWaySkinHomeAddress)) {
                    mListener.onConnectFail(address);
                } else {
                    mListener.onNotFound();
                }
            }
        }

        dismiss();
    }

    /**
     * These device events are received but need no action while the dialog is waiting to connect.
     */
    @Override
    public void onDeviceDisConnected(String address) {

    }

    @Override
    public void onDeviceTestCommand(int result) {

    }

    @Override
    public void onDeviceCommandCallback(WayDeviceNode info) {

    }

    @Override
    public void onDeviceReconnect() {

    }

    @Override
    public void onDeviceRetryFail() {

    }

    /**
     * The dialog stays open after a connect request and waits for onDeviceConnectedSuccess or
     * onDeviceConnectedFail. Each found address has its colons stripped before comparison. For
     * example, "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", which is compared exactly, case
     * included. The first match is connected and the loop stops.
     */
    @Override
    public void onWayHomeFound(EasyObjectCursor<BluetoothLeDevice> mCursor) {

        LogUtil.e(TAG, "onWayHomeFound");
        if (manager != null) {
            if (!TextUtils.isEmpty(mWaySkinHomeAddress)) {
                boolean isMatching = false;

                for (int i = 0; i < mCursor.getCount(); i++) {
                    String[] addressArray = mCursor.getItem(i).getDevice().getAddress().split(":");
                    StringBuilder builder = new StringBuilder();

                    for (int z = 0; z < addressArray.length; z++) {
                        builder.append(addressArray[z]);
                    }

                    if (mWaySkinHomeAddress.equals(builder.toString())) {
                        isMatching = true;

                        try {
                            manager.onWayDeviceConnect(mCursor.getItem(i).getDevice().getAddress(), DeviceType.WAYHOME);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                        break;
                    }
                }

                // With no match, the first device in the cursor is connected anyway. A preferred
                // address therefore only sets priority and does not restrict which device is used.
                if (!isMatching) {
                    LogUtil.e(TAG, "onActionDeviceFound onNotMatching");
                    try {
                        manager.onWayDeviceConnect(mCursor.getItem(0).getDevice().getAddress(), DeviceType.WAYHOME);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // With no preferred address, the first device in the cursor is connected.
                LogUtil.e(TAG, "onActionDeviceFound near device connection");
                try {
                    manager.onWayDeviceConnect(mCursor.getItem(0).getDevice().getAddress(), DeviceType.WAYHOME);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * When the scan finds nothing, a known preferred address is reported as onNotMatching and no
     * address as onNotFound. The dialog closes either way.
     */
    @Override
    public void onWayHomeNotFound() {
        LogUtil.e(TAG, "onWayHomeNotFound");

        if (mListener != null) {
            if (!TextUtils.isEmpty(mWaySkinHomeAddress)) {
                mListener.onNotMatching();
            } else {
                mListener.onNotFound();
            }
        }

        dismiss();
    }

    private final BroadcastReceiver mBlueToothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            LogUtil.e(TAG, "action : " + action);

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

                /**
                 *  Bluetooth State
                 *  #define STATE_OFF 10,
                 *  #define STATE_TURNING_ON 11,
                 *  #define STATE_ON 12,
                 *  #define STATE_TURNING_OFF 13,
                 *  #define STATE_BLE_TURNING_ON 14,
                 *  #define STATE_BLE_ON 15,
                 *  #define STATE_BLE_TURNING_OFF 16,
                 */
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                LogUtil.e(TAG, "state : " + state);
                // Only STATE_ON is acted on. It reruns the scan with the address stored before
                // Bluetooth was switched on. All other states are ignored.
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        onWaySkinHomeScan(mWaySkinHomeAddress);
                        break;
                }
            }
        }
    };

    /**
     * Exactly one of these methods is called before the dialog dismisses itself, and only if a
     * listener was set.
     */
    public interface WaySkinHomeLoadListener {
        void onConnectSuccess(String address);
        void onConnectFail(String address);
        void onNotFound();
        void onNotMatching();
    }
}
