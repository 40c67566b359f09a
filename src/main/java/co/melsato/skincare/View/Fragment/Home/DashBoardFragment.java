/*
 * Drives the dashboard home screen: a one-row weather card list on top and a bottom panel whose
 * content depends on the user type, an optional ad URL and the server's skin and questionnaire
 * data. onStart loads user settings when a username is stored, and then notices, or loads notices
 * directly; onResume requests weather, and every weather outcome, success or failure, goes on to
 * request the ad, which either fetches home data or rebuilds the bottom panel directly. Network
 * callbacks hand their UI work to the main looper through posted runnables. The fields mParam1
 * (user type), mAdUrl, isResume and isHome are shared by these chains: isResume gates most UI
 * changes and isHome decides whether an ad load fetches home data first. The fragment also listens
 * to the application's FragmentObserver for device, registration and refresh events, from
 * onViewCreated until onDestroyView.
 */
package co.melsato.skincare.View.Fragment.Home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.DbSkinTypeTestListener;
import co.melsato.skincare.Interface.FragmentObserver;
import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Model.Device.ReceiverAfterStart.ReceiverAfterStartNoticeData;
import co.melsato.skincare.Model.Home.DashBoard.DashBoardWeather;
import co.melsato.skincare.Model.Home.DashBoard.DashBoardWeatherResult;
import co.melsato.skincare.Model.Home.ReceiveHome;
import co.melsato.skincare.Model.Location.LocationData;
import co.melsato.skincare.Model.Setting.ReceiveUserSetting;
import co.melsato.skincare.Model.Setting.WayHome.Firmware_Initializer_Raw;
import co.melsato.skincare.Model.Setting.receiveSetting;
import co.melsato.skincare.Model.Setting.receiveUserFirmWareData;
import co.melsato.skincare.Model.SkinAnalysis.EnvironmentData;
import co.melsato.skincare.Model.User.NoticeData;
import co.melsato.skincare.Model.advertising.Ad.Advertising;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.Utils.CurrentLocaleLanguage;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.NetworkUtils;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.UserType;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Activity.EventPageActivity;
import co.melsato.skincare.View.Activity.SkinTypeTestActivity;
import co.melsato.skincare.View.Fragment.BaseFragment;
import co.melsato.skincare.View.Fragment.SkinType.model.SkinTypeR;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.EventFullScrDialog;
import co.melsato.skincare.Widget.Dialog.InvalidSessionDlg;
import co.melsato.skincare.Widget.Dialog.PromotionWaterAlarmPushDlg;
import co.melsato.skincare.Widget.Home.UserCase.UserCaseAView;
import co.melsato.skincare.Widget.Home.UserCase.UserCaseBDView;
import co.melsato.skincare.Widget.Home.UserCase.UserCaseCView;
import co.melsato.skincare.Widget.Home.UserCase.UserCaseEventView;
import co.melsato.skincare.Widget.Home.UserCase.UserSkinTypeTestNoDataView;
import co.melsato.skincare.Widget.Home.UserCase.UserSkinTypeTestView;
import co.melsato.skincare.Widget.Home.Weather.DbToolTipListener;
import co.melsato.skincare.Widget.Home.Weather.DustMainView;
import co.melsato.skincare.Widget.Home.Weather.DustSubView;
import co.melsato.skincare.Widget.Home.Weather.HumidityMainView;
import co.melsato.skincare.Widget.Home.Weather.HumiditySubView;
import co.melsato.skincare.Widget.Home.Weather.TemperatureMainView;
import co.melsato.skincare.Widget.Home.Weather.TemperatureSubView;
import co.melsato.skincare.Widget.Home.Weather.UvMainView;
import co.melsato.skincare.Widget.Home.Weather.UvSubView;
import co.melsato.skincare.Widget.RecyclerView.IRecyclerView;
import co.melsato.skincare.Widget.RecyclerView.OnRefreshListener;
import co.melsato.skincare.Widget.Showcase.PrefsManager;
import co.melsato.skincare.Widget.Showcase.target.ViewScreenTarget;
import co.melsato.skincare.Widget.ToolTip.Bubble.BubbleTooltip;
import co.melsato.skincare.Widget.ToolTip.Bubble.BubbleTooltip.ARROW_DIRECTION;
import co.melsato.skincare.Widget.ToolTip.Bubble.BubbleTooltip.TOOLTIP_TYPE;
import co.melsato.skincare.Widget.ToolTip.OnDismissListener;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class DashBoardFragment extends BaseFragment implements
        OnRefreshListener,
        Observer {
    private static final String TAG = DashBoardFragment.class.getSimpleName();
    private ImageButton mFloatingActionButton;
    private LinearLayout mNextLayout;
    /**
     * Container for the bottom user-case card; onBottomLayoutUpdate empties it before each
     * rebuild, and the skin type callbacks add to it afterwards without clearing it again.
     */
    private RelativeLayout mUserCaseView;
    private RelativeLayout mBottomLayout;
    private TextView mNextText, mSignUpText;
    private IRecyclerView mRecyclerView;
    /**
     * Assigned only inside getLastLocation, each time that method runs.
     */
    private LocationManager mLocationManager;
    /**
     * Holds one-time flags, such as the one that limits the water alarm promotion dialog to a
     * single showing.
     */
    private PrefsManager prefsManager;
    private DashBoardAdapter mDashBoardAdapter;
    /**
     * True from onResume until onPause. The bottom panel rebuild, the session error dialog, the
     * event popup and observer-driven refreshes all check it, so results that arrive while the
     * fragment is paused do not change the screen.
     */
    private boolean isResume = false;
    private Context mContext;

    /**
     * One tooltip shared by every sub card. Each card checks isShowing before opening it, so only
     * one tooltip can be open at a time.
     */
    private BubbleTooltip mBubbleTooltip;

    /**
     * Current user type. It starts from the arguments, is overwritten from saved state, and is
     * recomputed by update() and onAdLoad. The value in effect when a request finishes is the one
     * used for the bottom panel.
     */
    private UserType.USER_TYPE mParam1;
    /**
     * Parsed as a Uri in onEventPageLoad. Only a host of register with an action query of signup
     * or signin leads to the event page launch.
     */
    private String mParam2;
    /**
     * The ad response's dashboard_device value. It only changes in onAdLoad and only to a
     * non-empty value, so once set it stays non-empty for the fragment's life.
     */
    private String mAdUrl = "";
    /**
     * Set before the event page URI is parsed, so onEventPageLoad tries the event page launch at
     * most once per fragment instance, even when the URI does not match.
     */
    private boolean isShot = false;
    /**
     * Once true it stays true, so currentLocation retries from the last known location at most
     * once per fragment instance.
     */
    private boolean isLocationException = false;
    /**
     * Set when onAdLoad starts a home data fetch and cleared when a resumed onBottomLayoutUpdate
     * runs. While it is true, an ad load rebuilds the panel directly and does not fetch home data
     * again.
     */
    private boolean isHome = false;
    private boolean isClick = false;

    /**
     * Host activity callbacks. Set in onAttach and cleared in onDetach, so every call through it
     * is null-checked.
     */
    private HomeBasicInterface mListener;

    /**
     * The framework recreates fragments through this no-argument constructor, which is why the
     * values go through newInstance and the arguments bundle.
     */
    public DashBoardFragment() {
    }

    /**
     * Stores the user type and URI string in the arguments bundle under param1 and param2. That
     * bundle survives recreation, and onCreate reads it back.
     */
    public static DashBoardFragment newInstance(UserType.USER_TYPE param1, String param2) {
        DashBoardFragment fragment = new DashBoardFragment();
        Bundle args = new Bundle();
        args.putSerializable("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mParam1 stays null. onViewCreated calls mParam1.toString(), so
        // creating the fragment through newInstance is a precondition.
        if (getArguments() != null) {
            mParam1 = (UserType.USER_TYPE) getArguments().get("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dash_board, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.e(TAG, "onViewCreated()");
        // Both observers are registered here and removed in onDestroyView. update() therefore only
        // runs while the view and its fields exist.
        WaySkinCareApplication.getInstance().getFragmentObserver().addObserver(this);
        WaySkinCareApplication.getInstance().getRefreshOverver().addObserver(this);

        prefsManager = new PrefsManager(getContext());

        mNextLayout = (LinearLayout) view.findViewById(R.id.dash_board_next_layout);
        mNextText = (TextView) view.findViewById(R.id.dash_board_next_text);
        mSignUpText = (TextView) view.findViewById(R.id.dash_board_signup_text);
        mUserCaseView = (RelativeLayout) view.findViewById(R.id.fragment_dash_board_layout);
        mBottomLayout = (RelativeLayout) view.findViewById(R.id.fragment_dash_board_bottom_layout);
        mFloatingActionButton = (ImageButton) view.findViewById(R.id.fab);
        mRecyclerView = (IRecyclerView) view.findViewById(R.id.dash_board_recyclerview);
        // The list uses one vertical adapter whose single row is the weather card. Pull-to-refresh
        // calls back into onRefresh through the listener set below.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDashBoardAdapter = new DashBoardAdapter(getContext());
        mRecyclerView.setIAdapter(mDashBoardAdapter);
        mRecyclerView.setOnRefreshListener(this);
        mBubbleTooltip = new BubbleTooltip(getContext());

        // Reports the page view tagged with the current user type. This is the call that needs
        // mParam1 to be non-null at this point.
        Utils.setAnalysis("PAGE", "DASHBOARD", mParam1.toString(), "대시보드");
        Utils.setScreenGoogleAnalysis("대시보드");

        // The floating button only forwards the click to the host.
        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onWaySkinHomeProcess();
            }
        });

        // getRandomIndex(0, 3) yields 0, 1, 2 or 3 with equal odds. Cases 1 and 2 each pick their
        // own background, while 0 and 3 both fall to the default, so the default background is
        // chosen in 2 out of 4 cases.
        switch (getRandomIndex(0, 3)) {
            case 1:
                mFloatingActionButton.setBackgroundResource(2131231166);
                break;
            case 2:
                mFloatingActionButton.setBackgroundResource(2131231165);
                break;
            default:
                mFloatingActionButton.setBackgroundResource(2131231164);
                break;
        }
    }

    /**
     * Returns a value from min to max inclusive: nextInt(max - min + 1) gives 0 to max - min, and
     * adding min shifts it into range, e.g. (0, 3) → nextInt(4) → 0..3. A new Random is created on
     * each call.
     */
    private int getRandomIndex(int min, int max) {
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Saves the live user type, which may differ from the argument value after update() or
        // onAdLoad changed it.
        savedInstanceState.putSerializable("UserType", mParam1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.e(TAG, "onActivityCreated()");

        // A saved value replaces the argument value read in onCreate. The log line above prints
        // the value before it is replaced.
        if (savedInstanceState != null) {
            LogUtil.e(TAG, "mParam1 : " + mParam1);
            mParam1 = (UserType.USER_TYPE) savedInstanceState.getSerializable("UserType");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.e(TAG, "onStart()");
        // A non-empty stored username counts as logged in. In that case notices are fetched only
        // after getSettingData succeeds, through onUserSetting. Without a username, notices are
        // fetched right away.
        if (!SecurePrefManager.with(mContext).get("username").defaultValue("").go().isEmpty())
            getSettingData();
        else
            onReceiveNotice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the requests start, so callbacks that finish quickly already see the fragment
        // as resumed.
        isResume = true;
        LogUtil.e(TAG, "onResume()");
        if (mListener != null)
            mListener.onCheckWaySkinHome();
        // Starts the weather → ad → home data / bottom panel chain on every resume. No device
        // environment values are passed here.
        getDashBoardWeather(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause()");
        isResume = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.e(TAG, "onAttach()");
        this.mContext = context;
        // The host must implement HomeBasicInterface; any other context fails fast with a
        // RuntimeException at attach time. The context is also kept in mContext for the secure
        // preference reads.
        if (context instanceof HomeBasicInterface) {
            mListener = (HomeBasicInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.e(TAG, "onDestroyView()");
        // Unregisters from both observables registered in onViewCreated, so no update() reaches a
        // destroyed view hierarchy.
        WaySkinCareApplication.getInstance().getRefreshOverver().deleteObserver(this);
        WaySkinCareApplication.getInstance().getFragmentObserver().deleteObserver(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach skip the host calls through their null
        // checks.
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "onActivityResult : " + requestCode + " " + resultCode);

        // 6000 is the request code onEventPageLoad uses to open EventFullScrDialog. Only an OK
        // result carrying data is inspected.
        if (requestCode == 6000 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();

            // Example: a returned URI with host skin and query action=skin_diary makes the host
            // sync its menu. Any other host or action is ignored.
            if (uri != null && "skin".equals(uri.getHost())) {
                if ("skin_diary".equals(uri.getQueryParameter("action"))) {
                    if (mListener != null)
                        mListener.onMenuSync();
                }
            }
        }
    }

    /**
     * The adapter update is posted to the main looper. getAd, onRefreshIdle and onDashBoardLayout
     * run at once on the caller's thread, so the ad request can start before the posted runnable
     * has bound the new weather.
     */
    private void onWeatherUpdate(final DashBoardWeather weather) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "onWeatherUpdate");
                // setWeatherData only stores the result. The notifyDataSetChanged call is what
                // makes onBindViewHolder rebuild the cards.
                mDashBoardAdapter.setWeatherData(weather.getResult());
                mDashBoardAdapter.notifyDataSetChanged();
            }
        });
        getAd();
        onRefreshIdle();
        onDashBoardLayout();
    }

    /**
     * Failure counterpart of onWeatherUpdate. A fresh DashBoardWeatherResult replaces the previous
     * one, so a failed request does not leave old weather on the card, and the ad and bottom panel
     * chain still runs.
     */
    private void onEmptyUpdate() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "onEmptyUpdate");
                mDashBoardAdapter.setWeatherData(new DashBoardWeatherResult());
                mDashBoardAdapter.notifyDataSetChanged();
            }
        });
        getAd();
        onRefreshIdle();
        onDashBoardLayout();
    }

    /**
     * Adds a global layout listener that removes itself on its first callback. The callback only
     * logs, and each call to this method registers another one-shot listener.
     */
    private void onDashBoardLayout() {
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtil.e(TAG, "onGlobalLayout");
                mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Stores the display name and then starts the notice and settings requests right away. These
     * do not wait for the posted runnable to run.
     */
    private void onUserSetting(final ReceiveUserSetting data) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String firstname = "";
                String lastname = "";
                LogUtil.e(TAG, "onUserSetting");
                // Null parts become empty strings, e.g. first name A and last name null give "A "
                // with a trailing space, and two nulls give a single space.
                if (data.getmFirstName() != null)
                    firstname = data.getmFirstName();

                if (data.getmLastName() != null)
                    lastname = data.getmLastName();

                WaySkinCareApplication.getInstance().setUserName(firstname + " " + lastname);
            }
        });
        onReceiveNotice();
        getSetting();
    }

    private void onWaterAlarmPromotion(final receiveSetting setting) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                // The promotion needs all three: the server setting has water_agree true, the
                // secure flag water_alarm_service_show is false, and the one-time flag has not
                // fired yet.
                if (setting.getResult().isWater_agree() && !SecurePrefManager.with(getContext()).get("water_alarm_service_show").defaultValue(false).go()) {
                    if (!prefsManager.hasFired("water_alarm_once_show")) {
                        // The flag is set before the dialog is shown, so even if showing fails the
                        // promotion is not tried again.
                        prefsManager.setFired("water_alarm_once_show");
                        new PromotionWaterAlarmPushDlg(getContext()).show();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the bottom panel for the given user type and ad URL. It does nothing while paused,
     * and when it does run it clears isHome so the next ad load fetches home data again.
     */
    private void onBottomLayoutUpdate(final UserType.USER_TYPE type, final String url) {
        if (isResume) {
            isHome = false;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e(TAG, "onBottomLayoutUpdate : " + type.toString());
                    mNextLayout.setVisibility(View.VISIBLE);
                    // The old card is removed first so that repeated rebuilds replace the card and
                    // do not stack cards.
                    mUserCaseView.removeAllViews();

                    if (type != null) {
                        switch (type) {
                            case USER_TYPE_A:
                                // Type A offers the skin test and the skin result page, and hides
                                // the sign-up link.
                                mUserCaseView.addView(new UserCaseAView(getContext()).setListener(new UserCaseAView.onSkinTestListener() {
                                    @Override
                                    public void onSkinTest() {
                                        if (mListener != null)
                                            mListener.onSkinTest(false, true);

                                    }

                                    @Override
                                    public void onSkinResultPage() {
                                        if (mListener != null) {
                                            Utils.setAnalysis("ButtonAction", "DASHBOARD","BTN_DB_SKINRESULT", "대시보드");
                                            mListener.onSkinResultActivity(false);
                                        }
                                    }
                                }));
                                mSignUpText.setVisibility(View.GONE);
                                break;
                            // Type B shows the event web view only if the URL is non-empty and the
                            // network is up. Otherwise getQuestionnaireResult fills the cleared
                            // container later, from its own callback.
                            case USER_TYPE_B:
                                mSignUpText.setVisibility(View.GONE);

                                if (!TextUtils.isEmpty(url) && NetworkUtils.isConnectivityStatus(getContext()))
                                    mUserCaseView.addView(new UserCaseEventView(getContext()).setUrl(url));
                                else
                                    getQuestionnaireResult();
                                break;
                            // Type C shows the sign-up link, removes the drawables around the next
                            // text, and offers the simple skin test, which calls onSkinTest(true,
                            // true).
                            case USER_TYPE_C:
                                mSignUpText.setVisibility(View.VISIBLE);
                                mNextText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                mUserCaseView.addView(new UserCaseCView(getContext()).setListener(new UserCaseCView.onSimpleSkinTestListener() {
                                    @Override
                                    public void onSimpleTest() {
                                        LogUtil.e(TAG, "mListener :" + String.valueOf(mListener));
                                        if (mListener != null) {
                                            mListener.onSkinTest(true
                                                    , true);
                                        }
                                    }
                                }));
                                break;
                            // Type D shows the sign-up link. It uses the event view under the same
                            // URL and network rule as type B, and otherwise a shop card that opens
                            // a browser.
                            case USER_TYPE_D:
                                mSignUpText.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(url) && NetworkUtils.isConnectivityStatus(getContext()))
                                    mUserCaseView.addView(new UserCaseEventView(getContext()).setUrl(url));
                                else {
                                    mUserCaseView.addView(new UserCaseBDView(getContext()).setListener(new UserCaseBDView.onDeviceShopListener() {
                                        @Override
                                        public void onClick() {
                                            Uri uriUrl;

                                            // Any default locale language other than ko opens the
                                            // English variant of the shop page.
                                            if (!Locale.getDefault().getLanguage().equals("ko"))
                                                uriUrl = Uri.parse("http://shop.example/?lang=en");
                                            else
                                                uriUrl = Uri.parse("http://shop.example");

                                            Intent launchBrowser = new Intent(Intent.ACTION_VIEW,
                                                    uriUrl);
                                            startActivity(launchBrowser);
                                        }
                                    }));
                                }
                                mNextText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                break;
                            default:
                                break;
                        }
                        // Requests a new layout because the children of the container changed.
                        mUserCaseView.requestLayout();
                        mNextLayout.setVisibility(View.VISIBLE);
                    }

                    // Tapping the next row only does something for types A and B, which both ask
                    // the host for the next page. Types C and D, other types and null do nothing.
                    mNextLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (type != null) {
                                switch (type) {
                                    case USER_TYPE_A:
                                    case USER_TYPE_B:
                                        if (mListener != null)
                                            mListener.onNextPage();
                                        break;
                                    case USER_TYPE_C:
                                        break;
                                    case USER_TYPE_D:
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });

                    mSignUpText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null)
                                mListener.onStartSignUpActivity();
                        }
                    });

                    // After every rebuild, the container is handed to the host as the showcase
                    // target, whatever the user type.
                    if (mListener != null)
                        mListener.onShowCase(new ViewScreenTarget(mUserCaseView));

                }
            });
        }
    }

    private void onRefreshIdle() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Ends the pull-to-refresh spinner and resets the list status to 0. Both weather
                // outcomes call this, so the spinner also stops on failure.
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setStatus(0);
            }
        });
    }

    /**
     * Copies the firmware update URL and firmware version from the notice response into the
     * application singleton.
     */
    private void onNotExistSessionFirmware(receiveUserFirmWareData firmWareData) {
        WaySkinCareApplication.getInstance().setNotExistSessionFirmwareUrl(firmWareData.getFirmware_update_url());
        WaySkinCareApplication.getInstance().setNotExistSessionFirmwareVersion(firmWareData.getFirmware_version());
    }

    private void onWayHomeInitConfig(ArrayList<ArrayList<Integer>> initializer) {
        // Stores the nested initializer list on the application singleton as it arrives.
        WaySkinCareApplication.getInstance().setfirmware_initializer(initializer);
    }

    private void onWayHomeInitConfigDictionary(Firmware_Initializer_Raw raw) {
        // Stores the raw initializer object on the application singleton.
        WaySkinCareApplication.getInstance().setFirmware_initializer_raw(raw);
    }

    /**
     * Each notice goes through three independent checks: an event button broadcast, a full-screen
     * popup, and an event page launch. A single notice can trigger more than one of them.
     */
    private void onEventPageLoad(final List<ReceiverAfterStartNoticeData> data) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < data.size(); i++) {
                    if (!TextUtils.isEmpty(data.get(i).getEventUrl()) && data.get(i).isEventButton()) {
                        // Notices that have an event URL and an event button flag are each
                        // broadcast as a node to all observers of the application's
                        // FragmentObserver.
                        WayDeviceNode node = new WayDeviceNode();
                        node.setEventButton(true);
                        node.setEventUrl(data.get(i).getEventUrl());
                        WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);
                    }

                    // Full-screen event popup, shown at most once per notice id
                    if (!TextUtils.isEmpty(data.get(i).getContenturl())
                            && !SecurePrefManager.with(getContext()).get(data.get(i).getId()).defaultValue(false).go()
                            && isResume
                            && NetworkUtils.isConnectivityStatus(getContext())
                            && !WaySkinCareApplication.getInstance().isEventPop()
                            && isAdded()) {

                        // The shared flag is set before the activity starts. Later notices in this
                        // loop, and later calls, then fail the isEventPop check, so only one popup
                        // opens at a time.
                        WaySkinCareApplication.getInstance().setEventPop(true);
                        Intent intent = new Intent(getContext(), EventFullScrDialog.class);
                        intent.putExtra("content_url", data.get(i).getContenturl());
                        intent.putExtra("content_id", data.get(i).getId());
                        // The request code matches the 6000 that onActivityResult checks, so the
                        // popup's result can trigger the menu sync.
                        startActivityForResult(intent, 6000);
                    }

                    // All five conditions must hold. Because isShot is set at once, only the first
                    // matching notice can lead here during the fragment's life.
                    if (!TextUtils.isEmpty(data.get(i).getEventUrl())
                            && WaySkinCareApplication.getInstance().isUserSession()
                            && !SecurePrefManager.with(mContext).get("username").defaultValue("").go().isEmpty()
                            && !TextUtils.isEmpty(mParam2)
                            && !isShot) {
                        isShot = true;
                        Uri uri = Uri.parse(mParam2);

                        if (!TextUtils.isEmpty(uri.getHost()) && uri.getHost().equals("register")) {
                            if (!TextUtils.isEmpty(uri.getQueryParameter("action")) && (uri.getQueryParameter("action").equals("signup") || uri.getQueryParameter("action").equals("signin"))) {
                                // Starts from the notice's event URL and appends uuid (the stored
                                // push token), then email and name when a session exists, then
                                // device and timestamp.
                                Uri.Builder builtUri = Uri.parse(data.get(i).getEventUrl()).buildUpon();
                                builtUri.appendQueryParameter("uuid", SecurePrefManager.with(mContext).get("gcmtoken").defaultValue("").go());

                                if (WaySkinCareApplication.getInstance().isUserSession()) {
                                    if (!SecurePrefManager.with(mContext).get("username").defaultValue("").go().isEmpty()) {
                                        builtUri.appendQueryParameter("email", SecurePrefManager.with(mContext).get("username").defaultValue("").go());
                                    }
                                    if (WaySkinCareApplication.getInstance().getUserName() != null && !WaySkinCareApplication.getInstance().getUserName().isEmpty()) {
                                        builtUri.appendQueryParameter("name", WaySkinCareApplication.getInstance().getUserName());
                                    }
                                }
                                builtUri.appendQueryParameter("device", "android");
                                long now = System.currentTimeMillis();
                                Date localDate = new Date(now);

                                DateTimeZone tz = DateTimeZone.getDefault();
                                // convertLocalToUTC treats the current millis as local wall time
                                // and shifts them by the zone offset. For example, in a UTC+9 zone
                                // the result is 32400 seconds less than plain epoch seconds, and
                                // the division by 1000 turns millis into seconds.
                                builtUri.appendQueryParameter("timestamp", Long.toString(new Date(tz.convertLocalToUTC(localDate.getTime(), false)).getTime()/1000L));

                                builtUri.build();

                                LogUtil.e(TAG, "URI : " + builtUri.toString());
                                Intent intent = new Intent(getContext(), EventPageActivity.class);
                                // The builder's text form is sent as the content URL to
                                // EventPageActivity.
                                intent.putExtra("content_url", builtUri.toString());
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds a no-data card to the container, which the type B branch of onBottomLayoutUpdate has
     * already cleared. The test button opens SkinTypeTestActivity, and the detail callback does
     * nothing.
     */
    private void onSkinTypeTestNoData() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mUserCaseView.addView(new UserSkinTypeTestNoDataView(getContext()).setListener(new DbSkinTypeTestListener() {
                    @Override
                    public void onSkinTypeTest() {
                        Intent i = new Intent(getContext(), SkinTypeTestActivity.class);
                        // NEW_TASK together with SINGLE_TOP reuses an existing
                        // SkinTypeTestActivity that is already on top and does not push a second
                        // copy.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(i);
                    }

                    @Override
                    public void onSkinTypeDetail() {

                    }
                }));
            }
        });
    }

    /**
     * Adds the skin type card labelled with the result's keyword. It relies on the container
     * having been cleared by onBottomLayoutUpdate.
     */
    private void onSkinTypeTestData(final SkinTypeR skinTypeR) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mUserCaseView.addView(new UserSkinTypeTestView(getContext()).
                        setSkinTypeKeyword(skinTypeR.getResult().getKeywords().getKeyword()).
                        setListener(new DbSkinTypeTestListener() {
                            @Override
                            public void onSkinTypeTest() {
                                Intent i = new Intent(getContext(), SkinTypeTestActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(i);
                            }

                            @Override
                            public void onSkinTypeDetail() {
                                // Detail opens the same activity as the test button, with the
                                // extra skin_type_result_page set to true.
                                Intent i = new Intent(getContext(), SkinTypeTestActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                i.putExtra("skin_type_result_page", true);
                                startActivity(i);
                            }
                        }));
            }
        });
    }

    /**
     * Requests home data for the stored username and passes the result to onBottomCondition. With
     * location services on and both stored coordinates not -1, it sends the location; otherwise it
     * falls back to the IP address and a city name taken from the time zone.
     */
    private void getHomeData() {
        LogUtil.e(TAG, "getHomeData()");
        HashMap<String, Object> params = new HashMap<>();

        if (mLocationState.locationServicesEnabled()) {
            if (PreferencesManager.getInstance().getFloatValue("lat") != -1 && PreferencesManager.getInstance().getFloatValue("lng") != -1) {
                // Prefers the LocationData object. The raw latitude and longitude are sent only
                // when currentLocation() returns null.
                if (currentLocation() != null) {
                    params.put("location", currentLocation());
                } else {
                    params.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                    params.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));
                }
                params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                params.put("address", TimeZone.getDefault().getID());
            } else {
                TimeZone zone = TimeZone.getDefault();
                // The city is the second segment of the zone ID, lower-cased. For example,
                // Asia/Seoul gives seoul, while a single-segment ID such as UTC sends no
                // city_name.
                String[] arrayZone = zone.getID().split("/");

                params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                params.put("address", TimeZone.getDefault().getID());
                if (arrayZone.length > 1)
                    params.put("city_name", arrayZone[1].toLowerCase());
            }
        } else {
            TimeZone zone = TimeZone.getDefault();
            String[] arrayZone = zone.getID().split("/");

            params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
            params.put("address", TimeZone.getDefault().getID());
            if (arrayZone.length > 1)
                params.put("city_name", arrayZone[1].toLowerCase());
        }

        // A stored app language setting takes priority over the device locale.
        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty())
            params.put("language", Utils.getAppLanguage(getContext()));
        else
            params.put("language", CurrentLocaleLanguage.CurrentLocale());

        params.put("off_set", Utils.getOffset());
        params.put("app_version", "1.8.0");

        // Without a username no request is made. onAdLoad only calls this method when a username
        // exists.
        if (!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty()) {
            RestClient.getInstance().get().getHome(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params).enqueue(new MyCallback<ReceiveHome>() {
                @Override
                public void success(Response<ReceiveHome> response) {
                    if (response.isSuccessful()) {
                        onBottomCondition(response.body());
                    }
                }

                @Override
                public void clientError(Response<?> response) {
                    LogUtil.e(TAG, "clientError : " + response.errorBody().toString());
                    // Only a client error rebuilds the panel here, using the current type and no
                    // ad URL. Server, network and unexpected errors only log, so the panel keeps
                    // its previous content.
                    onBottomLayoutUpdate(mParam1, "");
                }

                @Override
                public void serverError(Response<?> response) {
                    LogUtil.e(TAG, "serverError : " + response.errorBody().toString());
                }

                @Override
                public void networkError(IOException e) {
                    LogUtil.e(TAG, "serverError : " + e.toString());
                }

                @Override
                public void unexpectedError(Throwable t) {
                    LogUtil.e(TAG, "serverError : " + t.getMessage());
                }
            });
        }
    }

    /**
     * Builds a JSON object from the stored latitude and longitude and lets Gson map it onto
     * LocationData. It returns null when the JSON step fails and no retry is possible.
     */
    private LocationData currentLocation() {
        JSONObject location = new JSONObject();
        LocationData data = null;
        try {
            location.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
            location.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));
            Gson gson = new Gson();
            data = gson.fromJson(location.toString(), LocationData.class);
        } catch (JSONException e) {
            LogUtil.e(TAG, "JSONException : " + e.toString());

            // One recovery attempt: the last known fix is written into preferences and the method
            // calls itself. Because isLocationException is set first, the nested call cannot
            // recurse again.
            if (getLastLocation() != null && !isLocationException) {
                PreferencesManager.getInstance().setValue("lat", (float) getLastLocation().getLatitude());
                PreferencesManager.getInstance().setValue("lng", (float) getLastLocation().getLongitude());
                isLocationException = true;
                data = currentLocation();
            }
            e.printStackTrace();
        }

        return data;
    }

    private Location getLastLocation() {
        // Requesting the system service returns the existing location manager, so calling this
        // repeatedly only refreshes the field.
        mLocationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

        // getting GPS status
        boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // getting network status
        boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        Location location = null;
        if (!isGPSEnabled && !isNetworkEnabled) {
            // no network provider is enabled
        } else {
            // only looked up while the network provider is enabled
            if (isNetworkEnabled)
                if (mLocationManager != null) {
                    // Either fine or coarse permission is enough to continue. With neither, the
                    // method returns null without reading any provider.
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // no location permission granted
                        return null;
                    }

                    // Get GPS location first
                    if (isGPSEnabled) {
                        // When GPS is enabled, its last fix is returned even if it is null, and
                        // the network provider is not consulted.
                        location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        return location == null ? null : location;
                    }

                    // Now get the Network location
                    if (isNetworkEnabled) {
                        location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        return location == null ? null : location;
                    }
                }

        }

        return null;
    }

    /**
     * Reacts to the ad response: it recomputes the user type while the device is connected, keeps
     * any dashboard URL, and then either fetches home data or rebuilds the panel directly.
     */
    private void onAdLoad(final Advertising advertising) {
        // While the waystatus preference is connected, the type is recalculated from the session
        // state and the stored device address, so the panel reflects the current device link.
        if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected"))
            mParam1 = UserType.getUserType(WaySkinCareApplication.getInstance().isUserSession(), SecurePrefManager.with(getContext()).get("deviceaddress").defaultValue("").go());

        if (advertising.getResult().getDashboard_device() != null && !advertising.getResult().getDashboard_device().isEmpty())
            mAdUrl = advertising.getResult().getDashboard_device();

        // The first ad load in a resumed cycle with a username fetches home data, which rebuilds
        // the panel through onBottomCondition. Later loads, until onBottomLayoutUpdate clears
        // isHome, go to the else branch.
        if (!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty() && !isHome) {
            isHome = true;
            getHomeData();
        } else {
            if (advertising.getResult().getDashboard_device() != null && !advertising.getResult().getDashboard_device().isEmpty()) {
                onBottomLayoutUpdate(mParam1, advertising.getResult().getDashboard_device());
            } else
                onBottomLayoutUpdate(mParam1, "");
        }
    }

    /**
     * Picks the type for the rebuild from the home response. A stored-skin-record marker together
     * with no ad URL forces type A.
     */
    private void onBottomCondition(final ReceiveHome home) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (home != null && home.getSkinResult() != null) {
                    // For example, with the marker present and mAdUrl empty the type A card is
                    // shown; with the marker present but an ad URL stored, mParam1 and the ad URL
                    // are used instead.
                    if (home.getSkinResult().getSkin_exist().equals("__SVR_MSG_EXISTSKINRECORD__") && TextUtils.isEmpty(mAdUrl))
                        onBottomLayoutUpdate(UserType.USER_TYPE.USER_TYPE_A, "");
                    else
                        onBottomLayoutUpdate(mParam1, mAdUrl);
                } else {
                    // A missing body or skin result keeps the current type and ad URL.
                    onBottomLayoutUpdate(mParam1, mAdUrl);
                }
            }
        });
    }

    /**
     * Requests the weather card data. envData carries device readings and is used only while the
     * device is connected; every outcome continues into onWeatherUpdate or onEmptyUpdate.
     */
    private void getDashBoardWeather(EnvironmentData envData) {
        LogUtil.e(TAG, "getDashBoardWeather() : " + Utils.getUtcDate());
        HashMap<String, Object> params = new HashMap<>();

        if (!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty())
            params.put("username", SecurePrefManager.with(getContext()).get("username").defaultValue("").go());

        params.put("today", Utils.getNowDate());

        TimeZone zone = TimeZone.getDefault();
        String city = zone.getID().contains("/") ? zone.getID().split("/")[1] : zone.getID();

        if (mLocationState.locationServicesEnabled()) {
            // Only the stored latitude is compared with -1 here. When it is set, both latitude and
            // longitude are sent, and the time zone ID is always sent as address.
            if (PreferencesManager.getInstance().getFloatValue("lat") != -1) {
                params.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                params.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));
                if (!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp()))
                    params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                params.put("address", TimeZone.getDefault().getID());
            } else {
                if (!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp()))
                    params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                params.put("address", TimeZone.getDefault().getID());
            }
        } else {
            if (!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp()))
                params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
            params.put("address", TimeZone.getDefault().getID());
        }

        if (!SecurePrefManager.with(mContext).get("app_locale_language").defaultValue("").go().isEmpty())
            params.put("language", Utils.getAppLanguage(mContext));
        else {
            // Chinese is split by country. For example zh-CN sends zh, while zh-TW or zh-HK send
            // tw; other languages send the locale's language code.
            if (Locale.getDefault().getLanguage().equals("zh")) {
                if (Locale.getDefault().getCountry().equals("CN"))
                    params.put("language", "zh");
                else
                    params.put("language", "tw");
            } else
                params.put("language", Locale.getDefault().getLanguage());
        }
        params.put("app_version", "1.8.0");
        params.put("off_set", Utils.getOffset());

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Local hour of the day from 0 to 23, taken from the device's default time zone.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        params.put("hour", hour);

        // The device readings are rounded to whole numbers, e.g. uv 4.5 becomes 5 and humidity
        // 61.2 becomes 61. They are only added when both conditions hold.
        if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected") && envData != null) {
            params.put("uv", Math.round(envData.getUv()));
            params.put("humidity", Math.round(envData.getHumidity()));
        }

        RestClient.getInstance().get().getDashBoardWeather(params).enqueue(new MyCallback<DashBoardWeather>() {
            @Override
            public void success(Response<DashBoardWeather> response) {
                if (response.isSuccessful()) {
                    onWeatherUpdate(response.body());
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError : " + response.errorBody().toString());
                // Every failure path calls onEmptyUpdate, so the refresh spinner stops and the ad
                // and panel chain still runs.
                onEmptyUpdate();
                int code = getErrorCode(response);
                // Error codes -102 and -101, read from the error body, open the session error
                // dialog, but only while resumed.
                if ((code == -102 || code == -101) && isResume)
                    onSessionErrDlg();
            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError");
                onEmptyUpdate();
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, "networkError");
                onEmptyUpdate();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Flags the network and airplane mode state on the application, then shows
                        // the check dialog with both HTML messages. This runs on the main looper
                        // because it touches resources and UI.
                        WaySkinCareApplication.getInstance().setNetWorkAndAirPlaneMode(true);

                        Utils.checkNetWorkAndAirPlaneMode(mContext,
                                Html.fromHtml(getResources().getString(R.string.dlg_check_airplane_mode_message)),
                                Html.fromHtml(getResources().getString(R.string.dlg_check_network_message)));
                    }
                });
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError");
                onEmptyUpdate();
            }
        });
    }

    /**
     * Loads the server settings for the stored username and passes them to the water alarm
     * promotion check. All failures are ignored.
     */
    private void getSetting() {
        RestClient.getInstance().get().getSetting(SecurePrefManager.with(mContext).get("username").defaultValue("").go()).enqueue(new MyCallback<receiveSetting>() {
            @Override
            public void success(Response<receiveSetting> response) {
                if (response.isSuccessful()) {
                    onWaterAlarmPromotion(response.body());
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
     * Loads the user profile settings. Success continues to onUserSetting, which also starts the
     * notice and settings requests; so on the logged-in path, notices are only fetched when this
     * call succeeds.
     */
    private void getSettingData() {
        HashMap<String, Object> params = new HashMap<>();

        params.put("app_version", "1.8.0");
        params.put("device_type", "android");

        RestClient.getInstance().get().onReceiveUserSetting(SecurePrefManager.with(mContext).get("username").defaultValue("").go(), params).enqueue(new MyCallback<ReceiveUserSetting>() {
            @Override
            public void success(Response<ReceiveUserSetting> response) {
                if (response.isSuccessful()) {
                    onUserSetting(response.body());
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError");
                int code = getErrorCode(response);
                // Same session rule as the weather request: codes -102 and -101 show the invalid
                // session dialog while resumed.
                if ((code == -102 || code == -101) && isResume)
                    onSessionErrDlg();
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
     * Requests notices and firmware data, sending app version, device type, language and the
     * current time in epoch seconds.
     */
    private void onReceiveNotice() {
        long now = System.currentTimeMillis();
        Date localDate = new Date(now);

        DateTimeZone.getDefault();

        HashMap<String, Object> params = new HashMap<>();
        params.put("app_version", "1.8.0");
        params.put("device_type", "android");

        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty())
            params.put("language", Utils.getAppLanguage(getContext()));
        else {
            if (Locale.getDefault().getLanguage().equals("zh")) {
                if (Locale.getDefault().getCountry().equals("CN"))
                    params.put("language", "zh");
                else
                    params.put("language", "tw");
            } else
                params.put("language", Locale.getDefault().getLanguage());
        }
        // Millis are divided by 1000 with integer division, e.g. 12345678 ms becomes 12345.
        params.put("date", localDate.getTime() / 1000L);

        RestClient.getInstance().get().getReceiveNotice(params).enqueue(new MyCallback<NoticeData>() {
            @Override
            public void success(Response<NoticeData> response) {
                if (response.isSuccessful()) {
                    // Notices are handled first; then firmware URL and version, then the
                    // initializer list and the raw initializer, each one only when present.
                    onEventPageLoad(response.body().getResult_data());

                    if (response.body().getFirmware_data_home() != null) {
                        onNotExistSessionFirmware(response.body().getFirmware_data_home());

                        if (response.body().getFirmware_data_home().getFirmware_initializer() != null)
                            onWayHomeInitConfig(response.body().getFirmware_data_home().getFirmware_initializer());

                        if (response.body().getFirmware_data_home().getFirmware_initializer_raw() != null)
                            onWayHomeInitConfigDictionary(response.body().getFirmware_data_home().getFirmware_initializer_raw());
                    }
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
                LogUtil.e(TAG, "" + e.getMessage());
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError");
            }
        });
    }

    /**
     * Requests the ad configuration. Success goes to onAdLoad. Client, server and network errors
     * rebuild the panel with no ad URL, while an unexpected error only logs.
     */
    private void getAd() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_version", "1.8.0");
        params.put("device", "android");

        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty())
            params.put("language", Utils.getAppLanguage(getContext()));
        else {
            if (Locale.getDefault().getLanguage().equals("zh")) {
                if (Locale.getDefault().getCountry().equals("CN"))
                    params.put("language", "zh");
                else
                    params.put("language", "tw");
            } else
                params.put("language", Locale.getDefault().getLanguage());
        }

        // The date string comes from the same Utils.getNowDate() helper the weather request uses.
        params.put("today", Utils.getNowDate());

        RestClient.getInstance().get().getAdvertising(params).enqueue(new MyCallback<Advertising>() {
            @Override
            public void success(Response<Advertising> response) {
                if (response.isSuccessful()) {
                    onAdLoad(response.body());
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError");
                onBottomLayoutUpdate(mParam1, "");
            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError");
                onBottomLayoutUpdate(mParam1, "");
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, "" + e.getMessage());
                onBottomLayoutUpdate(mParam1, "");
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError");
            }
        });
    }

    /**
     * Requests the questionnaire result with an empty parameter map. Success shows the keyword
     * card, and error code -4 shows the no-data card. Any other outcome leaves the container
     * empty, because onBottomLayoutUpdate cleared it before calling here.
     */
    private void getQuestionnaireResult() {
        HashMap<String, Object> params = new HashMap<>();

        RestClient.getInstance().get().getQuestionnaireResultV12(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params).enqueue(new MyCallback<SkinTypeR>() {
            @Override
            public void success(Response<SkinTypeR> response) {
                if (response.isSuccessful()) {
                    onSkinTypeTestData(response.body());
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError");

                int code = getErrorCode(response);
                if (code == -4)
                    onSkinTypeTestNoData();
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

    private void onSessionErrDlg() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is a single shared instance per context. It is only configured and
                // shown when not already showing and while the fragment is added, so repeated
                // session errors do not stack dialogs.
                if (!InvalidSessionDlg.getInstance(mContext).isShowing()) {
                    if (isAdded())
                        InvalidSessionDlg.getInstance(mContext).setOnClickListener(new InvalidSessionDlg.onInvalidSessionListener() {
                            @Override
                            public void onConfirm(InvalidSessionDlg dialog) {
                                // The dialog is dismissed before the host is told, so its invalid
                                // session handling starts with the dialog closed.
                                dialog.dismiss();

                                if (mListener != null)
                                    mListener.onInvalidSession();
                            }
                        }).show();
                }
            }
        });
    }

    private int getErrorCode(Response response) {
        try {
            // Converts the error body with Retrofit's own converter into DefaultResponseMessage
            // and returns its code field.
            DefaultResponseMessage error = (DefaultResponseMessage) RestClient.getInstance().getRetrofit().responseBodyConverter(DefaultResponseMessage.class, DefaultResponseMessage.class.getAnnotations()).convert(response.errorBody());
            return error.getCode();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException exception) {
            exception.printStackTrace();
        }
        // Any parse failure returns 0. Callers compare the result against -101, -102 or -4, so an
        // unreadable body matches none of them.
        return 0;
    }

    @Override
    public void update(Observable observable, Object o) {
        // Only FragmentObserver events are handled. The refresh observable also calls update(),
        // but the instanceof check skips it.
        if (observable instanceof FragmentObserver) {
            FragmentObserver fragmentObserver = (FragmentObserver) observable;
            // The checks below are independent, so one node can pass several of them and trigger
            // several refreshes in a row.
            if (fragmentObserver.getNode().isHomeRefresh()) {
                LogUtil.e(TAG, "isHomeRefresh()");
                // A home refresh recomputes the type only when the node carries a registration
                // address. With an empty address the type stays as it is.
                if (!fragmentObserver.getNode().getRegistrationAddress().isEmpty()) {
                    mParam1 = UserType.getUserType(WaySkinCareApplication.getInstance().isUserSession(), fragmentObserver.getNode().getRegistrationAddress());
                    Utils.setAnalysis("PAGE", "DASHBOARD", mParam1.toString(), "대시보드");
                    Utils.setScreenGoogleAnalysis("대시보드");
                }

                if (isResume)
                    onRefresh();
            }

            if (fragmentObserver.getNode().isWayRegistration()) {
                LogUtil.e(TAG, "isWayRegistration()");
                // A registration event always recomputes the type from the session state and the
                // node's registration address.
                mParam1 = UserType.getUserType(WaySkinCareApplication.getInstance().isUserSession(), fragmentObserver.getNode().getRegistrationAddress());
                Utils.setAnalysis("PAGE", "DASHBOARD", mParam1.toString(), "대시보드");
                Utils.setScreenGoogleAnalysis("대시보드");

                if (isResume)
                    onRefresh();
            }

            if (fragmentObserver.getNode().isWayDelete()) {
                LogUtil.e(TAG, "isWayDelete()");
                // A delete event recomputes the type with an empty device address.
                mParam1 = UserType.getUserType(WaySkinCareApplication.getInstance().isUserSession(), "");
                Utils.setAnalysis("PAGE", "DASHBOARD", mParam1.toString(), "대시보드");
                Utils.setScreenGoogleAnalysis("대시보드");

                if (isResume)
                    onRefresh();
            }

            // UV / humidity values from the device
            if (fragmentObserver.getNode().getCommandType() == 48) {
                LogUtil.e(TAG, "update card");

                // Passes the node's environment values into the weather request, where they are
                // used only while the device status is connected.
                if (isResume)
                    getDashBoardWeather(fragmentObserver.getNode().getEvironmentValue());
            }

            // Command type 6001 is logged as WAY_EXCEPTION_COMMAND and requests weather without
            // device values.
            if (fragmentObserver.getNode().getCommandType() == 6001) {
                LogUtil.e(TAG, "WAY_EXCEPTION_COMMAND");

                if (isResume)
                    getDashBoardWeather(null);
            }
        }
    }

    /**
     * Pull-to-refresh and observer events come here. It reloads weather, or asks the host for
     * device values, reloads user settings when logged in, and then signals the refresh
     * observable.
     */
    @Override
    public void onRefresh() {
        LogUtil.e(TAG, "onRefresh()");

        if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")) {
            // With the device connected and a host present, weather is not requested directly
            // here. update() requests it when a node with command type 48 arrives.
            if (mListener != null)
                mListener.getWayEnvironmentIndex();
            else
                getDashBoardWeather(null);
        } else
            getDashBoardWeather(null);

        if (!SecurePrefManager.with(mContext).get("username").defaultValue("").go().isEmpty())
            getSettingData();

        // Notifies everyone registered on the refresh observable, with true as the argument.
        WaySkinCareApplication.getInstance().getRefreshOverver().change(true);
    }

    /**
     * Adapter with exactly one row and one view type. It holds the latest weather result and
     * rebuilds all four card slots on each bind.
     */
    private class DashBoardAdapter extends RecyclerView.Adapter {

        private DashBoardWeatherResult mDashBoardWeatherResult;
        private Context mContext;

        private DashBoardAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * Only stores the reference. Callers must call notifyDataSetChanged, as onWeatherUpdate
         * and onEmptyUpdate do.
         */
        private void setWeatherData(DashBoardWeatherResult result) {
            mDashBoardWeatherResult = result;
        }

        @Override
        public int getItemCount() {
            // Always one row, the weather card, whether or not data has arrived.
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DbMainWeatherHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_db_weather, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The returned view type is not used; the cast below assumes a DbMainWeatherHolder,
            // the only holder this adapter creates.
            holder.getItemViewType();
            final DbMainWeatherHolder mHolder = (DbMainWeatherHolder) holder;

            // Before the first result arrives the inflated card stays unchanged. Once any result
            // is set, even an empty one, the slots are cleared and refilled.
            if (mDashBoardWeatherResult != null) {
                // All four slots are emptied first so that rebinding replaces the cards and does
                // not add a second set.
                mHolder.mDbMainView.removeAllViews();
                mHolder.mDbSubView1.removeAllViews();
                mHolder.mDbSubView2.removeAllViews();
                mHolder.mDbSubView3.removeAllViews();

                // The item flagged as main gets the large card, the others fill the sub cards
                if (mDashBoardWeatherResult.getUv().isMain()) {
                    mHolder.mDbMainView.addView(new UvMainView(getContext()).setDashBoardUv(mDashBoardWeatherResult.getUv())
                            .setLocationText(mDashBoardWeatherResult.getCity_name()).setListener(new DbToolTipListener() {
                                // Main cards get an empty tooltip listener, so tapping them opens
                                // no tooltip; only sub cards do.
                                @Override
                                public void onShowToolTip(View v) {
                                }
                            }));
                    mHolder.mDbSubView1.addView(new HumiditySubView(getContext())
                            .setHumidityData(mDashBoardWeatherResult.getHumidity())
                            .setListener(new DbToolTipListener() {
                                @Override
                                public void onShowToolTip(View v) {
                                    // Taps while the shared tooltip is showing are ignored. The
                                    // arrow direction follows the slot: left for slot 1, centre
                                    // for slot 2, right for slot 3.
                                    if (!mBubbleTooltip.isShowing()) {
                                        mBubbleTooltip.setArrowDirection(ARROW_DIRECTION.BOTTOM_LEFT)
                                                .setCurrentType(TOOLTIP_TYPE.HUMIDITY)
                                                .setWeatherData(mDashBoardWeatherResult)
                                                .setDismissListener(new OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {
                                                        // When the tooltip reports dismissal, dismiss() is
                                                        // called again 500 ms later through the main looper.
                                                        Handler handler = new Handler(Looper.getMainLooper());
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mBubbleTooltip.dismiss();
                                                            }
                                                        }, 500);
                                                    }
                                                }).show(v);
                                    }
                                }
                            }));

                    // The dust card appears only when the PM10 current value differs from
                    // Integer.MAX_VALUE. Otherwise slot 2 is hidden.
                    if (mDashBoardWeatherResult.getPm10().getCurrentValue() != Integer.MAX_VALUE) {
                        mHolder.mDbSubView2.setVisibility(View.VISIBLE);
                        mHolder.mDbSubView2.addView(new DustSubView(getContext())
                                .setDustData(mDashBoardWeatherResult.getPm10())
                                .setListener(new DbToolTipListener() {
                                    @Override
                                    public void onShowToolTip(View v) {
                                        if (!mBubbleTooltip.isShowing()) {
                                            // Dust sits in the middle slot here, so its tooltip
                                            // uses the centre arrow.
                                            mBubbleTooltip.setArrowDirection(ARROW_DIRECTION.BOTTOM_CENTER)
                                                    .setCurrentType(TOOLTIP_TYPE.DUST)
                                                    .setWeatherData(mDashBoardWeatherResult)
                                                    .setDismissListener(new OnDismissListener() {
                                                        @Override
                                                        public void onDismiss() {
                                                            Handler handler = new Handler(Looper.getMainLooper());
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    mBubbleTooltip.dismiss();
                                                                }
                                                            }, 500);
                                                        }
                                                    }).show(v);
                                        }
                                    }
                                }));
                    } else
                        mHolder.mDbSubView2.setVisibility(View.GONE);

                    // In the UV-main layout the temperature card always takes the right-hand slot.
                    mHolder.mDbSubView3.addView(new TemperatureSubView(getContext())
                            .setTemperatureData(mDashBoardWeatherResult.getTemperature())
                            .setListener(new DbToolTipListener() {
                                @Override
                                public void onShowToolTip(View v) {
                                    if (!mBubbleTooltip.isShowing()) {
                                        mBubbleTooltip.setArrowDirection(ARROW_DIRECTION.BOTTOM_RIGHT)
                                                .setCurrentType(TOOLTIP_TYPE.TEMP)
                                                .setWeatherData(mDashBoardWeatherResult)
                                                .setDismissListener(new OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {
                                                        Handler handler = new Handler(Looper.getMainLooper());
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mBubbleTooltip.dismiss();
                                                            }
                                                        }, 500);
                                                    }
                                                }).show(v);
                                    }
                                }
                            }));
                } else if (mDashBoardWeatherResult.getHumidity().isMain()) {
                    // Humidity-main layout: UV on the left, dust in the middle when a PM10 value
                    // exists, temperature on the right.
                    mHolder.mDbMainView.addView(new HumidityMainView(getContext())
                            .setDashBoardhumdity(mDashBoardWeatherResult.getHumidity())
                            .setLocationText(mDashBoardWeatherResult.getCity_name()).setListener(new DbToolTipListener() {
                                @Override
                                public void onShowToolTip(View v) {
                                }
                            }));
                    mHolder.mDbSubView1.addView(new UvSubView(getContext())
                            .setUvData(mDashBoardWeatherResult.getUv())
                            .setListener(new DbToolTipListener() {
                                @Override
                                public void onShowToolTip(View v) {
                                    if (!mBubbleTooltip.isShowing()) {
                                        // The UV tooltip takes the left arrow because UV fills
                                        // slot 1 in this layout.
                                        mBubbleTooltip.setArrowDirection(ARROW_DIRECTION.BOTTOM_LEFT)
                                                .setCurrentType(TOOLTIP_TYPE.UV)
                                                .setWeatherData(mDashBoardWeatherResult)
                                                .setDismissListener(new OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {
                                                        Handler handler = new Handler(Looper.getMainLooper());
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mBubbleTooltip.dismiss();
                                                            }
                                                        }, 500);
                                                    }
                                                }).show(v);
                                    }
                                }
                            }));
                    // Same Integer.MAX_VALUE rule as the UV-main layout: slot 2 is shown only when
                    // a PM10 value exists.
                    if (mDashBoardWeatherResult.getPm10().getCurrentValue() != Integer.MAX_VALUE) {
                        mHolder.mDbSubView2.setVisibility(View.VISIBLE);
                        mHolder.mDbSubView2.addView(new DustSubView(getContext())
                                .setDustData(mDashBoardWeatherResult.getPm10())
                                .setListener(new DbToolTipListener() {
                                    @Override
                                    public void onShowToolTip(View v) {
                                        if (!mBubbleTooltip.isShowing()) {
                                            mBubbleTooltip.setArrowDirection(ARROW_DIRECTION.BOTTOM_CENTER)
                                                    .setCurrentType(TOOLTIP_TYPE.DUST)
                                                    .setWeatherData(mDashBoardWeatherResult)
                                                    .setDismissListener(new OnDismissListener() {
                                                        @Override
                                                        public void onDismiss() {
                                                            Handler handler = new Handler(Looper.getMainLooper());
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    mBubbleTooltip.dismiss();
                                                                }
                                                            }, 500);
                                                        }
                                                    }).show(v);
                                        }
                                    }
                                }));

                    } else
                        mHolder.mDbSubView2.setVisibility(View.GONE);

                    // Temperature again fills the right-hand slot, with the right arrow.
                    mHolder.mDbSubView3.addView(new TemperatureSubView(getContext())
                            .setTemperatureData(mDashBoardWeatherResult.getTemperature())
                            .setListener(new DbToolTipListener() {
                                @Override
                                public void onShowToolTip(View v) {
                                    if (!mBubbleTooltip.isShowing()) {
                                        mBubbleTooltip.setArrowDirection(ARROW_DIRECTION.BOTTOM_RIGHT)
                                                .setCurrentType(TOOLTIP_TYPE.TEMP)
                                                .setWeatherData(mDashBoardWeatherResult)
                                                .setDismissListener(new OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {
                                                        Handler handler = new Handler(Looper.getMainLooper());
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mBubbleTooltip.dismiss();
                                                            }
                                                        }, 500);
                                                    }
                                                }).show(v);
                                    }
                                }
                            }));
                } else if (mDashBoardWeatherResult.getPm10().isMain()) {
                    // PM10-main layout: UV, humidity and temperature fill the three sub slots in
                    // that order. No PM10 value check is made, because dust is the main card.
                    mHolder.mDbMainView.addView(new DustMainView(getContext())
                            .setDashBoardDust(mDashBoardWeatherResult.getPm10())
                            .setLocationText(mDashBoardWeatherResult.getCity_name()).setListener(new DbToolTipListener() {
                                @Override
                                public void onShowToolTip(View v) {
                                }
                            }));
                    mHolder.mDbSubView1.addView(new UvSubView(getContext())
                            .setUvData(mDashBoardWeatherResult.getUv())
                            .setListener(new DbToolTipListener() {
                                @Override
                                public void onShowToolTip(View v) {
                                    if (!mBubbleTooltip.isShowing()) {
                                        mBubbleTooltip.setArrowDirection(ARROW_DIRECTION.BOTTOM_LEFT)
                                                .setCurrentType(TOOLTIP_TYPE.UV)
                                                .setWeatherData(mDashBoardWeatherResult)
                                                .setDismissListener(new OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {
                                                        Handler handler = new Handler(Looper.getMainLooper());
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mBubbleTooltip.dismiss();
                                                            }
                                                        }, 500);
                                                    }
                                                }).show(v);
                                    }
                                }
                            }));
                    // Humidity takes the middle slot here, so its tooltip uses the centre arrow.
                    mHolder.mDbSubView2.addView(new HumiditySubView(getContext())
                            .setHumidityData(mDashBoardWeatherResult.getHumidity())
                            .setListener(new DbToolTipListener() {
                                @Override
                                public void onShowToolTip(View v) {
                                    if (!mBubbleTooltip.isShowing()) {
                                        mBubbleTooltip.setArrowDirection(ARROW_DIRECTION.BOTTOM_CENTER)
                                                .setCurrentType(TOOLTIP_TYPE.HUMIDITY)
                                                .setWeatherData(mDashBoardWeatherResult)
                                                .setDismissListener(new OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {
                                                        Handler handler = new Handler(Looper.getMainLooper());
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mBubbleTooltip.dismiss();
                                                            }
                                                        }, 500);
                                                    }
                                                }).show(v);
                                    }
                                }
                            }));
                    // Temperature fills slot 3 with the right arrow, the same as in the other
                    // non-temperature layouts.
                    mHolder.mDbSubView3.addView(new TemperatureSubView(getContext())
                            .setTemperatureData(mDashBoardWeatherResult.getTemperature())
                            .setListener(new DbToolTipListener() {
                                @Override
                                public void onShowToolTip(View v) {
                                    if (!mBubbleTooltip.isShowing()) {
                                        mBubbleTooltip.setArrowDirection(ARROW_DIRECTION.BOTTOM_RIGHT)
                                                .setCurrentType(TOOLTIP_TYPE.TEMP)
                                                .setWeatherData(mDashBoardWeatherResult)
                                                .setDismissListener(new OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {
                                                        Handler handler = new Handler(Looper.getMainLooper());
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mBubbleTooltip.dismiss();
                                                            }
                                                        }, 500);
                                                    }
                                                }).show(v);
                                    }
                                }
                            }));
                } else if (mDashBoardWeatherResult.getTemperature().isMain()) {
                    // Temperature-main layout: UV on the left, humidity in the middle, and dust on
                    // the right only when a PM10 value exists.
                    mHolder.mDbMainView.addView(new TemperatureMainView(getContext())
                            .setDashBoardTemperature(mDashBoardWeatherResult.getTemperature())
                            .setLocationText(mDashBoardWeatherResult.getCity_name()).setListener(new DbToolTipListener() {
                                @Override
                                public void onShowToolTip(View v) {
                                }
                            }));
                    mHolder.mDbSubView1.addView(new UvSubView(getContext())
                            .setUvData(mDashBoardWeatherResult.getUv())
                            .setListener(new DbToolTipListener() {
                                @Override
                                public void onShowToolTip(View v) {
                                    if (!mBubbleTooltip.isShowing()) {
                                        mBubbleTooltip.setArrowDirection(ARROW_DIRECTION.BOTTOM_LEFT)
                                                .setCurrentType(TOOLTIP_TYPE.UV)
                                                .setWeatherData(mDashBoardWeatherResult)
                                                .setDismissListener(new OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {
                                                        Handler handler = new Handler(Looper.getMainLooper());
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mBubbleTooltip.dismiss();
                                                            }
                                                        }, 500);
                                                    }
                                                }).show(v);
                                    }
                                }
                            }));

                    // Here the PM10 check controls slot 3, not slot 2, because dust takes the
                    // right-hand position in this layout.
                    if (mDashBoardWeatherResult.getPm10().getCurrentValue() != Integer.MAX_VALUE) {
                        mHolder.mDbSubView3.setVisibility(View.VISIBLE);
                        mHolder.mDbSubView3.addView(new DustSubView(getContext())
                                .setDustData(mDashBoardWeatherResult.getPm10())
                                .setListener(new DbToolTipListener() {
                                    @Override
                                    public void onShowToolTip(View v) {
                                        if (!mBubbleTooltip.isShowing()) {
                                            // Dust in slot 3 uses the right arrow, unlike the
                                            // other layouts where it sits in the centre.
                                            mBubbleTooltip.setArrowDirection(ARROW_DIRECTION.BOTTOM_RIGHT)
                                                    .setCurrentType(TOOLTIP_TYPE.DUST)
                                                    .setWeatherData(mDashBoardWeatherResult)
                                                    .setDismissListener(new OnDismissListener() {
                                                        @Override
                                                        public void onDismiss() {
                                                            Handler handler = new Handler(Looper.getMainLooper());
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    mBubbleTooltip.dismiss();
                                                                }
                                                            }, 500);
                                                        }
                                                    }).show(v);
                                        }
                                    }
                                }));
                    } else
                        mHolder.mDbSubView3.setVisibility(View.GONE);

                    // Humidity is added to slot 2 after the dust decision, so its tooltip can read
                    // slot 3's visibility when it is tapped.
                    mHolder.mDbSubView2.addView(new HumiditySubView(getContext())
                            .setHumidityData(mDashBoardWeatherResult.getHumidity())
                            .setListener(new DbToolTipListener() {
                                @Override
                                public void onShowToolTip(View v) {
                                    if (!mBubbleTooltip.isShowing()) {
                                        // Example: with no PM10 value slot 3 is gone and the
                                        // humidity tooltip points right; with a PM10 value it
                                        // points to the centre.
                                        mBubbleTooltip.setArrowDirection(mHolder.mDbSubView3.getVisibility() == View.GONE ? ARROW_DIRECTION.BOTTOM_RIGHT : ARROW_DIRECTION.BOTTOM_CENTER)
                                                .setCurrentType(TOOLTIP_TYPE.HUMIDITY)
                                                .setWeatherData(mDashBoardWeatherResult)
                                                .setDismissListener(new OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {
                                                        Handler handler = new Handler(Looper.getMainLooper());
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mBubbleTooltip.dismiss();
                                                            }
                                                        }, 500);
                                                    }
                                                }).show(v);
                                    }
                                }
                            }));
                } else {
                    // Reached when none of the four isMain flags is set. The result is the same as
                    // the UV-main layout: UV main card, then humidity, optional dust and
                    // temperature.
                    mHolder.mDbMainView.addView(new UvMainView(getContext())
                            .setDashBoardUv(mDashBoardWeatherResult.getUv())
                            .setLocationText(mDashBoardWeatherResult.getCity_name())
                            .setListener(new DbToolTipListener() {
                                @Override
                                public void onShowToolTip(View v) {
                                }
                            }));
                    // Humidity takes slot 1 with the left arrow, as in the UV-main branch.
                    mHolder.mDbSubView1.addView(new HumiditySubView(getContext())
                            .setHumidityData(mDashBoardWeatherResult.getHumidity())
                            .setListener(new DbToolTipListener() {
                                @Override
                                public void onShowToolTip(View v) {
                                    if (!mBubbleTooltip.isShowing()) {
                                        mBubbleTooltip.setArrowDirection(ARROW_DIRECTION.BOTTOM_LEFT)
                                                .setCurrentType(TOOLTIP_TYPE.HUMIDITY)
                                                .setWeatherData(mDashBoardWeatherResult)
                                                .setDismissListener(new OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {
                                                        Handler handler = new Handler(Looper.getMainLooper());
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mBubbleTooltip.dismiss();
                                                            }
                                                        }, 500);
                                                    }
                                                }).show(v);
                                    }
                                }
                            }));
                    // The same PM10 rule applies: slot 2 is shown with the dust card or hidden
                    // when the value equals Integer.MAX_VALUE.
                    if (mDashBoardWeatherResult.getPm10().getCurrentValue() != Integer.MAX_VALUE) {
                        mHolder.mDbSubView2.setVisibility(View.VISIBLE);
                        mHolder.mDbSubView2.addView(new DustSubView(getContext())
                                .setDustData(mDashBoardWeatherResult.getPm10())
                                .setListener(new DbToolTipListener() {
                                    @Override
                                    public void onShowToolTip(View v) {
                                        if (!mBubbleTooltip.isShowing()) {
                                            mBubbleTooltip.setArrowDirection(ARROW_DIRECTION.BOTTOM_CENTER)
                                                    .setCurrentType(TOOLTIP_TYPE.DUST)
                                                    .setWeatherData(mDashBoardWeatherResult)
                                                    .setDismissListener(new OnDismissListener() {
                                                        @Override
                                                        public void onDismiss() {
                                                            Handler handler = new Handler(Looper.getMainLooper());
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    mBubbleTooltip.dismiss();
                                                                }
                                                            }, 500);
                                                        }
                                                    }).show(v);
                                        }
                                    }
                                }));
                    } else
                        mHolder.mDbSubView2.setVisibility(View.GONE);

                    // Temperature closes the layout in slot 3 with the right arrow.
                    mHolder.mDbSubView3.addView(new TemperatureSubView(getContext())
                            .setTemperatureData(mDashBoardWeatherResult.getTemperature())
                            .setListener(new DbToolTipListener() {
                                @Override
                                public void onShowToolTip(View v) {
                                    if (!mBubbleTooltip.isShowing()) {
                                        mBubbleTooltip.setArrowDirection(ARROW_DIRECTION.BOTTOM_RIGHT)
                                                .setCurrentType(TOOLTIP_TYPE.TEMP)
                                                .setWeatherData(mDashBoardWeatherResult)
                                                .setDismissListener(new OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {
                                                        Handler handler = new Handler(Looper.getMainLooper());
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mBubbleTooltip.dismiss();
                                                            }
                                                        }, 500);
                                                    }
                                                }).show(v);
                                    }
                                }
                            }));
                }
            }
        }

        /**
         * Looks up the main slot and the three sub slots once per holder. onBindViewHolder clears
         * and refills these same containers on every bind.
         */
        public class DbMainWeatherHolder extends RecyclerView.ViewHolder {
            private RelativeLayout mDbMainView;
            private RelativeLayout mDbSubView1;
            private RelativeLayout mDbSubView2;
            private RelativeLayout mDbSubView3;

            private DbMainWeatherHolder(View view) {
                super(view);
                mDbMainView = (RelativeLayout) view.findViewById(R.id.db_main_view);
                mDbSubView1 = (RelativeLayout) view.findViewById(R.id.db_sub_view1);
                mDbSubView2 = (RelativeLayout) view.findViewById(R.id.db_sub_view2);
                mDbSubView3 = (RelativeLayout) view.findViewById(R.id.db_sub_view3);
            }
        }
    }
}
