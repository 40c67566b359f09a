/*
 * Drives app startup as a chain of asynchronous steps, each callback starting the next. onStart
 * fetches an emergency notice, then onServerChange picks the server port and binds the BLE
 * service. onConnected secures a push token and location permission, onReceiveNotice checks the
 * app version and notices, and getExistUserAccount and onExistSession resolve the login before
 * onWayConnect scans for a WAY device. Scan results arrive through the controller callbacks or the
 * FOUND/NOTFOUND broadcasts, and a chosen address goes to BlueToothLeManager to connect.
 * Connection success or failure, an existing session or an empty scan each end the splash by
 * starting another activity and calling finish(), and isConnectProcess keeps scan paths from
 * navigating while the screen is hidden or a dialog is open.
 */
package co.melsato.skincare.View.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.AppLinks;

import co.melsato.skincare.Control.BlueToothLeManager;
import co.melsato.skincare.Control.BluetoothLEController;
import co.melsato.skincare.Control.WayHome.DeviceType;
import co.melsato.skincare.Interface.BlueToothLeControllerListener;
import co.melsato.skincare.Interface.ServiceConnectionInterface;
import co.melsato.skincare.Interface.WayDeviceInterface;
import co.melsato.skincare.Model.Auth.UserAccountData;
import co.melsato.skincare.Model.Auth.UserSession;
import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Model.Device.ReceiverAfterStart.ReceiverAfterStartNoticeData;
import co.melsato.skincare.Model.Emergency.EmergencyResult;
import co.melsato.skincare.Model.User.NoticeData;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.BlueToothLeService;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.SimpleGcm.GcmListener;
import co.melsato.skincare.SimpleGcm.SimpleGcm;
import co.melsato.skincare.Utils.BlueToothLe.BluetoothLeDeviceStore;
import co.melsato.skincare.Utils.DeviceHistory.DeviceHistory;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.NetworkUtils;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.AppVersionDlg;
import co.melsato.skincare.Widget.Dialog.DeveloperPortDlg;
import co.melsato.skincare.Widget.Dialog.NoticeDialog;

import com.facebook.applinks.AppLinkData;
import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.joda.time.DateTimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.easycursor.objectcursor.EasyObjectCursor;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements four listener interfaces so that the BLE manager, the BLE controller and the
 * push-token helper all report back into this one activity, which keeps the startup state in its
 * fields.
 */
public class SplashActivity extends AppCompatActivity implements BlueToothLeControllerListener, ServiceConnectionInterface, WayDeviceInterface, GcmListener {
    private static final String TAG = SplashActivity.class.getSimpleName();
    private View view;
    /**
     * Static, so its value outlives this activity instance; onNoticeDlg ANDs it with the negation
     * of each notice's force flag, so once a forced notice passes through it stays false for the
     * rest of the process.
     */
    private static boolean isForce = true;
    private TextView mProgressText;
    private TextView mProgressSubText;
    /**
     * Holds only the most recently built notice dialog, because onNoticeDlg overwrites it per
     * notice; isConnectProcess therefore sees whether that last one is showing.
     */
    private NoticeDialog mNoticeDialog;
    /**
     * Built at most once per activity by onNewAppVersion; while it is showing, scan handling is
     * suppressed and notice buttons do not continue to the account check.
     */
    private AppVersionDlg mAppVersionDlg;
    private BluetoothLeDeviceStore mDeviceStore;
    /**
     * Last cursor from onActionDeviceFound; reused to read the single address when exactly one
     * device was found.
     */
    private EasyObjectCursor<BluetoothLeDevice> mCursor;
    /**
     * Bound to BlueToothLeService from onServerChange and unbound in onDestroy; connect requests
     * for a chosen address go through its onWayDeviceConnect.
     */
    public BlueToothLeManager mBlueToothLeManager;
    /**
     * Shared controller built with this activity; onExistSession sets its user-session flag and
     * onDeviceConnectedFail reads it.
     */
    private BluetoothLEController mBLEController;
    private int mDeviceCount = -1; //디바이스 Index
    /**
     * Set by onExistSession and forwarded to WayScanFailActivity as the session extra.
     */
    private boolean isSession = false;
    /**
     * Set when the account lookup by push token fails with error code -103; forwarded to
     * WayScanFailActivity.
     */
    private boolean isUserByTokenNotExistAccount = false;
    private String mUserExistWayAddress = "";
    /**
     * Set once a previously used WAY is matched among several scan results, which keeps the
     * multi-device chooser from opening.
     */
    private boolean isUserExistWayAddress = false;
    private final String[] MULTI_PERMISSIONS = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION };
    /**
     * Request code matched in onRequestPermissionsResult; results with other codes are ignored
     * there.
     */
    private int PERMISSION_CODE = 0x37;
    private boolean isStop = false;
    /**
     * True between onResume and onPause; scan results and the FOUND broadcast are ignored while it
     * is false.
     */
    private boolean isForeground = false;
    /**
     * True while onActionDeviceFound is handling a cursor; mServiceReceiver skips FOUND broadcasts
     * while it is set, and the connection callbacks and onPause clear it.
     */
    private boolean isForegroundScan = false;
    /**
     * Deep link taken from the launching intent's url extra; attached as data each time
     * MainActivityRevision is started from here.
     */
    private Uri mUri = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a language was saved in secure prefs and differs from the current one, the saved
        // language and country are reapplied before setContentView, so the layout inflates with
        // them; an empty saved value leaves the system language in place.
        if(!SecurePrefManager.with(this).get("app_locale_language").defaultValue("").go().isEmpty()) {
            if (!Utils.getAppLanguage(this).equals(SecurePrefManager.with(this).get("app_locale_language").defaultValue("").go()))
                Utils.setAppLanguage(this, SecurePrefManager.with(getApplicationContext()).get("app_locale_language").defaultValue("").go(), SecurePrefManager.with(getApplicationContext()).get("app_locale_country").defaultValue("").go());
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_layout);
        // Registers this activity for the push-token callback sendRegistrationIdToBackend.
        SimpleGcm.setGcmListener(this);
        RestClient.getInstance().EmergencyNoticeService();
        view = (RelativeLayout) findViewById(R.id.sc_dashboard);
        mProgressText = (TextView) findViewById(R.id.progress_text);
        mProgressSubText = (TextView) findViewById(R.id.progress_sub_text);
        // The service is not bound yet; onServerChange calls connect() after the port is chosen,
        // and the binding reports back through onConnected.
        mBlueToothLeManager = new BlueToothLeManager(this, new ComponentName(this, BlueToothLeService.class), this, this);
        mBLEController = BluetoothLEController.getInstance().build(this);
        // Scan results from the controller come back through onActionDeviceFound and
        // onActionDeviceNotFound.
        mBLEController.setBluetoothLEControllerListener(this);
        mDeviceStore = new BluetoothLeDeviceStore();

        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null) {
            // Only the url extra is used; it is kept in mUri for forwarding to the main screen.
            for (String key : this.getIntent().getExtras().keySet()) {
                Object value = this.getIntent().getExtras().get(key);
                if (key.equals("url")) {
                    mUri = Uri.parse(value.toString());
                }
            }
        }

        // The inbound app link target and any deferred app link are only logged; neither changes
        // routing.
        Uri targetUrl =
                AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
        if (targetUrl != null) {
            LogUtil.e(TAG, "App Link Target URL: " + targetUrl.toString());
        }
        AppLinkData.fetchDeferredAppLinkData(this,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                      LogUtil.e(TAG, "onDeferredAppLinkDataFetched");
                    }

                });

        // Records the splash page view in both analytics calls; the Korean label is the page name.
        Utils.setAnalysis("PAGE", "INTRO", "IN", "스플래시");
        Utils.setScreenGoogleAnalysis("스플래시");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to the superclass; the location permission answer arrives through
        // onRequestPermissionsResult instead.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its configured custom fonts apply to inflated
        // text views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * First network step of startup, called from onStart with the api_url resource. A successful
     * body goes to onEmergencyNotice, while an error status or a transport failure skips the
     * notice and continues with onServerChange.
     */
    private void getEmergencyNotice(String str) {
        LogUtil.e(TAG, "EmergencyNotice : "+str);
        RestClient.getInstance().getEmergencyClient().getEmergencyNotice(str).enqueue(new Callback<EmergencyResult>() {
            @Override
            public void onResponse(Call<EmergencyResult> call, final Response<EmergencyResult> response) {
                if(response.isSuccessful()) {
                    onEmergencyNotice(response.body());
                } else {
                    onServerChange();
                }
            }

            @Override
            public void onFailure(Call<EmergencyResult> call, Throwable t) {
                onServerChange();
            }
        });
    }

    /**
     * Only an enabled emergency blocks startup with a dialog; otherwise the chain continues at
     * onServerChange. The text shown is always the getKo() content, whatever the app language.
     */
    private void onEmergencyNotice(final EmergencyResult emergency) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "EmergencyNotice : "+emergency.getEmergency().isEnable());
                if(emergency.getEmergency().isEnable()) {
                    LogUtil.e(TAG, "EmergencyNotice");
                    onEmergencyAlert(emergency.getEmergency().getContent().getKo());
                } else {
                    onServerChange();
                }
            }
        });
    }

    /**
     * Modal dialog that back or an outside touch cannot dismiss: exit finishes the activity and
     * ends startup, and cancel resumes it with onServerChange.
     */
    private void onEmergencyAlert(final String str) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(str);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.app_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onServerChange();
            }
        });

        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }

    /**
     * Chooses the REST port, then starts the IP lookup and binds the BLE service. With the
     * server_change flag on and the _wayskin.txt marker present, a developer dialog picks the port
     * and both of its buttons continue the same way; with the flag on and no marker the port is
     * 443. With the flag off, the marker selects port 80 and its absence 443. Every branch ends in
     * connect() or, if already bound, a direct onConnected().
     */
    private void onServerChange() {
        if(getResources().getBoolean(R.bool.server_change)) {
            if(isWaySkinCheck()) {
                LogUtil.e(TAG, "Dev Server");
                new DeveloperPortDlg(this).setListener(new DeveloperPortDlg.onPortSelectListener() {
                    @Override
                    public void onSubmit() {
                        getMyIp();
                        // If the service is already bound, the binding callback will not fire
                        // again, so onConnected is called directly.
                        if (!mBlueToothLeManager.isConnected()) {
                            mBlueToothLeManager.connect();
                        } else {
                            onConnected();
                        }
                    }

                    @Override
                    public void onClose() {
                        getMyIp();
                        if (!mBlueToothLeManager.isConnected()) {
                            mBlueToothLeManager.connect();
                        } else {
                            onConnected();
                        }
                    }
                }).show();
            } else {
                RestClient.getInstance().setupPort("443");
                getMyIp();
                if (!mBlueToothLeManager.isConnected()) {
                    mBlueToothLeManager.connect();
                } else {
                    onConnected();
                }
            }
        } else {
            if(isWaySkinCheck()) {
                RestClient.getInstance().setupPort("80");
            } else {
                RestClient.getInstance().setupPort("443");
            }
            getMyIp();
            if (!mBlueToothLeManager.isConnected()) {
                mBlueToothLeManager.connect();
            } else {
                onConnected();
            }
        }
    }

    @Override
    protected void onStart() {
        // Runs on every start, so returning to this activity repeats the whole chain from the
        // emergency check.
        super.onStart();
        LogUtil.e(TAG, "onStart()");
        getEmergencyNotice(getResources().getString(R.string.api_url));
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume()");
        isForeground = true;
        // Bluetooth state changes let onWayConnect resume once the adapter turns on.
        final IntentFilter btFilter = new IntentFilter();
        btFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mBlueToothReceiver, btFilter);

        // These actions carry scan outcomes from the BLE service to mServiceReceiver.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("co.melsato.skincare.service.FOUND");
        mFilter.addAction("co.melsato.skincare.service.NOTFOUND");
        // Only the app's own BLE service sends these.
        Utils.registerAppReceiver(this, mServiceReceiver, mFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //블루투스 리시버를 제거
        LogUtil.e(TAG, "onPause()");
        // Both receivers are registered in onResume, so each unregister here has a match;
        // unregisterReceiver throws for a receiver that is not registered, so registration must
        // stay paired with this spot.
        unregisterReceiver(mBlueToothReceiver);
        unregisterReceiver(mServiceReceiver);
        isForeground = false;
        // Clearing both flags makes isConnectProcess true, so scan callbacks that arrive while
        // paused do not navigate.
        isForegroundScan = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isStop = false;
        // Unbinds the BLE service bound in onServerChange.
        mBlueToothLeManager.disconnect();
    }

    @Override
    public void onConnected() { // binding
        LogUtil.e(TAG, "onConnected");
        if(SimpleGcm.getRegistrationId(this) == null || (SimpleGcm.getRegistrationId(this) != null && SimpleGcm.getRegistrationId(this).isEmpty()) ) {
            SimpleGcm.reSendRegistrationIdToBackend(this);
        } else {
            SecurePrefManager.with(this).set("gcmtoken").value(SimpleGcm.getRegistrationId(this)).go();
            if(NetworkUtils.isConnectivityStatus(this)) {
                if (SimpleGcm.isRegistered(this)) {
                    // Without fine location granted, the permission prompt comes first and
                    // onRequestPermissionsResult resumes the chain.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestLocationPermission();
                    } else {
                        onSplashStart();
                    }
                }
            } else {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermission();
                } else {
                    onSplashStart();
                }
            }
        }
    }

    /**
     * Requests only fine location, with PERMISSION_CODE; the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_CODE);
        } else {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Granted or denied, startup continues into onSplashStart; a denial does not stop the flow
        // here.
        if (requestCode == PERMISSION_CODE) {
            if (verifyPermissions(grantResults)) {
                onSplashStart();
            } else {
                onSplashStart();
            }
        }
    }

    /**
     * An empty result array counts as not granted; otherwise every entry must be
     * PERMISSION_GRANTED, so one denial in the set returns false.
     */
    private boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Single entry into the notice and account checks, reached after the push-token and permission
     * steps.
     */
    private void onSplashStart() {
        onReceiveNotice();
    }

    /**
     * Posts to the UI thread so that callers on any thread can update the progress line.
     */
    private void setText(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressText.setText(str);
            }
        });
    }

    @Override
    public void onWaySKinHomeServiceConnected() {

    }

    @Override
    public void onDeviceConnectedSuccess(final String address) {
        LogUtil.e(TAG, "onDeviceConnectedSuccess");
        isForegroundScan = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceHistory.getInstance().addDeviceHistory(address);
            }
        });
        // Saved before routing; onExistSession and the connected-state branch of
        // onActionDeviceFound read it back later.
        SecurePrefManager.with(this).set("deviceaddress").value(address).go();
        if(SecurePrefManager.with(this).get("username").defaultValue("").go().isEmpty() && !WaySkinCareApplication.getInstance().isUserSession()) { //로그인하지 않은 사용자
            SaveWayState(address, "FIRST_CONNECTION");
            Utils.setAnalysis("PAGE", "INTRO", "IN_QUICKTEST", "간편테스트_인트로");
            Utils.setScreenGoogleAnalysis("간편테스트_인트로");
            Intent i = new Intent(SplashActivity.this, SimpleSkinTestActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("simple_skin_test_into_dashboard", false);
            startActivity(i);
            finish();
        } else { //로그인한 사용자
            Intent i = new Intent(SplashActivity.this, MainActivityRevision.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("found_user_way", address);
            if(mUri != null)
                i.setData(mUri);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onDeviceConnectedFail(String address) {
        LogUtil.e(TAG, "onDeviceConnectedFail");
        isForegroundScan = false;
        if(mBLEController.getUserSession()) {
            Intent i = new Intent(SplashActivity.this, MainActivityRevision.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("found_user_way", address);
            if(mUri != null)
                i.setData(mUri);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(SplashActivity.this, WayScanFailActivity.class);
            i.putExtra("session", isSession);
            i.putExtra("user_token_account", isUserByTokenNotExistAccount);
            i.putExtra("deviceaddress", address);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onDeviceTestCommand(int cmd) { }

    @Override
    public void onDeviceDisConnected(String address) {
    }

    @Override
    public void onDeviceCommandCallback(WayDeviceNode node) { }

    @Override
    public void onDeviceReconnect() { }

    @Override
    public void onDeviceRetryFail() {
        LogUtil.e(TAG, "onDeviceRetryFail");
    }



    @Override
    public void sendRegistrationIdToBackend(String token) {
        LogUtil.e(TAG, "sendRegistrationIdToBackend");
        if(!token.isEmpty()) {
            SecurePrefManager.with(this).set("gcmtoken").value(token).go();
            if(NetworkUtils.isConnectivityStatus(this)) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermission();
                } else {
                    onSplashStart();
                }
            } else {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermission();
                } else {
                    onSplashStart();
                }
            }
        } else {
            SimpleGcm.init(this);
            SimpleGcm.setGcmListener(this);
        }
    }

    @Override
    public void onActionDeviceFound(EasyObjectCursor<BluetoothLeDevice> cursor) {
        if (!isConnectProcess()) {
            setText(getResources().getString(R.string.finish_bluetooth_device_same_name_select_title));
            isForegroundScan = true;
            mCursor = cursor;
            ArrayList<String> findDevice = new ArrayList<>();
            ArrayList<String> mUserExistWayArray = new ArrayList<>();
            // A count of zero or less leaves nothing to connect; this route uses NEW_TASK with
            // CLEAR_TOP rather than CLEAR_TASK.
            if (mCursor.getCount() <= 0) {
                Intent i = new Intent(SplashActivity.this, MainActivityRevision.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("found_user_way", "");
                if(mUri != null)
                    i.setData(mUri);
                startActivity(i);
                finish();
            } else {
                // Collects every found address; the list feeds the history match and the chooser
                // extra.
                for (int i = 0; i < mCursor.getCount(); i++) {
                    String device = cursor.getItem(i).getDevice().getAddress();
                    findDevice.add(device);
                }
                // A stored waystatus of connected skips connecting; the saved deviceaddress is
                // passed on instead of a scanned one.
                if(PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")) {
                    String address = SecurePrefManager.with(this).get("deviceaddress").defaultValue("").go();
                    if (SecurePrefManager.with(this).get("username").defaultValue("").go().isEmpty() && !WaySkinCareApplication.getInstance().isUserSession()) {
                        Intent i = new Intent(SplashActivity.this, SimpleSkinTestActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("simple_skin_test_into_dashboard", false);
                        startActivity(i);
                        finish();
                    } else {
                        Intent i = new Intent(SplashActivity.this, MainActivityRevision.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("found_user_way", address);
                        if (mUri != null)
                            i.setData(mUri);
                        startActivity(i);
                        finish();
                    }
                } else {
                    if (mCursor.getCount() > 1) { //이전에 접속한 way정보가 있는지 확인하고 없으면 way선택창으로
                        if (DeviceHistory.getInstance().getDeviceHistorySize() > 0) {
                            // When DeviceHistory.find returns a non-empty address, that WAY is
                            // connected and the chooser is skipped; an empty result, with the flag
                            // not set earlier, opens WayMultiFoundActivity with the whole list.
                            String address = DeviceHistory.getInstance().find(findDevice);
                            if (!address.isEmpty()) {
                                isUserExistWayAddress = true;
                                if (mBlueToothLeManager != null) {
                                    try {
                                        mBlueToothLeManager.onWayDeviceConnect(address);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (!isUserExistWayAddress) {
                                Intent i = new Intent(SplashActivity.this, WayMultiFoundActivity.class);
                                // The chooser gets every found address as an ArrayList extra.
                                i.putExtra("wayfound", findDevice);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }
                        } else {
                            Intent i = new Intent(SplashActivity.this, WayMultiFoundActivity.class);
                            i.putExtra("wayfound", findDevice);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            finish();
                        }
                    } else {
                        // Exactly one device: connect to it, and the outcome arrives in
                        // onDeviceConnectedSuccess or onDeviceConnectedFail.
                        if(mCursor.getCount() == 1) {
                            if(mBlueToothLeManager != null) {
                                try {
                                    mBlueToothLeManager.onWayDeviceConnect(mCursor.getItem(0).getDevice().getAddress());
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onActionDeviceNotFound() {

        if(!isConnectProcess()) {
            Intent i = new Intent(SplashActivity.this, MainActivityRevision.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("found_user_way", "");
            if(mUri != null)
                i.setData(mUri);
            startActivity(i);
            finish();
        }
    }

    /**
     * Shows the update dialog, building it only on first use so repeated calls reuse one instance.
     * Update opens the store page and finishes, and a missing store app is caught with the
     * activity still finishing. Cancel marks a new version as known on the application and
     * continues to the account check. Notices without a content url then go to onNoticeDlg.
     */
    private void onNewAppVersion(final NoticeData data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAppVersionDlg == null) {
                    mAppVersionDlg = new AppVersionDlg(SplashActivity.this, data.getApp_version().getLastest(), data.getApp_version().isRequire())
                            .setOnClickListener(new AppVersionDlg.onAppVersionListener() {
                                @Override
                                public void onUpdate(AppVersionDlg dlg) {
                                    Intent goMarket = new Intent(Intent.ACTION_VIEW);
                                    goMarket.setData(Uri.parse("market://details?id=co.melsato.skincare"));
                                    try {
                                        startActivity(goMarket);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    dlg.dismiss();
                                    finish();
                                }
                                @Override
                                public void onCancel(AppVersionDlg dlg) {
                                    WaySkinCareApplication.getInstance().setNewAppVersion(true);
                                    getExistUserAccount();
                                    dlg.dismiss();
                                }
                            });
                }
                // Guard so a second call does not show the same dialog twice.
                if(!mAppVersionDlg.isShowing()) {
                    mAppVersionDlg.show();
                }

                // Notices still show alongside the update dialog; their buttons do not continue to
                // the account check while it is showing.
                if(data.getResult_data() != null) {
                    if (data.getResult_data().size() > 0) {
                        List<ReceiverAfterStartNoticeData> noticeData = new ArrayList<ReceiverAfterStartNoticeData>();
                        for (int i=0; i<data.getResult_data().size(); i++) {
                            if(TextUtils.isEmpty(data.getResult_data().get(i).getContenturl())) {
                                noticeData.add(data.getResult_data().get(i));
                            }
                        }
                        if(noticeData.size() > 0) {
                            onNoticeDlg(noticeData);
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks the server for version status and notices, sending the hard-coded version 1.8.0, the
     * platform, a language code and the current time. A saved app language wins; otherwise Chinese
     * maps to zh for CN and tw for any other country, and other languages pass through as the
     * system code.
     */
    private void onReceiveNotice() {
        long timestamp = System.currentTimeMillis();
        Date localDate = new Date(timestamp);
        DateTimeZone timezone = DateTimeZone.getDefault();
        HashMap<String, Object> mData = new HashMap<>();
        mData.put("app_version", "1.8.0");
        mData.put("device_type", "android");
        if(!SecurePrefManager.with(SplashActivity.this).get("app_locale_language").defaultValue("").go().isEmpty()) {
            mData.put("language", Utils.getAppLanguage(this));
        } else {
            if (Locale.getDefault().getLanguage().equals("zh")) {
                if (Locale.getDefault().getCountry().equals("CN")) {
                    mData.put("language", "zh");
                } else {
                    mData.put("language", "tw");
                }
            } else {
                mData.put("language", Locale.getDefault().getLanguage());
            }
        }
        // Milliseconds divided by 1000 give epoch seconds, e.g. 1500 ms becomes 1.
        mData.put("date", (long) (localDate.getTime()/1000));
        RestClient.getInstance().get().getReceiveNotice(mData).enqueue(new MyCallback<NoticeData>() {
            @Override
            public void success(Response<NoticeData> response) {
                if (response.isSuccessful()) {
                    //업데이트가 필요한 경우
                    if (response.body().getApp_version().getStatus().equals("NEW_VERSION")) {
                        // Versions are compared as integers after the dots are removed: a latest
                        // of 1.9.0 becomes 190, greater than 180 from 1.8.0, so the dialog shows;
                        // a latest of 1.8.0 gives 180, which is not greater, so the account check
                        // runs instead. Digit counts matter: 1.10.0 becomes 1100.
                        String requestVersionName = response.body().getApp_version().getLastest().replace(".", "");
                        LogUtil.e(TAG, "version : "+requestVersionName);
                        String currentVerionName = "1.8.0".replace(".", ""); //req version xxx 형식으로 파싱 후 비교
                        if (Integer.parseInt(requestVersionName) > Integer.parseInt(currentVerionName)) {
                            onNewAppVersion(response.body());
                        } else {
                            getExistUserAccount();
                        }
                    } else if(response.body().getResult_data() != null){
                        if (response.body().getResult_data().size() > 0) {
                            List<ReceiverAfterStartNoticeData> noticeData = new ArrayList<ReceiverAfterStartNoticeData>();
                            for (int i=0; i<response.body().getResult_data().size(); i++) {
                                if(TextUtils.isEmpty(response.body().getResult_data().get(i).getContenturl())) {
                                    noticeData.add(response.body().getResult_data().get(i));
                                }
                            }
                            if(noticeData.size() > 0) {
                                onNoticeDlg(noticeData);
                            } else {
                                getExistUserAccount();
                            }
                        } else {
                            getExistUserAccount();
                        }
                    } else {
                        getExistUserAccount();
                    }
                }
            }


            @Override
            public void clientError(Response<?> response) {
                // Only error code -4 continues startup; any other client error, or an unparsable
                // body that gives null, stops the chain at this step.
                DefaultResponseData error = getError(response);
                if(error != null && error.getCode() == -4) {
                    getExistUserAccount();
                }
            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError");
                getExistUserAccount();
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, ""+e.getMessage());
                getExistUserAccount();
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError");
                getExistUserAccount();
            }
        });
    }

    /**
     * Looks up an account by the stored gcmtoken, which is an empty string when none is saved. A
     * successful body passes its username to onExistSession. A client error drops the saved
     * username and scans for a WAY, and code -103 also sets isUserByTokenNotExistAccount. A
     * network error also clears the application session before scanning; server and unexpected
     * errors only log.
     */
    private void getExistUserAccount() {
        HashMap<String, Object> mData = new HashMap<>();
        mData.put("app_version", "1.8.0");
        mData.put("device_type", "android");
        String token = SecurePrefManager.with(this).get("gcmtoken").defaultValue("").go();
        RestClient.getInstance().get().getExistUserAccount(token).enqueue(new MyCallback<UserAccountData>() {
            @Override
            public void success(Response<UserAccountData> response) {
                if (response.isSuccessful()) {
                    onExistSession(response.body().getUsername());
                }
            }

            @Override
            public void clientError(Response<?> response) {
                        LogUtil.e("getExistUserAccount", "clientError");
                        int code = 0;
                        SecurePrefManager.with(SplashActivity.this).remove("username").confirm();
                        // getErrorCode returns 200 when the body cannot be parsed, which falls
                        // through to the last branch.
                        code = getErrorCode(response);
                        if (code == -103) {
                            isUserByTokenNotExistAccount = true;
                            onWayConnect();
                        } else if (code == -2) {
                            onWayConnect();
                        } else {
                            onWayConnect();
                        }
            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e("getExistUserAccount", "serverError");
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e("getExistUserAccount", "networkError");
                SecurePrefManager.with(SplashActivity.this).remove("username").confirm();
                WaySkinCareApplication.getInstance().setUserSession(false);
                onWayConnect();
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e("getExistUserAccount", "unexpectedError");
            }
        });
    }

    /**
     * An empty username goes straight to scanning. Otherwise the server says whether the user has
     * a live session: if so, every session flag is set, the username saved, and the main screen
     * opens with the saved device address, skipping the scan. No session clears the flags and
     * scans. Client and unexpected errors scan, a network error scans only while in the
     * foreground, and a server error only logs.
     */
    private void onExistSession(final String userid) {
        if(!userid.isEmpty()) {
            RestClient.getInstance().get().getExistSession(userid).enqueue(new MyCallback<UserSession>() {
                @Override
                public void success(Response<UserSession> response) {
                    if (response.isSuccessful()) {
                        if (response.body().isSession()) {
                            isSession = true;
                            mBLEController.setUserSession(true);
                            SecurePrefManager.with(SplashActivity.this).set("username").value(userid).go();
                            WaySkinCareApplication.getInstance().setUserSession(true);
                            Intent i = new Intent(SplashActivity.this, MainActivityRevision.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("found_user_way", SecurePrefManager.with(SplashActivity.this).get("deviceaddress").defaultValue("").go());
                            if(mUri != null)
                                i.setData(mUri);
                            startActivity(i);
                            finish();
                        } else {
                            isSession = false;
                            mBLEController.setUserSession(false);
                            SecurePrefManager.with(SplashActivity.this).remove("username");
                            WaySkinCareApplication.getInstance().setUserSession(false);
                            onWayConnect();
                        }
                    }
                }

                @Override
                public void clientError(Response<?> response) {
                    LogUtil.e("onExistSession", "clientError : "+response.message());
                    onWayConnect();
                }

                @Override
                public void serverError(Response<?> response) {
                    LogUtil.e("onExistSession", "serverError : "+response.message());
                }

                @Override
                public void networkError(IOException e) {
                    LogUtil.e("onExistSession", "networkError : "+e.getMessage());
                    if(isForeground)
                        onWayConnect();
                }

                @Override
                public void unexpectedError(Throwable t) {
                    LogUtil.e("onExistSession", "unexpectedError : "+t.getMessage());
                    onWayConnect();
                }
            });
        } else {
            onWayConnect();
        }
    }


    /**
     * Whole days from begin to end, both parsed as yyyyMMdd in the default time zone; negative
     * when end comes before begin. The millisecond gap is divided by 86,400,000, so a begin two
     * days before end gives 2. Parse failures propagate, and onNoticeDlg catches them per notice.
     */
    public static long diffOfDate(String begin, String end) throws Exception
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

/*Date 객체 안에 begin 과 end의 날짜를 넣는다.*/
        Date beginDate = formatter.parse(begin);
        Date endDate = formatter.parse(end);

/*날짜 간 차이를 일 단위로 구한다.*/
        long diff = (endDate.getTime() - beginDate.getTime()) / (24 * 60 * 60 * 1000);

/*날짜 차이 값 return*/
        return diff;
    }

    /**
     * Today as yyyyMMdd in the default time zone, the form diffOfDate expects.
     */
    private String getNowDateString() {
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String str = format.format(date);
        return str;
    }

    /**
     * Builds one NoticeDialog per notice, tagged with its index as order. A notice shows only
     * while today is on or before its end date and it has not been set to never show again. Only
     * the order-0 dialog's buttons continue the flow: Go opens an http url and finishes, Never and
     * OK run the account check, each only when no version dialog is showing. If nothing was shown,
     * the account check runs at once under the same version-dialog rule.
     */
    private void onNoticeDlg(final List<ReceiverAfterStartNoticeData> data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                boolean isShowing = true;
                for (int i = 0; i < data.size(); i++) {
                    // A parse failure in the end date throws and is caught below, so that notice
                    // is neither shown nor counted and the loop moves on.
                    try {
                        mNoticeDialog = new NoticeDialog(SplashActivity.this, data.get(i)).setNoticeOrder(i)
                                .setOnClickListener(new NoticeDialog.onNoticeBtnListener() {
                                    @Override
                                    public void onGo(NoticeDialog dlg, final String url, boolean isNever, int order) {
                                        // Only urls starting with http open the browser; others
                                        // just close the dialog.
                                        if (!url.isEmpty() && url.startsWith("http")) {
                                            Uri uriUrl = Uri.parse(url);
                                            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                                            startActivity(launchBrowser);
                                        }
                                        dlg.dismiss();
                                        if (order == 0) {
                                            if (null != mAppVersionDlg) {
                                                if (!mAppVersionDlg.isShowing())
                                                    finish();
                                            } else {
                                                finish();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNever(NoticeDialog dlg, final String nid, boolean isForce, int order) {
                                        if (!nid.isEmpty()) {
                                            // Stores true under the notice id, which the
                                            // visibility check reads to hide that notice on later
                                            // launches.
                                            PreferencesManager.getInstance().setValue(nid, true);
                                        }
                                        if (order == 0) {
                                            if (mAppVersionDlg != null) {
                                                if (!mAppVersionDlg.isShowing())
                                                    getExistUserAccount();
                                            } else {
                                                getExistUserAccount();
                                            }
                                        }
                                        dlg.dismiss();
                                    }

                                    @Override
                                    public void onOk(NoticeDialog dlg, String url, boolean isForce, int order) {
                                        if (order == 0) {
                                            if (mAppVersionDlg != null) {
                                                if (!mAppVersionDlg.isShowing())
                                                    getExistUserAccount();
                                            } else {
                                                getExistUserAccount();
                                            }
                                        }

                                        dlg.dismiss();
                                    }
                                });

                        // diffOfDate(end, today) is today minus the end date: an end date two days
                        // ahead gives -2 and shows, and one that was yesterday gives 1 and hides.
                        // A stored true under the notice id also hides it.
                        boolean isShow = (diffOfDate(data.get(i).getmNoticeEndDate(), getNowDateString()) <= 0) && !PreferencesManager.getInstance().getBooleanValue(data.get(i).getId());
                        if (isShow) {
                            mNoticeDialog.show();
                        }

                        // Stays true only while every notice so far was hidden.
                        isShowing = (isShowing && !isShow);
                        // Clears the static flag once any notice is marked forced; being static,
                        // the cleared value persists across activity instances in the same
                        // process.
                        isForce = (isForce & (!data.get(i).isForce()));
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }

                if (isShowing) {
                    if (mAppVersionDlg != null) {
                        if (!mAppVersionDlg.isShowing())
                            getExistUserAccount();
                    } else {
                        getExistUserAccount();
                    }
                }
            }
        });
    }

    /**
     * Starts the WAY scan when Bluetooth is on and BLE is supported; the progress text changes
     * only if startScan reports success. Without BLE support a toast shows and the activity
     * finishes. With Bluetooth off it asks the controller to turn it on, and mBlueToothReceiver
     * calls this method again on STATE_ON.
     */
    private void onWayConnect() {
                    if(mBLEController.isEnabled()) { //블루투스 기기가 켜져있는 경우
                        if(mBLEController.isSupportBLE()) {
                            if(mBLEController.startScan(DeviceType.WAY)) {
                                setText(getResources().getString(R.string.wayskin_scanning));
                            }
                        } else {
                            Toast.makeText(SplashActivity.this, "UnSupport BlueTooth Low Energy!", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        Utils.setAnalysis("PAGE", "INTRO", "IN_BLUETOOTH", "블루투스꺼짐");
                        Utils.setScreenGoogleAnalysis("블루투스꺼짐");
                        mBLEController.setBluetoothOnOff(true);
                    }
    }

    /**
     * Only STATE_ON matters here: it restarts the scan step, and other states, including turning
     * off, are ignored.
     */
    private final BroadcastReceiver mBlueToothReceiver = new BroadcastReceiver() { //블루투스 연결 체크
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // ERROR is the fallback when the extra is missing, which lands in the default
                // case.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        onWayConnect();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    // connects to a WAY device reported by the BLE service, or moves on when none was found
    private final BroadcastReceiver mServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (!isConnectProcess()) {
                if (action.equals("co.melsato.skincare.service.FOUND")) {
                    String address = intent.getStringExtra("deviceaddress");
                    // Connects only with a non-empty address, while in the foreground and while no
                    // cursor from onActionDeviceFound is being handled.
                    if (mBlueToothLeManager != null && !TextUtils.isEmpty(address) && isForeground && !isForegroundScan) {
                        try {
                            mBlueToothLeManager.onWayDeviceConnect(address);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (action.equals("co.melsato.skincare.service.NOTFOUND")) {
                    onActionDeviceNotFound();
                }
            }
        }
    };

    private boolean isConnectProcess() { // true while in the background or while a version/notice dialog is showing
        if(!isForeground || (mAppVersionDlg != null && mAppVersionDlg.isShowing()) || (mNoticeDialog != null && mNoticeDialog.isShowing())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Parses the error body into DefaultResponseData with Retrofit's converter; returns null when
     * conversion fails, so callers must check for null.
     */
    private DefaultResponseData getError(Response<?> response) {
        DefaultResponseData r = null;
        try {
            Converter<ResponseBody, DefaultResponseData> converter =
                    RestClient.getInstance().getRetrofit().responseBodyConverter(DefaultResponseData.class, DefaultResponseData.class.getAnnotations());
            r = converter.convert(response.errorBody());
            LogUtil.e(TAG, "code : "+r.getCode());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException exception)
        {
            exception.printStackTrace();
        }
        return r;
    }

    /**
     * Same parsing into DefaultResponseMessage, returning its code; any parse failure returns 200,
     * which none of the specific branches in getExistUserAccount match.
     */
    private int getErrorCode(Response<?> response) {
        DefaultResponseMessage r = null;
        try {
            Converter<ResponseBody, DefaultResponseMessage> converter =
                    RestClient.getInstance().getRetrofit().responseBodyConverter(DefaultResponseMessage.class, DefaultResponseMessage.class.getAnnotations());
            r = converter.convert(response.errorBody());
            LogUtil.e(TAG, "code : "+r.getCode());
            return r.getCode();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException exception)
        {
            exception.printStackTrace();
        }
        return 200;
    }

    /**
     * Fetches getMyIp and stores its result string on the application; failures only log and do
     * not hold up startup.
     */
    private void getMyIp() {
        RestClient.getInstance().get().getMyIp().enqueue(new MyCallback<DefaultResponseData>() {
            @Override
            public void success(Response<DefaultResponseData> response) {
                if(response.isSuccessful()) {
                    WaySkinCareApplication.getInstance().setMyIp(response.body().getResult());
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError");
                getError(response);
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

    /**
     * Reports a connection state for a WAY, identified by the fourth to sixth colon-separated
     * parts of its address joined without separators; an address with fewer than six parts throws
     * ArrayIndexOutOfBoundsException. The outcome is only logged.
     */
    private void SaveWayState(String address, String state) {
        String[] way = address.split(":");
        String id = way[3]+way[4]+way[5];
        RestClient.getInstance().get().SaveConnectionStateWay(id, state).enqueue(new MyCallback<DefaultResponseMessage>() {
            @Override
            public void success(Response<DefaultResponseMessage> response) {
                if(response.isSuccessful()) {
                    LogUtil.e(TAG, "isSuccessful");
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "SaveWayState clientError");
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

    /**
     * True only when a regular file named _wayskin.txt sits in the public Downloads directory; a
     * missing or unreadable directory makes listFiles return null, handled as false. The result
     * selects the developer dialog or port 80 in onServerChange.
     */
    private boolean isWaySkinCheck() {
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File[] files = path.listFiles();
        if (files == null) {
            return false;
        } else {
            for(int i=0; i<files.length; i++) {
                if(files[i].isFile()) {
                    if(files[i].getName().equals("_wayskin.txt")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
