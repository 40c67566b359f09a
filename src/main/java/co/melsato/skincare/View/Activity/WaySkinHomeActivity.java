/*
 * Hosts the home-device screens and links them to the device over Bluetooth LE. The launch extras
 * choose the first fragment. Scan results, connect results and device command replies arrive as
 * callbacks, and the activity turns each into fragment changes, dialogs, follow-up device commands
 * and ConnectionState broadcasts through the application's observer. After a connect, the device
 * replies chain in order: environment data triggers a battery request, the first battery reply
 * triggers a firmware-version request, and the firmware reply triggers device init. A finished
 * care session is posted to the server in a user session and shown locally otherwise. The fields
 * isApp, isAppCommand and mCareSelection carry state from an app request to the later device reply
 * it waits for.
 */
package co.melsato.skincare.View.Activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import co.melsato.skincare.Control.WayHome.DeviceType;
import co.melsato.skincare.Control.WayHome.MultipleGattManager;
import co.melsato.skincare.Interface.BlueToothLeControllerListener;
import co.melsato.skincare.Interface.ServiceConnectionInterface;
import co.melsato.skincare.Interface.WayDeviceInterface;
import co.melsato.skincare.Interface.WayHome.ConnectionState;
import co.melsato.skincare.Interface.WayHome.WayHomeInteractionListener;
import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Model.Location.LocationData;
import co.melsato.skincare.Model.User.UserWay;
import co.melsato.skincare.Model.WaySkinHome.DashBoard.DashBoard;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.Utils.LocationState;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.WaySkinHome.WayHomeCareGuideFragment;
import co.melsato.skincare.View.Fragment.WaySkinHome.WayHomeCareResultFragment;
import co.melsato.skincare.View.Fragment.WaySkinHome.WayHomeCareSelectionFragment;
import co.melsato.skincare.View.Fragment.WaySkinHome.WayHomeCareStartFragment;
import co.melsato.skincare.View.Fragment.WaySkinHome.WayHomeDashBoard;
import co.melsato.skincare.View.Fragment.WaySkinHome.WayHomeSimpleCareResultFragment;
import co.melsato.skincare.View.Fragment.WaySkinHome.WayHome_C_Case;
import co.melsato.skincare.View.Fragment.WaySkinHome.WaySkinHomeConnectGuideFragment;
import co.melsato.skincare.View.Fragment.WaySkinHome.common.CareSelection;
import co.melsato.skincare.View.Fragment.WaySkinHome.common.WaySkinHomeUserCase;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.RecyclerView.OnRefreshListener;
import co.melsato.skincare.Widget.WaySkinHome.WayHomeAlertDialog;
import co.melsato.skincare.Widget.WaySkinHome.WayHomeFirmwareDialog;
import co.melsato.skincare.Widget.WaySkinHome.WayHomeWarningDialog;
import co.melsato.skincare.Widget.WaySkinHome.WaySkinHomeConnectSuccessDlg;
import co.melsato.skincare.Widget.WaySkinHome.WaySkinHomePauseDialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.easycursor.objectcursor.EasyObjectCursor;

public class WaySkinHomeActivity extends BaseActivity implements BlueToothLeControllerListener, ServiceConnectionInterface, WayDeviceInterface, WayHomeInteractionListener, OnRefreshListener {
    private static final String TAG = WaySkinHomeActivity.class.getSimpleName();

    /**
     * Device node from the launch extras, passed to the dashboard in onCreate. onGotoCareAnalysis
     * uses it once and then sets it to null, so a second call does nothing.
     */
    private WayDeviceNode mWayDeviceNode;

    /**
     * One instance is reused for the not-found and connection-failure warnings, and each use
     * resets its state and listener before showing it.
     */
    private WayHomeWarningDialog mWayHomeWarningDialog;
    /**
     * Built in onCreate by onFirmwareDlg. Many command callbacks call isShowing on it, so it must
     * exist before the device can report anything.
     */
    private WayHomeFirmwareDialog mWayHomeFirmwareDialog;
    /**
     * Read from the "user_type" extra; onCreate switches on it to choose the root fragment.
     */
    private WaySkinHomeUserCase mHomeType;
    /**
     * Set by onWayHomeCareStart. While it is non-null, a mode report on the care-guide screen can
     * send the follow-up care command.
     */
    private CareSelection mCareSelection;
    /**
     * Shown when the device reports a pause, and dismissed on resume or stop reports.
     */
    private WaySkinHomePauseDialog mWaySkinHomePauseDialog;
    /**
     * Preferred device address from getMyWay. onActionDeviceFound compares it against scan
     * addresses with their colons removed, so only a value in that colon-free form can match.
     */
    private String mMyWaySkinHomeAddress;
    private String mWaySkinHomeAddress;
    /**
     * Replaced on every onWayHomeCareStop call; the stop report dismisses whichever instance it
     * holds at that moment.
     */
    private WayHomeAlertDialog wayHomeAlertDialog;

    /**
     * Set when the app starts a care session. The mode-report branches that send the follow-up
     * care command read it, and several of them clear it so the command goes once per start.
     */
    private boolean isAppCommand = false;
    /**
     * Counts connect failures. When it reaches 2, the count goes into the broadcast state and is
     * reset to 0.
     */
    private int mConnectionFailCount = 0;
    /**
     * Kept so that a storage-permission grant arriving later in onRequestPermissionsResult can
     * open the firmware dialog with the same URL.
     */
    private String mFirmWareUrl = "";
    private LocationState locationState;
    /**
     * Set by onWayHomeModeRequest. onEnvCommand sends its command only while this is set and
     * clears it first, so one request yields at most one follow-up.
     */
    private boolean isApp = false;

    /**
     * True from onResume until onPause. Posted fragment replacements and activity launches check
     * it so they don't run while the screen is hidden.
     */
    private boolean isForeground = false;

    /**
     * Shared state that collects environment, battery and firmware values across successive
     * replies, then is broadcast with UPDATE. Other callbacks build fresh instances so they don't
     * carry these values.
     */
    private ConnectionState connectionState = new ConnectionState();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e(TAG, "onCreate");
        setContentView(R.layout.activity_waypurebase);

        // Each extra is read only when present, so a missing extra leaves the field at its
        // default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("found_user_way") != null)
                mWaySkinHomeAddress = bundle.getString("found_user_way");
            if (bundle.getSerializable("user_type") != null)
                mHomeType = (WaySkinHomeUserCase) bundle.getSerializable("user_type");
            if (bundle.getParcelable("way_skin_home_info") != null)
                mWayDeviceNode = bundle.getParcelable("way_skin_home_info");
        }

        // Used later by setLedCare to decide whether location data can go into the care result.
        locationState = LocationState.with(getApplicationContext());

        // Must run before any device callback, since many of those call methods on the firmware
        // dialog.
        onFirmwareDlg();

        LogUtil.e(TAG, "Type : " + mHomeType);

        mWaySkinHomePauseDialog = new WaySkinHomePauseDialog(this);
        wayHomeAlertDialog = new WayHomeAlertDialog(this);
        mWayHomeWarningDialog = new WayHomeWarningDialog(this);

        // Runs only on first creation. After recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate in the container.
        if (savedInstanceState == null) {
            // Cases A, B and D open the dashboard with the user type and the device node. Case C
            // opens its own root fragment unless it is already there.
            switch (mHomeType) {
                case CASE_A:
                case CASE_D:
                case CASE_B:
                    loadFragment(WayHomeDashBoard.newInstance(mHomeType, mWayDeviceNode));
                    break;
                case CASE_C:
                    if (!(getFragment() instanceof WayHome_C_Case))
                        loadFragment(WayHome_C_Case.newInstance("", ""));
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e(TAG, "onStart");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.e(TAG, "onConfigurationChanged");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.e(TAG, "onSaveInstanceState");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.e(TAG, "onRestoreInstanceState");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume");

        isForeground = true;

        // The receiver is registered here and unregistered in onPause, so a Bluetooth turn-on
        // restarts scanning only while this screen is in front.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        registerReceiver(mBlueToothReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause");

        isForeground = false;

        unregisterReceiver(mBlueToothReceiver);
    }

    @Override
    public void onBackPressed() {
        // On a root screen (dashboard or case C) back closes the activity. On a result screen it
        // pops the whole back stack to the root. During a running care session it is ignored.
        // Anywhere else it pops one entry.
        if (getFragment() instanceof WayHomeDashBoard || getFragment() instanceof WayHome_C_Case)
            finish();
        else if (getFragment() instanceof WayHomeCareStartFragment) {
            // back is ignored while a care session is running
        } else if (getFragment() instanceof WayHomeCareResultFragment) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (getFragment() instanceof WayHomeSimpleCareResultFragment) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else
            getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request from requestExternalStoragePermission is handled here; any
        // other code goes to the superclass.
        if (requestCode == REQUEST_PERMISSION_STORAGE_COMMAND) {
            // A grant shows the same confirmation as onFirmwareUpdate, using the URL saved in
            // mFirmWareUrl. A denial only shows a toast, so the user must start the update again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new WayHomeAlertDialog(this)
                        .setListener(new WayHomeAlertDialog.AlertDlgListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onOk() {
                                mWayHomeFirmwareDialog.setUrl(mFirmWareUrl).show();
                            }
                        })
                        .setWarningState(WayHomeAlertDialog.AlertState.ALERT_FIRMWARE)
                        .show();
            } else
                Toast.makeText(this, getResources().getString(R.string.firmware_permission), Toast.LENGTH_LONG).show();
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConnected() {
        LogUtil.e(TAG, "onConnected");
    }

    @Override
    public void onWaySKinHomeServiceConnected() {
        LogUtil.e(TAG, "onWaySKinHomeServiceConnected");

        // Sets the device type and registers this activity with both the BLE manager and the scan
        // controller. Device callbacks and scan results reach this class only after this runs.
        MultipleGattManager.getInstance().setDeviceType(DeviceType.WAYHOME);
        mWaySkinHomeBleManager.setWayDeviceInterface(this);
        mBLEController.setBluetoothLEControllerListener(this);
    }

    @Override
    public void onActionDeviceFound(EasyObjectCursor<BluetoothLeDevice> cursor) {
        LogUtil.e(TAG, "onActionDeviceFound : " + cursor.getCount());
        // With a preferred address, the scan list is searched for it. Without one, the first
        // scanned device is connected.
        if (!TextUtils.isEmpty(mMyWaySkinHomeAddress)) {
            boolean isMatching = false;

            // Each scanned address has its colons removed before the compare, e.g.
            // "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
            for (int i = 0; i < cursor.getCount(); i++) {
                String rawAddress[] = cursor.getItem(i).getDevice().getAddress().split(":");
                StringBuilder compareAddress = new StringBuilder();
                for (String aRawAddress : rawAddress) {
                    compareAddress.append(aRawAddress);
                }

                // The first match is connected with its original colon form, and the loop stops
                // there.
                if (mMyWaySkinHomeAddress.equals(compareAddress.toString())) {
                    isMatching = true;
                    if (mWaySkinHomeBleManager != null) {
                        try {
                            mWaySkinHomeBleManager.onWayDeviceConnect(cursor.getItem(i).getDevice().getAddress(), DeviceType.WAYHOME);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }

            // If no scanned device matches the preferred address, the device at index 0 is
            // connected instead.
            if (!isMatching) {
                if (mWaySkinHomeBleManager != null) {
                    try {
                        mWaySkinHomeBleManager.onWayDeviceConnect(cursor.getItem(0).getDevice().getAddress(), DeviceType.WAYHOME);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (mWaySkinHomeBleManager != null) {
                try {
                    mWaySkinHomeBleManager.onWayDeviceConnect(cursor.getItem(0).getDevice().getAddress(), DeviceType.WAYHOME);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActionDeviceNotFound() {
        LogUtil.e(TAG, "onActionDeviceNotFound");

        // Observers get NOT_FOUND right away, before the dialog appears.
        ConnectionState connectionState = new ConnectionState();
        connectionState.setState(ConnectionState.State.NOT_FOUND);
        WaySkinCareApplication.getInstance().getWayHomeConnectionStateObserver().triggerObservers(connectionState);

        // The dialog is shown from the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any warning already showing is dismissed before the shared dialog is given a new
                // state and listener.
                if (mWayHomeWarningDialog != null && mWayHomeWarningDialog.isShowing())
                    mWayHomeWarningDialog.dismiss();

                mWayHomeWarningDialog.setWarningState(WayHomeWarningDialog.Warning.NOT_FOUND)
                        .setListener(new WayHomeWarningDialog.WarningDialogListener() {
                            @Override
                            public void onRetry() {

                            }

                            @Override
                            public void onScan() {
                                // Scan again: observers get DEVICE_SCAN, then a new scan starts
                                // through onDeviceScan.
                                ConnectionState connectionState = new ConnectionState();
                                connectionState.setState(ConnectionState.State.DEVICE_SCAN);
                                WaySkinCareApplication.getInstance().getWayHomeConnectionStateObserver().triggerObservers(connectionState);
                                onDeviceScan();
                            }

                            @Override
                            public void onLater() {
                                // Later: observers get FAIL and no scan starts.
                                ConnectionState connectionState = new ConnectionState();
                                connectionState.setState(ConnectionState.State.FAIL);
                                WaySkinCareApplication.getInstance().getWayHomeConnectionStateObserver().triggerObservers(connectionState);
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void onDeviceConnectedSuccess(final String address) {
        LogUtil.e(TAG, "onDeviceConnectedSuccess");

        // Saves the colon form of the address. Skin-test launches, onLogIn and setLedCare read it
        // back from this key.
        SecurePrefManager.with(this).set("way_skin_home_device_address").value(address).go();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWayHomeWarningDialog != null && mWayHomeWarningDialog.isShowing())
                    mWayHomeWarningDialog.dismiss();

                // Reset so that the next battery reply after this connect requests the firmware
                // version once.
                WaySkinCareApplication.getInstance().setOnlyOnce(false);
                new WaySkinHomeConnectSuccessDlg(WaySkinHomeActivity.this)
                        .setListener(new WaySkinHomeConnectSuccessDlg.ConnectedListener() {
                            @Override
                            public void onNext() {
                                // Observers get CONNECTED only when the user taps next on the
                                // success dialog, not at the moment of connection.
                                ConnectionState connectionState = new ConnectionState();
                                connectionState.setState(ConnectionState.State.CONNECTED);
                                connectionState.setAddress(address);
                                WaySkinCareApplication.getInstance().getWayHomeConnectionStateObserver().triggerObservers(connectionState);

                                // In a user session the device is also registered with the server.
                                if (WaySkinCareApplication.getInstance().isUserSession()) {
                                    onWayVerifyWayId(address);
                                }

                                // When the connect came from the connection guide, the guide is
                                // replaced by a new root dashboard: CASE_B in a user session,
                                // CASE_D otherwise, with no device node.
                                if (getFragment() instanceof WaySkinHomeConnectGuideFragment) {
                                    if (WaySkinCareApplication.getInstance().isUserSession()) {
                                        clearFragment(WayHomeDashBoard.newInstance(WaySkinHomeUserCase.CASE_B, null));
                                    } else
                                        clearFragment(WayHomeDashBoard.newInstance(WaySkinHomeUserCase.CASE_D, null));
                                }
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void onDeviceConnectedFail(final String address) {
        LogUtil.e(TAG, "onDeviceConnectedFail");

        mConnectionFailCount++;
        ConnectionState connectionState = new ConnectionState();
        connectionState.setState(ConnectionState.State.DISCONNECTED);

        // Example: the first failure broadcasts DISCONNECTED with no count. The second sets count
        // 2 and resets to 0, so the third failure starts again at 1.
        if (mConnectionFailCount >= 2) {
            connectionState.setFailCount(mConnectionFailCount);
            mConnectionFailCount = 0;
        }
        WaySkinCareApplication.getInstance().getWayHomeConnectionStateObserver().triggerObservers(connectionState);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-empty address gives the DISCONNECTED warning; an empty one gives
                // CONNECTION_FAIL.
                mWayHomeWarningDialog.setWarningState(!TextUtils.isEmpty(address) ? WayHomeWarningDialog.Warning.DISCONNECTED : WayHomeWarningDialog.Warning.CONNECTION_FAIL)
                        .setListener(new WayHomeWarningDialog.WarningDialogListener() {
                            @Override
                            public void onRetry() {
                                // Outside the dashboard and connection guide, the back stack is
                                // cleared to the root before the new scan starts.
                                if (!(getFragment() instanceof WayHomeDashBoard) && !(getFragment() instanceof WaySkinHomeConnectGuideFragment)) {
                                    onAllPopStack();
                                }
                                ConnectionState connectionState = new ConnectionState();
                                connectionState.setState(ConnectionState.State.DEVICE_SCAN);
                                WaySkinCareApplication.getInstance().getWayHomeConnectionStateObserver().triggerObservers(connectionState);
                                onDeviceScan();
                            }

                            @Override
                            public void onScan() {
                                // Same handling as retry: clear the stack when deep in the flow,
                                // broadcast DEVICE_SCAN, then scan.
                                if (!(getFragment() instanceof WayHomeDashBoard) && !(getFragment() instanceof WaySkinHomeConnectGuideFragment)) {
                                    onAllPopStack();
                                }
                                ConnectionState connectionState = new ConnectionState();
                                connectionState.setState(ConnectionState.State.DEVICE_SCAN);
                                WaySkinCareApplication.getInstance().getWayHomeConnectionStateObserver().triggerObservers(connectionState);
                                onDeviceScan();
                            }

                            @Override
                            public void onLater() {
                                // Deep in the flow this only returns to the root. On the dashboard
                                // or guide it broadcasts DISCONNECTED again instead.
                                if (!(getFragment() instanceof WayHomeDashBoard) && !(getFragment() instanceof WaySkinHomeConnectGuideFragment)) {
                                    onAllPopStack();
                                } else {
                                    ConnectionState connectionState = new ConnectionState();
                                    connectionState.setState(ConnectionState.State.DISCONNECTED);
                                    WaySkinCareApplication.getInstance().getWayHomeConnectionStateObserver().triggerObservers(connectionState);
                                }
                            }
                        });
                mWayHomeWarningDialog.show();
            }
        });
    }

    @Override
    public void onDeviceTestCommand(int id) {

    }

    @Override
    public void onDeviceDisConnected(String address) {
        LogUtil.e(TAG, "onDeviceDisConnected");
        // onWayHomeDeviceInit checks this status and sends its init command only when the value is
        // "connected".
        PreferencesManager.getInstance().setValue("way_skin_home_status", "disconnected");

        ConnectionState connectionState = new ConnectionState();
        connectionState.setState(ConnectionState.State.DISCONNECTED);
        WaySkinCareApplication.getInstance().getWayHomeConnectionStateObserver().triggerObservers(connectionState);

        // Only a user session with a stored username removes the device registration on the
        // server.
        if (WaySkinCareApplication.getInstance().isUserSession()) {
            if (!SecurePrefManager.with(this).get("username").defaultValue("").go().isEmpty())
                onDeviceDeleted(address);
        }
    }

    // Device callback
    private void onEnvCommand() {
        // Sends only after onWayHomeModeRequest has set isApp. Clearing it before the send means
        // repeated mode reports produce a single command.
        if (mWaySkinHomeBleManager != null && isApp) {
            isApp = false;
            mWaySkinHomeBleManager.onWayDeviceCommand(1009);
        }
    }

    @Override
    public void onDeviceCommandCallback(final WayDeviceNode info) {
        // Dispatches on the reply's command type. Several branches post to the main looper or UI
        // thread before touching dialogs or fragments.
        switch (info.getCommandType()) {
            // First link of the post-connect chain: store the environment data, then request the
            // battery, whose reply arrives as the next case.
            case 48:
                connectionState.setEnvironmentData(info.getEvironmentValue());
                onBattery();
                break;
            case 96:
                connectionState.setBatteryValue(info.getBatteryLevel());
                // The first battery reply after a connect requests the firmware version and sets
                // the flag. Later battery replies only broadcast UPDATE with the stored values.
                if (!WaySkinCareApplication.getInstance().isOnlyOnce()) {
                    WaySkinCareApplication.getInstance().setOnlyOnce(true);
                    onWaySkinHomeFirmwareVersion();
                } else {
                    connectionState.setState(ConnectionState.State.UPDATE);
                    WaySkinCareApplication.getInstance().getWayHomeConnectionStateObserver().triggerObservers(connectionState);
                }
                break;
            case 97:
                // The broadcast carries everything gathered so far (environment, battery,
                // firmware), and then device init is attempted.
                connectionState.setState(ConnectionState.State.UPDATE);
                connectionState.setFirmware(info.getFirmwareversion());
                WaySkinCareApplication.getInstance().getWayHomeConnectionStateObserver().triggerObservers(connectionState);

                onWayHomeDeviceInit();
                break;
            case 64:
                // A fresh state object, so this broadcast carries no environment or battery
                // values.
                ConnectionState findState = new ConnectionState();
                findState.setState(ConnectionState.State.FIND_BTN_UPDATE);
                WaySkinCareApplication.getInstance().getWayHomeConnectionStateObserver().triggerObservers(findState);
                break;
            case 161:
                LogUtil.e(TAG, "WAY_HOME_LED_CARE_START");

                // Posted to the main looper. The foreground check runs when the post executes, not
                // when the reply arrives.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isForeground)
                            replaceFragment(WayHomeCareStartFragment.newInstance(null, ""));
                    }
                });
                break;
            case 162:
                LogUtil.e(TAG, "WAY_HOME_LED_CARE_PAUSE");

                // Pause report: only on the care-start screen, where it requests the mode (setting
                // isApp) and stops the fragment's timer.
                if (getFragment() instanceof WayHomeCareStartFragment) {
                    onWayHomeModeRequest();
                    ((WayHomeCareStartFragment) getFragment()).onTimeStop();
                }
                break;
            case 163:
                LogUtil.e(TAG, "WAY_HOME_LED_CARE_RESUME");

                // Resume report: closes the pause dialog and updates the timer with the care time
                // and run time from the reply.
                if (mWaySkinHomePauseDialog != null && mWaySkinHomePauseDialog.isShowing())
                    mWaySkinHomePauseDialog.dismiss();

                if (getFragment() instanceof WayHomeCareStartFragment)
                    ((WayHomeCareStartFragment) getFragment()).onTimeUpdate(info.getWaySkinHomeCareTime(), info.getWaySkinHomeCareRunTime());
                break;
            case 164:
                LogUtil.e(TAG, "WAY_HOME_LED_CARE_STOP");

                // Stop report: closes any care-close confirmation and pause dialog first, so
                // neither stays over the result screen.
                if (wayHomeAlertDialog != null && wayHomeAlertDialog.isShowing())
                    wayHomeAlertDialog.dismiss();

                if (mWaySkinHomePauseDialog != null && mWaySkinHomePauseDialog.isShowing())
                    mWaySkinHomePauseDialog.dismiss();

                // A user session posts the result, and setLedCare shows the result screen on
                // success. Otherwise a local simple result is shown from this node.
                if (WaySkinCareApplication.getInstance().isUserSession()) {
                    setLedCare(info);
                } else {
                    Handler simpleCareHandler = new Handler(Looper.getMainLooper());
                    simpleCareHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isForeground)
                                replaceFragment(WayHomeSimpleCareResultFragment.newInstance(info, ""));
                        }
                    });
                }
                break;
            case 176:
                // While on the care-start screen, only sub-modes 49 (timer update) and 51 (pause
                // dialog) act; the others are only logged.
                if (getFragment() instanceof WayHomeCareStartFragment) {
                    switch (info.getWaySkinHomeCareMode()) {
                        case 32:
                            LogUtil.e(TAG, "SKIN_MODE_READY");
                            break;
                        case 33:
                            LogUtil.e(TAG, "SKIN_MODE_ING");
                            break;
                        case 34:
                            LogUtil.e(TAG, "SKIN_MODE_RESULT");
                            break;
                        case 49:
                            if (getFragment() instanceof WayHomeCareStartFragment) {
                                ((WayHomeCareStartFragment) getFragment()).onTimeUpdate(info.getWaySkinHomeCareTime(), info.getWaySkinHomeCareRunTime());
                            }
                            break;
                        case 51:
                            Handler handlerPause = new Handler(Looper.getMainLooper());
                            handlerPause.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Shown only if not already visible, so repeated pause reports
                                    // don't reset an open dialog.
                                    if (mWaySkinHomePauseDialog != null && !mWaySkinHomePauseDialog.isShowing()) {
                                        mWaySkinHomePauseDialog.setPauseState(WaySkinHomePauseDialog.PauseState.TOAST_NONE)
                                                .setListener(new WaySkinHomePauseDialog.WaySkinHomePauseListener() {
                                                    @Override
                                                    public void onFinish() {
                                                        // Finish asks for confirmation through
                                                        // onWayHomeCareStop, while the dialog's auto-stop
                                                        // sends the stop command 9008 directly.
                                                        onWayHomeCareStop();
                                                    }

                                                    @Override
                                                    public void onCareAutoStop() {
                                                        if (mWaySkinHomeBleManager != null)
                                                            mWaySkinHomeBleManager.onWayDeviceCommand(9008);
                                                    }
                                                })
                                                .setRunTime(info.getWaySkinHomeCareRunTime() * 1000)
                                                .show();
                                    }
                                }
                            });
                            break;
                    }
                } else {
                    // Away from the care-start screen, mode reports drive follow-up commands based
                    // on the current fragment and the pending app request.
                    switch (info.getWaySkinHomeCareMode()) {
                        case 16:
                        case 17:
                            // On the care guide with a pending app start, the flag is cleared and
                            // the care command 9005 is sent. In any other case the environment
                            // request from onEnvCommand is tried.
                            if (getFragment() instanceof WayHomeCareGuideFragment && mCareSelection != null && isAppCommand) {
                                isAppCommand = false;
                                if (mWaySkinHomeBleManager != null)
                                    mWaySkinHomeBleManager.onWayDeviceCommand(9005);
                            } else
                                onEnvCommand();
                            break;
                        case 32:
                            LogUtil.e(TAG, "SKIN_MODE_READY");
                            if (getFragment() instanceof WayHomeDashBoard) {
                                onEnvCommand();
                            } else if (getFragment() instanceof WayHomeCareGuideFragment) {
                                // This branch sends 9005 only in the foreground and, unlike cases
                                // 16, 17, 48 and 50, does not clear isAppCommand.
                                if (this.isForeground && mCareSelection != null && isAppCommand) {
                                    if (mWaySkinHomeBleManager != null)
                                        mWaySkinHomeBleManager.onWayDeviceCommand(9005);
                                }
                            }
                            break;
                        case 33:
                            LogUtil.e(TAG, "SKIN_MODE_ING");
                            // In the foreground, opens the full skin test in a user session or the
                            // simple skin test otherwise. Each gets the saved address and mode 33,
                            // and is started with single-top and new-task flags.
                            if (WaySkinCareApplication.getInstance().isUserSession()) {
                                if (this.isForeground) {
                                    Intent i = new Intent(this, SkinTestActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("found_user_way", SecurePrefManager.with(this).get("way_skin_home_device_address").defaultValue("").go());
                                    i.putExtra("wayDeviceType", DeviceType.WAYHOME);
                                    i.putExtra("current_mode", 33);
                                    startActivity(i);
                                }
                            } else {
                                if (this.isForeground) {
                                    Intent i = new Intent(this, SimpleSkinTestActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("found_user_way", SecurePrefManager.with(this).get("way_skin_home_device_address").defaultValue("").go());
                                    i.putExtra("wayDeviceType", DeviceType.WAYHOME);
                                    i.putExtra("current_mode", 33);
                                    startActivity(i);
                                }
                            }
                            break;
                        case 34:
                            LogUtil.e(TAG, "SKIN_MODE_RESULT");
                            if (getFragment() instanceof WayHomeDashBoard) {
                                onEnvCommand();
                            } else if (getFragment() instanceof WayHomeCareGuideFragment) {
                                if (this.isForeground && mCareSelection != null && isAppCommand) {
                                    if (mWaySkinHomeBleManager != null)
                                        mWaySkinHomeBleManager.onWayDeviceCommand(9005);
                                }
                            }
                            break;
                        case 48:
                            LogUtil.e(TAG, "CARE_READY");
                            // On the dashboard this asks for the environment request. On the guide
                            // with a pending app start it clears the flag and sends 9005.
                            if (getFragment() instanceof WayHomeDashBoard) {
                                onEnvCommand();
                            } else if (getFragment() instanceof WayHomeCareGuideFragment && mCareSelection != null && isAppCommand) {
                                isAppCommand = false;
                                if (mWaySkinHomeBleManager != null)
                                    mWaySkinHomeBleManager.onWayDeviceCommand(9005);
                            }
                            break;
                        case 49:
                            LogUtil.e(TAG, "CARE_ING");
                            // Opens the care-start screen unless it is already current, so
                            // repeated reports don't push duplicates onto the back stack.
                            Handler handlerCare = new Handler(Looper.getMainLooper());
                            handlerCare.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!(getFragment() instanceof WayHomeCareStartFragment)) {
                                        if (isForeground)
                                            replaceFragment(WayHomeCareStartFragment.newInstance(null, ""));
                                    }
                                }
                            });
                            break;
                        case 50:
                            LogUtil.e(TAG, "CARE_RESULT");
                            // Same dashboard and guide handling as the care-ready case, but here
                            // the guide branch has no foreground check.
                            if (getFragment() instanceof WayHomeDashBoard) {
                                onEnvCommand();
                            } else if (getFragment() instanceof WayHomeCareGuideFragment) {
                                if (mCareSelection != null && isAppCommand) {
                                    isAppCommand = false;
                                    if (mWaySkinHomeBleManager != null)
                                        mWaySkinHomeBleManager.onWayDeviceCommand(9005);
                                }
                            }
                            break;
                    }
                }
                break;
            case 8001:
            case 9502:
                // Both types show the success toast, and the guide's button is enabled again so
                // another start can be requested.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(WaySkinHomeActivity.this, getResources().getString(R.string.command_care_success), Toast.LENGTH_LONG).show();
                    }
                });

                if (getFragment() instanceof WayHomeCareGuideFragment)
                    ((WayHomeCareGuideFragment) getFragment()).onButtonEnable();

                break;
            // On the guide this only enables the button again. Elsewhere it opens the pause dialog
            // with its toast, or shows just the toast if the dialog is already open.
            case 9501:
                if (getFragment() instanceof WayHomeCareGuideFragment)
                    ((WayHomeCareGuideFragment) getFragment()).onButtonEnable();
                else {
                    Handler pauseHandler = new Handler(Looper.getMainLooper());
                    pauseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mWaySkinHomePauseDialog != null && !mWaySkinHomePauseDialog.isShowing()) {
                                mWaySkinHomePauseDialog.setPauseState(WaySkinHomePauseDialog.PauseState.TOAST_SHOW)
                                        .setListener(new WaySkinHomePauseDialog.WaySkinHomePauseListener() {
                                            @Override
                                            public void onFinish() {
                                                onWayHomeCareStop();
                                            }

                                            @Override
                                            public void onCareAutoStop() {
                                                if (mWaySkinHomeBleManager != null)
                                                    mWaySkinHomeBleManager.onWayDeviceCommand(9008);
                                            }
                                        })
                                        .setRunTime(info.getWaySkinHomeCareRunTime() * 1000)
                                        .show();
                            } else if (mWaySkinHomePauseDialog != null && mWaySkinHomePauseDialog.isShowing())
                                mWaySkinHomePauseDialog.setToastShow();
                        }
                    });
                }
                break;
            case 177:
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // While the firmware dialog is open this moves it to START and begins the
                        // update; otherwise it falls back to onEnvCommand.
                        if (mWayHomeFirmwareDialog.isShowing())
                            onFirmwareStartDlg();
                        else
                            onEnvCommand();
                    }
                });
                break;
            case 178:
                onEnvCommand();
                break;
            case 4004:
                // Progress values from the device go straight to the firmware dialog.
                mWayHomeFirmwareDialog.showProgress(info.getProgress());
                break;
            case 4005:
                // Update complete: the dialog closes and returns to READY, and 4003 is sent after
                // 1.5 seconds. The completion alert's OK then broadcasts DISCONNECTED.
                onFirmwareDlgDismiss();

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mWaySkinHomeBleManager != null)
                            mWaySkinHomeBleManager.onWayDeviceCommand(4003);
                    }
                }, 1500);

                runOnUiThread(new Runnable() {
                    public void run() {
                        onWayAlertDialog(WayHomeAlertDialog.AlertState.ALERT_FIRMWARE_COMPLETE, -1);
                    }
                });
                break;
            case 4006:
                // Update error: the dialog closes, an error alert shows the reply's error code,
                // and the device is disconnected through the no-callback call.
                onFirmwareDlgDismiss();
                onWayAlertDialog(WayHomeAlertDialog.AlertState.ALERT_FIRMWARE_ERROR, info.getError());
                if (mWaySkinHomeBleManager != null) {
                    try {
                        mWaySkinHomeBleManager.onWayDeviceDisconnectNoCallback();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 5001:
                // This reply is answered with command 9002.
                if (mWaySkinHomeBleManager != null)
                    mWaySkinHomeBleManager.onWayDeviceCommand(9002);
                break;
            case 5002:
                // Acts only while the firmware dialog is open: it puts the dialog back to READY,
                // calls onStartUpdate and shows the firmware_low_battery toast.
                if(mWayHomeFirmwareDialog.isShowing()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mWayHomeFirmwareDialog.setState(WayHomeFirmwareDialog.FirmWareState.READY).onStartUpdate();

                            Toast.makeText(WaySkinHomeActivity.this, getResources().getString(R.string.firmware_low_battery), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case 9504:
                // With the firmware dialog open, it is closed and an error alert is shown with -1
                // as the error.
                if (mWayHomeFirmwareDialog != null && mWayHomeFirmwareDialog.isShowing()) {
                    mWayHomeFirmwareDialog.dismiss();
                    onWayAlertDialog(WayHomeAlertDialog.AlertState.ALERT_FIRMWARE_ERROR, -1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A new alert is built on the UI thread for each call. Only the firmware-complete state does
     * anything on OK, broadcasting DISCONNECTED; cancel always does nothing.
     */
    private void onWayAlertDialog(final WayHomeAlertDialog.AlertState state, final int error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new WayHomeAlertDialog(WaySkinHomeActivity.this)
                        .setWarningState(state)
                        .setError(error)
                        .setListener(new WayHomeAlertDialog.AlertDlgListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onOk() {
                                switch (state) {
                                    case ALERT_FIRMWARE_COMPLETE:
                                        ConnectionState connectionState = new ConnectionState();
                                        connectionState.setState(ConnectionState.State.DISCONNECTED);
                                        WaySkinCareApplication.getInstance().getWayHomeConnectionStateObserver().triggerObservers(connectionState);
                                        break;
                                }
                            }
                        }).show();
            }
        });
    }

    @Override
    public void onDeviceReconnect() {

    }

    @Override
    public void onDeviceRetryFail() {

    }

    @Override
    public void onRefresh() {

    }

    // ---------------------------------- Fragment ----------------------------------
    private Fragment getFragment() {
        // Every instanceof check in this class looks at the fragment currently in this single
        // content container.
        return getSupportFragmentManager().findFragmentById(R.id.waypure_content_layout);
    }

    /**
     * Adds without a back-stack entry, so the fragment becomes the root that back finishes on. It
     * is called only from onCreate, where a plain commit is allowed.
     */
    private void loadFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.waypure_content_layout, fragment, fragment.getTag());
        fragmentTransaction.commit();
    }

    /**
     * Adds a back-stack entry so back and onPopStack can return. Allowing state loss lets posted
     * device callbacks commit even after the state has been saved.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.waypure_content_layout, fragment, fragment.getTag());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Removes the current fragment and adds the new one without a back-stack entry, making it the
     * new root. The two steps run as separate transactions.
     */
    private void clearFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.waypure_content_layout)).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.waypure_content_layout, fragment, fragment.getTag()).commitAllowingStateLoss();
    }


    @Override
    public void onDeviceScan() {
        // The scan listener is set again on each scan, so results come here even if another screen
        // registered with the controller since.
        mBLEController.setBluetoothLEControllerListener(this);

        // A user session with a stored username first asks the server for a preferred address
        // through getMyWay, whose callbacks then start the scan. Otherwise the scan starts at
        // once.
        if (WaySkinCareApplication.getInstance().isUserSession()) {
            if (!SecurePrefManager.with(this).get("username").defaultValue("").go().isEmpty())
                getMyWay();
            else
                onDeviceScanStart();
        } else {
            onDeviceScanStart();
        }
    }

    private void onDeviceScanStart() {
        // With Bluetooth off, it is switched on. The receiver's STATE_ON then calls this method
        // again, but only while the activity is resumed.
        if (mBLEController.isEnabled()) {
            if (mBLEController.isSupportBLE())
                mBLEController.startScan(DeviceType.WAYHOME);
            else {
                // Without BLE support, the not-found flow runs so the user gets the same warning
                // dialog as an empty scan.
                Toast.makeText(this, "UnSupport BlueTooth Low Energy!", Toast.LENGTH_SHORT).show();
                onActionDeviceNotFound();
            }
        } else {
            mBLEController.setBluetoothOnOff(true);
        }
    }

    private final BroadcastReceiver mBlueToothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Only STATE_ON is acted on; other adapter states are ignored.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        onDeviceScanStart();
                        break;
                }
            }
        }
    };

    @Override
    public void onPopStack() {
        // Mirrors back handling: result screens return to the root, and other screens pop one
        // entry at once.
        if (getFragment() instanceof WayHomeCareResultFragment) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (getFragment() instanceof WayHomeSimpleCareResultFragment) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else
            getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onAllPopStack() {
        // Pops every back-stack entry; what remains is the root fragment added without a
        // back-stack entry.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onFinish() {
        LogUtil.e(TAG, "onFinish");
        finish();
    }

    @Override
    public void onWayHomeFind() {
        // Sends 1004 when the BLE manager is present; without it nothing happens.
        if (mWaySkinHomeBleManager != null)
            mWaySkinHomeBleManager.onWayDeviceCommand(1004);
    }

    @Override
    public void onWayHomeClose() {
        // Disconnects only after the user confirms with OK; cancel leaves the connection as it is.
        new WayHomeAlertDialog(this)
                .setWarningState(WayHomeAlertDialog.AlertState.ALERT_DISCONNECT)
                .setListener(new WayHomeAlertDialog.AlertDlgListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onOk() {
                        if (mWaySkinHomeBleManager != null) {
                            try {
                                mWaySkinHomeBleManager.onWayDeviceDisconnect();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .show();
    }

    @Override
    public void onWayHomeModeRequest() {
        // isApp is set even when the command is skipped. The command is not sent while the
        // firmware dialog is open.
        isApp = true;
        if (mWaySkinHomeBleManager != null && !mWayHomeFirmwareDialog.isShowing())
            mWaySkinHomeBleManager.onWayDeviceCommand(9001);
    }

    /**
     * Second step of the post-connect chain, called after environment data arrives.
     */
    public void onBattery() {
        if (mWaySkinHomeBleManager != null)
            mWaySkinHomeBleManager.onWayDeviceCommand(1002);
    }

    @Override
    public void onSimpleSkinTest() {
        Intent i = new Intent(this, SimpleSkinTestActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // This launch carries no device address, unlike onSkinTest.
        i.putExtra("simple_skin_test_into_dashboard", true);
        i.putExtra("wayDeviceType", DeviceType.WAYHOME);
        startActivity(i);
    }

    @Override
    public void onSkinTest() {
        Intent i = new Intent(this, SkinTestActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Passes the saved colon form of the device address along with the display options.
        i.putExtra("found_user_way", SecurePrefManager.with(this).get("way_skin_home_device_address").defaultValue("").go());
        i.putExtra("simple_skin_test", false);
        i.putExtra("skin_bottom_visible", true);
        i.putExtra("skin_path", true);
        i.putExtra("wayDeviceType", DeviceType.WAYHOME);
        startActivity(i);

    }

    @Override
    public void onSkinList(String id) {
        Intent i = new Intent(this, SkinTestResultActivity.class);
        i.putExtra("skin_test_enter", false);
        startActivity(i);

        // The new screen slides in from the right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onCareList() {
        replaceFragment(WayHomeCareResultFragment.newInstance(null, ""));
    }

    @Override
    public void onLogIn() {
        Intent i = new Intent(this, WayStartActivity.class);
        i.putExtra("found_user_way", SecurePrefManager.with(this).get("way_skin_home_device_address").defaultValue("").go());
        startActivity(i);
    }

    @Override
    public void onFirmwareUpdate(final String url) {
        // Saved before the permission check so the grant path in onRequestPermissionsResult can
        // reuse it.
        mFirmWareUrl = url;

        // Without storage permission, only the request is made and the grant continues in
        // onRequestPermissionsResult. With permission, a confirmation precedes the firmware
        // dialog.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestExternalStoragePermission(this);
        } else {
            new WayHomeAlertDialog(this)
                    .setListener(new WayHomeAlertDialog.AlertDlgListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onOk() {
                            mWayHomeFirmwareDialog.setUrl(url).show();
                        }
                    })
                    .setWarningState(WayHomeAlertDialog.AlertState.ALERT_FIRMWARE)
                    .show();
        }
    }

    @Override
    public void onGotoCareAnalysis() {
        // One-shot: the node is cleared after the care-start screen opens, so later calls do
        // nothing.
        if (mWayDeviceNode != null) {
            replaceFragment(WayHomeCareStartFragment.newInstance(mWayDeviceNode, ""));
            mWayDeviceNode = null;
        }
    }

    /**
     * Third step of the post-connect chain: its reply sets the firmware value and triggers device
     * init.
     */
    public void onWaySkinHomeFirmwareVersion() {
        if (mWaySkinHomeBleManager != null)
            mWaySkinHomeBleManager.onWayDeviceCommand(2002);
    }

    /**
     * Matched in onRequestPermissionsResult to recognise this activity's storage request.
     */
    private static final int REQUEST_PERMISSION_STORAGE_COMMAND = 112;

    private void requestExternalStoragePermission(Activity activity) {
        LogUtil.d(TAG, "Storage permission has NOT been granted. Requesting permission.");

        // Both paths make the same request, so the result always arrives with this request code.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE_COMMAND);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE_COMMAND);
        }
    }

    private void onFirmwareDlg() {
        // Starting from the dialog sends 1003, and beginning the update sends 4001. The dialog
        // starts in READY.
        mWayHomeFirmwareDialog = new WayHomeFirmwareDialog(this)
                .setListener(new WayHomeFirmwareDialog.onFirmWareUpdateListener() {
                    @Override
                    public void onFirmwareStart() {
                        if (mWaySkinHomeBleManager != null)
                            mWaySkinHomeBleManager.onWayDeviceCommand(1003);
                    }

                    @Override
                    public void onUpdateStart(String url) {
                        if (mWaySkinHomeBleManager != null)
                            mWaySkinHomeBleManager.onWayDeviceCommand(4001);
                    }
                })
                .setState(WayHomeFirmwareDialog.FirmWareState.READY);
    }

    private void onFirmwareStartDlg() {
        // Called when the device acknowledges with type 177 while the dialog is open.
        mWayHomeFirmwareDialog.setState(WayHomeFirmwareDialog.FirmWareState.START)
                .onStartUpdate();
    }

    private void onFirmwareDlgDismiss() {
        // Runs on the UI thread because it is reached from device replies. Resetting to READY lets
        // the next update start from the beginning.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWayHomeFirmwareDialog.setState(WayHomeFirmwareDialog.FirmWareState.READY).onDismiss();
            }
        });
    }

    @Override
    public void onWaySkinHomeBuy() {
        Uri uriUrl = null;

        // A stored app language takes precedence over the device locale. Each chooses a store page
        // by language code, and unmatched codes fall back to the default English page.
        if (!SecurePrefManager.with(this).get("app_locale_language").defaultValue("").go().isEmpty()) {
            String language = Utils.getAppLanguage(this);
            LogUtil.e(TAG, "language : " + language);
            if (language.equals("ko"))
                uriUrl = Uri.parse("http://www.vendor-shop.example");
            else if (language.equals("en"))
                uriUrl = Uri.parse("http://en.vendor-shop.example");
            else if (language.equals("ja"))
                uriUrl = Uri.parse("http://en.vendor-shop.example/product/detail_forkickstarter.html?product_no=44");
            else if (language.equals("zh") || language.equals("th") || language.equals("CN") || language.equals("tw"))
                uriUrl = Uri.parse("http://en.vendor-shop.example/product/detail_forkickstarter.html?product_no=43");
            else
                uriUrl = Uri.parse("http://en.vendor-shop.example");
        } else {
            LogUtil.e(TAG, "language : " + Locale.getDefault().getLanguage());
            if (Locale.getDefault().getLanguage().equals("ko"))
                uriUrl = Uri.parse("http://www.vendor-shop.example");
            else if (Locale.getDefault().getLanguage().equals("en"))
                uriUrl = Uri.parse("http://en.vendor-shop.example");
            else if (Locale.getDefault().getLanguage().equals("ja"))
                uriUrl = Uri.parse("http://en.vendor-shop.example/product/detail_forkickstarter.html?product_no=44");
            else if (Locale.getDefault().getLanguage().equals("zh") || Locale.getDefault().getLanguage().equals("hk") || Locale.getDefault().getLanguage().equals("cn") || Locale.getDefault().getLanguage().equals("tw"))
                uriUrl = Uri.parse("http://en.vendor-shop.example/product/detail_forkickstarter.html?product_no=43");
            else
                uriUrl = Uri.parse("http://en.vendor-shop.example");
        }

        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }

    @Override
    public void onWayHomeCareSelection(int type) {
        replaceFragment(WayHomeCareSelectionFragment.newInstance(type, ""));
    }

    @Override
    public void onWayHomeCareGuide(CareSelection careSelection) {
        replaceFragment(WayHomeCareGuideFragment.newInstance(careSelection, ""));
    }

    @Override
    public void onWayHomeCareStart(CareSelection careSelection) {
        // Records the pending app start and the selection, also in the application, then sends
        // 9001. The device's later mode report makes the guide screen send 9005.
        isAppCommand = true;
        mCareSelection = careSelection;

        WaySkinCareApplication.getInstance().setCareSelection(careSelection);

        if (mWaySkinHomeBleManager != null)
            mWaySkinHomeBleManager.onWayDeviceCommand(9001);
    }

    @Override
    public void onWayHomeCareStop() {
        // Kept in the field so a stop report can dismiss it. Cancel resumes the care with 9007,
        // and OK stops it with 9008.
        wayHomeAlertDialog = new WayHomeAlertDialog(this)
                .setWarningState(WayHomeAlertDialog.AlertState.ALERT_CARE_CLOSE)
                .setListener(new WayHomeAlertDialog.AlertDlgListener() {
                    @Override
                    public void onCancel() {
                        onWayHomeCareResume();
                    }

                    @Override
                    public void onOk() {
                        if (mWaySkinHomeBleManager != null)
                            mWaySkinHomeBleManager.onWayDeviceCommand(9008);
                    }
                });
        wayHomeAlertDialog.show();
    }

    public void onWayHomeCareResume() {
        if (mWaySkinHomeBleManager != null)
            mWaySkinHomeBleManager.onWayDeviceCommand(9007);
    }

    @Override
    public void onWayHomeConnectionGuide() {
        replaceFragment(WaySkinHomeConnectGuideFragment.newInstance("", ""));
    }

    private void setLedCare(final WayDeviceNode node) {
        HashMap<String, Object> params = new HashMap<>();

        // The saved address has its colons removed for way_id, e.g. "AA:BB:CC:DD:EE:FF" becomes
        // "AABBCCDDEEFF".
        String[] arr = SecurePrefManager.with(this).get("way_skin_home_device_address").defaultValue("").go().split(":");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            builder.append(arr[i]);
        }

        LogUtil.e(TAG, "color index : " + node.getWaySkinHomeCareColorIndex());
        LogUtil.e(TAG, "runTime : " + node.getWaySkinHomeCareRunTime());
        params.put("way_id", builder.toString());
        params.put("firmware_version", WaySkinCareApplication.getInstance().getWaySkinHomeFirmWareVersion());
        params.put("off_set", Utils.getOffset());

        // map the device color index to the server care type
        switch (node.getWaySkinHomeCareColorIndex()) {
            // Color index 0 sends care type 2, index 2 sends 0 and index 3 sends 1. Any other
            // index, such as 1, sends no care_type.
            case 0:
                params.put("care_type", 2);
                break;
            case 2:
                params.put("care_type", 0);
                break;
            case 3:
                params.put("care_type", 1);
                break;
        }
        params.put("care_time", node.getWaySkinHomeCareRunTime());

        // convertLocalToUTC treats the current instant as local time and subtracts the zone
        // offset. In a UTC+9 zone the value sent is nine hours before now.
        long now = System.currentTimeMillis();
        Date localDate = new Date(now);
        LogUtil.e(TAG, "local date : " + localDate);

        DateTimeZone tz = DateTimeZone.getDefault();
        Date mUtcDate = new Date(tz.convertLocalToUTC(localDate.getTime(), false));
        LogUtil.e(TAG, "utc date : " + mUtcDate);

        params.put("skincare_date", mUtcDate);
        params.put("app_version", "1.8.0");
        params.put("device_type", "android");

        // Location goes in only when location services are on and neither stored coordinate equals
        // -1. Otherwise the IP, zone ID and city are sent.
        if (locationState.locationServicesEnabled()) {
            if (PreferencesManager.getInstance().getFloatValue("lat") != -1 && PreferencesManager.getInstance().getFloatValue("lng") != -1) {
                JSONObject location = new JSONObject();
                // The coordinates go through a JSONObject and are parsed by Gson into
                // LocationData. If a put fails, the raw values are also put into params.
                try {
                    location.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                    location.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));
                } catch (JSONException e) {
                    params.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                    params.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                LocationData locationData = gson.fromJson(location.toString(), LocationData.class);
                params.put("location", locationData);
            } else {
                // The city is the part after the first slash in the zone ID, lower-cased, e.g.
                // "Asia/Seoul" becomes "seoul". An ID without a slash, such as "UTC", gives "utc".
                String[] arrayZone = TimeZone.getDefault().getID().split("/");
                params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                params.put("address", TimeZone.getDefault().getID());
                params.put("city_name", arrayZone[arrayZone.length > 1 ? 1 : 0].toLowerCase());
            }
        } else {
            String[] arrayZone = TimeZone.getDefault().getID().split("/");
            params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
            params.put("address", TimeZone.getDefault().getID());
            params.put("city_name", arrayZone[arrayZone.length > 1 ? 1 : 0].toLowerCase());
        }

        if (!SecurePrefManager.with(this).get("app_locale_language").defaultValue("").go().isEmpty())
            params.put("language", Utils.getAppLanguage(this));
        else {
            // Without a stored app language, Chinese is split by country: country CN sends "zh",
            // and any other Chinese locale sends "tw".
            if (Locale.getDefault().getLanguage().equals("zh")) {
                if (Locale.getDefault().getCountry().equals("CN"))
                    params.put("language", "zh");
                else
                    params.put("language", "tw");
            } else
                params.put("language", Locale.getDefault().getLanguage());
        }

        // Posted under the stored username. The result screen appears only through the success
        // path below.
        RestClient.getInstance().get().setSkinCareResult(SecurePrefManager.with(this).get("username").defaultValue("").go(), params).enqueue(new MyCallback<DashBoard>() {
            @Override
            public void success(final Response<DashBoard> response) {
                // The result screen is shown only on success and only in the foreground. Errors
                // are logged and told in a toast, and leave the current screen in place.
                if (response.isSuccessful()) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isForeground)
                                replaceFragment(WayHomeCareResultFragment.newInstance(response.body(), ""));
                        }
                    });
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError");
                // The error body is decoded only to log its code. The user sees the same
                // network-error toast in every failure path.
                DefaultResponseData error = getError(response);
                if (error != null) {
                    int code = error.getCode();
                    LogUtil.e(TAG, "clientError code : " + code);
                }
                Toast.makeText(WaySkinHomeActivity.this, getResources().getString(R.string.string_network_error), Toast.LENGTH_LONG).show();

            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError");
                Toast.makeText(WaySkinHomeActivity.this, getResources().getString(R.string.string_network_error), Toast.LENGTH_LONG).show();
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, "networkError");
                Toast.makeText(WaySkinHomeActivity.this, getResources().getString(R.string.string_network_error), Toast.LENGTH_LONG).show();
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
                Toast.makeText(WaySkinHomeActivity.this, getResources().getString(R.string.string_network_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    // way device id verify url (user session 이 있을때)
    private void onWayVerifyWayId(String address) {
        // The address is sent with its colons removed; success and failure are only logged.
        String[] arr = address.split(":");
        StringBuilder saveAddress = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            saveAddress.append(arr[i]);
        }

        HashMap<String, Object> params = new HashMap<>();
        // The device type is sent in the body.
        params.put("wayDeviceType", "WayskinHome");
        RestClient.getInstance().get()
                .onSendWayValid(SecurePrefManager.with(this).get("username").defaultValue("").go(),
                        saveAddress.toString(),
                        params).enqueue(new MyCallback<Object>() {
            @Override
            public void success(Response<Object> response) {
                if (response.isSuccessful()) {
                    LogUtil.e(TAG, "isSuccessful");
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError");
                DefaultResponseData error = getError(response);
                if (error != null) {
                    int code = error.getCode();
                    LogUtil.e(TAG, "clientError code : " + code);
                }

            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError");
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, "networkError");
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
            }
        });
    }

    private void onDeviceDeleted(String address) {
        LogUtil.e(TAG, "onDeviceDeleted : " + address);

        // Same colon stripping as registration, so the server gets the same identifier that
        // onWayVerifyWayId sent.
        String[] arr = address.split(":");
        StringBuilder deleteAddress = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            deleteAddress.append(arr[i]);
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("wayDeviceType", "WayskinHome");
        RestClient.getInstance().get()
                .onDeleteWayValidId(SecurePrefManager.with(this).get("username").defaultValue("").go(),
                        deleteAddress.toString(),
                        params).enqueue(new MyCallback<DefaultResponseData>() {
            @Override
            public void success(Response<DefaultResponseData> response) {
                if (response.isSuccessful()) {
                    LogUtil.e(TAG, "delete way");
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError" + response.errorBody());
            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError");
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, "networkError");
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError");
            }
        });
    }

    private void getMyWay() {
        RestClient.getInstance().get().getMyWay(SecurePrefManager.with(this).get("username").defaultValue("").go()).enqueue(new MyCallback<UserWay>() {
            @Override
            public void success(Response<UserWay> response) {
                // A successful response may set the preferred address before scanning. The error
                // callbacks below log and scan without a preferred address.
                if (response.isSuccessful()) {
                    // The server's no-data marker means no preferred address is stored. Otherwise
                    // the first home-device entry becomes the address to prefer in
                    // onActionDeviceFound.
                    if (!response.body().getWay_data().getWay_result().equals("__SVR_MSG_NODATA__")) {
                        if (response.body().getWay_data().getWay_home() != null && response.body().getWay_data().getWay_home().size() > 0) {
                            LogUtil.e(TAG, "last address : " + response.body().getWay_data().getWay_home().get(0));
                            mMyWaySkinHomeAddress = response.body().getWay_data().getWay_home().get(0);
                            onDeviceScanStart();
                        } else
                            onDeviceScanStart();
                    } else {
                        onDeviceScanStart();
                    }
                }
            }

            @Override
            public void clientError(Response<?> response) {
                // Every error path still starts the scan, just without a preferred address.
                LogUtil.e(TAG, "clientError : " + response.body());
                onDeviceScanStart();
            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError : " + response.body());
                onDeviceScanStart();
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, "networkError : " + e.getMessage());
                onDeviceScanStart();
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
                onDeviceScanStart();
            }
        });
    }

    /**
     * Decodes the error body with Retrofit's converter for DefaultResponseData. It returns null on
     * read, state or JSON errors, so callers must check for null.
     */
    private DefaultResponseData getError(Response response) {
        try {
            return (DefaultResponseData) RestClient.getInstance().getRetrofit().responseBodyConverter(DefaultResponseData.class, DefaultResponseData.class.getAnnotations())
                    .convert(response.errorBody());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void onWayHomeDeviceInit() {
        // Runs only when the stored status is "connected", the BLE manager exists and the
        // application holds one of its initializer values.
        if (PreferencesManager.getInstance().getStringValue("way_skin_home_status").equals("connected") && mWaySkinHomeBleManager != null) {
            if (WaySkinCareApplication.getInstance().getfirmware_initializer() != null || WaySkinCareApplication.getInstance().getFirmware_initializer_raw() != null) {
                // 9014 is sent after a 500 ms delay on the main looper, after the firmware UPDATE
                // broadcast.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWaySkinHomeBleManager.onWayDeviceCommand(9014);
                    }
                }, 500);
            }
        }
    }
}
