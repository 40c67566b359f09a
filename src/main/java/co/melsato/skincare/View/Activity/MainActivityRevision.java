/*
 * Hosts the app's main tabbed screen. A bottom tab bar drives a FragNavController whose root
 * fragments depend on whether a session with a stored username exists, and a locked side drawer
 * holds a skin test timeline. The activity also receives callbacks from fragments and from the WAY
 * and skin-home Bluetooth managers inherited from its base class. It turns device command codes
 * into follow-up commands, fragment broadcasts or new activities. Fragments and this activity
 * exchange WayDeviceNode messages through the application's FragmentObserver, which the activity
 * both posts to and listens on. Launch extras and deep links are read once in onCreate and acted
 * on at its end, while REST calls for settings, sign-out, device registration and environment
 * records run asynchronously.
 */
package co.melsato.skincare.View.Activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.melsato.skincare.Control.FragNavController;
import co.melsato.skincare.Control.WayHome.DeviceType;
import co.melsato.skincare.Control.WayHome.MultipleGatt;
import co.melsato.skincare.Control.WayHome.MultipleGattManager;
import co.melsato.skincare.Interface.DialogCallback;
import co.melsato.skincare.Interface.FragmentObserver;
import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Interface.NetWorkObserver;
import co.melsato.skincare.Interface.RecommendCaseType;
import co.melsato.skincare.Interface.SkinTypeCase;
import co.melsato.skincare.Interface.TutorialCloseListener;
import co.melsato.skincare.Interface.WayDeviceInterface;
import co.melsato.skincare.Model.Cosmetic.RecommendTopBannerItem;
import co.melsato.skincare.Model.Cosmetic.SendItem;
import co.melsato.skincare.Model.Cosmetic.UserCategory.UserCategory;
import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Model.Home.SkinResult;
import co.melsato.skincare.Model.Realm.SimpleTestObject;
import co.melsato.skincare.Model.Setting.receiveSetting;
import co.melsato.skincare.Model.SkinAnalysis.SkinDailyAverage;
import co.melsato.skincare.Model.User.UserWay;
import co.melsato.skincare.Model.Weather.EnvironmentRecord;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.BlueToothLeService;
import co.melsato.skincare.Service.Location.BackgroundLocationService;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.Utils.BackPressCloseHandler;
import co.melsato.skincare.Utils.DeviceHistory.DeviceHistory;
import co.melsato.skincare.Utils.DeviceHistory.DeviceHistoryObject;
import co.melsato.skincare.Utils.FragmentHistory;
import co.melsato.skincare.Utils.LocationState;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.TabEntity;
import co.melsato.skincare.Utils.UserType;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.Home.ContentPageFragment;
import co.melsato.skincare.View.Fragment.Home.ScreenSlidePageFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendAddProductFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendBrandCategorySearchFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendConcernDetailFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendDetailRevisionFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendEnvFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendMainRevisionFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendMyListFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendPeriodFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendProductUserRatingListFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendRegionFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendSearchFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendSearchResultFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendSkinTypeFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendWeatherContentFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendationBrandFragment;
import co.melsato.skincare.View.Fragment.Recommend.UserRecommendationCategoryFragment;
import co.melsato.skincare.View.Fragment.Setting.LocaleLanguageSetting;
import co.melsato.skincare.View.Fragment.Setting.MyFragment;
import co.melsato.skincare.View.Fragment.Setting.NonSettingFragment;
import co.melsato.skincare.View.Fragment.Setting.ProfileFragment;
import co.melsato.skincare.View.Fragment.Setting.SettingFragment;
import co.melsato.skincare.View.Fragment.Setting.SkinTestAlarmSettingFragment;
import co.melsato.skincare.View.Fragment.Setting.WaterAlarmFragment;
import co.melsato.skincare.View.Fragment.WaySkinHome.common.WaySkinHomeUserCase;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.AddSkinDiaryDialog;
import co.melsato.skincare.Widget.Dialog.DefaultDlg;
import co.melsato.skincare.Widget.Dialog.InvalidSessionDlg;
import co.melsato.skincare.Widget.Dialog.LogOutDlg;
import co.melsato.skincare.Widget.Dialog.NetworkDialog;
import co.melsato.skincare.Widget.Dialog.PeriodSettingDlg;
import co.melsato.skincare.Widget.Dialog.PromotionPeriodDlg;
import co.melsato.skincare.Widget.Dialog.PromotionWaterDlg;
import co.melsato.skincare.Widget.Dialog.RealTimeEnvDlg;
import co.melsato.skincare.Widget.Dialog.RecommendFullScreenDialog;
import co.melsato.skincare.Widget.Dialog.SkinTypeQuestionDlg;
import co.melsato.skincare.Widget.Dialog.TipFullDialog;
import co.melsato.skincare.Widget.Home.DiaryList.DiaryDetailType;
import co.melsato.skincare.Widget.Showcase.PrefsManager;
import co.melsato.skincare.Widget.Showcase.TutorialRevisionView;
import co.melsato.skincare.Widget.Showcase.target.Target;
import co.melsato.skincare.Widget.View.DrawerView.SkinTestResultTimeLineView;
import co.melsato.skincare.Widget.WaySkinHome.WaySkinHomeLoadView;

import com.facebook.login.LoginManager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import io.realm.RealmResults;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;

import retrofit2.Response;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.easycursor.objectcursor.EasyObjectCursor;

/**
 * The activity joins two application-wide observables in onCreate and leaves them in onDestroy, so
 * update() can run for its whole life. The WAY manager and scan controller callbacks are rebound
 * to it in onStart and again in onMain. Tab count, root fragments and the back-stack rules below
 * all hinge on the same session and username test, so those places must change together.
 */
public class MainActivityRevision extends BaseActivity implements
        FragNavController.RootFragmentListener,
        FragNavController.TransactionListener,
        HomeBasicInterface,
        WayDeviceInterface {

    // ================================================================================================
    // CLASS VARIABLE
    // ================================================================================================
    private static final String TAG = MainActivityRevision.class.getSimpleName();

    // ================================================================================================
    // NON PERMISSION CODE
    // ================================================================================================

    private static int REQUEST_PERMISSION_CAMERA = 255;
    private static int REQUEST_ACCESS_STORAGE = 244;

    // ================================================================================================
    // INSTANCE VARIABLE
    // ================================================================================================
    private DrawerLayout mDrawerLayout;
    private CommonTabLayout tabLayout;
    private SkinTestResultTimeLineView mSkinTestResultTimeLineView;
    private BackPressCloseHandler backPressCloseHandler;
    private RelativeLayout mLoadView;
    private LocationState mLocationState;
    private String[] mTitles;
    /**
     * Unselected icons for the four-tab bar shown to a session user with a stored username. Entry
     * i pairs with entry i of the bottom_bar_main string array, so that array must have no more
     * than four entries or onCreate indexes past the end.
     */
    private int[] mIconUnselectIds = {R.drawable.recommend_icon, R.drawable.skin_5, R.drawable.teacher, R.drawable.person};
    /**
     * Selected icons for the same four tabs, kept in the same order as the unselected array above
     * so each TabEntity gets a matching pair.
     */
    private int[] mIconSelectIds = {R.drawable.recommend_icon_a, R.drawable.skin_6, R.drawable.teacher_a, R.drawable.person_a};

    /**
     * Three-tab variant for guests, paired the same way with bottom_bar_main1. It drops the
     * teacher icon, which matches getRootFragment: its guest switch has no ContentPageFragment, so
     * index 2 is the my page there.
     */
    private int[] mIconUnselectIds1 = {R.drawable.recommend_icon, R.drawable.skin_5, R.drawable.person};
    private int[] mIconSelectIds1 = {R.drawable.recommend_icon_a, R.drawable.skin_6, R.drawable.person_a};
    /**
     * Owns one fragment stack per tab. It is created in onCreate, or in onRestoreInstanceState if
     * still null, and the null checks in the push helpers make calls before that do nothing.
     */
    private FragNavController mNavController;
    /**
     * Short WAY device id handed to child screens. It starts empty and is filled from the
     * found_user_way extra, the stored device address, a successful connection or a registration
     * message. A deletion message clears it again.
     */
    private String mWayAddress = "";
    private String mWaySkinHomeAddress = "";
    /**
     * Records every selected tab position in order; only tab selection pushes to it in this class.
     */
    private FragmentHistory fragmentHistory;
    private boolean isHistory = false;
    /**
     * Last page index reported by onVerticalChange; -1 until a fragment reports one.
     */
    private int mVerticalIndex = -1;
    /**
     * Caches the WAY manager's connection state each time getWayEnvironmentIndex runs.
     */
    private boolean isConnected = true;
    /**
     * Set from the local_uv launch extra. The first battery report that arrives while the home tab
     * is selected consumes it and shows the real-time environment dialog once.
     */
    private boolean isLocalPush = false;
    /**
     * Tab to restore: from the tab_last_position extra or the saved state, and -1 when neither
     * supplied one.
     */
    private int mLastTabIndex = -1;

    /**
     * Set with isSkinType when a recommendation update node forces the switch to tab 1 in
     * update().
     */
    private boolean isSkinRecommendation = false;
    private boolean isSkinType = false;

    /**
     * Tracks one-shot keys such as the UV alert cases, so each alert tip appears once per install.
     */
    private PrefsManager prefsManager;
    /**
     * Shared home tutorial view. Its own prefs also gate the UV tips and the skin result tip until
     * the tutorial has fired.
     */
    private TutorialRevisionView mTutorialView;
    /**
     * Parsed value of a url extra. It is used only when the intent carries no data URI.
     */
    private Uri mUri = null;
    /**
     * Action query parameter of the deep link. An empty value, like an empty host, makes
     * onSchemeAction do nothing.
     */
    private String mPushAction = "";
    /**
     * Host of the deep link, such as cosmetics, skin or tips, which picks the tab or flow in
     * onSchemeAction.
     */
    private String mPushHost = "";
    /**
     * Full text of the deep link, passed to the home root fragment for session users.
     */
    private String mEventAction = "";
    /**
     * Becomes true only when a fragment posts a content-promotion node. showPromotion does nothing
     * until then.
     */
    private boolean isPromotion = false;
    /**
     * Agreement flags loaded by getSetting. An agreed service suppresses its own promotion dialog
     * in showPromotion.
     */
    private boolean isWaterAgree = false;
    private boolean isPeriodAgree = false;
    /**
     * Chooses between the simple and the full test start command when the 5002 callback arrives.
     * It is reset to false once used.
     */
    private boolean isSimpleTest = false;
    /**
     * Tab bar entries built from mTitles and the icon arrays. setTabData reads this list, so it
     * must be complete before that call.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * City part of the default time zone ID, refreshed on every getEnvironmentRecord call.
     */
    private String mTimeZoneCityName;
    /**
     * Low-battery alert. The battery callback shows it only when this reference is set and the
     * alert is not already showing.
     */
    private AlertDialog BatteryDlg;
    /**
     * Keeps getSkinResultCount to a single call per activity instance, from onShowCase.
     */
    private boolean isOneTime;

    // ================================================================================================
    // LIFE CYCLE
    // ================================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and helpers are set up before any extras are read, because later steps in this
        // method call into the tab layout, the drawer and mLocationState.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_revision);
        // Both observers are registered before any root fragment is built, so broadcasts from the
        // first fragment already reach update(). onDestroy removes both.
        WaySkinCareApplication.getInstance().getFragmentObserver().addObserver(this);
        WaySkinCareApplication.getInstance().getBlueToothObserver().addObserver(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mSkinTestResultTimeLineView = (SkinTestResultTimeLineView) findViewById(R.id.time_line_view);
        tabLayout = (CommonTabLayout) findViewById(R.id.tl_main);
        mLoadView = (RelativeLayout) findViewById(R.id.load_layout);
        prefsManager = new PrefsManager(this);
        fragmentHistory = new FragmentHistory();
        mTutorialView = new TutorialRevisionView(this);
        mLocationState = LocationState.with(this);

        // Launch extras may carry a known device id, a flag for a launch from the local UV
        // notification, a tab to restore and an optional url.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.get("found_user_way") != null) {
                mWayAddress = bundle.getString("found_user_way", "");
            }

            // The key is checked for presence first, so both a missing key and a stored false
            // leave isLocalPush false.
            if (bundle.get("local_uv") != null && bundle.getBoolean("local_uv", false)) {
                isLocalPush = true;
            }

            // A missing key leaves mLastTabIndex at -1.
            if (bundle.get("tab_last_position") != null) {
                mLastTabIndex = bundle.getInt("tab_last_position", -1);
            }

            // Scans every extra for the key url. The loop stops at the first match, so only that
            // value is parsed into mUri.
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);

                if (key.equals("url")) {
                    mUri = Uri.parse(value.toString());
                    break;
                }
            }

        }

        // Intent data wins over the url extra. For a URI whose host is skin and whose action query
        // is skin_test, mPushHost becomes skin and mPushAction skin_test, while mEventAction keeps
        // the whole string for the home root fragment.
        if (getIntent().getData() != null) {
            Uri pushUri = getIntent().getData();
            mPushHost = pushUri.getHost();
            mPushAction = pushUri.getQueryParameter("action");
            mEventAction = pushUri.toString();

        } else {
            // With no data URI and no url extra, all three push fields stay empty and
            // onSchemeAction returns at once.
            if (mUri != null) {
                mEventAction = mUri.toString();
                mPushHost = mUri.getHost();
                mPushAction = mUri.getQueryParameter("action");
            }
        }

        LogUtil.e(TAG, "mWayAddress : " + mWayAddress);
        // With no id from the intent, a device marked connected falls back to the stored full
        // address. That address is cut down to its last three colon-separated parts, so
        // AA:BB:CC:DD:EE:FF becomes DDEEFF. An address without colons is used as stored.
        if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")
                && mWayAddress.isEmpty()) {
            mWayAddress = SecurePrefManager.with(MainActivityRevision.this).get("deviceaddress").defaultValue("").go();
            if (mWayAddress.contains(":")) {
                String[] deviceAddress = mWayAddress.split(":");
                mWayAddress = deviceAddress[3] + deviceAddress[4] + deviceAddress[5];
            }
        }


        // 타이틀 리소스
        if (WaySkinCareApplication.getInstance().isUserSession() &&
                !SecurePrefManager.with(MainActivityRevision.this).
                        get("username").defaultValue("").go().isEmpty()) {
            // The tab set depends on a session with a non-empty stored username. getRootFragment
            // applies the same test, so the tab count and the root fragments stay in step.
            mTitles = getResources().getStringArray(R.array.bottom_bar_main);

            // 빌더 세팅
            for (int i = 0; i < mTitles.length; i++) {
                // Each title gets the selected and unselected icon at the same index.
                mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
            }

        } else {
            // Guests and sessions without a stored username get the three-tab set.
            mTitles = getResources().getStringArray(R.array.bottom_bar_main1);

            // 빌더 세팅
            for (int i = 0; i < mTitles.length; i++) {
                mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds1[i], mIconUnselectIds1[i]));
            }

        }

        // The controller is built after mTitles so its root count equals the tab count. Passing
        // savedInstanceState lets it restore its own stacks after recreation.
        mNavController = FragNavController.newBuilder(savedInstanceState, getSupportFragmentManager(), R.id.frame_container)
                .transactionListener(this)
                .rootFragmentListener(this, mTitles.length)
                .build();

        // setTabData reads mTabEntities, so the list must be complete by now.
        tabLayout.setTabData(mTabEntities);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // onSideMenuState is empty, so a selection only records history and switches the
                // stack.
                onSideMenuState(position);
                fragmentHistory.push(position);
                switchTab(position);
            }

            @Override
            public void onTabReselect(int position) {

                // Reselecting home broadcasts a previousPage node for the home pager. Reselecting
                // any other tab clears that tab's stack back to its root.
                if (position == 0) { // home
                    onPreviousPage();
                } else {
                    mNavController.clearStack();
                    switchTab(position);
                }
            }
        });
        // Back on a root fragment goes through BackPressCloseHandler. Its onFinish below runs the
        // shutdown steps and then finishes the activity.
        backPressCloseHandler = new BackPressCloseHandler(this);
        backPressCloseHandler.onSetListener(new BackPressCloseHandler.onFinishListener() {
            @Override
            public void onFinish() {
                // A running scan is stopped first, so no scan result arrives after the activity is
                // gone.
                if (mBLEController != null && mBLEController.isScaning())
                    mBLEController.stopScan();

                // The user type is derived from the session flag and the stored device address.
                UserType.USER_TYPE user_type = UserType.getUserType(WaySkinCareApplication.getInstance().isUserSession(), SecurePrefManager
                        .with(MainActivityRevision.this)
                        .get("deviceaddress")
                        .defaultValue("")
                        .go());

                // Only user type C drops a connected WAY link before finishing. A RemoteException
                // is logged and the activity still finishes.
                if (user_type == UserType.USER_TYPE.USER_TYPE_C) {
                    if (PreferencesManager
                            .getInstance()
                            .getStringValue("waystatus").equals("connected") && mBlueToothLeManager != null) {
                        try {
                            mBlueToothLeManager.onWayDeviceDisconnectNoCallback();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                    }
                }

                finish();
            }
        });

        // With location services on, the background location service starts unless it is already
        // running. With them off, a prompt offers the location settings instead.
        if (mLocationState.locationServicesEnabled()) {
            if (!Utils.isServiceRunning(getApplicationContext(), BackgroundLocationService.class.getName())) {
                Intent locationIntent = new Intent(MainActivityRevision.this, BackgroundLocationService.class);
                startService(locationIntent);
            }

        } else {
            onLocationDialog(getResources().getString(R.string.location_service_str));
        }

        // The home tab's root is shown first. A deep link can change the tab afterwards through
        // posted runnables.
        switchTab(0);

        // The timeline view reports back through this activity's interface methods.
        mSkinTestResultTimeLineView.setListener(MainActivityRevision.this);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
        // The last lock mode wins, leaving the drawer locked closed. Swipes cannot open it, while
        // onMenuSync and onDrawerClose still open and close it from code.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The timeline view is told when the drawer opens and closes.
                if (mSkinTestResultTimeLineView != null)
                    mSkinTestResultTimeLineView.onOpen();

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (mSkinTestResultTimeLineView != null)
                    mSkinTestResultTimeLineView.onClose();

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Runs last so the tabs and the nav controller exist when the deep link is acted on.
        onSchemeAction();

    }

    /**
     * Acts on the deep link gathered in onCreate, but only when both host and action are non-empty
     * and a user session exists. Host cosmetics opens tab 1 and host tips opens tab 2. Host skin
     * starts a test for action skin_test and opens the drawer for skin_diary. Any other host or
     * action is ignored.
     */
    private void onSchemeAction() {

        if (!TextUtils.isEmpty(mPushHost) && !TextUtils.isEmpty(mPushAction)) {

            if (!WaySkinCareApplication.getInstance().isUserSession()) {
                return;
            }

            if (mPushHost.equals("cosmetics") && !TextUtils.isEmpty(mPushAction)) {
                // The tab change is posted to the main thread's queue so it runs after onCreate
                // returns. Both the tab highlight and the nav stack are changed, which keeps them
                // in step.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        tabLayout.setCurrentTab(1);
                        switchTab(1);
                    }
                });
            } else if (mPushHost.equals("skin")) {

                // A skin host with an action other than skin_test or skin_diary does nothing.
                if (mPushAction.equals("skin_test")) {
                    onPushStartSkinTest();
                } else if (mPushAction.equals("skin_diary")) {
                    onMenuSync();
                }

            } else if (mPushHost.equals("tips") && !TextUtils.isEmpty(mPushAction)) {
                // Same deferred switch as above, for the content tab at index 2.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        tabLayout.setCurrentTab(2);
                        switchTab(2);
                    }
                });
            }
        }
    }

    /**
     * Each start resets the device type to WAY and points the WAY manager and scan controller
     * callbacks at this activity. For a logged-in user with a stored username it then refreshes
     * the registered device and the notification settings.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e(TAG, "onStart");
        mDeviceType = DeviceType.WAY;
        mBlueToothLeManager.setWayDeviceInterface(MainActivityRevision.this);
        mBLEController.setBluetoothLEControllerListener(MainActivityRevision.this);

        if (!SecurePrefManager.with(MainActivityRevision.this).get("username").defaultValue("").go().isEmpty() &&
                WaySkinCareApplication.getInstance().isUserSession()) {
            // getMyWay can chain into getEnvironmentRecord, and getSetting refills local_uv and
            // the agreement flags that showPromotion reads.
            getMyWay();
            getSetting();
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * isForeground gates the FOUND receiver, the care-mode activity launches in
     * onDeviceCommandCallback and the logout retry dialogs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume");
        isForeground = true;

        // The receiver listens only for the FOUND action and only between here and onPause, which
        // unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("co.melsato.skincare.service.FOUND");
        // Only the app's own BLE service sends these.
        Utils.registerAppReceiver(this, mServiceReceiver, filter);

        // Promotions are re-checked on every resume. Nothing shows unless a content-promotion node
        // has set isPromotion.
        showPromotion();
    }


    /**
     * Only logs; configuration changes handled by the system need no further work here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.e(TAG, "onConfigurationChanged");

    }

    /**
     * Clears both foreground flags, so a late FOUND broadcast can no longer start a connect. A
     * running scan is cancelled unless a device deletion is in progress.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause");
        isForeground = false;
        isForegroundScan = false;
        unregisterReceiver(mServiceReceiver);
        if (!WaySkinCareApplication.getInstance().isWayDelete())
            onWayDeviceCancelScan();
    }


    /**
     * Stores the nav stacks plus the session flag and current tab, which onRestoreInstanceState
     * reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mNavController != null)
            mNavController.onSaveInstanceState(outState);

        LogUtil.e(TAG, "onSaveInstanceState");
        outState.putBoolean("UserSession", WaySkinCareApplication.getInstance().isUserSession());
        outState.putInt("TabIndex", tabLayout.getCurrentTab());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.e(TAG, "onRestoreInstanceState");

        // The session flag is restored into the application first, because the rebuild branch
        // below chooses the tab set from it.
        WaySkinCareApplication.getInstance().setUserSession(savedInstanceState.getBoolean("UserSession"));
        mLastTabIndex = savedInstanceState.getInt("TabIndex");
        // onCreate normally has the controller already, so only the saved tab is reselected. The
        // other branch rebuilds the tab entries and the controller the same way onCreate does.
        if (mNavController != null) {
            tabLayout.setCurrentTab(mLastTabIndex);
            switchTab(mLastTabIndex);
        } else {

            if (WaySkinCareApplication.getInstance().isUserSession() &&
                    !SecurePrefManager.with(MainActivityRevision.this).
                            get("username").defaultValue("").go().isEmpty()) {
                mTitles = getResources().getStringArray(R.array.bottom_bar_main);

                // 빌더 세팅
                for (int i = 0; i < mTitles.length; i++) {
                    mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
                }

            } else {
                mTitles = getResources().getStringArray(R.array.bottom_bar_main1);

                // 빌더 세팅
                for (int i = 0; i < mTitles.length; i++) {
                    mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds1[i], mIconUnselectIds1[i]));
                }

            }

            mNavController = FragNavController.newBuilder(savedInstanceState, getSupportFragmentManager(), R.id.frame_container)
                    .transactionListener(this)
                    .rootFragmentListener(this, mTitles.length)
                    .build();

            tabLayout.setTabData(mTabEntities);

            switchTab(mLastTabIndex);
        }

    }

    /**
     * The result is first forwarded to a current SettingFragment and then checked for the event
     * page request below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "onActivityResult : " + requestCode + " " + resultCode);
        // SettingFragment's Facebook link starts the login from this activity: hand the result to
        // the fragment, whose CallbackManager finishes the link.
        if (mNavController != null && mNavController.getCurrentFrag() instanceof SettingFragment) {
            mNavController.getCurrentFrag().onActivityResult(requestCode, resultCode, data);
        }

        // 6000 is the request code onEventButton uses for EventPageActivity. A returned URI with
        // host skin and action skin_diary toggles the drawer open, and a null intent ends the
        // handling.
        if (requestCode == 6000 && resultCode == RESULT_OK) {

            if (data == null) return;

            Uri uri = data.getData();
            if (uri != null) {

                if (uri.getHost().equals("skin") && uri.getQueryParameter("action").equals("skin_diary")) {
                    onMenuSync();
                }
            }
        }
    }

    /**
     * Resets the application-wide event popup and way-delete flags and leaves both observables,
     * which ends update() calls for this instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy");
        WaySkinCareApplication.getInstance().setEventPop(false);
        WaySkinCareApplication.getInstance().setWayDelete(false);
        WaySkinCareApplication.getInstance().getFragmentObserver().deleteObserver(this);
        WaySkinCareApplication.getInstance().getBlueToothObserver().deleteObserver(this);
    }

    // ================================================================================================
    // INSTANCE VARIABLE
    // ================================================================================================

    private boolean isForeground = false;
    /**
     * True from a non-empty scan result until the connect succeeds or fails. While it is set,
     * FOUND broadcasts do not start a second connect.
     */
    private boolean isForegroundScan = false;

    // ================================================================================================
    // WAY / WAYHOME / Simple-Test / Now method
    // ================================================================================================
    private DeviceType mDeviceType = DeviceType.WAY;
    /**
     * Auto-connects the WAY device named in a FOUND broadcast. It needs a non-empty address, the
     * activity in the foreground and not inside its own scan-driven connect, and the shared GATT
     * manager on WAY and in DISCONNECT state. In any other case the broadcast is dropped.
     */
    private BroadcastReceiver mServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            LogUtil.e(TAG, "action : " + action);
            String address = intent.getStringExtra("deviceaddress");

            if (action.equals("co.melsato.skincare.service.FOUND") &&
                    mBlueToothLeManager != null &&
                    !TextUtils.isEmpty(address) &&
                    isForeground &&
                    !isForegroundScan) {

                if (MultipleGattManager.getInstance().getDeviceType().equals(DeviceType.WAY) &&
                        MultipleGattManager.getInstance().getState().equals(MultipleGatt.State.DISCONNECT)) {
                    try {
                        mBlueToothLeManager.onWayDeviceConnect(address);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    };

    // ================================================================================================
    // HORIZONTAL PAGER CONTROL
    // ================================================================================================

    private void onSideMenuState(int position) {
    }

    /**
     * Back handling for the recommendation tab, which is stack 1. With more than two fragments,
     * the fragment at position 1 decides how far to unwind. Skin type, period and environment
     * flows drop to their first two entries. A my-list flow is cleared to the root when my-list is
     * also on top, and otherwise keeps two entries. Deeper stacks return to a search result at
     * index 2 or 3, and everything else pops one fragment.
     */
    private void onPopStack() {
        if (mNavController != null) {
            if (mNavController.getStack(1) != null) {
                if (mNavController.getStack(1).size() > 2) {

                    if (mNavController.getStack(1).get(1) instanceof RecommendSkinTypeFragment) {
                        // Pops size - 2 fragments, so a stack of five keeps the root and the
                        // flow's first screen.
                        mNavController.popFragments(mNavController.getStack(1).size() - 2);

                    } else if (mNavController.getStack(1).get(1) instanceof RecommendPeriodFragment) {
                        mNavController.popFragments(mNavController.getStack(1).size() - 2);

                    } else if (mNavController.getStack(1).get(1) instanceof RecommendEnvFragment) {
                        mNavController.popFragments(mNavController.getStack(1).size() - 2);

                    } else if (mNavController.getStack(1).get(1) instanceof RecommendMyListFragment) {

                        // When my-list is both the flow's first screen and the top, the stack is
                        // cleared to the root instead of being cut to two.
                        if (mNavController.getStack(1).get(mNavController.getStack(1).size() - 1) instanceof RecommendMyListFragment) {
                            mNavController.clearStack();
                        } else {
                            mNavController.popFragments(mNavController.getStack(1).size() - 2);
                        }

                    } else if (mNavController.getStack(1).size() > 4) {

                        // Only stacks deeper than four reach here. With six entries and a search
                        // result at index 2, three are popped and that search result is back on
                        // top.
                        if (mNavController.getStack(1).get(2) instanceof RecommendSearchResultFragment) {
                            mNavController.popFragments(mNavController.getStack(1).size() - 3);

                        } else if (mNavController.getStack(1).get(3) instanceof RecommendSearchResultFragment) {
                            // With six entries and a search result at index 3, two are popped and
                            // the search result stays on top.
                            mNavController.popFragments(mNavController.getStack(1).size() - 4);

                        } else {
                            mNavController.popFragment();
                        }

                    } else {
                        mNavController.popFragment();
                    }

                } else {
                    mNavController.popFragment();
                }

            } else {
                mNavController.popFragment();
            }
        }
    }

    /**
     * Below the root, the recommendation tab unwinds through onPopStack and the other tabs pop one
     * fragment. At a root, BackPressCloseHandler decides whether to exit.
     */
    @Override
    public void onBackPressed() {

        if (!mNavController.isRootFragment()) {
            if (tabLayout.getCurrentTab() == 1) {
                onPopStack();
            } else
                mNavController.popFragment();
        } else {
            backPressCloseHandler.onBackPressed();
        }

    }

    /**
     * Claims the shared GATT manager for WAY and rebinds the WAY callbacks to this activity. If
     * the device is already marked connected, command 997 follows after 1.5 s on the main looper.
     * Otherwise, when the manager reports a link while the stored status says disconnected, a
     * logged-in user with no deletion in progress starts a scan through onWayConnect.
     */
    @Override
    public void onConnected() {

        LogUtil.e(TAG, "onConnected");

        MultipleGattManager.getInstance().setDeviceType(DeviceType.WAY);
        mBlueToothLeManager.setWayDeviceInterface(this);

        if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")) {

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (mBlueToothLeManager != null)
                        mBlueToothLeManager.onWayDeviceCommand(997);

                }
            }, 1500);

        } else {

            if (mBlueToothLeManager.isConnected()) {

                if (PreferencesManager.getInstance().getStringValue("waystatus").equals("disconnected") &&
                        WaySkinCareApplication.getInstance().isUserSession() &&
                        !WaySkinCareApplication.getInstance().isWayDelete()) {
                    onWayConnect();
                }
            }
        }

    }

    /**
     * Only logs; the skin-home flow is driven by onWaySkinHomeProcess and onCheckWaySkinHome
     * instead.
     */
    @Override
    public void onWaySKinHomeServiceConnected() {
        LogUtil.e(TAG, "onWaySKinHomeServiceConnected");
    }


    /**
     * Safe before the controller exists: the call is then dropped.
     */
    private void switchTab(int position) {

        if (mNavController != null)
            mNavController.switchTab(position);

    }

    /**
     * No work per transaction; the controller's stacks are queried directly where needed.
     */
    @Override
    public void onFragmentTransaction(Fragment fragment, FragNavController.TransactionType transactionType) {

    }

    /**
     * Builds the root of each tab for the nav controller. A session with a stored username gets
     * the home pager (given the deep-link text and device id), recommendations, content (given the
     * push action) and the my page. Guests get home without the deep link, recommendations and the
     * my page. Any other index throws, so the root count passed to the builder must match these
     * cases.
     */
    @Override
    public Fragment getRootFragment(int index) {
        if (WaySkinCareApplication.getInstance().isUserSession() &&
                !SecurePrefManager.with(MainActivityRevision.this).
                        get("username").defaultValue("").go().isEmpty()) {
            switch (index) {
                case 0:
                    return ScreenSlidePageFragment.newInstance(mEventAction, mWayAddress);
                case 1:
                    return RecommendMainRevisionFragment.newInstance("", "");
                case 2:
                    return ContentPageFragment.newInstance(mPushAction, "");
                case 3:
                    return MyFragment.newInstance("", "");
            }

        } else {
            switch (index) {
                case 0:
                    return ScreenSlidePageFragment.newInstance("", mWayAddress);
                case 1:
                    return RecommendMainRevisionFragment.newInstance("", "");
                case 2:
                    return MyFragment.newInstance("", "");
            }
        }
        throw new IllegalStateException("Need to send an index that we know");
    }

    // ================================================================================================
    // WAY / WAYHOME                WayDeviceInterface
    // ================================================================================================


    @Override
    public void onActionDeviceFound(EasyObjectCursor<BluetoothLeDevice> scanRecordCursor) {
        // Handles a finished scan; an empty cursor shows a toast. For WAY, devices in
        // DeviceHistory win: each history address is compared with every scanned address that also
        // passes Utils.getDeviceType, and a match connects. With no history, only the first
        // scanned device is tried.
        LogUtil.e(TAG, "onActionDeviceFound");
        if (scanRecordCursor.getCount() <= 0) {

            Toast.makeText(MainActivityRevision.this, getResources().getString(R.string.found_way_device_fail), Toast.LENGTH_SHORT).show();
        } else {
            // Marks a scan-driven connect, so mServiceReceiver stays out of the way until success
            // or failure resets the flag.
            isForegroundScan = true;
            if (mDeviceType == DeviceType.WAY) {

                if (DeviceHistory.getInstance().getDeviceHistorySize() >= 1) {

                    RealmResults<DeviceHistoryObject> results = DeviceHistory.getInstance().getHistoryObject();
                    for (int i = 0; i < DeviceHistory.getInstance().getDeviceHistorySize(); i++) {

                        for (int j = 0; j < scanRecordCursor.getCount(); j++) {

                            if (results.get(i).getAddress().equals(scanRecordCursor.getItem(j).getDevice().getAddress()) &&
                                    Utils.getDeviceType(scanRecordCursor.getItem(j).getScanRecord())) {

                                if (mBlueToothLeManager != null) {
                                    try {
                                        mBlueToothLeManager.onWayDeviceConnect(scanRecordCursor.getItem(j).getDevice().getAddress());
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Ends the scan loop for this history entry; the outer loop
                                // carries on with the next entry.
                                break;

                            }
                        }
                    }
                } else {

                    if (mBlueToothLeManager != null &&
                            Utils.getDeviceType(scanRecordCursor.getItem(0).getScanRecord())) {
                        try {
                            mBlueToothLeManager.onWayDeviceConnect(scanRecordCursor.getItem(0).getDevice().getAddress());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                    }

                }

            }
        }

    }


    /**
     * Only logs; nothing is retried here when a scan finds nothing.
     */
    @Override
    public void onActionDeviceNotFound() {
        LogUtil.e(TAG, "onActionDeviceNotFound : " + mDeviceType);

    }

    /**
     * Runs on the UI thread. It stores the full address, colons kept, in both the field and secure
     * prefs, then tells fragments to refresh home with the new address. It sends 7100 when
     * local_uv is on and 7101 otherwise, provided prefs or the GATT manager mark the link
     * connected.
     */
    @Override
    public void onDeviceConnectedSuccess(final String address) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LogUtil.e(TAG, "onDeviceConnectedSuccess");
                isForegroundScan = false;
                if (mDeviceType == DeviceType.WAY) {
                    mWayAddress = address;
                    SecurePrefManager.with(MainActivityRevision.this).set("deviceaddress").value(address).go();
                    WayDeviceNode node = new WayDeviceNode();
                    node.setHomeRefresh(true);
                    node.setRegistrationAddress(address);
                    WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);

                    if (SecurePrefManager.with(MainActivityRevision.this).get("local_uv").defaultValue(false).go()) {

                        if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected") ||
                                MultipleGattManager.getInstance().getState().equals(MultipleGatt.State.CONNECTED)) {
                            if (mBlueToothLeManager != null)
                                mBlueToothLeManager.onWayDeviceCommand(7100);

                        }

                    } else {

                        if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected") ||
                                MultipleGattManager.getInstance().getState().equals(MultipleGatt.State.CONNECTED)) {
                            if (mBlueToothLeManager != null)
                                mBlueToothLeManager.onWayDeviceCommand(7101);

                        }
                    }
                }
            }
        });


    }

    /**
     * Lets FOUND broadcasts trigger connects again after a failed scan-driven connect.
     */
    @Override
    public void onDeviceConnectedFail(String address) {
        isForegroundScan = false;
    }

    /**
     * Opens the skin-home screen as user case C; the loader's not-found outcome leads here.
     */
    private void onWayHomeCaseC() {
        Intent i = new Intent(MainActivityRevision.this, WaySkinHomeActivity.class);
        i.putExtra("user_type", WaySkinHomeUserCase.CASE_C);
        startActivity(i);
        overridePendingTransition(R.anim.fadein, R.anim.no_anim);
    }

    /**
     * Opens the skin-home screen as user case A; the loader's failure and mismatch outcomes lead
     * here.
     */
    private void onWayHomeCaseA() {
        Intent i = new Intent(MainActivityRevision.this, WaySkinHomeActivity.class);
        i.putExtra("user_type", WaySkinHomeUserCase.CASE_A);
        startActivity(i);
        overridePendingTransition(R.anim.fadein, R.anim.no_anim);
    }


    /**
     * Test command callbacks need no handling in this activity.
     */
    @Override
    public void onDeviceTestCommand(int testCommand) {
    }

    /**
     * Only logs; a WAY disconnect changes no state in this activity.
     */
    @Override
    public void onDeviceDisConnected(final String address) {

        LogUtil.e(TAG, "onDeviceDisConnected" + address);
    }


    // Simple-Test Process
    protected void onSimpleSkinTestProcess(final WayDeviceNode info) {

        // Each confirm step of the simple test answers with the next step's command, so the device
        // is walked through the stages in order. A step is sent only when prefs mark the WAY link
        // connected and the manager reports a connection. Unknown cases do nothing.
        switch (info.getSimpleSkinTestCase()) {
            case Constants.BLE_WAY_REQUEST_MOISTURE_STATUS_CONFIRM:

                if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected") &&
                        mBlueToothLeManager.isConnected() &&
                        mBlueToothLeManager != null)
                    //Simple Test case 1 request dispatch
                    mBlueToothLeManager.onWayDeviceCommand(Constants.BLE_WAY_TEST_REQUEST_SIMPLE_SKIN_TEST_SECOND_COMMAND);

                break;
            case Constants.BLE_WAY_REQUEST_SKIN_THICK_STATUS_CONFIRM:

                if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected") &&
                        mBlueToothLeManager.isConnected() &&
                        mBlueToothLeManager != null)
                    //Simple Test case 2 request dispatch
                    mBlueToothLeManager.onWayDeviceCommand(Constants.BLE_WAY_TEST_REQUEST_SIMPLE_SKIN_TEST_THIRD_COMMAND);

                break;
            case Constants.BLE_WAY_REQUEST_SSB_LEVEL_CONFIRM:

                if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected") &&
                        mBlueToothLeManager.isConnected() &&
                        mBlueToothLeManager != null)
                    //Simple Test case 3 request dispatch
                    mBlueToothLeManager.onWayDeviceCommand(Constants.BLE_WAY_TEST_REQUEST_SIMPLE_SKIN_TEST_FOUR_COMMAND);

                break;
            case Constants.BLE_WAY_REQUEST_MEASURE_GET_CUSMOSOFT:

                if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected") &&
                        mBlueToothLeManager.isConnected() &&
                        mBlueToothLeManager != null)
                    //Simple Test case Final mesure (Fix Data select) command dispatch
                    mBlueToothLeManager.onWayDeviceCommand(Constants.BLE_WAY_TEST_REQUEST_SIMPLE_SKIN_TEST_FIVE_COMMAND);
                break;
        }
    }


    // WayDeviceNode.getCommandType() : Device Command Inquiry
    // WayDeviceNode.getSimpleSkinTestCase() : Inquire Simple-Test Process synchronization
    @Override
    public void onDeviceCommandCallback(WayDeviceNode info) {
        // Dispatches on a device callback's command type; types without a case here are ignored.
        LogUtil.e(TAG, "onDeviceCommandCallback " + info.getCommandType());

        switch (info.getCommandType()) {

            case 18:

                // Type 18 carries a simple test step, which onSimpleSkinTestProcess resolves to
                // the next command.
                onSimpleSkinTestProcess(info);
                break;
            case 5002:
                // isSimpleTest picks the simple start command 1001 once. Without it, the full
                // start command 1008 is sent.
                if (isSimpleTest) {
                    isSimpleTest = false;
                    onSimpleSkinTest();
                } else {
                    onSkinTestStart();

                }
                break;
            case 48:
                LogUtil.e(TAG, "WAY_ENVIROMENT_ANALYSIS");

                // Fragments get the environment result first; the battery request 1002 follows.
                WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(info);
                getBatteryValue();
                break;
            case 49:
                WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(info);
                break;
            case 36:
                LogUtil.e(TAG, "WAY_DEVICE_SENSOR_SYNC");
                break;
            case 37:
                LogUtil.e(TAG, "WAY_DEVICE_SENSOR_SYNC_COMPLETED");

                // When sync completes, 997 is requested again on the UI thread if the link is
                // still up.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")) {
                            if (mBlueToothLeManager.isConnected() &&
                                    mBlueToothLeManager != null) {
                                mBlueToothLeManager.onWayDeviceCommand(997);

                            }
                        }
                    }
                });

                break;
            case 96:

                LogUtil.e(TAG, "WAY_BATTERY_LEVEL");
                // Fragments receive a fresh node holding only the battery level and type 96, not
                // the full callback.
                WayDeviceNode node = new WayDeviceNode();
                node.setBatteryLevel(info.getBatteryLevel());
                node.setCommandType(96);
                WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);
                // Battery warnings and the local-push dialog appear only while the home tab is
                // selected.
                if (tabLayout.getCurrentTab() == 0) {
                    // Levels 0 to 29 enter. At 20 or below the alert shows unless battery_popup is
                    // already true. At 21 to 29 battery_popup is cleared, so a later drop to 20
                    // can alert again. For example, 25 clears the flag and 18 shows the alert if
                    // the flag is unset.
                    if ((info.getBatteryLevel() < 30) && info.getBatteryLevel() >= 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (info.getBatteryLevel() <= 20) {
                                    if (!SecurePrefManager.with(MainActivityRevision.this).get(
                                            "battery_popup").defaultValue(false).go()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                if (BatteryDlg != null &&
                                                        !BatteryDlg.isShowing())
                                                    BatteryDlg.show();
                                            }
                                        });
                                    }
                                } else {
                                    SecurePrefManager.with(MainActivityRevision.this).set(
                                            "battery_popup").value(false).go();
                                }
                            }
                        });

                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // isLocalPush is cleared first, so the environment dialog shows at
                            // most once per launch. Dismissing it rebinds device callbacks through
                            // onMain.
                            if (isLocalPush) {

                                isLocalPush = false;
                                new RealTimeEnvDlg(MainActivityRevision.this)
                                        .setListener(new RealTimeEnvDlg.onDismissListener() {
                                            @Override
                                            public void onDismiss(RealTimeEnvDlg dlg) {
                                                onMain();
                                                dlg.dismiss();
                                            }
                                        }).show();
                            }
                        }
                    });

                }
                break;
            case 176:

                // Skin-home mode codes: only 33 and 49 or 51 act, and the other codes only log.
                switch (info.getWaySkinHomeCareMode()) {
                    case 32:
                        LogUtil.e(TAG, "SKIN_MODE_READY");
                        break;
                    case 33:
                        LogUtil.e(TAG, "SKIN_MODE_ING");
                        // Mode 33 opens the full test screen for a session and the simple one
                        // otherwise, both with the stored skin-home address and mode 33. Nothing
                        // opens while the activity is in the background.
                        if (WaySkinCareApplication.getInstance().isUserSession()) {

                            if (isForeground) {
                                Intent i = new Intent(MainActivityRevision.this, SkinTestActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.putExtra("found_user_way", SecurePrefManager.with(MainActivityRevision.this)
                                        .get("way_skin_home_device_address")
                                        .defaultValue("")
                                        .go());
                                i.putExtra("wayDeviceType", DeviceType.WAYHOME);
                                i.putExtra("current_mode", 33);
                                startActivity(i);

                            }
                        } else {

                            if (isForeground) {
                                Intent i = new Intent(MainActivityRevision.this, SimpleSkinTestActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.putExtra("found_user_way", SecurePrefManager.with(MainActivityRevision.this)
                                        .get("way_skin_home_device_address")
                                        .defaultValue("")
                                        .go());
                                i.putExtra("wayDeviceType", DeviceType.WAYHOME);
                                i.putExtra("current_mode", 33);
                                startActivity(i);
                            }
                        }
                        break;
                    case 34:
                        LogUtil.e(TAG, "SKIN_MODE_RESULT");
                        break;
                    case 48:
                        LogUtil.e(TAG, "CARE_READY");
                        break;
                    case 49:
                    case 51:
                        LogUtil.e(TAG, "CARE_ING");
                        // Modes 49 and 51 open the skin-home screen with the callback node, as
                        // case B for a session with a username and as case D otherwise.
                        if (isForeground) {
                            Intent i = new Intent(MainActivityRevision.this, WaySkinHomeActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (WaySkinCareApplication.getInstance().isUserSession() &&
                                    !SecurePrefManager.with(MainActivityRevision.this).
                                            get("username").defaultValue("").go().isEmpty()) {
                                i.putExtra("user_type", WaySkinHomeUserCase.CASE_B);
                                i.putExtra("way_skin_home_info", info);
                                i.putExtra("found_user_way", SecurePrefManager.with(MainActivityRevision.this)
                                        .get("way_skin_home_device_address")
                                        .defaultValue("")
                                        .go());
                            } else {
                                i.putExtra("user_type", WaySkinHomeUserCase.CASE_D);
                                i.putExtra("way_skin_home_info", info);
                                i.putExtra("found_user_way", SecurePrefManager.with(MainActivityRevision.this)
                                        .get("way_skin_home_device_address")
                                        .defaultValue("")
                                        .go());
                            }

                            startActivity(i);
                            overridePendingTransition(R.anim.fadein, R.anim.no_anim);
                        }
                        break;
                    case 50:
                        LogUtil.e(TAG, "CARE_RESULT");
                        break;
                }
                break;
            case 6001:
                // Type 6001 is passed through to fragments unchanged.
                WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(info);
                break;
        }
    }

    /**
     * Reconnect attempts need no handling here.
     */
    @Override
    public void onDeviceReconnect() {
    }

    /**
     * A failed retry changes nothing in this activity.
     */
    @Override
    public void onDeviceRetryFail() {
    }


    // ================================================================================================
    // WAY / WAYHOME                End
    // ================================================================================================



    @Override
    public void onSkinTest(boolean isSimple, boolean isBottom) {

        // Starting a test needs waystatus connected. The full test passes the device id and the
        // bottom-visibility flag, and the simple test opens its dashboard variant. The drawer then
        // closes. When not connected, a long toast is posted to the UI thread and nothing starts.
        LogUtil.e(TAG, "isSimple : " + isSimple);
        LogUtil.e(TAG, "WAY_DEVICE_STATUS : " + PreferencesManager.getInstance().getStringValue("waystatus"));
        if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")) {
            if (!isSimple) {

                Intent i = new Intent(MainActivityRevision.this, SkinTestActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("found_user_way", mWayAddress);
                i.putExtra("simple_skin_test", isSimple);
                i.putExtra("skin_bottom_visible", isBottom);
                i.putExtra("skin_path", true);
                startActivity(i);
            } else {

                Intent i = new Intent(MainActivityRevision.this, SimpleSkinTestActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("simple_skin_test_into_dashboard", true);
                startActivity(i);
            }

            onDrawerClose();
        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivityRevision.this,
                            getResources().getString(R.string.start_skin_test_status_false), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    // ================================================================================================
    // DRAWER LAYAOUT EVENT
    // ================================================================================================

    @Override
    public void onMenuSync() {
        // Toggles the start drawer. On opening, the drawer's parent is asked not to intercept
        // touches, so an enclosing scroller cannot take the gesture.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
            mDrawerLayout.getParent().requestDisallowInterceptTouchEvent(true);

        }
    }

    // ================================================================================================
    // Unity Horizontal state in fragment
    // ================================================================================================

    @Override
    public void onVerticalChange(int verticalIndex, int size) {
        // Stores the page index. The side-menu hook it calls is empty.
        mVerticalIndex = verticalIndex;
        LogUtil.e(TAG, "Vertical change position = " + verticalIndex);
        LogUtil.e(TAG, "Vertical change count = " + size);

        onSideMenuState(verticalIndex);
    }


    // ================================================================================================
    // Fragment CallBackUI Event
    // ================================================================================================

    // 기기의 자외선 지수 요청
    @Override
    public void getWayEnvironmentIndex() {
        // Sends 997 when prefs mark the WAY link connected, or when the GATT manager and the WAY
        // manager both report a connection. isConnected caches the manager state either way.
        LogUtil.e(TAG, "getWayEnvironmentIndex");

        isConnected = mBlueToothLeManager.isConnected();

        if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected") ||
                (MultipleGattManager.getInstance().getState().equals(MultipleGatt.State.CONNECTED)
                        && mBlueToothLeManager.isConnected())) {
            if (mBlueToothLeManager != null)
                mBlueToothLeManager.onWayDeviceCommand(997);
        }
    }


    /**
     * Opens sign-up only when the network check returns -1, the go-ahead value every caller in
     * this class tests for. Otherwise nothing starts here.
     */
    @Override

    public void onStartSignUpActivity() {
        if (Utils.checkNetWorkAndAirPlaneMode(MainActivityRevision.this,
                Html.fromHtml(getResources().getString(R.string.network_connect_error_title)),
                Html.fromHtml(getResources().getString(R.string.network_connect_error_msg))) == -1) {
            Intent i = new Intent(MainActivityRevision.this, AccountEmailActivity.class);
            i.putExtra("found_user_way", mWayAddress);
            startActivity(i);
        }
    }

    /**
     * Paging requests go out as WayDeviceNode flags, so any FragmentObserver listener can act on
     * them.
     */
    @Override
    public void onNextPage() {
        WayDeviceNode node = new WayDeviceNode();
        node.setNextPage(true);
        WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);
    }

    /**
     * Same as onNextPage with the previousPage flag. Reselecting the home tab also lands here.
     */
    @Override
    public void onPreviousPage() {
        WayDeviceNode node = new WayDeviceNode();
        node.setPreviousPage(true);
        WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);
    }

    /**
     * onLogoutDataInit posts its work to the UI thread and finishes after opening the start
     * screen. The finish here closes this activity right away.
     */
    @Override
    public void onInvalidSession() {
        onLogoutDataInit();
        finish();
    }

    /**
     * Rebinds WAY callbacks to this activity, for example after the real-time environment dialog
     * is dismissed.
     */
    @Override
    public void onMain() {
        if (mBlueToothLeManager != null)
            mBlueToothLeManager.setWayDeviceInterface(MainActivityRevision.this);
    }


    // Main Showcase
    @Override
    public void onShowCase(Target target) {

        // With a target, the home tutorial runs once for the key home_showcase, typed by the user
        // category. Once that tutorial has fired, a logged-in user triggers getSkinResultCount a
        // single time per activity instance, guarded by isOneTime.
        LogUtil.e(TAG, "onShowCase");

        if (target != null) {
            mTutorialView
                    .singleUse("home_showcase")
                    .setShowCaseType(UserType.getUserType(WaySkinCareApplication.getInstance().isUserSession(), mWayAddress))
                    .applyLayoutParams(MainActivityRevision.this)
                    .setTarget(target)
                    .show(MainActivityRevision.this);

            if (prefsManager.hasFired("home_showcase") &&
                    !SecurePrefManager.with(MainActivityRevision.this).get("username").defaultValue("").go().isEmpty() &&
                    WaySkinCareApplication.getInstance().isUserSession() &&
                    !isOneTime) {
                isOneTime = true;
                getSkinResultCount();

            }

        }
    }

    /**
     * The content tutorial runs once for the key content_showcase. Closing it asks listeners to
     * move the pager to position 2 with the content-call flag.
     */
    @Override
    public void onContentShowCase() {

        new TutorialRevisionView(this)
                .singleUse("content_showcase")
                .setShowCaseType(UserType.USER_TYPE.CONTENT_TYPE)
                .applyLayoutParams(this)
                .setListener(new TutorialCloseListener() {
                    @Override
                    public void onClose() {
                        WayDeviceNode node = new WayDeviceNode();
                        node.setHorizontalPagerPosition(2);
                        node.setContentCall(true);
                        WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);

                    }
                })
                .show(MainActivityRevision.this);

    }

    /**
     * Posted to the UI thread because network and device callbacks call it. The position selects
     * which tip the full-screen dialog shows.
     */
    @Override
    public void onTipShow(final int position) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = getSupportFragmentManager();
                TipFullDialog.newInstance(position, "")
                        .show(fm, "TipFullDialog");
            }
        });

    }

    /**
     * Simple results open in a single-top new-task activity. Full results open with
     * skin_test_enter and a slide-down animation.
     */
    @Override

    public void onSkinResultActivity(boolean isSimple) {
        if (isSimple) {
            Intent i = new Intent(MainActivityRevision.this, SimpleTestResultActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else {
            Intent i = new Intent(MainActivityRevision.this, SkinTestResultActivity.class);
            i.putExtra("skin_test_enter", true);
            startActivity(i);
            overridePendingTransition(R.anim.slide_down_in, R.anim.no_anim);
        }
    }

    /**
     * The device screen gets the current short id, which is empty when no device is known.
     */
    @Override

    public void onStartWayDeviceActivity() {
        Intent i = new Intent(MainActivityRevision.this, MyWayDeviceActivity.class);
        i.putExtra("found_user_way", mWayAddress);
        startActivity(i);

    }

    /**
     * Runs only after the network check returns -1.
     */
    @Override

    public void onStartContentLikeActivity() {
        if (Utils.checkNetWorkAndAirPlaneMode(MainActivityRevision.this,
                Html.fromHtml(getResources().getString(R.string.network_connect_error_title)),
                Html.fromHtml(getResources().getString(R.string.network_connect_error_msg))) == -1) {
            Intent i = new Intent(MainActivityRevision.this, ContentLikeActivity.class);
            startActivity(i);
        }
    }

    /**
     * The profile opens as a fragment on the current tab's stack, and onProfilePop removes it.
     */
    @Override

    public void onStartProfileSettingActivity() {

        Utils.setAnalysis("설정", "사용자행동", "BTN_BTN_MY_PROFILE", "");
        if (mNavController != null)
            mNavController.pushFragment(ProfileFragment.newInstance("", ""));
    }

    @Override

    public void onStartSettingActivity() {
        Utils.setAnalysis("설정", "사용자행동", "BTN_MY_SETTING", "");
        // Session users get the full settings fragment and guests a reduced one; both go on the
        // current tab's stack.
        if (mNavController != null) {
            if (WaySkinCareApplication.getInstance().isUserSession()) {
                mNavController.pushFragment(SettingFragment.newInstance("", ""));
            } else {
                mNavController.pushFragment(NonSettingFragment.newInstance("", ""));
            }
        }
    }

    /**
     * Chooses the FAQ page by device language alone: one address for ko and another for every
     * other language. The page opens in a browser.
     */
    @Override

    public void onFaqActivity() {
        Utils.setAnalysis("설정", "사용자행동", "BTN_MY_FAQ", "");
        Uri uriUrl;

        if (!Locale.getDefault().getLanguage().equals("ko")) {
            uriUrl = Uri.parse("http://m.en.vendor.example/board/FAQ/3/");
        } else {
            uriUrl = Uri.parse("http://m.vendor.example/board/free/list.html?board_no=3");
        }

        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }

    /**
     * Opens an email chooser addressed to support with type message/rfc822; no subject or body is
     * filled in.
     */
    @Override

    public void onInqueryActivity() {
        Utils.setAnalysis("설정", "사용자행동", "BTN_MY_CONTACTUS", "");
        ShareCompat.IntentBuilder.from(this)
                .setType("message/rfc822")
                .addEmailTo("help@vendor.example")
                .setChooserTitle("Email via...")
                .startChooser();
    }

    /**
     * A stored app_locale_language means the in-app language setting decides, through
     * Utils.getAppLanguage. Otherwise the device locale decides. Each source has its own pair of
     * pages for ko and non-ko.
     */
    @Override

    public void onTermActivity() {
        Uri uriUrl;

        if (!SecurePrefManager.with(MainActivityRevision.this).get("app_locale_language").defaultValue("").go().isEmpty()) {

            if (!Utils.getAppLanguage(this).equals("ko")) {
                uriUrl = Uri.parse("http://en.vendor.example/member/agreement.html");
            } else {
                uriUrl = Uri.parse("http://www.vendor.example/member/agreement.html");
            }
        } else {

            if (!Locale.getDefault().getLanguage().equals("ko")) {
                uriUrl = Uri.parse("http://m.en.vendor.example/member/mall_agreement.html");
            } else {
                uriUrl = Uri.parse("http://m.vendor.example/member/mall_agreement.html");
            }


        }

        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }

    /**
     * Same language choice as onTermActivity, but both branches resolve to the same two pages, so
     * only ko versus other matters.
     */
    @Override

    public void onPolicyActivity() {
        Uri uriUrl;

        if (!SecurePrefManager.with(MainActivityRevision.this).get("app_locale_language").defaultValue("").go().isEmpty()) {
            if (!Utils.getAppLanguage(this).equals("ko")) {
                uriUrl = Uri.parse("http://en.vendor.example/member/privacy.html");
            } else {
                uriUrl = Uri.parse("http://vendor.example/member/privacy.html");
            }
        } else {
            if (!Locale.getDefault().getLanguage().equals("ko")) {
                uriUrl = Uri.parse("http://en.vendor.example/member/privacy.html");
            } else {
                uriUrl = Uri.parse("http://vendor.example/member/privacy.html");
            }
        }

        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }

    /**
     * The drawer closes first, and the start screen opens with an empty device id.
     */
    @Override

    public void onStartWayActivity() {
        onDrawerClose();

        Intent i = new Intent(MainActivityRevision.this, WayStartActivity.class);
        i.putExtra("found_user_way", "");
        startActivity(i);
    }

    /**
     * Offline, the network dialog offers two buttons: the right one clears local login data
     * without telling the server, and the left does nothing. When the check returns -1, the logout
     * confirmation leads to the server sign-out in onLogoutRestApi.
     */
    @Override

    public void onLogOut() {
        if (Utils.checkNetWorkAndAirPlaneMode(MainActivityRevision.this,
                Html.fromHtml(getResources().getString(R.string.network_connect_error_title)),
                Html.fromHtml(getResources().getString(R.string.network_connect_error_msg)),
                NetworkDialog.ButtonType.TWO_BUTTON,
                new DialogCallback() {
                    @Override
                    public void leftClick() {
                        // do nothing
                    }

                    @Override
                    public void rightClick() {
                        onLogoutDataInit();
                    }
                }) == -1) {
            Utils.setAnalysis("설정", "사용자행동", "BTN_MY_SIGNOUT", "");
            onLogOutDlgShow();
        }

    }


    /**
     * Search opens on the current tab's stack.
     */
    @Override

    public void onStartSearchRecommendActivity() {

        if (mNavController != null)
            mNavController.pushFragment(RecommendSearchFragment.newInstance("", ""));
    }

    /**
     * The three recommendation cases share one full-screen dialog. Its action opens the matching
     * flow for a session user: period settings saved by onSavePeriod, the skin type questionnaire,
     * or the product search. Guests go to the start screen, and other case types show nothing.
     */
    @Override
    public void onInduceRecommend(RecommendCaseType type) {

        switch (type) {
            case RECOMMEND_PERIOD_TYPE:
            case RECOMMEND_SKIN_TYPE:
            case RECOMMEND_ANALYSIS_COSMETIC_TYPE:
                new RecommendFullScreenDialog(MainActivityRevision.this)
                        .setType(type)
                        .setListener(new RecommendFullScreenDialog.onActionListener() {
                            @Override
                            public void onAction(RecommendCaseType type, RecommendFullScreenDialog dlg) {

                                dlg.dismiss();
                                switch (type) {
                                    case RECOMMEND_PERIOD_TYPE:

                                        if (WaySkinCareApplication.getInstance().isUserSession()) {

                                            new PeriodSettingDlg(MainActivityRevision.this)
                                                    .setListener(new PeriodSettingDlg.onPeriodSettingConfirmListener() {
                                                        @Override
                                                        public void onPeriodSetting(PeriodSettingDlg dlg, int start_day, int diff_day, int period, PeriodSettingDlg.CaseType tpye) {
                                                            dlg.dismiss();
                                                            // The dialog's start_day, diff_day and period become
                                                            // period_start, period_day and period_cycle in the
                                                            // request.
                                                            onSavePeriod(start_day, diff_day, period);

                                                        }
                                                    }).show();
                                        } else {

                                            onStartWayActivity();
                                        }

                                        break;
                                    case RECOMMEND_SKIN_TYPE:

                                        if (WaySkinCareApplication.getInstance().isUserSession()) {

                                            onSkinTypeTest();
                                        } else {

                                            onStartWayActivity();
                                        }
                                        break;
                                    case RECOMMEND_ANALYSIS_COSMETIC_TYPE:
                                        if (WaySkinCareApplication.getInstance().isUserSession()) {

                                            onStartAnalysisRecommendActivity(false);
                                        } else {
                                            onStartWayActivity();
                                        }

                                        break;
                                }
                            }
                        }).show();
                break;
        }

    }

    /**
     * The id and search flag travel in a SendItem to the detail fragment on the current stack.
     */
    @Override

    public void onStartDetailRecommend(String id, boolean isSearch) {

        SendItem sendItem = new SendItem();
        sendItem.setId(id);
        sendItem.setSearch(isSearch);
        if (mNavController != null)
            mNavController.pushFragment(RecommendDetailRevisionFragment.newInstance(sendItem, ""));
    }

    /**
     * No toolbar text handling is needed here.
     */
    @Override
    public void onRecommendToolbarText(RecommendCaseType type) {
    }

    /**
     * Lets fragments send raw WAY commands through the inherited manager.
     */
    @Override
    public void onWayDeviceCommand(int command) {

        if (mBlueToothLeManager != null)
            mBlueToothLeManager.onWayDeviceCommand(command);
    }

    /**
     * Pops one fragment on the current tab, used after the profile screen.
     */
    @Override
    public void onProfilePop() {
        if (mNavController != null)
            mNavController.popFragment();
    }

    /**
     * Same unwinding as onBackPressed, but at a root it does nothing instead of offering to exit.
     */
    @Override
    public void onRecommendPopStack() {

        if (!mNavController.isRootFragment()) {
            if (tabLayout.getCurrentTab() == 1) {
                onPopStack();
            } else
                mNavController.popFragment();
        }

    }

    /**
     * A true flag opens the user's product list and a false flag opens product search.
     */
    @Override
    public void onStartAnalysisRecommendActivity(boolean isCheck) {

        if (isCheck) {

            if (mNavController != null)
                mNavController.pushFragment(RecommendMyListFragment.newInstance("", ""));

        } else {

            if (mNavController != null)
                mNavController.pushFragment(RecommendSearchFragment.newInstance("", ""));

        }

    }

    /**
     * Only a true flag pushes the list; false does nothing.
     */
    @Override
    public void onRecommendDetailBranch(boolean isCheck) {
        if (isCheck && mNavController != null)
            mNavController.pushFragment(RecommendMyListFragment.newInstance("", ""));
    }

    /**
     * Query, display name and case type travel together in a SendItem.
     */
    @Override
    public void onRecommendSearchResultActivity(String query, String name, RecommendCaseType type) {

        SendItem sendItem = new SendItem();
        sendItem.setQuery(query);
        sendItem.setType(type);
        sendItem.setName(name);
        if (mNavController != null)
            mNavController.pushFragment(RecommendSearchResultFragment.newInstance(sendItem, ""));
    }

    /**
     * Opens brand and category search on the current stack.
     */
    @Override

    public void onStartRecommendBrandCategoryActivity() {
        if (mNavController != null)
            mNavController.pushFragment(RecommendBrandCategorySearchFragment.newInstance("", ""));
    }

    /**
     * Opens the add-product screen on the current stack.
     */
    @Override

    public void onStartRecommendAddActivity() {

        if (mNavController != null)
            mNavController.pushFragment(RecommendAddProductFragment.newInstance("", ""));
    }

    /**
     * Recreation goes through onSaveInstanceState, so the session flag and current tab come back.
     */
    @Override
    public void onReCreate() {
        recreate();
    }


    /**
     * Stops a scan only when Bluetooth is on and BLE is supported.
     */
    public void onWayDeviceCancelScan() {

        if (mBLEController.isEnabled() && mBLEController.isSupportBLE()) {
            mBLEController.stopScan();

        }
    }


    /**
     * Opens the language setting screen on the current stack.
     */
    @Override

    public void onLocaleLanguageSetting() {
        if (mNavController != null)
            mNavController.pushFragment(LocaleLanguageSetting.newInstance("", ""));
    }

    /**
     * The flag tells the alarm screen which alarm state to start from.
     */
    @Override

    public void onSkinTestAlarmSetting(boolean isSkinAlarm) {
        if (mNavController != null)
            mNavController.pushFragment(SkinTestAlarmSettingFragment.newInstance(isSkinAlarm, ""));
    }

    /**
     * A skin test row opens that result by inspection id and closes the drawer. A diary row opens
     * the diary dialog filled with the row's result.
     */
    @Override

    public void onDiaryDetail(String
                                      inspection_id, DiaryDetailType type, SkinResult result) {


        switch (type) {
            case SKIN_TEST_RESULT_TYPE:

                Utils.setAnalysis("ButtonAction", "DASHBOARD", "BTN_DB_SKINDIARY_SKINRESULT", "대시보드");
                Utils.setScreenGoogleAnalysis("대시보드");
                Intent i = new Intent(MainActivityRevision.this, SkinTestResultActivity.class);
                i.putExtra("skin_test_enter", true);
                i.putExtra("skin_test_result_id", inspection_id);
                startActivity(i);
                overridePendingTransition(R.anim.slide_down_in, R.anim.no_anim);
                onDrawerClose();
                break;
            case DIARY_TYPE:
                new AddSkinDiaryDialog(MainActivityRevision.this)
                        .setCommentData(result)
                        .show();
                break;
        }
    }

    /**
     * Opens the diary dialog with no existing entry.
     */
    @Override
    public void onAddDiaryComment() {
        new AddSkinDiaryDialog(MainActivityRevision.this)
                .setCommentData()
                .show();
    }

    /**
     * Closes the start drawer only if it is open.
     */
    @Override
    public void onDrawerClose() {

        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }

    }

    /**
     * An empty url opens nothing. Otherwise query parameters are appended in order: uuid from the
     * stored push token, then email and name when a session has them, then device=android and a
     * timestamp. The page opens for result 6000.
     */
    @Override
    public void onEventButton(String url) {

        if (!TextUtils.isEmpty(url)) {


            Uri.Builder builtUri = Uri.parse(url).buildUpon();
            builtUri.appendQueryParameter("uuid", SecurePrefManager.
                    with(MainActivityRevision.this).
                    get("gcmtoken")
                    .defaultValue("")
                    .go());

            if (WaySkinCareApplication.getInstance().isUserSession()) {

                if (!SecurePrefManager
                        .with(this)
                        .get("username")
                        .defaultValue("")
                        .go().isEmpty()) {
                    builtUri.appendQueryParameter("email", SecurePrefManager
                            .with(MainActivityRevision.this)
                            .get("username")
                            .defaultValue("")
                            .go());
                }

                if (WaySkinCareApplication.getInstance().getUserName() != null) {
                    if (!WaySkinCareApplication.getInstance().getUserName().isEmpty()) {
                        builtUri.appendQueryParameter("name", WaySkinCareApplication.getInstance().getUserName());
                    }
                }

            }

            builtUri.appendQueryParameter("device", "android");

            long now = System.currentTimeMillis();
            Date localDate = new Date(now);
            DateTimeZone tz = DateTimeZone.getDefault();
            // convertLocalToUTC treats the current millis as local wall time and shifts them by
            // the zone offset; dividing by 1000 gives seconds. In a UTC+9 zone, 1,000,000,000,000
            // ms becomes 999,967,600,000, and the parameter is 999967600.
            builtUri.appendQueryParameter("timestamp", Long.toString((new Date(tz.convertLocalToUTC(localDate.getTime(), false)).getTime()) / 1000));
            builtUri.build();

            // the built URI carries the push token and e-mail, so only the base URL is logged
            LogUtil.e(TAG, "URI : " + url);
            Intent i = new Intent(MainActivityRevision.this, EventPageActivity.class);
            // Uri.Builder.toString builds the URI, so the extra carries every appended parameter.
            i.putExtra("content_url", builtUri.toString());
            startActivityForResult(i, 6000);

        }
    }

    /**
     * The product category is the only value handed to the region list.
     */
    @Override
    public void onRecommendCaseList(String product_category) {
        if (mNavController != null)
            mNavController.pushFragment(RecommendRegionFragment.newInstance(product_category, ""));
    }

    /**
     * Only the banner's weather index id is passed on.
     */
    @Override
    public void onRecommendWeatherContent(RecommendTopBannerItem banner) {

        if (mNavController != null)
            mNavController.pushFragment(RecommendWeatherContentFragment.newInstance(banner.getWeatherIndexId(), ""));
    }

    /**
     * Opens the rating list for the given product id.
     */
    @Override
    public void onRecommendUserRatingList(String product_id) {

        if (mNavController != null)
            mNavController.pushFragment(RecommendProductUserRatingListFragment.newInstance(product_id, ""));

    }

    /**
     * Only the banner's brand id is passed on.
     */
    @Override
    public void onRecommendThisMonthBrand(RecommendTopBannerItem banner) {

        if (mNavController != null)
            mNavController.pushFragment(RecommendationBrandFragment.newInstance(banner.getBrandId(), ""));

    }

    /**
     * Opens details for the given concern key.
     */
    @Override
    public void onRecommendConcernDetail(String concern) {
        if (mNavController != null)
            mNavController.pushFragment(RecommendConcernDetailFragment.newInstance(concern, ""));
    }

    /**
     * The whole category object is handed to the fragment.
     */
    @Override
    public void onUserRecommendationCategoryDetail(UserCategory category) {

        if (mNavController != null)
            mNavController.pushFragment(UserRecommendationCategoryFragment.newInstance(category, ""));
    }

    /**
     * Opens water alarm settings on the current stack.
     */
    @Override
    public void onWaterAlarm() {
        if (mNavController != null)
            mNavController.pushFragment(WaterAlarmFragment.newInstance("", ""));
    }

    /**
     * Sends 9001 only when the skin-home manager exists, its stored status is connected and it
     * reports a live link. This activity becomes its callback target first, so the reply reaches
     * onDeviceCommandCallback here.
     */
    @Override
    public void onCheckWaySkinHome() {
        if (mWaySkinHomeBleManager != null &&
                PreferencesManager.getInstance().getStringValue("way_skin_home_status").equals("connected") &&
                mWaySkinHomeBleManager.isConnected()) {

            mWaySkinHomeBleManager.setWayDeviceInterface(MainActivityRevision.this);

            if (mWaySkinHomeBleManager != null)
                mWaySkinHomeBleManager.onWayDeviceCommand(9001);

        }
    }

    @Override
    public void onWaySkinHomeProcess() {

        // WaySkinHome BlueTooth Connect
        if (WaySkinCareApplication.getInstance().isUserSession()) {

            // A stored connected status skips discovery: the GATT manager switches to WAYHOME and
            // the skin-home screen opens with the stored address as case B.
            if (PreferencesManager.getInstance().getStringValue("way_skin_home_status").equals("connected")) {

                MultipleGattManager.getInstance().setDeviceType(DeviceType.WAYHOME);
                Intent i = new Intent(MainActivityRevision.this, WaySkinHomeActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                if (WaySkinCareApplication.getInstance().isUserSession()) {
                    i.putExtra("user_type", WaySkinHomeUserCase.CASE_B);
                    i.putExtra("found_user_way", SecurePrefManager
                            .with(this)
                            .get("way_skin_home_device_address")
                            .defaultValue("")
                            .go());
                } else {
                    i.putExtra("user_type", WaySkinHomeUserCase.CASE_D);
                    i.putExtra("found_user_way", SecurePrefManager
                            .with(this)
                            .get("way_skin_home_device_address")
                            .defaultValue("")
                            .go());
                }
                startActivity(i);
                overridePendingTransition(R.anim.fadein, R.anim.no_anim);
            } else {
                // Otherwise any WAY scan is stopped and the loading view searches for the device.
                // Success saves and registers the address and opens case B; failure or mismatch
                // opens case A, and not found opens case C.
                if (mBLEController != null)
                    mBLEController.stopScan();
                new WaySkinHomeLoadView(MainActivityRevision.this)
                        .setListener(new WaySkinHomeLoadView.WaySkinHomeLoadListener() {
                            @Override
                            public void onConnectSuccess(final String address) {

                                LogUtil.e(TAG, "onConnectSuccess");
                                // Clears the application's only-once flag, which logout also
                                // clears.
                                WaySkinCareApplication.getInstance().setOnlyOnce(false);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        SecurePrefManager
                                                .with(MainActivityRevision.this)
                                                .set("way_skin_home_device_address")
                                                .value(address)
                                                .go();

                                        if (WaySkinCareApplication.getInstance().isUserSession()) {
                                            // Registers the full address with the server as a
                                            // skin-home device. The launch below does not wait for
                                            // the reply.
                                            onWayVerifyWayId(address, DeviceType.WAYHOME);
                                        }

                                        Intent i = new Intent(MainActivityRevision.this, WaySkinHomeActivity.class);

                                        if (WaySkinCareApplication.getInstance().isUserSession()) {
                                            i.putExtra("user_type", WaySkinHomeUserCase.CASE_B);
                                            i.putExtra("found_user_way", address);
                                        } else {
                                            i.putExtra("user_type", WaySkinHomeUserCase.CASE_D);
                                            i.putExtra("found_user_way", address);
                                        }
                                        startActivity(i);
                                        overridePendingTransition(R.anim.fadein, R.anim.no_anim);
                                    }
                                });


                            }

                            @Override
                            public void onConnectFail(String message) {

                                LogUtil.e(TAG, "onConnectFail");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onWayHomeCaseA();
                                    }
                                });

                            }

                            @Override
                            public void onNotFound() {

                                LogUtil.e(TAG, "onNotFound");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onWayHomeCaseC();
                                    }
                                });

                            }

                            @Override
                            public void onNotMatching() {

                                LogUtil.e(TAG, "onNotMatching");
                                // Unlike the other outcomes, this one calls onWayHomeCaseA
                                // directly instead of posting it through runOnUiThread.
                                onWayHomeCaseA();
                            }
                        }).show();
            }

        } else {
            // Without a session, the start screen opens with an empty device id.
            Intent i = new Intent(MainActivityRevision.this, WayStartActivity.class);
            i.putExtra("found_user_way", "");
            startActivity(i);
        }
    }


    // ================================================================================================
    // OBSERVER
    // ================================================================================================


    @Override
    public void update(Observable o, Object arg) {

        // Only FragmentObserver messages are acted on. Each flag on the current node is checked on
        // its own, so one node can clear an address, set a new one and switch tabs.
        if (o instanceof FragmentObserver) {

            FragmentObserver fragmentObserver = (FragmentObserver) o;

            // Deletion clears the id. A registration with a non-empty address then replaces it, so
            // a node carrying both ends with the new address.
            if (fragmentObserver.getNode().isWayDelete()) {
                LogUtil.e(TAG, "isWayDelete");
                mWayAddress = "";
            }

            if (fragmentObserver.getNode().isWayRegistration() &&
                    !fragmentObserver.getNode().getRegistrationAddress().isEmpty()) {
                LogUtil.e(TAG, "isWayRegistration");
                mWayAddress = fragmentObserver.getNode().getRegistrationAddress();

            }

            // isPromotion is only ever set to true here, so once set it stays set for this
            // activity instance.
            if (fragmentObserver.getNode().isContentPromotion()) {
                LogUtil.e(TAG, "isContentPromotion");
                isPromotion = fragmentObserver.getNode().isContentPromotion();
            }

            // A recommendation update moves to tab 1 only if another tab is showing; the skin type
            // flag is kept alongside.
            if (fragmentObserver.getNode().isSkinResultRecommendationUpdate()) {

                if (tabLayout.getCurrentTab() != 1) {
                    isSkinRecommendation = true;
                    isSkinType = fragmentObserver.getNode().isSkinType();
                    tabLayout.setCurrentTab(1);
                    switchTab(1);


                }

            }


        }

        // Network notifications are only logged.
        if (o instanceof NetWorkObserver) {
            LogUtil.e(TAG, "NetWorkObserver");
        }
    }


    // ================================================================================================
    // etc Restful Event API
    // ================================================================================================

    private void onPushStartSkinTest() {

        // Deep-link skin test for session users. A connected WAY device opens the full test with
        // skin_test set; otherwise the device screen opens. Guests get nothing.
        if (WaySkinCareApplication.getInstance().isUserSession()) {

            LogUtil.e(TAG, "onPushStartSkinTest");

            if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")) {
                Intent i = new Intent(MainActivityRevision.this, SkinTestActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("found_user_way", mWayAddress);
                i.putExtra("simple_skin_test", false);
                i.putExtra("skin_path", true);
                i.putExtra("skin_test", true);
                startActivity(i);

            } else {
                Intent i = new Intent(MainActivityRevision.this, MyWayDeviceActivity.class);
                i.putExtra("found_user_way", mWayAddress);
                startActivity(i);
            }

        }

    }

    /**
     * Posts the period settings with today's date for the stored username. Only a successful
     * response broadcasts recommendationPeriod; every failure path just logs.
     */
    private void onSavePeriod(final int start_period, final int toDay, final int cycle) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("today", Utils.getNowDate());
        params.put("period_start", start_period);
        params.put("period_cycle", cycle);
        params.put("period_day", toDay);

        RestClient.getInstance().get().onInsertPeriod(SecurePrefManager
                .with(MainActivityRevision.this)
                .get("username")
                .defaultValue("").go(), params).enqueue(new MyCallback<DefaultResponseData>() {
            @Override
            public void success(Response<DefaultResponseData> response) {

                if (response.isSuccessful()) {

                    WayDeviceNode node = new WayDeviceNode();
                    node.setRecommendationPeriod(true);
                    WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError");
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
     * After the network check passes, the questionnaire opens in recommendation mode. Finishing it
     * broadcasts recommendationUpdate, while closing it only dismisses.
     */
    private void onSkinTypeTest() {

        if (Utils.checkNetWorkAndAirPlaneMode(MainActivityRevision.this,
                Html.fromHtml(getResources().getString(R.string.network_connect_error_title)),
                Html.fromHtml(getResources().getString(R.string.network_connect_error_msg))) == -1) {
            new SkinTypeQuestionDlg(MainActivityRevision.this)
                    .setCase(SkinTypeCase.RECOMMEND_TEST_CASE)
                    .setListener(new SkinTypeQuestionDlg.onSkinTypeQuestionDlgListener() {
                        @Override
                        public void onClose(SkinTypeQuestionDlg dlg) {
                            dlg.dismiss();
                        }

                        @Override
                        public void onFinish(SkinTypeQuestionDlg dlg) {
                            WayDeviceNode node = new WayDeviceNode();
                            node.setRecommendationUpdate(true);
                            WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);
                            dlg.dismiss();

                        }
                    }).show();

        }
    }


    /**
     * Command 1001 starts the simple test; the 5002 callback also reaches it when isSimpleTest is
     * set.
     */
    public void onSimpleSkinTest() {

        if (mBlueToothLeManager != null)
            mBlueToothLeManager.onWayDeviceCommand(1001);

    }

    /**
     * Command 1008 starts the full test, which is the 5002 callback's default path.
     */
    public void onSkinTestStart() {

        if (mBlueToothLeManager != null)
            mBlueToothLeManager.onWayDeviceCommand(1008);

    }

    /**
     * Sends 1002 from the UI thread; it is called after an environment result of type 48.
     */
    private void getBatteryValue() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LogUtil.e(TAG, "getBatteryValue");
                if (mBlueToothLeManager != null)
                    mBlueToothLeManager.onWayDeviceCommand(1002);
            }
        });
    }

    /**
     * The water promotion comes first. It shows while it has not been declined for good, has been
     * shown fewer than two times, is not agreed and its last show date is before today. Once water
     * is settled, the period promotion follows the same rules and also needs a skin_test_count of
     * at least 15. For example, a water count of 2 with a period count of 0, 15 tests and an
     * earlier period date shows the period dialog. Accepting either dialog sends an empty settings
     * update for that service.
     */
    private void showPromotion() {

        if (isPromotion) {

            if (SecurePrefManager.with(MainActivityRevision.this).get("water_service_never_show").defaultValue(false).go() ||
                    SecurePrefManager.with(MainActivityRevision.this).get("water_service_show_count").defaultValue(0).go() >= 2
                    || isWaterAgree) {

                if (!SecurePrefManager.with(MainActivityRevision.this).get("period_service_never_show").defaultValue(false).go() &&
                        SecurePrefManager.with(MainActivityRevision.this).get("period_service_show_count").defaultValue(0).go() < 2
                        && !isPeriodAgree
                        && SecurePrefManager.with(MainActivityRevision.this).get("skin_test_count").defaultValue(0).go() >= 15) {

                    if (SecurePrefManager.with(MainActivityRevision.this).get(
                            "period_service_show_date").defaultValue(0).go() < Utils.getNowDate()) {

                        new PromotionPeriodDlg(MainActivityRevision.this)
                                .setListener(new PromotionPeriodDlg.onPeriodServiceListener() {
                                    @Override
                                    public void onPeriodServiceOpen() {
                                        HashMap<String, Object> params = new HashMap<>();
                                        setSetting("period", params);
                                    }
                                }).show();
                    }

                }

            } else {
                if (SecurePrefManager.with(MainActivityRevision.this).get(
                        "water_service_show_date").defaultValue(0).go() < Utils.getNowDate()) {

                    new PromotionWaterDlg(MainActivityRevision.this).setListener(new PromotionWaterDlg.onWaterServiceListener() {
                        @Override
                        public void onWaterServiceOpen() {
                            HashMap<String, Object> params = new HashMap<>();
                            setSetting("water", params);
                        }
                    }).show();
                }


            }
        }
    }

    /**
     * Confirming dismisses the dialog and starts the server sign-out; cancelling only dismisses.
     */
    private void onLogOutDlgShow() {

        new LogOutDlg(MainActivityRevision.this)
                .setOnClickListener(new LogOutDlg.onLogOutListener() {
                    @Override
                    public void onLogOut(LogOutDlg dialog) {
                        dialog.dismiss();
                        onLogoutRestApi();
                    }

                    @Override
                    public void onCancel(LogOutDlg dialog) {
                        dialog.dismiss();
                    }
                }).show();

    }


    /**
     * A prompt that cannot be cancelled. Confirm opens the system location settings with request
     * code 4001; the other button only logs the time zone and closes.
     */
    public void onLocationDialog(String msg) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivityRevision.this);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 4001);
            }
        });
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.network_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TimeZone zone = TimeZone.getDefault();
                LogUtil.e(TAG, "TimeZone ID : " + zone.getID());
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * With Bluetooth off, the controller is asked to turn it on and no scan starts this time. With
     * BLE available, a 3 s WAY scan starts if none is running, and fragments are told only when
     * startScan succeeds. Without BLE support the activity shows a toast and finishes.
     */
    private void onWayConnect() {

        if (mBLEController.isEnabled()) {
            if (mBLEController.isSupportBLE()) {
                mBLEController.setScanTime(3000L);
                if (!mBLEController.isScaning())
                    if (mBLEController.startScan(DeviceType.WAY)) {
                        WayDeviceNode node = new WayDeviceNode();
                        node.setWayDeviceScanning(true);
                        WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);
                    }

            } else {
                Toast.makeText(MainActivityRevision.this, "UnSupport BlueTooth Low Energy!", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {

            mBLEController.setBluetoothOnOff(true);
        }
    }

    // simple 삭제
    private void onSimpleTestRemove() {

        // Deletes every stored simple test row in one transaction, then closes the inherited
        // realm, so nothing later in this activity can query it.
        RealmResults<SimpleTestObject> results = realm.where(SimpleTestObject.class).findAll();
        realm.beginTransaction();
        results.deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }


    /**
     * All logout cleanup runs on the UI thread in this order. Local simple tests are removed,
     * device links marked connected are dropped, and the Facebook session ends. Login keys and
     * popup flags are cleared, the BLE and location services stop and the session flag is cleared.
     * Finally the start screen opens in a cleared task and this activity finishes.
     */
    private void onLogoutDataInit() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "onLogoutDataInit");
                onSimpleTestRemove();

                WaySkinCareApplication.getInstance().setOnlyOnce(false);
                if (mBlueToothLeManager != null) {
                    if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")) {
                        try {
                            mBlueToothLeManager.onWayDeviceDisconnectNoCallback();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                }

                if (mWaySkinHomeBleManager != null) {
                    if (PreferencesManager.getInstance().getStringValue("way_skin_home_status").equals("connected")) {
                        try {
                            mWaySkinHomeBleManager.onWayDeviceDisconnectNoCallback();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }


                if (Utils.isLoggedIn()) {
                    LoginManager.getInstance().logOut();
                }

                // local_uv and battery_popup return to false. Removing the name keys makes every
                // username check in this activity fail from now on.
                SecurePrefManager.with(MainActivityRevision.this).set("local_uv").value(false).go();
                SecurePrefManager.with(MainActivityRevision.this).set("battery_popup").value(false).go();
                SecurePrefManager.with(MainActivityRevision.this).remove("username").confirm();
                SecurePrefManager.with(MainActivityRevision.this).remove("lastname").confirm();
                SecurePrefManager.with(MainActivityRevision.this).remove("firstname").confirm();
                stopService(new Intent(MainActivityRevision.this, BlueToothLeService.class));
                stopService(new Intent(MainActivityRevision.this, BackgroundLocationService.class));
                WaySkinCareApplication.getInstance().setUserSession(false);
                Intent i = new Intent(MainActivityRevision.this, WayStartActivity.class);
                // NEW_TASK with CLEAR_TOP removes any activities sitting above an existing start
                // screen.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();

            }
        });

    }

    /**
     * The dialog is a per-context singleton, so while it is showing no second listener is set and
     * no second show happens. Confirm leads to local logout.
     */
    private void onSessionErrDlg() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!InvalidSessionDlg.getInstance(MainActivityRevision.this).isShowing()) {
                    InvalidSessionDlg.getInstance(MainActivityRevision.this)
                            .setOnClickListener(new InvalidSessionDlg.onInvalidSessionListener() {
                                @Override
                                public void onConfirm(InvalidSessionDlg dialog) {

                                    dialog.dismiss();
                                    onLogoutDataInit();
                                }
                            }).show();
                }

            }
        });

    }


    /**
     * Both lists are scanned from the end down to index 4, because reaching index 3 stops each
     * loop. The weather flag stays true only if every scanned entry has a uv of at least 6, and
     * the device flag only if every scanned entry has a min of 0. With six entries, indices 5 and
     * 4 count, and with three or fewer, all count. An empty list or one of exactly four entries
     * leaves its flag true.
     */
    private void onWayDeviceUvAlertUpdate(final EnvironmentRecord data) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                boolean isWeatherUv = true;
                boolean isDeviceUv = true;
                for (int j = data.getWeather_result().size() - 1; j >= 0; j--) {
                    if (j != 3) {
                        if (data.getWeather_result().get(j).getUv() >= 6) {
                            isWeatherUv &= true;
                        } else {
                            isWeatherUv &= false;
                        }
                    } else {
                        break;
                    }
                }

                for (int i = data.getWay_result().size() - 1; i >= 0; i--) {
                    if (i != 3) {
                        if (data.getWay_result().get(i).getMin() == 0) {
                            isDeviceUv &= true;
                        } else {
                            isDeviceUv &= false;
                        }
                    } else {
                        break;
                    }
                }

                // Tips need the tutorial done and not on screen. A true device flag shows tip 12
                // under device_uv_alert_case, and weather alone shows tip 11 under
                // weather_uv_alert_case. Each key fires only once, and two false flags show
                // nothing.
                if (mTutorialView.getPrefsManager().hasFired()) {

                    if (!mTutorialView.isShown()) {
                        if (isWeatherUv && isDeviceUv) {

                            if (!prefsManager.hasFired("device_uv_alert_case")) {

                                onTipShow(12);
                                prefsManager.setFired("device_uv_alert_case");

                            }
                        } else if (isWeatherUv && !isDeviceUv) {

                            if (!prefsManager.hasFired("weather_uv_alert_case")) {

                                onTipShow(11);
                                prefsManager.setFired("weather_uv_alert_case");

                            }

                        } else if (!isWeatherUv && isDeviceUv) {

                            if (!prefsManager.hasFired("device_uv_alert_case")) {

                                onTipShow(12);
                                prefsManager.setFired("device_uv_alert_case");

                            }
                        }
                    }
                }

            }
        });


    }

    /**
     * local_uv decides 7100 versus 7101 in onDeviceConnectedSuccess, and the water and period
     * agreements suppress their promotions in showPromotion.
     */
    private void onUserNotificationUpdate(final receiveSetting data) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SecurePrefManager.with(MainActivityRevision.this).set("local_uv").value(data.getResult().isUv_agree()).go();
                isWaterAgree = data.getResult().isWater_agree();
                isPeriodAgree = data.getResult().isPeriod_agree();

            }
        });
    }


    /**
     * Failures are silent, so the flags keep their previous values.
     */
    private void getSetting() {

        RestClient.getInstance().get().getSetting(SecurePrefManager
                .with(MainActivityRevision.this)
                .get("username")
                .defaultValue("")
                .go()).enqueue(new MyCallback<receiveSetting>() {
            @Override
            public void success(Response<receiveSetting> response) {

                if (response.isSuccessful()) {
                    onUserNotificationUpdate(response.body());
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

    /**
     * Sends the named setting with the given map for the stored username. Success for period or
     * water broadcasts promotionService from the UI thread, and client errors only log the parsed
     * code.
     */
    private void setSetting(final String setSetting, HashMap<String, Object> map) {

        RestClient.getInstance().get().setSetting(SecurePrefManager
                .with(MainActivityRevision.this)
                .get("username")
                .defaultValue("")
                .go(), setSetting, map).enqueue(new MyCallback<DefaultResponseData>() {
            @Override
            public void success(Response<DefaultResponseData> response) {

                if (response.isSuccessful()) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (setSetting.equals("period") || setSetting.equals("water")) {
                                WayDeviceNode node = new WayDeviceNode();
                                node.setPromotionService(true);
                                WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);
                            }
                        }
                    });

                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError");

                int code = getErrorCode(response);
                LogUtil.e(TAG, "error code : " + code);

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
     * Server sign-out for the stored username. Success ends any Facebook login and clears local
     * data. Error codes -101 and -102 show the session dialog, -2 clears local data, and other
     * codes do nothing. Network errors show a retry dialog only in the foreground, with its own
     * text when the message is timeout, and retry calls this method again. Server and unexpected
     * errors leave the user logged in.
     */
    private void onLogoutRestApi() {

        RestClient.getInstance().get().getSignOut(SecurePrefManager.
                with(MainActivityRevision.this)
                .get("username")
                .defaultValue("")
                .go()).enqueue(new MyCallback<DefaultResponseData>() {
            @Override
            public void success(Response<DefaultResponseData> response) {

                if (response.isSuccessful()) {

                    if (Utils.isLoggedIn()) {
                        LoginManager.getInstance().logOut();
                    }
                    onLogoutDataInit();
                }
            }

            @Override
            public void clientError(Response<?> response) {

                int code = getErrorCode(response);
                switch (code) {
                    case -101:
                    case -102:
                        onSessionErrDlg();
                        break;
                    case -2:
                        onLogoutDataInit();
                        break;
                }
            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError : " + response.code());
            }

            @Override
            public void networkError(IOException e) {

                if (isForeground) {

                    if ("timeout".equals(e.getMessage())) {
                        LogUtil.e(TAG, "time out");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                new DefaultDlg(MainActivityRevision.this)
                                        .setButtonText(getResources().getString(R.string.network_connect_error_retry))
                                        .setText(getResources().getString(R.string.network_connect_error))
                                        .setOnClickListener(new DefaultDlg.onDefaultDialogListener() {
                                            @Override
                                            public void onOk(DefaultDlg dialog) {

                                                dialog.dismiss();
                                                onLogoutRestApi();
                                            }

                                            @Override
                                            public void onClose(DefaultDlg dialog) {

                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                new DefaultDlg(MainActivityRevision.this)
                                        .setButtonText(getResources().getString(R.string.network_connect_error_retry))
                                        .setText(getResources().getString(R.string.network_connect_error_2))
                                        .setOnClickListener(new DefaultDlg.onDefaultDialogListener() {
                                            @Override
                                            public void onOk(DefaultDlg dialog) {

                                                dialog.dismiss();
                                                onLogoutRestApi();
                                            }

                                            @Override
                                            public void onClose(DefaultDlg dialog) {

                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                        });
                    }
                }
            }

            @Override
            public void unexpectedError(Throwable t) {
            }
        });
    }


    /**
     * Sends count 15 for the stored username. Tip 14 shows only when exactly ten results come
     * back, skin_test_enter is false and the tutorial has fired and is not showing. Any other
     * size, such as 9 or 15, shows nothing.
     */
    private void getSkinResultCount() {
        LogUtil.e(TAG, "getSkinResultCount");

        HashMap<String, Object> params = new HashMap<>();
        params.put("count", 15);
        RestClient.getInstance().get().getSurveyResultWithinCount1(SecurePrefManager.with(MainActivityRevision.this).get("username")
                .defaultValue("").go(), params).enqueue(new MyCallback<SkinDailyAverage>() {
            @Override
            public void success(Response<SkinDailyAverage> response) {

                if (response.isSuccessful()) {
                    if (response.body().getSkin_result().size() == 10) {

                        if (!PreferencesManager.getInstance().getBooleanValue("skin_test_enter")) {

                            if (mTutorialView.getPrefsManager().hasFired()) {

                                if (!mTutorialView.isShown()) {
                                    onTipShow(14);
                                }
                            }
                        }

                    }
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError : ");
            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError : ");
            }

            @Override
            public void networkError(IOException e) {

                LogUtil.e(TAG, "networkError : ");
            }

            @Override
            public void unexpectedError(Throwable t) {

                LogUtil.e(TAG, "unexpectedError : ");
            }
        });
    }

    /**
     * A registered device shows up as a way_result different from the server's no-data marker. In
     * that case, and only for WAY, the UV record for a term of 2 is fetched.
     */
    private void getMyWay() {

        RestClient.getInstance().get().getMyWay(SecurePrefManager
                .with(MainActivityRevision.this).get("username")
                .defaultValue("").go()).enqueue(new MyCallback<UserWay>() {
            @Override
            public void success(Response<UserWay> response) {

                if (response.isSuccessful()) {
                    if (!response.body().getWay_data().getWay_result().equals("__SVR_MSG_NODATA__")) {

                        if (mDeviceType == DeviceType.WAY) {
                            getEnvironmentRecord(2, "uv");
                        }
                    }


                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError : " + response.body());
                getErrorCode(response);
            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError : " + response.body());

            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, "networkError : " + e.getMessage());

            }

            @Override
            public void unexpectedError(Throwable t) {

                LogUtil.e(TAG, "unexpectedError : " + t.getMessage());

            }
        });
    }

    private void getEnvironmentRecord(int count, String current_type) {

        // timeZoneCity Name 가져옴
        TimeZone zone = TimeZone.getDefault();
        // The city is the part after the first slash: Asia/Seoul gives Seoul,
        // America/Argentina/Buenos_Aires gives Argentina, and an ID without a slash such as UTC is
        // used whole.
        String[] zoneParts = zone.getID().split("/");
        mTimeZoneCityName = zoneParts.length > 1 ? zoneParts[1] : zone.getID();

        HashMap<String, Object> params = new HashMap<>();
        params.put("term", count);
        params.put("today", Utils.getNowDate());
        if (mLocationState.locationServicesEnabled()) {

            // A stored latitude of -1 means no location. Coordinates are added only with location
            // services on and a stored latitude, while the time zone ID and the IP are sent in
            // every case.
            if (PreferencesManager.getInstance().getFloatValue("lat") != -1) {
                params.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                params.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));
                params.put("address", TimeZone.getDefault().getID());
                params.put("ip", WaySkinCareApplication.getInstance().getMyIp());

            } else {
                params.put("address", TimeZone.getDefault().getID());
                params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
            }

        } else {
            params.put("address", TimeZone.getDefault().getID());
            params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
        }


        RestClient.getInstance().get().getEnvironmentRecord(SecurePrefManager.with(MainActivityRevision.this).get("username").defaultValue("").go(),
                current_type,
                params).enqueue(new MyCallback<EnvironmentRecord>() {
            @Override
            public void success(Response<EnvironmentRecord> response) {

                if (response.isSuccessful()) {

                    // A successful record goes to onWayDeviceUvAlertUpdate, which decides whether
                    // a UV tip shows.
                    onWayDeviceUvAlertUpdate(response.body());
                }
            }

            @Override
            public void clientError(Response<?> response) {

                int code = getErrorCode(response);
                switch (code) {
                    case -4:
                        break;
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
                LogUtil.e(TAG, "unexpectedError");
            }
        });
    }


    /**
     * Parses the error body with Retrofit's converter into DefaultResponseData and returns its
     * code. A read or JSON failure returns 0, which matches no case that any caller handles.
     */
    private int getErrorCode(Response response) {

        try {
            DefaultResponseData error = (DefaultResponseData) RestClient.getInstance().getRetrofit().responseBodyConverter(DefaultResponseData.class, DefaultResponseData.class.getAnnotations()).convert(response.errorBody());
            return error.getCode();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * Builds the id sent to the server from a colon-separated address. WAYHOME joins every part
     * and adds wayDeviceType, so AA:BB:CC:DD:EE:FF gives AABBCCDDEEFF. Other types keep the parts
     * from index 3 on, giving DDEEFF. The reply is only logged.
     */
    private void onWayVerifyWayId(String waySkinHomeAddress, DeviceType type) {
        HashMap<String, Object> params = new HashMap<>();
        StringBuilder saveAddress = new StringBuilder();

        String[] arr = waySkinHomeAddress.split(":");

        if (type.equals(DeviceType.WAYHOME)) {

            for (int i = 0; i < arr.length; i++) {
                saveAddress.append(arr[i]);
            }

            params.put("wayDeviceType", "WayskinHome");

        } else {

            for (int i = 3; i < arr.length; i++) {
                saveAddress.append(arr[i]);
            }
        }

        RestClient.getInstance().get().onSendWayValid(SecurePrefManager.with(MainActivityRevision.this)
                .get("username")
                .defaultValue("").go(), saveAddress.toString(), params).enqueue(new MyCallback<Object>() {
            @Override
            public void success(Response<Object> response) {

                if (response.isSuccessful()) {
                    LogUtil.e(TAG, "set Way Address");
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError");
            }

            @Override
            public void serverError(Response<?> response) {

                LogUtil.e(TAG + "VerifyWay", "serverError");
            }

            @Override
            public void networkError(IOException e) {

                LogUtil.e(TAG, "networkError : " + e.toString());
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
            }
        });
    }


}
