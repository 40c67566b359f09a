/*
 * Runs the skin-test screen: onCreate reads intent extras and the user type to add a first
 * fragment, and the SkinTestInterface callbacks from fragments become fragment transactions,
 * toolbar changes, dialogs and activity launches. Bluetooth commands go to one of two inherited
 * managers, picked by the device type held in MultipleGattManager, and replies come back through
 * onDeviceCommandCallback, which may send more commands or, on skin data, build a request in
 * onSendSkinSurvey. A successful upload opens SkinTestResultActivity and finishes this one. Fields
 * such as isSimpleTest, isCurrent, environmentData and mSkinTestQuestionIndex are set by earlier
 * callbacks and read by later ones, so the order of callbacks changes the outcome.
 */
package co.melsato.skincare.View.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import co.melsato.skincare.Control.WayHome.DeviceType;
import co.melsato.skincare.Control.WayHome.MultipleGattManager;
import co.melsato.skincare.Interface.FragmentObserver;
import co.melsato.skincare.Interface.ServiceConnectionInterface;
import co.melsato.skincare.Interface.SkinTestInterface;
import co.melsato.skincare.Interface.WayDeviceInterface;
import co.melsato.skincare.Model.Location.LocationData;
import co.melsato.skincare.Model.Log.LogData;
import co.melsato.skincare.Model.Setting.receiveSetting;
import co.melsato.skincare.Model.SkinAnalysis.EnvironmentData;
import co.melsato.skincare.Model.SkinAnalysis.SkinTestExtra;
import co.melsato.skincare.Model.SkinAnalysis.SkinTestQuestionIndex;
import co.melsato.skincare.Model.SkinAnalysis.StoreSkinSurvey;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.Utils.AppLog.AppLogHistory;
import co.melsato.skincare.Utils.LocationState;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCall;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.UserType;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.SkinTest.SimpleSkinTestFragment;
import co.melsato.skincare.View.Fragment.SkinTest.SimpleSkinTestResultFragment;
import co.melsato.skincare.View.Fragment.SkinTest.SkinTestFragment;
import co.melsato.skincare.View.Fragment.SkinTest.SkinTestQuestionFragment;
import co.melsato.skincare.View.Fragment.WaySkinHome.common.WaySkinHomeUserCase;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.SignUpInduceDlg;
import co.melsato.skincare.Widget.Dialog.TipFullDialog;
import co.melsato.skincare.Widget.Showcase.PrefsManager;

import com.google.gson.Gson;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SkinTestActivity extends BaseActivity implements View.OnClickListener, ServiceConnectionInterface, SkinTestInterface, WayDeviceInterface, Observer {
    private static final String TAG = SkinTestActivity.class.getSimpleName();

    private static String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * Filled by device reply 48 and read by onSendSkinSurvey and the result launch; while null,
     * uv, humidity and temp are left out of the upload and a null extra is passed on.
     */
    private EnvironmentData environmentData;
    private LocationState locationState;

    private PrefsManager mPrefsManager;
    private Toolbar mToolbar;
    private TextView mToolbarTextView;
    private ImageButton mCloseBtn;

    /**
     * Set only by onStartSkinTestPage; while null the upload carries no "extra" block. The index
     * built in setSkinTestingFragment is not stored here.
     */
    private SkinTestQuestionIndex mSkinTestQuestionIndex;

    /**
     * Computed once in onCreate from the session flag and mUserWayAddress, then reused for the
     * first fragment, the toolbar drawable and title taps.
     */
    private UserType.USER_TYPE mUserCase;
    /**
     * Stays empty when no address comes from the intent and the stored status is not "connected";
     * otherwise it holds the intent value or a shortened stored address.
     */
    private String mUserWayAddress = "";
    /**
     * Set from the intent or by onSimpleSkinTest, and cleared as soon as a simple test is started,
     * so the next ready or mode reply takes the environment path instead.
     */
    private boolean isSimpleTest = false;
    private boolean isPath = false;
    private boolean isSkinTestPush = false;
    /**
     * Becomes true once the user asks for a test; it gates starting the measurement after
     * environment data arrives and starting a simple test on a mode reply. Nothing here resets it.
     */
    private boolean isCurrent = false;
    /**
     * Filled by the asynchronous getSetting call; until a successful reply arrives, and after any
     * failure, it stays false and that value is passed to the alarm screen.
     */
    boolean isSkinTestAlarm = false;

    /**
     * -1 means the intent carried no "current_mode"; any other value makes onCreate open
     * SkinTestFragment directly.
     */
    private int mWayHomeCurrentMode = -1;

    /**
     * Set by reply 4001 and cleared by reply 23; while true, mode 0x21 leaves the current fragment
     * in place.
     */
    private boolean isOnlyWayHomeSkinAnalysis = false;
    /**
     * True only between onResume and onPause; the care-mode reply uses it to decide whether to
     * leave for WaySkinHomeActivity.
     */
    private boolean isForeground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427382);
        // Registers with the application-wide observable so update() can close this screen;
        // onDestroy must remove it, or the observable keeps a reference to a finished activity.
        WaySkinCareApplication.getInstance().getFragmentObserver().addObserver(this);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // Device type defaults to WAY only when extras exist but lack "wayDeviceType"; with no
            // extras at all, the shared MultipleGattManager keeps whatever type it already held.
            if(bundle.getSerializable("wayDeviceType") != null) {
                DeviceType deviceType = (DeviceType) bundle.getSerializable("wayDeviceType");
                MultipleGattManager.getInstance().setDeviceType(deviceType);
            } else {
                MultipleGattManager.getInstance().setDeviceType(DeviceType.WAY);
            }
            if(bundle.getString("found_user_way") != null) {
                mUserWayAddress = bundle.getString("found_user_way");
            }

            // Only overwrites isSimpleTest when the key is present, so an absent key keeps the
            // field initializer's false.
            if(bundle.get("simple_skin_test") != null) {
                isSimpleTest = bundle.getBoolean("simple_skin_test");
            }

            isPath = bundle.getBoolean("skin_path", false);
            isSkinTestPush = bundle.getBoolean("skin_test" , false);
            // isBottom is declared further down with initializer true; field initializers run at
            // construction, so this read of the extra, defaulting to true, always happens later
            // and wins.
            isBottom = bundle.getBoolean("skin_bottom_visible", true);
            mWayHomeCurrentMode = bundle.getInt("current_mode", -1);
        }

        mPrefsManager = new PrefsManager(this, "skin_test_charging_case");
        locationState = LocationState.with(getApplicationContext());

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarTextView = (TextView) findViewById(R.id.toolbar_text_view);
        mCloseBtn = (ImageButton) findViewById(R.id.close_btn);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(2131230893);

        // When a device is marked "connected" and no address came in the intent, the stored
        // address is used. A colon-separated value keeps only its fourth to sixth parts, so a
        // six-part "a:b:c:d:e:f" becomes "def"; fewer than six parts would throw.
        if(PreferencesManager.getInstance().getStringValue("waystatus").equals("connected") && mUserWayAddress.isEmpty()) {
            mUserWayAddress = SecurePrefManager.with(this).get("deviceaddress").defaultValue("").go();
            if(mUserWayAddress.contains(":")) {
                String[] deviceAddress = mUserWayAddress.split(":");
                mUserWayAddress = deviceAddress[3] + deviceAddress[4] + deviceAddress[5];
            }
        }

        // Only USER_TYPE_A (question fragment) and USER_TYPE_C (simple test fragment) get a first
        // fragment below; any other type leaves content_frame empty.
        mUserCase = UserType.getUserType(WaySkinCareApplication.getInstance().isUserSession(), mUserWayAddress);

        // A mode extra takes precedence and adds SkinTestFragment even on recreation, unlike the
        // user-type branch.
        if(mWayHomeCurrentMode != -1) {
            setSkinTestingFragment();
        } else {
            // On recreation the fragment manager restores the earlier fragment, so adding again
            // here would stack a duplicate in content_frame.
            if (savedInstanceState == null) {
                switch (mUserCase) {
                    case USER_TYPE_A:
                        setQuestionFragment();
                        break;
                    case USER_TYPE_C:
                        setSimpleFragment();
                        break;
                }
            }
        }

        mToolbarTextView.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        // Starts the settings fetch last; its result arrives later and only affects
        // isSkinTestAlarm.
        getSetting();
    }

    private void setToolBarTitle(String title) {
        mToolbarTextView.setText(title);
    }

    @Override
    public void onBackPressed() {
        LogUtil.e("", "onBackPressed");
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e(TAG, "onStart()");
        // Points both inherited BLE managers at this activity each time it becomes visible, so
        // device callbacks from either manager reach onDeviceCommandCallback and the connection
        // hooks here.
        mBlueToothLeManager.setWayDeviceInterface(this);
        mWaySkinHomeBleManager.setWayDeviceInterface(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume()");
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause()");
        isForeground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e(TAG, "onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy()");
        // Matches the addObserver in onCreate so no later notification calls finish() on this
        // destroyed instance.
        WaySkinCareApplication.getInstance().getFragmentObserver().deleteObserver(this);
    }

    /**
     * Adds rather than replaces and skips the back stack, so the question fragment is the root of
     * content_frame. commitAllowingStateLoss lets the commit run even after state was saved, at
     * the risk of losing it on restore.
     */
    private void setQuestionFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        SkinTestQuestionFragment mSkinTestQuestionFragment = SkinTestQuestionFragment.newInstance(isSkinTestPush, isBottom);
        ft.add(R.id.content_frame, mSkinTestQuestionFragment, "SkinTestQuestionFragment");
        ft.commitAllowingStateLoss();
    }

    private void setSimpleFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        SimpleSkinTestFragment mSimpleSkinTestFragment = SimpleSkinTestFragment.newInstance(isSimpleTest, mUserWayAddress, isPath);
        ft.add(R.id.content_frame, mSimpleSkinTestFragment, "SimpleSkinTestFragment");
        ft.commitAllowingStateLoss();
    }

    /**
     * Opens the measurement fragment directly with face index 0 and the last flag true; the same
     * arguments are used when mode 0x21 arrives.
     */
    private void setSkinTestingFragment() {
        SkinTestQuestionIndex index = new SkinTestQuestionIndex();
        index.setFaceindex(0);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        SkinTestFragment mSkinTestFragment = SkinTestFragment.newInstance(false, false, false, index, true);
        ft.add(R.id.content_frame, mSkinTestFragment, "SkinTestFragment");
        ft.commitAllowingStateLoss();
    }

    /**
     * Returns whatever sits in content_frame, or null when empty; the device callbacks branch on
     * its class or tag.
     */
    public Fragment getFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Each replace is pushed on the back stack so popping returns to the previous fragment; the
     * four animations are enter, exit, pop-enter and pop-exit.
     */
    private void onReplaceFragment(Fragment fm, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.anim_7f010011, R.anim.anim_7f010013, R.anim.anim_7f010012, R.anim.anim_7f010014);
        ft.replace(R.id.content_frame, fm, tag);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Removes the current fragment in its own transaction before pushing the new one; used when
     * SkinTestFragment is already shown and must be swapped for a fresh instance.
     */
    private void clearFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.content_frame)).commitAllowingStateLoss();
        onReplaceFragment(fragment, tag);
    }

    @Override
    public void onConnected() {
        LogUtil.e(TAG, "onConnected");
        // Only the WAY device type sends command 999 on connection; for other types this callback
        // just logs.
        if(MultipleGattManager.getInstance().getDeviceType().equals(DeviceType.WAY)){
            if(mBlueToothLeManager != null) {
                mBlueToothLeManager.onWayDeviceCommand(999);
            }
        }
    }

    @Override
    public void onWaySKinHomeServiceConnected() {
        LogUtil.e(TAG, "onWaySKinHomeServiceConnected");
    }

    @Override
    public void onDeviceConnectedSuccess(String address) {
    }

    @Override
    public void onDeviceConnectedFail(String address) {
    }

    @Override
    public void onDeviceTestCommand(int deviceType) {
    }

    @Override
    public void onDeviceDisConnected(String address) {
        // Disconnects the WAY manager for any disconnect report, whatever the address.
        if(mBlueToothLeManager != null) {
            mBlueToothLeManager.disconnect();
        }
    }

    @Override
    public void onDeviceReconnect() {
    }

    @Override
    public void onDeviceRetryFail() {
    }

    @Override
    public void onBatteryLevel() {
        // Waits 1500 ms after the battery report before sending command 1002 to the WAY manager.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBlueToothLeManager != null) {
                    mBlueToothLeManager.onWayDeviceCommand(1002);
                }
            }
        }, 1500);
    }

    @Override
    public void onGoHome() {
        Intent i = new Intent(this, MainActivityRevision.class);
        // The found address is forwarded so the home screen gets the same device, and this screen
        // finishes.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("found_user_way", mUserWayAddress);
        startActivity(i);
        finish();
    }

    @Override
    public void onToolBarVisible(boolean is) {
        // false shows the close button and removes the navigation icon and home action; true
        // restores the icon and hides the close button.
        if (!is) {
            mCloseBtn.setVisibility(View.VISIBLE);
            mToolbar.setNavigationIcon(null);
            getSupportActionBar().setHomeButtonEnabled(false);
        } else {
            mToolbar.setNavigationIcon(2131230893);
            getSupportActionBar().setHomeButtonEnabled(true);
            mCloseBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onToolBarVisible(boolean is, String str) {
        if (!is) {
            mCloseBtn.setVisibility(View.VISIBLE);
            mToolbar.setNavigationIcon(null);
            getSupportActionBar().setHomeButtonEnabled(false);
            setToolBarTitle(str);
        } else {
            mCloseBtn.setVisibility(View.GONE);
            mToolbar.setNavigationIcon(2131230893);
            getSupportActionBar().setHomeButtonEnabled(true);
            setToolBarTitle(str);
        }
        // Only USER_TYPE_C gets the end drawable and padding on the title, matching onClick, where
        // only that type opens tip 0 on a title tap; the drawable is never cleared here.
        switch (mUserCase) {
            case USER_TYPE_C:
                mToolbarTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231375, 0);
                mToolbarTextView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(2131165480));
                break;
        }
    }

    @Override
    public void onTipDialogShow(final int position) {
        // Posts to the UI thread so device callbacks can call this from any thread; the dialog
        // shows the tip at the given position.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = getSupportFragmentManager();
                TipFullDialog.newInstance(position, "").show(fm, "TipFullDialog");
            }
        });
    }

    @Override
    public void onPopStack() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onStartSkinTestPage(SkinTestQuestionIndex index) {
        // The index is kept for the "extra" block of a later upload before the measurement
        // fragment is pushed on the back stack.
        mSkinTestQuestionIndex = index;
        onReplaceFragment(SkinTestFragment.newInstance(isSimpleTest, isPath, isSkinTestPush, index, false), SkinTestFragment.class.getSimpleName());
    }

    @Override
    public void onSkinTestAlarmPage() {
        Intent i = new Intent(this, SkinTestSettingAlarmActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Passes the last fetched alarm flag; false if getSetting has not answered yet or failed.
        i.putExtra("skin_test_alarm", isSkinTestAlarm);
        startActivity(i);
    }

    @Override
    public void onSignUpInducePopUpOn() {
        // Schedules the sign-up dialog 3 s later unless "never show" is set or it has been counted
        // 3 or more times (counts 0, 1 and 2 allow it). This code does not change the count, and
        // repeated calls queue one message each.
        int induceCount = SecurePrefManager.with(this).get("induce_show_count").defaultValue(0).go();
        boolean induceNeverShow = SecurePrefManager.with(this).get("induce_never_show").defaultValue(false).go();
        if (!induceNeverShow && induceCount < 3) {
            mSignUpInduceHanlder.sendEmptyMessageDelayed(5001, 3000);
        }
    }

    @Override
    public void onSignUpInducePopUpOff() {
        // Cancels every pending 5001 message, so a dialog not yet shown will not appear.
        mSignUpInduceHanlder.removeMessages(5001);
    }

    @Override
    public void onSignUp() {
        // Opens the sign-up flow only when the network and airplane-mode check returns -1; any
        // other value does nothing here.
        if(Utils.checkNetWorkAndAirPlaneMode(this, Html.fromHtml(getResources().getString(2131690096)),
                Html.fromHtml(getResources().getString(2131690094))) == -1) {
            Intent i = new Intent(this, AccountEmailActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("found_user_way", mUserWayAddress);
            startActivity(i);
        }
    }

    /**
     * Clamps the condition index to at most 99 before rounding: 100.0 gives 99, and 87.6 gives 88.
     * A null saved id becomes "". The result screen starts and this one finishes on the UI thread,
     * since the network callback may run elsewhere.
     */
    private void onStartSkinTestResultActivity(final StoreSkinSurvey item) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                float percentageValue = 0.0F;
                if(item.getSkin_results().getCondition_index100() > 99.0F) {
                    percentageValue = 99.0F;
                } else {
                    percentageValue = item.getSkin_results().getCondition_index100();
                }
                Intent i = new Intent(SkinTestActivity.this, SkinTestResultActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.putExtra("skin_test_result", true);
                i.putExtra("skin_test_result_env", environmentData);
                i.putExtra("skin_test_result_id", item.getSkin_results().get_id_save() != null ? item.getSkin_results().get_id_save() : "");
                i.putExtra("skin_test_result_condition_index100", Math.round(percentageValue));
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Builds the upload map from the device node, clock, location, environment, question answers
     * and app data, then posts it; only a successful HTTP response leads on to the result screen.
     */
    private void onSendSkinSurvey(WayDeviceNode item) {
        Integer[] array = item.getSkinTestArray().toArray(new Integer[item.getSkinTestArray().size()]);
        HashMap<String, Object> params = new HashMap<>();

        LogUtil.e(TAG, "kHz : " + item.getKhz());
        // A reading above 128 is reported as the difference with charging true, so 130 gives kHz 2
        // and charging true; exactly 128 stays 128 with charging false.
        if(item.getKhz()> 128) {
            params.put("kHz", item.getKhz() - 128);
            params.put("charging", true);
        } else {
            params.put("kHz", item.getKhz());
            params.put("charging", false);
        }

        long now = System.currentTimeMillis();
        java.util.Date localDate = new java.util.Date(now);
        DateTimeZone tz = DateTimeZone.getDefault();
        // convertLocalToUTC treats the millis as local wall time and subtracts the zone offset, so
        // in a +09:00 zone the stored Date is 9 hours earlier than now.
        java.util.Date mUtcDate = new java.util.Date(tz.convertLocalToUTC(localDate.getTime(), false));

        params.put("diagnosis_date", mUtcDate);
        params.put("sps", item.getSpsValue());
        params.put("rawdata", Arrays.asList(array));
        LogUtil.e(TAG, "diagnosis_date : " + mUtcDate);
        // WAY devices send only the fourth to sixth address parts as way_id and use the WAY
        // firmware version; other types send all parts joined without colons and the home-device
        // firmware version.
        if(MultipleGattManager.getInstance().getDeviceType().equals(DeviceType.WAY)) {
            if (!item.getRegistrationAddress().isEmpty()) {
                String[] arr = item.getRegistrationAddress().split(":");
                String serial = String.format("%s%s%s", arr[3], arr[4], arr[5]);
                params.put("way_id", serial);
            }

            if (!WaySkinCareApplication.getInstance().getUserWayFirmWareVerison().isEmpty()) {
                params.put("firmware_version", WaySkinCareApplication.getInstance().getUserWayFirmWareVerison());
            }
        } else {
            if (!item.getRegistrationAddress().isEmpty()) {
                String[] arr = item.getRegistrationAddress().split(":");
                StringBuilder builder = new StringBuilder();
                for(int i = 0 ; i < arr.length ; i++) {
                    builder.append(arr[i]);
                }
                params.put("way_id", builder.toString());
            }
            if (!WaySkinCareApplication.getInstance().getWaySkinHomeFirmWareVersion().isEmpty()) {
                params.put("firmware_version", WaySkinCareApplication.getInstance().getWaySkinHomeFirmWareVersion());
            }
        }

        // The location block needs location services on and both stored coordinates other than -1.
        // On JSONException the raw coordinates are also put at the top level, and "location" is
        // still added from whatever the JSON held.
        if (locationState.locationServicesEnabled()) {
            if(PreferencesManager.getInstance().getFloatValue("lat") != -1 && PreferencesManager.getInstance().getFloatValue("lng") != -1) {
                JSONObject location = new JSONObject();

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
                params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                params.put("address", TimeZone.getDefault().getID());

                LogUtil.e(TAG, "location : " + gson.toJson(params.get("location")));
            } else {
                // city_name is sent only when the zone ID contains "/". For example, "Asia/Seoul"
                // gives city_name "seoul".
                String[] arrayZone = TimeZone.getDefault().getID().split("/");
                params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                params.put("address", TimeZone.getDefault().getID());
                if (arrayZone.length > 1) {
                    params.put("city_name", arrayZone[1].toLowerCase());
                }
            }
        } else {
            // With location services off, the same time-zone fallback as above is used, so
            // city_name appears only for zone IDs with a "/".
            String[] arrayZone = TimeZone.getDefault().getID().split("/");
            params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
            params.put("address", TimeZone.getDefault().getID());
            if (arrayZone.length > 1) {
                params.put("city_name", arrayZone[1].toLowerCase());
            }
        }

        // Environment values are only present if reply 48 arrived before the skin data.
        if(environmentData != null) {
            params.put("uv", environmentData.getUv());
            params.put("humidity", environmentData.getHumidity());
            params.put("temp", environmentData.getTemp());
        }

        // Positions 0 to 2 map to strings and any other position gives "" and is skipped; face 1,
        // makeup 5, place 0 gives {"face":"forehead","place":"home"}. The JSON is turned into a
        // SkinTestExtra through Gson.
        if(mSkinTestQuestionIndex != null) {
            JSONObject extra = new JSONObject();
            try {
                if(!TextUtils.isEmpty(getFace(mSkinTestQuestionIndex.getFaceindex()))) {
                    extra.put("face", getFace(mSkinTestQuestionIndex.getFaceindex()));
                }

                if(!TextUtils.isEmpty(getMakeUp(mSkinTestQuestionIndex.getMakeupindex()))) {
                    extra.put("makeup", getMakeUp(mSkinTestQuestionIndex.getMakeupindex()));
                }

                if(!TextUtils.isEmpty(getPlace(mSkinTestQuestionIndex.getPlaceindex()))) {
                    extra.put("place", getPlace(mSkinTestQuestionIndex.getPlaceindex()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Gson gson = new Gson();
            SkinTestExtra skinTestExtra = gson.fromJson(extra.toString(), SkinTestExtra.class);
            params.put("extra", skinTestExtra);
        }

        params.put("off_set", Utils.getOffset());
        params.put("app_version", "1.8.0");
        params.put("device_name", Utils.getDeviceName());
        params.put("os_version", Build.VERSION.SDK_INT);

        LogUtil.e(TAG, "device type : " + MultipleGattManager.getInstance().getDeviceType());
        // Only WAYHOME uploads carry the "wayDeviceType" tag; WAY uploads omit it.
        if(MultipleGattManager.getInstance().getDeviceType().equals(DeviceType.WAYHOME)) {
            params.put("wayDeviceType", "WayskinHome");
        }

        // The full request map is written to the app log history before sending, so failed uploads
        // can be matched to their payload.
        AppLogHistory.getInstance().addAppLogHistory(new LogData(Utils.getCurrentTimeCalendar().getTime(), TAG, "SKIN_ANALYSIS_SEND_SERVER", new JSONObject(params)));
        // Posts under the stored username, or "" when none is stored.
        MyCall<StoreSkinSurvey> client = RestClient.getInstance().get().setSkinSurvey(SecurePrefManager.with(this).get("username").defaultValue("").go(), params);
        // A call object can only be enqueued once, so an executed call is cloned. Both branches
        // share the same handling: only a successful response opens the result screen, and every
        // error path just logs, leaving the user on this screen.
        if(!client.isExecuted()) {
            client.enqueue(new MyCallback<StoreSkinSurvey>() {
                @Override
                public void success(Response<StoreSkinSurvey> response) {
                    if(response.isSuccessful()) {
                        Log.e(TAG, "isSuccessful");
                        onStartSkinTestResultActivity(response.body());
                    }
                }

                @Override
                public void clientError(Response<?> response) {
                    Log.e(TAG, "clientError : " + response.message());
                    AppLogHistory.getInstance().addAppLogHistory(new LogData(Utils.getCurrentTimeCalendar().getTime(), TAG, "SKIN_ANALYSIS_SEND_SERVER", getsetSkinSurveyError("clientError :" + response.message())));
                }

                @Override
                public void serverError(Response<?> response) {
                    Log.e(TAG, "serverError");
                    AppLogHistory.getInstance().addAppLogHistory(new LogData(Utils.getCurrentTimeCalendar().getTime(), TAG, "SKIN_ANALYSIS_SEND_SERVER", getsetSkinSurveyError("serverError :" + response.message())));
                }

                @Override
                public void networkError(IOException e) {
                    Log.e(TAG, "networkError");
                    AppLogHistory.getInstance().addAppLogHistory(new LogData(Utils.getCurrentTimeCalendar().getTime(), TAG, "SKIN_ANALYSIS_SEND_SERVER", getsetSkinSurveyError("networkError :" + e.getMessage())));
                }

                @Override
                public void unexpectedError(Throwable t) {
                    Log.e(TAG, "unexpectedError : " + t.getMessage());
                    AppLogHistory.getInstance().addAppLogHistory(new LogData(Utils.getCurrentTimeCalendar().getTime(), TAG, "SKIN_ANALYSIS_SEND_SERVER", getsetSkinSurveyError("unexpectedError :" + t.getMessage())));
                }
            });
        } else {
            LogUtil.e(TAG, "isExecuted true");
            client.clone().enqueue(new MyCallback<StoreSkinSurvey>() {
                @Override
                public void success(Response<StoreSkinSurvey> response) {
                    if(response.isSuccessful()) {
                        Log.e(TAG, "isSuccessful");
                        onStartSkinTestResultActivity(response.body());
                    }
                }

                @Override
                public void clientError(Response<?> response) {
                    Log.e(TAG, "clientError");
                    AppLogHistory.getInstance().addAppLogHistory(new LogData(Utils.getCurrentTimeCalendar().getTime(), TAG, "SKIN_ANALYSIS_SEND_SERVER", getsetSkinSurveyError("clientError :" + response.message())));
                }

                @Override
                public void serverError(Response<?> response) {
                    Log.e(TAG, "serverError");
                    AppLogHistory.getInstance().addAppLogHistory(new LogData(Utils.getCurrentTimeCalendar().getTime(), TAG, "SKIN_ANALYSIS_SEND_SERVER", getsetSkinSurveyError("serverError :" + response.message())));
                }

                @Override
                public void networkError(IOException e) {
                    Log.e(TAG, "networkError");
                    AppLogHistory.getInstance().addAppLogHistory(new LogData(Utils.getCurrentTimeCalendar().getTime(), TAG, "SKIN_ANALYSIS_SEND_SERVER", getsetSkinSurveyError("networkError :" + e.getMessage())));
                }

                @Override
                public void unexpectedError(Throwable t) {
                    Log.e(TAG, "unexpectedError : " + t.getMessage());
                    AppLogHistory.getInstance().addAppLogHistory(new LogData(Utils.getCurrentTimeCalendar().getTime(), TAG, "SKIN_ANALYSIS_SEND_SERVER", getsetSkinSurveyError("unexpectedError :" + t.getMessage())));
                }
            });
        }
    }

    /**
     * Wraps the message as {"err": message} for the log history; a JSONException leaves the object
     * empty.
     */
    private JSONObject getsetSkinSurveyError(String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("err", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Maps face positions 0 to 2 to the names sent to the server; any other value gives "", which
     * the caller drops.
     */
    private String getFace(int position) {
        String s = "";
        switch (position) {
            case 0:
                s = "cheek";
                break;
            case 1:
                s = "forehead";
                break;
            case 2:
                s = "etc";
                break;
        }

        return s;
    }

    /**
     * Same scheme as getFace for makeup answers; unknown positions give "".
     */
    private String getMakeUp(int position) {
        String s = "";
        switch (position) {
            case 0:
                s = "makeup";
                break;
            case 1:
                s = "skincare";
                break;
            case 2:
                s = "nothing";
                break;
        }

        return s;
    }

    /**
     * Same scheme for the place answer; unknown positions give "".
     */
    private String getPlace(int position) {
        String s = "";
        switch (position) {
            case 0:
                s = "home";
                break;
            case 1:
                s = "office";
                break;
            case 2:
                s = "outside";
                break;
        }

        return s;
    }

    // Loads the user's settings to know whether the skin test alarm is on
    private void getSetting() {
        // Only a successful response updates isSkinTestAlarm; the body and its result are read
        // without null checks, and every failure callback leaves the flag at false.
        RestClient.getInstance().get().getSetting(SecurePrefManager.with(this).get("username").defaultValue("").go()).enqueue(new MyCallback<receiveSetting>() {
            @Override
            public void success(Response<receiveSetting> response) {
                if (response.isSuccessful()) {
                    isSkinTestAlarm = response.body().getResult().isSkin_test();
                }
            }

            @Override
            public void clientError(Response<?> response) {

            }

            @Override
            public void serverError(Response<?> response) {

            }

            @Override
            public void networkError(IOException e) {

            }

            @Override
            public void unexpectedError(Throwable t) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the menu is shown but empty.
        return true;
    }

    @Override
    public void onClick(View v) {
        // A title tap opens tip 0 only for USER_TYPE_C; the close button finishes the screen for
        // every user type.
        switch (v.getId()) {
            case R.id.toolbar_text_view:
                switch (mUserCase) {
                    case USER_TYPE_C:
                        onTipDialogShow(0);
                        break;
                }
                break;
            case R.id.close_btn:
                finish();
                break;
        }
    }

    private boolean isBottom = true;
    @Override
    public void update(Observable o, Object arg) {
        // Only a FragmentObserver whose node reports a home refresh finishes this screen; other
        // notifications are ignored.
        if (o instanceof FragmentObserver) {
            FragmentObserver t = (FragmentObserver) o;
            if (t.getNode().isHomeRefresh()) {
                finish();
            }
        }
    }

    /**
     * Created during construction on the main thread, so the dialog shows on the UI thread.
     * Returning false lets the Handler's own empty handleMessage run too. The sign-up button
     * dismisses the dialog before onSignUp.
     */
    private Handler mSignUpInduceHanlder = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 5001:
                    new SignUpInduceDlg(SkinTestActivity.this).setOnClickListener(new SignUpInduceDlg.onSignUpInduceInterface() {
                        @Override
                        public void onClose(SignUpInduceDlg dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onSignUpStart(SignUpInduceDlg dialog) {
                            dialog.dismiss();
                            onSignUp();
                        }
                    }).show();
                    break;
            }

            return false;
        }
    });

    @Override
    public void onSkinTest() {
        // Marks a requested test and sends command 1003 to the manager for the current device
        // type; the rest of the flow continues in onDeviceCommandCallback.
        isCurrent = true;
        if(MultipleGattManager.getInstance().getDeviceType().equals(DeviceType.WAY)) {
            if (mBlueToothLeManager != null) {
                mBlueToothLeManager.onWayDeviceCommand(1003);
            }
        } else {
            if(mWaySkinHomeBleManager != null) {
                mWaySkinHomeBleManager.onWayDeviceCommand(1003);
            }
        }
    }

    @Override
    public void onSimpleSkinTest() {
        // Same as onSkinTest, but also sets isSimpleTest so the later ready or mode reply starts a
        // simple test with 1001 instead of the environment reading.
        isSimpleTest = true;
        isCurrent = true;
        if(MultipleGattManager.getInstance().getDeviceType().equals(DeviceType.WAY)) {
            if (mBlueToothLeManager != null) {
                mBlueToothLeManager.onWayDeviceCommand(1003);
            }
        } else {
            if(mWaySkinHomeBleManager != null) {
                mWaySkinHomeBleManager.onWayDeviceCommand(1003);
            }
        }
    }

    @Override
    public void onSimpleSkinTestPage() {
        Intent i = new Intent(this, SimpleSkinTestActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("simple_skin_test_into_dashboard", true);
        // The WAYHOME type is forwarded as an extra; for WAY no type extra is added.
        if(MultipleGattManager.getInstance().getDeviceType().equals(DeviceType.WAYHOME)) {
            i.putExtra("wayDeviceType", DeviceType.WAYHOME);
        }
        startActivity(i);
    }

    @Override
    public void onDeviceCommandCallback(final WayDeviceNode info) {
        LogUtil.e(TAG, "onDeviceCommandCallback");
        LogUtil.e(TAG, "command type : " + info.getCommandType());
        // Dispatches on the reply's command type; types not listed are ignored. Several cases
        // start further commands, so one user action can pass through this method several times.
        switch (info.getCommandType()) {
            // Simple Test
            case 18:
                // onSimpleSkinTestProcess must run first, since it fills mSimpleResultRamify,
                // which the result fragment is built from.
                onSimpleSkinTestProcess(info);
                onReplaceFragment(SimpleSkinTestResultFragment.newInstance(mSimpleResultRamify, mUserWayAddress), "SimpleSkinTestResultFragment");
                break;
            // Send Skin Data
            case 19:
                onSendSkinSurvey(info);
                break;
            case 23:
                isOnlyWayHomeSkinAnalysis = false;
                onSendSkinSurvey(info);
                break;
            // Environment Data
            case 48:
                environmentData = info.getEvironmentValue();
                // Environment data is always stored, but the measurement command 1008 goes out
                // only after the user has asked for a test.
                if(isCurrent) {
                    onSkinTestStart();
                }
                break;
            case 49:
                // Replies 49 and 96 are forwarded to all FragmentObserver observers, including
                // this activity, which finishes if the node reports a home refresh.
                WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(info);
                break;
            case 96:
                WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(info);
                break;
            // Way skin home care mode
            case 176:
                // Mode 0x10, 0x11, 0x20, 0x22, 0x30 or 0x32 starts a simple test or the
                // environment reading; 0x21 moves to the measurement fragment; 0x31 or 0x33 leaves
                // for WaySkinHomeActivity. Any other mode is ignored.
                switch (info.getWaySkinHomeCareMode()) {
                    case 0x10:
                    case 0x11:
                    case 0x20:
                    case 0x22:
                    case 0x30:
                    case 0x32:
                        if(isSimpleTest && isCurrent) {
                            isSimpleTest = false;
                            onSimpleSkinTestStart();
                        } else {
                            onEnvStart();
                        }
                        break;
                    case 0x21:
                        LogUtil.e(TAG, "SKIN_MODE_ING");
                        // Only reacts while the measurement or question fragment is shown. An
                        // existing SkinTestFragment is removed and replaced by a fresh one; from
                        // the question fragment the new one is pushed on top.
                        if ((getFragment() instanceof SkinTestFragment) || (getFragment() instanceof SkinTestQuestionFragment)) {
                            if(!isOnlyWayHomeSkinAnalysis) {
                                SkinTestQuestionIndex index = new SkinTestQuestionIndex();
                                index.setFaceindex(0);
                                if (getFragment() instanceof SkinTestFragment) {
                                    clearFragment(SkinTestFragment.newInstance(false, false, false, index, true), SkinTestFragment.class.getSimpleName());
                                } else {
                                    onReplaceFragment(SkinTestFragment.newInstance(false, false, false, index, true), SkinTestFragment.class.getSimpleName());
                                }
                            }
                        }
                        break;
                    case 0x31:
                    case 0x33:
                        LogUtil.e(TAG, "CARE_ING or CARE_PAUSE");
                        // When not in the foreground the care-mode reply is dropped and this
                        // screen stays open.
                        if(isForeground) {
                            Intent i = new Intent(this, WaySkinHomeActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // CASE_B needs both a user session and a stored username; otherwise
                            // CASE_D. Both carry the node and the stored home-device address.
                            if (WaySkinCareApplication.getInstance().isUserSession() && !SecurePrefManager.with(this).get("username").defaultValue("").go().isEmpty()) {
                                i.putExtra("user_type", WaySkinHomeUserCase.CASE_B);
                                i.putExtra("way_skin_home_info", info);
                                i.putExtra("found_user_way", SecurePrefManager.with(this).get("way_skin_home_device_address").defaultValue("").go());
                            } else {
                                i.putExtra("user_type", WaySkinHomeUserCase.CASE_D);
                                i.putExtra("way_skin_home_info", info);
                                i.putExtra("found_user_way", SecurePrefManager.with(this).get("way_skin_home_device_address").defaultValue("").go());
                            }
                            startActivity(i);
                            overridePendingTransition(R.anim.anim_7f010011, R.anim.anim_7f010013);
                            finish();
                        }
                        break;
                }
                break;
            case 4001:
                // Marks a home-device-only analysis so the following 0x21 mode does not swap
                // fragments; reply 23 clears it.
                isOnlyWayHomeSkinAnalysis = true;
                break;
            case 5001:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-enables the start button on whichever test fragment is shown,
                        // identified by its tag, then shows tip 4.
                        if(getFragment().getTag().equals("SkinTestFragment")) {
                            ((SkinTestFragment) getFragment()).onButtonUpdate(true);
                        } else if(getFragment().getTag().equals("SimpleSkinTestFragment")) {
                            ((SimpleSkinTestFragment) getFragment()).onButtonUpdate(true);
                        }
                        onTipDialogShow(4);
                    }
                });
                break;
            case 5002:
                // WAY devices continue straight to a simple test or the environment reading; other
                // types first send 9001 and continue when mode reply 176 arrives.
                if(MultipleGattManager.getInstance().getDeviceType().equals(DeviceType.WAY)) {
                    if(isSimpleTest) {
                        isSimpleTest = false;
                        onSimpleSkinTestStart();
                    } else {
                        onEnvStart();
                    }
                } else {
                    onWaySkinHomeMode();
                }
                break;
            case 8001:
            // Both codes show the same long toast and re-enable the button when SkinTestFragment
            // is current.
            case 9503:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SkinTestActivity.this, getResources().getString(2131690714), Toast.LENGTH_LONG).show();
                    }
                });

                if(getFragment() instanceof SkinTestFragment) {
                    ((SkinTestFragment) getFragment()).onButtonUpdate(true);
                }
                break;
        }
    }

    /**
     * Sends command 1001 on the UI thread to the manager matching the device type; a null manager
     * means nothing is sent.
     */
    public void onSimpleSkinTestStart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(MultipleGattManager.getInstance().getDeviceType().equals(DeviceType.WAY)) {
                    if (mBlueToothLeManager != null) {
                        mBlueToothLeManager.onWayDeviceCommand(1001);
                    }
                } else {
                    if(mWaySkinHomeBleManager != null) {
                        mWaySkinHomeBleManager.onWayDeviceCommand(1001);
                    }
                }

            }
        });
    }

    /**
     * Sends command 1008 the same way; onDeviceCommandCallback calls it only after environment
     * data arrives for a requested test.
     */
    public void onSkinTestStart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(MultipleGattManager.getInstance().getDeviceType().equals(DeviceType.WAY)) {
                    if (mBlueToothLeManager != null) {
                        mBlueToothLeManager.onWayDeviceCommand(1008);
                    }
                } else {
                    if(mWaySkinHomeBleManager != null) {
                        mWaySkinHomeBleManager.onWayDeviceCommand(1008);
                    }
                }
            }
        });
    }

    /**
     * Sends command 1009 to the manager for the current device type, posted to the UI thread.
     */
    public void onEnvStart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MultipleGattManager.getInstance().getDeviceType().equals(DeviceType.WAY)) {
                    if (mBlueToothLeManager != null) {
                        mBlueToothLeManager.onWayDeviceCommand(1009);
                    }
                } else {
                    if (mWaySkinHomeBleManager != null) {
                        mWaySkinHomeBleManager.onWayDeviceCommand(1009);
                    }
                }
            }
        });
    }

    /**
     * Sends 9001 only to the home-device manager and on the calling thread, unlike the three
     * methods above.
     */
    private void onWaySkinHomeMode() {
        if(mWaySkinHomeBleManager != null) {
            mWaySkinHomeBleManager.onWayDeviceCommand(9001);
        }
    }
}
