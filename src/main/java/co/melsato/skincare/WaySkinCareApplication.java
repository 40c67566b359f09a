/*
 * Application entry point that, when the process starts, initializes third-party libraries and the
 * app's singletons, schedules a daily broadcast to AppLogReceiver, and then acts as a process-wide
 * holder. Other code reaches it through the static getInstance(), which returns the instance
 * stored at the start of onCreate. Callers read observer objects that onCreate creates once, and
 * set and read plain fields for session, user, firmware and care data. None of these fields is
 * persisted, so all of them reset when the process restarts. It also tracks whether a
 * MyWayDeviceActivity is resumed and passes memory-pressure callbacks to Glide.
 */
package co.melsato.skincare;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import co.melsato.skincare.BroadCast.AppLogReceiver;
import co.melsato.skincare.Control.WayHome.MultipleGattManager;
import co.melsato.skincare.Interface.BlueToothObserver;
import co.melsato.skincare.Interface.FragmentObserver;
import co.melsato.skincare.Interface.MyWayFragmentObserver;
import co.melsato.skincare.Interface.NetWorkObserver;
import co.melsato.skincare.Interface.WayHome.WayHomeConnectionStateObserver;
import co.melsato.skincare.Interface.onCareResultObserver;
import co.melsato.skincare.Interface.onPromotionObserver;
import co.melsato.skincare.Interface.onRefreshObserver;
import co.melsato.skincare.Interface.onSkinTypeTestObserver;
import co.melsato.skincare.Model.Log.LogData;
import co.melsato.skincare.Model.Setting.WayHome.Firmware_Initializer_Raw;
import co.melsato.skincare.Model.WaySkinHome.DashBoard.care_type_result;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.Preferences.PreferencesTokenManager;
import co.melsato.skincare.SimpleGcm.GcmListener;
import co.melsato.skincare.SimpleGcm.SimpleGcm;
import co.melsato.skincare.Utils.AppLog.AppLogHistory;
import co.melsato.skincare.Utils.DeviceHistory.DeviceHistory;
import co.melsato.skincare.Utils.FireBaseLogEvent;
import co.melsato.skincare.Utils.GABaseLogEvent;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.SaveUserHistory;
import co.melsato.skincare.View.Activity.MyWayDeviceActivity;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.model.SimpleSkinTestStore;
import co.melsato.skincare.View.Fragment.WaySkinHome.common.CareSelection;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.IoniconsModule;
import com.dalnonor.secureprefmanager.SecurePrefManagerInit;

import io.realm.Realm;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class WaySkinCareApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, GcmListener {

    private static final String TAG = WaySkinCareApplication.class.getSimpleName();
    /**
     * Set at the start of onCreate and never cleared, so it is null only before the Application
     * has been created.
     */
    private static WaySkinCareApplication mInstance;
    private NetWorkObserver mNetWorkObserver;
    private BlueToothObserver mBlueToothObserver;
    private FragmentObserver mFragmentObserver;
    private MyWayFragmentObserver mMyWayFragmentObserver;
    private WayHomeConnectionStateObserver mWayHomeConnectionStateObserver;
    private onRefreshObserver mRefreshOverver;
    private onSkinTypeTestObserver skinTypeTestObserver;
    private onPromotionObserver mPromotionObserver;
    private onCareResultObserver careResultObserver;
    private Tracker mTracker;
    /**
     * String fields start as empty strings so their getters return "" rather than null until a
     * caller sets a value.
     */
    private String mMyIp = "";
    private boolean isSession = false;
    private String mUserWayFirmWareVerison = "";
    private String mUserName = "";
    private boolean isUserHistoryRecord = true;
    private ArrayList<LogData> mUserHistory;
    private boolean isNewAppVersion = false;
    private boolean isNetWorkAndAirPlaneMode = false;
    private int mLastTabPosition = -1;
    private boolean isWayDelete = false;
    private boolean isEventPop = false;
    private CareSelection mCareSelection;
    private String mWaySkinHomeFirmWareName;
    private String mWaySkinHomeFirmWareUrl;
    private String mWaySkinHomeFirmWareVersion = "";
    private care_type_result mCareTypeResult;
    private String mNotExistSessionFirmwareVersion = "";
    private ArrayList<ArrayList<Integer>> mfirmware_initializer;
    private boolean isNotExistFirmwareUpdate = false;
    private boolean isOnlyOnce = false;
    private Firmware_Initializer_Raw firmware_initializer_raw;

    /**
     * Created in onCreate and used later by getDefaultTracker to build the tracker.
     */
    private GoogleAnalytics sAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that getInstance() already returns this object to any singleton or
        // library initialized below that calls it.
        mInstance = this;


        sAnalytics = GoogleAnalytics.getInstance(this);

        sAnalytics.setLocalDispatchPeriod(2131361807);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/NanumGothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        Iconify.with(new IoniconsModule());

        Realm.init(this);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(getApplicationContext());
        // Enables encryption for the secure preference manager before the app's own preference
        // managers and other singletons are initialized.
        new SecurePrefManagerInit.Initializer(getApplicationContext())
                .useEncryption(true)
                .initialize();

        PreferencesManager.initializeInstance(this);
        PreferencesTokenManager.initializeInstance(this);
        RestClient.initializeInstance(this);

        // Each observer is created once here and returned by the getters below, so every caller
        // shares the same instance; before onCreate runs, those getters return null.
        mNetWorkObserver = new NetWorkObserver();
        mFragmentObserver = new FragmentObserver();
        mRefreshOverver = new onRefreshObserver();
        mBlueToothObserver = new BlueToothObserver();
        mPromotionObserver = new onPromotionObserver();
        mMyWayFragmentObserver = new MyWayFragmentObserver();
        mWayHomeConnectionStateObserver = new WayHomeConnectionStateObserver();
        skinTypeTestObserver = new onSkinTypeTestObserver();
        careResultObserver = new onCareResultObserver();

        DeviceHistory.initializeInstance(this);
        // AppLogHistory has to exist before the alarm can fire, because AppLogReceiver calls
        // AppLogHistory.getInstance(); Android runs Application.onCreate before delivering a
        // broadcast to a receiver in a new process, so this order also holds after a restart.
        AppLogHistory.initializeInstance(this);
        // AppLogReceiver prunes the app log once a day; the alarm an earlier start set is kept.
        Intent logAlarm = new Intent(this, AppLogReceiver.class).setAction("ACTION_ALARM_RECEIVER");
        // With FLAG_NO_CREATE, getBroadcast returns null instead of creating anything when no
        // PendingIntent with request code 0 and an equal intent (same component and action)
        // exists; only then is a new one built with FLAG_UPDATE_CURRENT and scheduled. RTC does
        // not wake the device, and the inexact alarm first fires about one day from now and then
        // roughly every INTERVAL_DAY (86,400,000 ms), so the system can batch it with other
        // alarms.
        if (PendingIntent.getBroadcast(this, 0, logAlarm, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) == null)
            ((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY,
                    PendingIntent.getBroadcast(this, 0, logAlarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        SaveUserHistory.initializeInstance(this);

        FireBaseLogEvent.initializeInstance(this);
        GABaseLogEvent.initializeInstance(this);
        SimpleGcm.init(this);
        SimpleSkinTestStore.initializeInstance(this);
        MultipleGattManager.initializeInstance(this);

        mUserHistory = new ArrayList<>();

        // Registers this object for the lifecycle events of every activity in the process; only
        // the resume and pause callbacks do any work.
        registerActivityLifecycleCallbacks(this);

        // Reads the isProduction bool resource on each process start and passes it to LogUtil.
        LogUtil.setIs(getResources().getBoolean(R.bool.isProduction));
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Only calls super, which in MultiDexApplication installs MultiDex support; dropping the
        // super call would break loading of classes from secondary dex files on platforms that
        // need it.
        super.attachBaseContext(base);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes and never on production devices, so
        // the Close calls below are not a dependable shutdown path.
        Log.e(TAG, "onTerminate()");
        DeviceHistory.getInstance().Close();
        AppLogHistory.getInstance().Close();
        super.onTerminate();
    }

    @Override
    public void sendRegistrationIdToBackend(String registrationId) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    // True while a MyWayDeviceActivity is in the resumed state
    private boolean isInterestingActivityVisible;

    @Override
    public void onActivityResumed(Activity activity) {
        // The flag is a single boolean, not a count: it reflects the last resume or pause seen
        // from any MyWayDeviceActivity instance, including subclasses, because instanceof matches
        // them.
        if (activity instanceof MyWayDeviceActivity) {
            isInterestingActivityVisible = true;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof MyWayDeviceActivity) {
            isInterestingActivityVisible = false;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops Glide's in-memory image caches when the system reports low memory.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Glide uses the trim level to decide how much of its memory cache and bitmap pool to
        // release.
        Glide.get(this).trimMemory(level);
    }

    /**
     * Static and synchronized on the class; returns null if it is called before onCreate has run.
     */
    public static synchronized WaySkinCareApplication getInstance() {
        return mInstance;
    }

    public NetWorkObserver getNetWorkObserver() {
        return mNetWorkObserver;
    }

    public BlueToothObserver getBlueToothObserver() {
        return mBlueToothObserver;
    }

    public FragmentObserver getFragmentObserver() {
        return mFragmentObserver;
    }

    public MyWayFragmentObserver getMyWayFragmentObserver() {
        return mMyWayFragmentObserver;
    }

    public WayHomeConnectionStateObserver getWayHomeConnectionStateObserver() {
        return mWayHomeConnectionStateObserver;
    }

    /**
     * The session flag starts false and changes only through this setter; nothing in this class
     * reads or resets it on its own.
     */
    public void setUserSession(boolean session) {
        isSession = session;
    }

    public boolean isUserSession() {
        return isSession;
    }

    public void setMyIp(String myIp) {
        mMyIp = myIp;
    }

    public String getMyIp() {
        return mMyIp;
    }

    public void setUserWayFirmWareVerison(String firmWareVerison) {
        mUserWayFirmWareVerison = firmWareVerison;
    }

    public String getUserWayFirmWareVerison() {
        return mUserWayFirmWareVerison;
    }


    public onRefreshObserver getRefreshOverver() {
        return mRefreshOverver;
    }

    public onSkinTypeTestObserver getSkinTypeTestObserver() {
        return skinTypeTestObserver;
    }

    public onCareResultObserver getCareResultObserver() {
        return careResultObserver;
    }

    /**
     * Creates the Google Analytics tracker lazily on the first call, using the tracking id from
     * resources. The method is synchronized, so concurrent first calls still produce a single
     * tracker. It depends on sAnalytics, so it must not be called before onCreate.
     */
    synchronized public Tracker getDefaultTracker() {

        if (mTracker == null) {
            mTracker = sAnalytics.newTracker(getString(R.string.ga_trackingId));
        }
        return mTracker;
    }


    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setNewAppVersion(boolean isNewApp) {
        isNewAppVersion = isNewApp;
    }

    public boolean isNewAppVersion() {
        return isNewAppVersion;
    }

    public void setNetWorkAndAirPlaneMode(boolean airPlaneMode) {
        isNetWorkAndAirPlaneMode = airPlaneMode;
    }

    public int getLastTabPosition() {
        return mLastTabPosition;
    }

    public boolean isInterestingActivityVisible() {
        return isInterestingActivityVisible;
    }

    public boolean isWayDelete() {
        return isWayDelete;
    }

    public void setWayDelete(boolean wayDelete) {
        isWayDelete = wayDelete;
    }

    public void setEventPop(boolean eventPop) {
        isEventPop = eventPop;
    }

    public boolean isEventPop() {
        return isEventPop;
    }

    public void setCareSelection(CareSelection careSelection) {
        mCareSelection = careSelection;
    }

    public CareSelection getCareSelection() {
        return mCareSelection;
    }

    /**
     * Returns null until setWaySkinHomeFirmWareName is called, because the field has no
     * initializer.
     */
    public String getWaySkinHomeFirmWareName() {
        return mWaySkinHomeFirmWareName;
    }

    public void setWaySkinHomeFirmWareName(String waySkinHomeFirmWareName) {
        mWaySkinHomeFirmWareName = waySkinHomeFirmWareName;
    }

    public void setWaySkinHomeFirmWareVersion(String version) {
        mWaySkinHomeFirmWareVersion = version;
    }

    public String getWaySkinHomeFirmWareVersion() {
        return mWaySkinHomeFirmWareVersion;
    }


    public void setCareTypeResult(care_type_result careTypeResult) {
        mCareTypeResult = careTypeResult;
    }

    public care_type_result getCareTypeResult() {
        return mCareTypeResult;
    }

    /**
     * Writes the field mWaySkinHomeFirmWareUrl, which starts null, so
     * getNotExistSessionFirmwareUrl returns null until this has been called.
     */
    public void setNotExistSessionFirmwareUrl(String waySkinHomeFirmWareUrl) {
        mWaySkinHomeFirmWareUrl = waySkinHomeFirmWareUrl;
    }

    public String getNotExistSessionFirmwareUrl() {
        return mWaySkinHomeFirmWareUrl;
    }

    public void setNotExistSessionFirmwareVersion(String version) {
        mNotExistSessionFirmwareVersion = version;
    }

    public String getNotExistSessionFirmwareVersion() {
        return mNotExistSessionFirmwareVersion;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to the nested lists by either
     * side show through getfirmware_initializer().
     */
    public void setfirmware_initializer(ArrayList<ArrayList<Integer>> firmware_initializer) {
        mfirmware_initializer = firmware_initializer;
    }

    public  ArrayList<ArrayList<Integer>> getfirmware_initializer() {
        return mfirmware_initializer;
    }

    public Firmware_Initializer_Raw getFirmware_initializer_raw() {
        return firmware_initializer_raw;
    }

    public void setFirmware_initializer_raw(Firmware_Initializer_Raw firmware_initializer_raw) {
        this.firmware_initializer_raw = firmware_initializer_raw;
    }

    /**
     * isOnlyOnce starts false; this class only stores the flag, and callers decide when to set and
     * check it.
     */
    public boolean isOnlyOnce() {
        return isOnlyOnce;
    }

    public void setOnlyOnce(boolean onlyOnce) {
        isOnlyOnce = onlyOnce;
    }
}
