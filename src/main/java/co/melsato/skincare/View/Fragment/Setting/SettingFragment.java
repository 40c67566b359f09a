/*
 * Runs the user settings screen: it loads the account's settings from the server, shows them in
 * switches, radio buttons and labels, and sends each change back. onAttach requires a host that
 * implements HomeBasicInterface. onViewCreated binds the views and registers every listener, then,
 * when the connectivity check allows, starts two requests: getSetting, whose result goes to
 * onUiUpdate, and getSettingData, whose result goes to onUnitUpdate. Toggles call setSetting or
 * removeSetting with a setting key, and their success handlers post follow-up work to the main
 * thread. Facebook linking runs from onFaceBookLink() through the login callback, makeRequest and
 * onFaceBookLink(JSONObject) to a "sns" setSetting call. mDailyForecastTime, isSnsSync and
 * mReceiveSetting carry state between the listeners, the server responses and the click handlers.
 */
package co.melsato.skincare.View.Fragment.Setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Model.Setting.ReceiveUserSetting;
import co.melsato.skincare.Model.Setting.SettingData;
import co.melsato.skincare.Model.Setting.receiveSetting;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Activity.AppVersionActivity;
import co.melsato.skincare.View.Activity.ChangePasswordActivity;
import co.melsato.skincare.View.Activity.licenseActivity;
import co.melsato.skincare.View.Fragment.BaseFragment;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.DefaultDlg;
import co.melsato.skincare.Widget.Picker.TimePickerDialog;
import co.melsato.skincare.Widget.Switch.BetterSwitch;
import co.melsato.skincare.Widget.View.ExpandableLayout.ExpandableRelativeLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Response;

/**
 * One onClick method serves every clickable row registered in onViewCreated and switches on the
 * view id. Most host calls check mListener for null first, because onDetach clears it while
 * requests may still be running.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = SettingFragment.class.getSimpleName();
    private String mParam1;
    private String mParam2;

    private HomeBasicInterface mListener;
    private TextView mTitleTextView;

    private RelativeLayout mPageBack;
    private TextView mUserNameText;
    private TextView mCertiText;
    private View mCertiDivider;

    private TextView mFbLinkText;
    private RelativeLayout mFbLayout;

    private TextView mPassChangeText;
    private String mPeriodStartStr = "";
    private String mPeriodDayStr = "";
    private String mPeridCycleStr = "";

    private BetterSwitch mPeriodSwitch;

    private BetterSwitch mAlarmSwitch;
    private ExpandableRelativeLayout mAlarmSetTime;
    private TextView mAlarmText;
    /**
     * Daily forecast hour on a 24-hour clock, as sent to the server in the "hour" parameter. 0
     * means no hour is known yet; the alarm switch turns 0 into 7 before use, and onUiUpdate loads
     * the server hour or resets it to 7.
     */
    private int mDailyForecastTime = 0;
    /**
     * Passed to the time picker as its default minute. It is only ever set by this initializer, so
     * the picker always opens at minute 0.
     */
    private int mDailyForecastMin = 0;


    private TextView mWaterAlarm;

    private TextView mSkinTestAlarmText;

    private RelativeLayout mVersion;
    private RelativeLayout mLicense;


    private RadioGroup mTempUnitGroup;
    private RadioButton mTempUnit1;
    private RadioButton mTempUnit2;

    private RadioGroup mWaterUnitGroup;
    private RadioButton mWaterUnit1;
    private RadioButton mWaterUnit2;

    private BetterSwitch mWaterSwitch;

    private RelativeLayout mTempLayout;
    private TextView mUvTipText;
    private TextView mWeatherTipText;
    private TextView mLanguageText;

    /**
     * Holds values for setSendUserSetting to read. The water-unit radio listener stores the chosen
     * unit here just before sending "waterIntakeUnit".
     */
    private SettingData mEachSettingData;

    /**
     * True when the last settings load reported a linked Facebook account. onFaceBookLink() starts
     * a login only while this is false, so a linked account is not linked again.
     */
    private boolean isSnsSync = false;
    private Context mContext;
    /**
     * Created in onViewCreated and fed by onActivityResult. The login result reaches the callback
     * registered in onViewCreated only through this object.
     */
    private CallbackManager callbackManager;
    /**
     * Last settings payload passed to onUiUpdate. It stays null until the first successful load,
     * and the skin-test click falls back to false while it is null.
     */
    private receiveSetting mReceiveSetting;
    private BetterSwitch mUvAlarmSwitch;

    public SettingFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the two strings under "param1" and "param2" in the argument bundle, which onCreate
     * reads back. A fragment created without arguments keeps both fields null.
     */
    public static SettingFragment newInstance(String param1, String param2) {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the public constructor instead of
        // newInstance, so both reads are skipped.
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Records a page view for this screen in both analytics helpers each time the host
        // activity is created.
        Utils.setAnalysis("PAGE", "MY", "MY_SETTING", "세부설정");
        Utils.setScreenGoogleAnalysis("세부설정");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Any host that is not a HomeBasicInterface fails fast here, so later code can treat
        // mListener as the host, or as null after onDetach.
        if (context instanceof HomeBasicInterface) {
            mListener = (HomeBasicInterface) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTitleTextView = (TextView) view.findViewById(R.id.title_text);

        mPageBack = (RelativeLayout) view.findViewById(R.id.page_leftimage);
        mPageBack.setOnClickListener(this);

        // Must exist before the LoginManager registration further down, which binds its callback
        // to this manager.
        callbackManager = CallbackManager.Factory.create();
        mEachSettingData = new SettingData();

        mCertiText = (TextView) view.findViewById(R.id.setting_certification_text);
        mCertiDivider = view.findViewById(R.id.certification_divider);
        mUserNameText = (TextView) view.findViewById(R.id.setting_userid_text);
        mPassChangeText = (TextView) view.findViewById(R.id.setting_password_change_text);


        mFbLayout = (RelativeLayout) view.findViewById(R.id.setting_fb_link_layout);
        mFbLinkText = (TextView) view.findViewById(R.id.setting_fb_link_text);


        mPeriodSwitch = (BetterSwitch) view.findViewById(R.id.period_all_switch);
        mWaterSwitch = (BetterSwitch) view.findViewById(R.id.water_all_switch);
        mWaterAlarm = (TextView)view.findViewById(R.id.setting_water_alarm_text);
        mUvAlarmSwitch = (BetterSwitch) view.findViewById(R.id.setting_uv_alarm_switch);
        mAlarmSwitch = (BetterSwitch) view.findViewById(R.id.setting_alarm_switch);
        mAlarmSetTime = (ExpandableRelativeLayout) view.findViewById(R.id.alarm_set_layout);
        mAlarmText = (TextView) view.findViewById(R.id.setting_alarm_time);


        mTempLayout = (RelativeLayout) view.findViewById(R.id.temp_setting_layout);

        mVersion = (RelativeLayout) view.findViewById(R.id.setting_app_version_layout);
        mLicense = (RelativeLayout) view.findViewById(R.id.setting_open_license_layout);


        mTempUnitGroup = (RadioGroup) view.findViewById(R.id.temp_unit_radioGroup);
        mTempUnit1 = (RadioButton) view.findViewById(R.id.fahrenheit_radiobtn);
        mTempUnit2 = (RadioButton) view.findViewById(R.id.celsius_radiobtn);

        mWaterUnitGroup = (RadioGroup) view.findViewById(R.id.water_unit_radioGroup);
        mWaterUnit1 = (RadioButton) view.findViewById(R.id.water_ml_radiobtn);
        mWaterUnit2 = (RadioButton) view.findViewById(R.id.water_once_radiobtn);


        mUvTipText = (TextView) view.findViewById(R.id.setting_uv_setting_text);
        mWeatherTipText = (TextView) view.findViewById(R.id.setting_temp_tip_text);

        mLanguageText = (TextView) view.findViewById(R.id.setting_language_setting_text);

        mSkinTestAlarmText = (TextView) view.findViewById(R.id.setting_skintest_alarm_text);


        mAlarmSetTime.setAnimating(false);

        mCertiText.setOnClickListener(this);
        mFbLayout.setOnClickListener(this);
        mPassChangeText.setOnClickListener(this);
        mAlarmText.setOnClickListener(this);
        mVersion.setOnClickListener(this);
        mLicense.setOnClickListener(this);
        mUvTipText.setOnClickListener(this);
        mWeatherTipText.setOnClickListener(this);
        mLanguageText.setOnClickListener(this);
        mSkinTestAlarmText.setOnClickListener(this);
        mWaterAlarm.setOnClickListener(this);

        // Only a successful login leads anywhere: it goes on to the Graph request in makeRequest.
        // Cancel and error do nothing, so the link row simply stays as it was.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        makeRequest(loginResult);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                    }
                });

        mPeriodSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the period switch off shows the service-off toast and deletes the
                // "period" setting. Turning it on sends "period" with an empty parameter map.
                if (!isChecked) {
                    onServiceOffToast(getResources().getString(R.string.service_off_text));
                    removeSetting("period");
                } else {
                    HashMap<String, Object> params = new HashMap<>();
                    setSetting("period", params);
                }
            }
        });


        mUvAlarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The "local_uv" flag in secure preferences is written before the request is sent,
                // so the local flag follows the switch even if the server call fails later.
                if (isChecked) {
                    SecurePrefManager.with(mContext).set("local_uv").value(true).go();
                    HashMap<String, Object> params = new HashMap<>();
                    setSetting("uv", params);
                } else {
                    SecurePrefManager.with(mContext).set("local_uv").value(false).go();
                    removeSetting("uv");
                }
            }
        });


        mAlarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The three-argument connectivity check returns -1 when the action may go ahead.
                // Any other result skips both branches, so nothing is sent and the time row is
                // neither expanded nor collapsed.
                if (Utils.checkNetWorkAndAirPlaneMode(mContext, Html.fromHtml(getResources().getString(R.string.not_aireplane_mode)), Html.fromHtml(getResources().getString(R.string.not_connected_internet_text))) == -1) {
                    if (!isChecked) {
                        mAlarmSetTime.collapse();
                        removeSetting("daily_forecast");
                    } else {
                        mAlarmSetTime.expand();
                        LogUtil.e(TAG, "mDailyForecastTime : " + mDailyForecastTime);
                        // An hour of 0 means no hour has been loaded, so 7 is used and sent as the
                        // default.
                        if (mDailyForecastTime == 0) {
                            mDailyForecastTime = 7;
                        }
                        // Hours above 12 are shown as the hour minus 12 with one format string,
                        // and hours up to 12 are shown as they are with the other. For example, 19
                        // is shown as 7 and 7 is shown as 7.
                        if (mDailyForecastTime > 12) {
                            mAlarmText.setText(String.format(getResources().getString(R.string._alarm_time_am), mDailyForecastTime - 12));
                        } else {
                            mAlarmText.setText(String.format(getResources().getString(R.string._alarm_time_pm), mDailyForecastTime));
                        }


                        // "hour" carries the 24-hour value held in mDailyForecastTime, for example
                        // 19 for a 7 o'clock evening alarm.
                        HashMap<String, Object> params = new HashMap<>();
                        // The offset now includes daylight saving, and the hour conversion truncates
                        // toward zero. For example, UTC+5:30 is 19,800,000 ms and is sent as 5,
                        // while UTC-3:30 is sent as -3. The value is a long, not an int.
                        params.put("offset", Utils.getOffset());
                        params.put("hour", mDailyForecastTime);
                        setSetting("daily_forecast", params);
                    }

                }


            }
        });

        mWaterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Turning the water switch on sends "water" with an empty map. Turning it off
                // shows the service-off toast and removes "water", in that order.
                if (isChecked) {
                    HashMap<String, Object> params = new HashMap<>();
                    setSetting("water", params);
                } else {
                    onServiceOffToast(getResources().getString(R.string.service_off_text));
                    removeSetting("water");
                }
            }
        });


        mTempUnitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case writes both the "celsius" and the "fahrenheit" preference, so the two
                // flags always hold opposite values after a selection.
                switch (checkedId) {
                    case R.id.fahrenheit_radiobtn:
                        PreferencesManager.getInstance().setValue("celsius", true);
                        PreferencesManager.getInstance().setValue("fahrenheit", false);
                        break;
                    case R.id.celsius_radiobtn:
                        PreferencesManager.getInstance().setValue("celsius", false);
                        PreferencesManager.getInstance().setValue("fahrenheit", true);
                        break;
                    default:
                }
            }
        });


        mWaterUnitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                // Both cases need the -1 connectivity result. When the check fails, the radio
                // button still changes but no preference is written and no request is sent.
                switch (checkedId) {
                    case R.id.water_ml_radiobtn:
                        //ml
                        if (Utils.checkNetWorkAndAirPlaneMode(mContext, Html.fromHtml(mContext.getResources().getString(R.string.not_aireplane_mode)), Html.fromHtml(mContext.getResources().getString(R.string.not_connected_internet_text))) == -1) {
                            PreferencesManager.getInstance().setValue("water_unit", "ml");
                            mEachSettingData.setWaterUnit("ml");
                            // The unit is stored in the shared preference and in mEachSettingData,
                            // then sent under the "waterIntakeUnit" key. On success,
                            // setSendUserSetting triggers the app-wide refresh.
                            setSendUserSetting("waterIntakeUnit", mEachSettingData);
                        }
                        break;
                    case R.id.water_once_radiobtn:
                        //oz
                        if (Utils.checkNetWorkAndAirPlaneMode(mContext, Html.fromHtml(mContext.getResources().getString(R.string.not_aireplane_mode)), Html.fromHtml(mContext.getResources().getString(R.string.not_connected_internet_text))) == -1) {
                            PreferencesManager.getInstance().setValue("water_unit", "oz");
                            mEachSettingData.setWaterUnit("oz");
                            setSendUserSetting("waterIntakeUnit", mEachSettingData);
                        }
                        break;
                    default:
                }
            }
        });


        // The temperature group listener is already registered, so this initial check runs it.
        // With "fahrenheit" false, checking mTempUnit1 writes fahrenheit=false again. With it
        // true, checking mTempUnit2 writes fahrenheit=true again, so the stored flag is unchanged.
        if (!PreferencesManager.getInstance().getBooleanValue("fahrenheit")) {
            mTempUnit1.setChecked(true);
        } else {
            mTempUnit2.setChecked(true);
        }


        // Both loads start only when the one-argument connectivity check returns false. onResume
        // treats a true result as the case that needs the warning messages.
        if (!Utils.checkNetWorkAndAirPlaneMode(mContext)) {
            getSetting();
            getSettingData();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the Facebook callback manager. Without this, a
        // finished login would never reach the callback registered in onViewCreated.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The "setting_page_first_time" preference is set before the messages are shown. Once it
        // is true, the warning is skipped on later resumes, including in later app sessions, until
        // that preference changes.
        if (Utils.checkNetWorkAndAirPlaneMode(mContext) && !PreferencesManager.getInstance().getBooleanValue("setting_page_first_time")) {
            PreferencesManager.getInstance().setValue("setting_page_first_time", true);
            Utils.checkNetWorkAndAirPlaneMode(mContext, Html.fromHtml(getResources().getString(R.string.not_aireplane_mode)), Html.fromHtml(getResources().getString(R.string.not_connected_internet_text)));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Posts the toast to the main looper, so the message can be shown from any thread that calls
     * this.
     */
    private void onServiceOffToast(String str) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Applies a settings payload to every control on the main thread. It also stores the payload
     * in mReceiveSetting, mirrors the UV flag into secure preferences and may send a device
     * command through the host.
     */
    private void onUiUpdate(final receiveSetting setting) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The response can arrive after the fragment has left its activity; getResources
                // and the view references would not be usable then, so the update is dropped.
                if (!isAdded()) return;
                LogUtil.e(TAG, "onUiUpdate");
                mReceiveSetting =setting;
                mCertiText.setVisibility(View.GONE);
                mCertiDivider.setVisibility(View.GONE);
                // Facebook-created usernames contain "@facebook.sns", so for those accounts the
                // email is shown instead of the username, or an empty label when there is no
                // email.
                if (setting.getResult()
                        .getUsername()
                        .contains("@facebook.sns")) {
                    if(setting.getResult()
                            .getEmail() !=null) {
                        mUserNameText.setText(setting.getResult()
                                .getEmail());
                    }else{
                        mUserNameText.setText("");
                    }
                } else {
                    mUserNameText.setText(setting.getResult()
                            .getUsername());
                }


                // A linked account shows the connected text with no arrow icon. An unlinked one
                // shows the arrow and no text. Both branches set the same right padding.
                if (setting.getResult().isFacebook()) {
                    isSnsSync = true;
                    mFbLinkText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mFbLinkText.setText(getResources().getString(R.string.connect_fb_text));
                    mFbLinkText.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.divider_pading), 0);
                } else {
                    isSnsSync = false;
                    mFbLinkText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_icon_left, 0);
                    mFbLinkText.setText("");
                    mFbLinkText.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.divider_pading), 0);
                }

                // Any username containing ".sns", which includes the "@facebook.sns" form, hides
                // the password change row. Nothing here makes the row visible again.
                if (setting.getResult()
                        .getUsername()
                        .contains(".sns")) {
                    mPassChangeText.setVisibility(View.GONE);
                }

                mPeriodSwitch.setChecked(setting.getResult().isPeriod_agree(), true);
                mWaterSwitch.setChecked(setting.getResult().isWater_agree(), true);

                mUvAlarmSwitch.setChecked(setting.getResult().isUv_agree(),true);


                // Mirrors the server UV flag into "local_uv". When the "waystatus" preference is
                // "connected", the host also receives command 7100 for on or 7101 for off, the
                // same codes setSetting and removeSetting send.
                if(setting.getResult().isUv_agree()){
                    SecurePrefManager.with(mContext).set("local_uv").value(true).go();
                    if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected") && mListener != null) {
                        mListener.onWayDeviceCommand(7100);
                    }

                }else{
                    SecurePrefManager.with(mContext).set("local_uv").value(false).go();
                    if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected") && mListener != null) {
                        mListener.onWayDeviceCommand(7101);
                    }
                }

                // When the forecast is on, the server hour replaces mDailyForecastTime and is
                // shown with the same rule as the switch listener: for example 20 is shown as 8.
                mAlarmSwitch.setChecked(setting.getResult().isDaily_forecast(), true);
                if (setting.getResult().isDaily_forecast()) {
                    mAlarmSetTime.expand();
                    mDailyForecastTime = setting.getResult().getDaily_forecast_hour();
                    if (mDailyForecastTime > 12) {
                        mAlarmText.setText(String.format(getResources().getString(R.string._alarm_time_am), mDailyForecastTime - 12));
                    } else {
                        mAlarmText.setText(String.format(getResources().getString(R.string._alarm_time_pm), mDailyForecastTime));
                    }
                } else {
                    // Resets to 7 so that turning the switch on later starts from 7 instead of an
                    // old hour.
                    mDailyForecastTime = 7;
                    mAlarmSetTime.collapse();
                }


                if (setting.getResult().isSkin_test()) {
                    mSkinTestAlarmText.setText(R.string.alarm_on_text);
                } else {
                    mSkinTestAlarmText.setText(R.string.alarm_off_text);
                }

                if(setting.getResult().isWater_noti_agree()){
                    mWaterAlarm.setText(R.string.alarm_on_text);
                }else{
                    mWaterAlarm.setText(R.string.alarm_off_text);
                }






                // The label is two parts joined by a comma: first the content locale (auto, KR or
                // EN), then the app language.
                StringBuilder builder = new StringBuilder();

                // With auto off, a stored "locale" of "KR" selects the Korean text and any other
                // stored value selects English. When nothing is stored, the device language
                // decides: "ko" gives Korean, and anything else gives English.
                if(setting.getResult().isLocale_auto()){
                builder.append(getResources().getString(R.string.language_setting_local_text));
                }else {
                    if(SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()){
                        if (Locale.getDefault().getLanguage().equals("ko")) {
                    builder.append(getResources().getString(R.string.language_setting_kr_text));
                } else {
                    builder.append(getResources().getString(R.string.language_setting_en_text));
                }
                    }else {
                        if(SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().equals("KR")){
                            builder.append(getResources().getString(R.string.language_setting_kr_text));
                        }else{
                            builder.append(getResources().getString(R.string.language_setting_en_text));
                        }
                    }
                }
                builder.append(",");

                // With no stored "app_locale_language", the device language chooses the second
                // part. Languages outside ko, en, ja, zh and th fall back to the English label.
                if(SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {
                    if(Locale.getDefault().getLanguage().equals("ko")){
                        builder.append(getResources().getString(R.string.phone_language_setting_ko_text));
                    }else if(Locale.getDefault().getLanguage().equals("en")){
                        builder.append(getResources().getString(R.string.phone_language_setting_en_text));
                    }else if(Locale.getDefault().getLanguage().equals("ja")){
                        builder.append(getResources().getString(R.string.phone_language_setting_ja_text));
                    }else if(Locale.getDefault().getLanguage().equals("zh")) {
                        if (Locale.getDefault().getCountry().equals("CN")) {
                            builder.append(getResources().getString(R.string.phone_language_setting_zh_cn_text));
                        } else {
                            builder.append(getResources().getString(R.string.phone_language_setting_zh_tw_text));
                        }
                    }else if(Locale.getDefault().getLanguage().equals("th")){
                        builder.append(getResources().getString(R.string.phone_language_setting_th_text));
                    }else{
                        builder.append(getResources().getString(R.string.phone_language_setting_en_text));
                    }

                }else {

                    String language = SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go();
                    if(language.equals("ko")){
                        builder.append(getResources().getString(R.string.phone_language_setting_ko_text));
                    }else if(language.equals("en")){
                        builder.append(getResources().getString(R.string.phone_language_setting_en_text));
                    }else if(language.equals("ja")){
                        builder.append(getResources().getString(R.string.phone_language_setting_ja_text));
                    }else if(language.equals("zh")) {
                        if (Locale.getDefault().getCountry().equals("CN")) {
                            builder.append(getResources().getString(R.string.phone_language_setting_zh_cn_text));
                        } else {
                            builder.append(getResources().getString(R.string.phone_language_setting_zh_tw_text));
                        }
                    }else if(language.equals("th")){
                        builder.append(getResources().getString(R.string.phone_language_setting_th_text));
                    }else{
                        builder.append(getResources().getString(R.string.phone_language_setting_en_text));
                    }
                }
                mLanguageText.setText(builder.toString());

            }

        });
    }


    /**
     * Sets the water unit radio buttons on the main thread. The server value comes first, then the
     * saved "water_unit" preference, then a country default. Each branch also writes the chosen
     * unit back to the preference.
     */
    private void onUnitUpdate(final ReceiveUserSetting receiveUserSetting) {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Any server value other than "oz", including an unexpected string, selects ml.
                if(receiveUserSetting.getmWaterIntakeUnit() !=null){
                        if (receiveUserSetting.getmWaterIntakeUnit().equals("oz")) {
                            // The water unit group listener is already registered, so checking a
                            // different button here also runs it. When connected, that listener
                            // sends the unit back to the server.
                            mWaterUnit2.setChecked(true);
                            PreferencesManager.getInstance().setValue("water_unit", "oz");
                        } else {
                            mWaterUnit1.setChecked(true);
                            PreferencesManager.getInstance().setValue("water_unit", "ml");
                        }
                    }else {
                    // Without a server unit, GB and US devices default to oz and all other
                    // countries default to ml. A saved "oz" or "ml" preference wins over the
                    // country default either way.
                    if (!Locale
                            .getDefault()
                            .getCountry()
                            .equals("GB") && !Locale
                            .getDefault()
                            .getCountry()
                            .equals("US")) {
                        if (!PreferencesManager.getInstance().getStringValue("water_unit").isEmpty()) {
                            if (PreferencesManager.getInstance().getStringValue("water_unit").equals("oz")) {
                                mWaterUnit2.setChecked(true);
                                PreferencesManager.getInstance().setValue("water_unit", "oz");
                            } else {
                                mWaterUnit1.setChecked(true);
                                PreferencesManager.getInstance().setValue("water_unit", "ml");
                            }
                        } else {
                            mWaterUnit1.setChecked(true);
                            PreferencesManager.getInstance().setValue("water_unit", "ml");
                        }

                    } else {
                        if (!PreferencesManager.getInstance().getStringValue("water_unit").isEmpty()) {
                            if (PreferencesManager.getInstance().getStringValue("water_unit").equals("oz")) {
                                mWaterUnit2.setChecked(true);
                                PreferencesManager.getInstance().setValue("water_unit", "oz");
                            } else {
                                mWaterUnit1.setChecked(true);
                                PreferencesManager.getInstance().setValue("water_unit", "ml");
                            }
                        } else {
                            mWaterUnit2.setChecked(true);
                            PreferencesManager.getInstance().setValue("water_unit", "oz");
                        }

                    }
                }
            }
        });

    }

    /**
     * Sends the verification mail request. onClick disables the certification text before calling
     * this, and the dialog's close button enables it again.
     */
    public void onEmailCertification() {//이메일 인증
        onSendToUser();
    }

    /**
     * Starts a Facebook login asking for the profile, email and birthday permissions, but only
     * when connected, when Utils.isLoggedIn() is false and when no link is recorded. The context
     * is cast to Activity, so the host must be an Activity.
     */
    public void onFaceBookLink() {//페이스북 연동
        if (Utils.checkNetWorkAndAirPlaneMode(mContext, Html.fromHtml(getResources().getString(R.string.not_aireplane_mode)), Html.fromHtml(getResources().getString(R.string.not_connected_internet_text))) == -1) {
            if (!Utils.isLoggedIn()) {
                if (!isSnsSync) {
                    LoginManager.getInstance().logInWithReadPermissions((Activity) mContext, Arrays.asList("public_profile", "email", "user_birthday"));
                }
            }
        }
    }


    /**
     * Analytics for the password screen are recorded on every tap, even when the connectivity
     * check then blocks opening ChangePasswordActivity.
     */
    public void onPassChange() {


        Utils.setAnalysis("PAGE", "MY", "MY_SETTING_CHANGEPW", "비밀번호변경_설정");
        Utils.setScreenGoogleAnalysis("비밀번호변경_설정");


        if (Utils.checkNetWorkAndAirPlaneMode(mContext, Html.fromHtml(getResources().getString(R.string.not_aireplane_mode)), Html.fromHtml(getResources().getString(R.string.not_connected_internet_text))) == -1) {
            Intent i = new Intent(mContext, ChangePasswordActivity.class);
            startActivity(i);
        }


    }

    /**
     * The picker opens at the current forecast hour and minute 0. Choosing a time updates the
     * label, converts the choice to a 24-hour hour and sends it as the "daily_forecast" setting.
     */
    public void onAlarmSetTimeDlg() {
        if (Utils.checkNetWorkAndAirPlaneMode(mContext, Html.fromHtml(getResources().getString(R.string.not_aireplane_mode)), Html.fromHtml(getResources().getString(R.string.not_connected_internet_text))) == -1) {
            new TimePickerDialog(getContext()).setDefaultTime(mDailyForecastTime, mDailyForecastMin).setListener(new TimePickerDialog.Listener() {
                @Override
                public void onDateSelected(int hour, boolean isAm) {
                    LogUtil.e(TAG, "hour : " + hour);
                    LogUtil.e(TAG, "isAm : " + isAm);
                    // The format string paired with a non-AM pick is the one the switch listener
                    // uses for hours above 12, so the label reads the same as after a reload.
                    if (isAm) {
                        mAlarmText.setText(String.format(getResources().getString(R.string._alarm_time_pm), hour));
                    } else {
                        mAlarmText.setText(String.format(getResources().getString(R.string._alarm_time_am), hour));
                    }
                    // Non-AM picks are moved into the afternoon range by adding 12. For example, 8
                    // not-AM is stored as 20, and 8 AM stays 8.
                    if (!isAm) {
                        mDailyForecastTime = hour + 12;
                    } else {
                        mDailyForecastTime = hour;
                    }

                    LogUtil.e(TAG, "mDailyForecastTime : " + mDailyForecastTime);

                    HashMap<String, Object> params = new HashMap<>();
                    // Same offset rule as the alarm switch: the offset now, daylight saving included,
                    // truncated to whole hours. For example, 32,400,000 ms is sent as 9.
                    params.put("offset", Utils.getOffset());
                    params.put("hour", mDailyForecastTime);
                    setSetting("daily_forecast", params);
                }

                @Override
                public void onDateSelected(int hour, int minute, boolean isAm, Date date) {
                }

            }).show();
        }
    }


    /**
     * Opens the version screen with the extra "Where" set to "Private".
     */
    public void onAppVersion() {
        Intent i = new Intent(mContext, AppVersionActivity.class);
        i.putExtra("Where", "Private");
        startActivity(i);
    }

    public void onLicense() {
        Intent i = new Intent(mContext, licenseActivity.class);
        startActivity(i);
    }

    /**
     * Asks the host to show tip 12 for UV and, in onWeatherTip, tip 11 for temperature and
     * humidity. The request is dropped after detach.
     */
    public void onUvTip() {
        if (mListener != null) {
            mListener.onTipShow(12);
        }
    }
    public void onWeatherTip() {
        if (mListener != null) {
            mListener.onTipShow(11);
        }
    }


    /**
     * Runs an asynchronous Graph "me" request with the current access token. On success it builds
     * a profile JSON and passes it to onFaceBookLink(JSONObject). Failures are only logged, by
     * error category.
     */
    private void makeRequest(final LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),

                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject result, GraphResponse response) {

                        // A null result with no error object falls through both branches, and
                        // nothing happens.
                        if (result != null) {
                            JSONObject userProfile = new JSONObject();

                            try {
                                // id, access_token and name are required. A missing id or name
                                // throws JSONException, which is caught below and ends the link
                                // attempt before anything is sent.
                                userProfile.put("facebookId", result.getLong("id"));
                                userProfile.put("access_token", loginResult.getAccessToken().getToken());
                                userProfile.put("name", result.getString("name"));

                                // optional fields are only present when the user granted them
                                if (result.has("gender"))
                                    userProfile.put("gender", result.getString("gender"));


                                if (result.has("email"))
                                    userProfile.put("email", result.getString("email"));

                                if (result.has("birthday"))
                                    userProfile.put("birthday", result.getString("birthday"));

                                if (result.has("locale"))
                                    userProfile.put("locale", result.getString("locale"));

                                if (result.has("last_name"))
                                    userProfile.put("last_name", result.getString("last_name"));

                                if (result.has("first_name"))
                                    userProfile.put("first_name", result.getString("first_name"));

                                // The picture URL is read from the nested picture.data.url path. A
                                // picture object without that path throws, which also stops the
                                // link.
                                if (result.has("picture")) {
                                    String profilePicUrl = result.getJSONObject("picture").getJSONObject("data").getString("url");
                                    userProfile.put("picture", profilePicUrl);
                                }

                                onFaceBookLink(userProfile);
                            } catch (JSONException e) {
                                LogUtil.e(TAG, "Error parsing returned user data. " + e);
                            }

                        } else if (response.getError() != null) {
                            switch (response.getError().getCategory()) {
                                case LOGIN_RECOVERABLE:
                                    LogUtil.e(TAG, "Authentication error: " + response.getError());
                                    break;

                                case TRANSIENT:
                                    LogUtil.e(TAG, "Transient error. Try again. " + response.getError());
                                    break;

                                case OTHER:
                                    LogUtil.e(TAG, "Some other error: " + response.getError());
                                    break;
                            }
                        }
                    }
                });

        // Asks the Graph API for exactly these fields. The has() checks above handle any of them
        // being left out of the response.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id, email, gender, name, birthday, age_range, locale, timezone, last_name, first_name, picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Builds the "sns" setting request from the profile: the provider name, the Facebook id as a
     * string, the token, the offset and the app version. On success, setSetting updates the link
     * row.
     */
    private void onFaceBookLink(JSONObject userProfile) {//페이스북 연동


        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("sns", "facebook");
            // JSONObject.get throws for a missing key, so a missing facebookId skips access_token
            // too. The request is still sent with whatever was added before the exception.
            if (userProfile.get("facebookId") != null) {
                params.put("id", userProfile.getString("facebookId"));
            }
            if (userProfile.get("access_token") != null) {
                params.put("access_token", userProfile.getString("access_token"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("off_set", Utils.getOffset());
        params.put("app_version", "1.8.0");
        setSetting("sns", params);
    }

    /**
     * Creates or updates one setting, named by setSetting, for the username in secure preferences;
     * the username is an empty string if none is stored. Only a successful response posts
     * follow-up work to the main thread. Error callbacks only log.
     */
    private void setSetting(final String setSetting, HashMap<String, Object> params) {
        RestClient.getInstance().get().setSetting(
                SecurePrefManager.with(mContext).get("username").defaultValue("").go(),
                setSetting,
                params
        ).enqueue(new MyCallback<DefaultResponseData>() {
            @Override
            public void success(retrofit2.Response<DefaultResponseData> response) {

                if (response.isSuccessful()) {

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Period and water changes affect other screens, so the app-wide
                            // refresh observer is told to reload.
                            if (setSetting.equals("period") || setSetting.equals("water")) {
                                WaySkinCareApplication.getInstance().getRefreshOverver().change(true);
                            }
                            // A successful "sns" link puts the row into the linked look that
                            // onUiUpdate uses for a linked account.
                            if (setSetting.equals("sns")) {
                                mFbLinkText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                mFbLinkText.setText(getResources().getString(R.string.connect_fb_text));
                                mFbLinkText.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.divider_pading), 0);
                            }


                            // For "uv", command 7100 is sent to the connected device only when
                            // "waystatus" is "connected" and the host is still attached.
                            if (setSetting.equals("uv")) {
                                if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected") && mListener != null) {
                                    mListener.onWayDeviceCommand(7100);
                                }
                            }


                        }
                    });
                }
            }

            @Override
            public void clientError(retrofit2.Response<?> response) {
                LogUtil.e(TAG, "clientError");
                // Reads the server's error code from the response body. getErrorCode returns 0
                // when the body cannot be parsed.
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
     * Loads the full settings payload for the stored username. Only a successful response reaches
     * onUiUpdate. Failures are ignored, so the controls keep their layout defaults.
     */
    private void getSetting() {
        RestClient.getInstance().get().getSetting(
                SecurePrefManager.with(mContext).get("username").defaultValue("").go()
        ).enqueue(new MyCallback<receiveSetting>() {
            @Override
            public void success(retrofit2.Response<receiveSetting> response) {
                if (response.isSuccessful()) {
                    onUiUpdate(response.body());
                }
            }

            @Override
            public void clientError(retrofit2.Response<?> response) {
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
     * Maps a setting name to its request fields, read from data. For example, "physicalInfo" sends
     * height, weight and their units. A name not listed sends only app_version. The request is
     * then posted under that name.
     */
    private void setSendUserSetting(final String param, SettingData data) {
        HashMap<String, Object> params = new HashMap<>();

        if (param.equals("waterIntakeSort")) {
            params.put("water_intake_sort", data.getWaterSort());
        } else if (param.equals("waterIntakeAim")) {
            params.put("water_total", data.getWaterInTake());
        } else if (param.equals("waterIntakeUnit")) {
            params.put("water_unit", data.getWaterUnit());
        } else if (param.equals("firstname")) {
            params.put("firstname", data.getFirtName());
        } else if (param.equals("lastname")) {
            params.put("lastname", data.getLastName());
        } else if (param.equals("sex")) {
            params.put("sex", data.getSex());
        } else if (param.equals("birthDate")) {
            params.put("birthDate", data.getBitrhDay());
        } else if (param.equals("physicalInfo")) {
            params.put("height", data.getHeight());
            params.put("height_unit", data.getHeightUnit());
            params.put("weight", data.getWeight());
            params.put("weight_unit", data.getWeightUnit());
        } else if (param.equals("periodInfo")) {
            params.put("period_cycle", data.getPeriodCycle());
            params.put("period_day", data.getPeriodDay());
        } else if (param.equals("picture")) {
            params.put("user_picture", data.getProfilePicture());
        } else if (param.equals("reminder")) {
            params.put("push_agree", data.getPushAgree());
        }
        params.put("app_version", "1.8.0");


        RestClient.getInstance().get().onSendUserSetting(
                SecurePrefManager.with(mContext).get("username").defaultValue("").go(),
                param,
                params
        ).enqueue(new MyCallback<DefaultResponseData>() {
            // This callback posts the app-wide refresh without looking at the response status.
            @Override
            public void success(retrofit2.Response<DefaultResponseData> response) {
                LogUtil.e(TAG, "success");

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WaySkinCareApplication.getInstance().getRefreshOverver().change(true);
                    }
                });
            }

            @Override
            public void clientError(retrofit2.Response<?> response) {
                LogUtil.e(TAG, "clientError");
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
     * Requests the user's profile settings with app version and device type. A successful response
     * is passed to onUnitUpdate, and failures are ignored.
     */
    private void getSettingData() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("app_version", "1.8.0");
        params.put("device_type", "android");

        RestClient.getInstance().get().onReceiveUserSetting(
                SecurePrefManager.with(mContext).get("username").defaultValue("").go(),
                params
        ).enqueue(new MyCallback<ReceiveUserSetting>() {
            @Override
            public void success(retrofit2.Response<ReceiveUserSetting> response) {

                if (response.isSuccessful()) {
                    onUnitUpdate(response.body());
                }
            }

            @Override
            public void clientError(retrofit2.Response<?> response) {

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
     * Deletes one setting for the stored username. Its success path mirrors setSetting: a refresh
     * for period and water, and device command 7101 for "uv" when the device is connected.
     */
    private void removeSetting(final String setSetting) {

        RestClient.getInstance().get().removeSetting(
                SecurePrefManager.with(mContext).get("username").defaultValue("").go(),
                setSetting
        ).enqueue(new MyCallback<DefaultResponseData>() {
            @Override
            public void success(retrofit2.Response<DefaultResponseData> response) {
                if (response.isSuccessful()) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            if (setSetting.equals("period") || setSetting.equals("water")) {
                                WaySkinCareApplication.getInstance().getRefreshOverver().change(true);
                            }

                            if (setSetting.equals("uv")) {
                                if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected") && mListener != null) {
                                    mListener.onWayDeviceCommand(7101);
                                }
                            }

                        }
                    });
                }
            }

            @Override
            public void clientError(retrofit2.Response<?> response) {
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
     * Asks the server to mail a verification message to the stored username. On success it shows a
     * dialog quoting that address. OK reloads the settings, and close enables the certification
     * text again.
     */
    private void onSendToUser() {
        RestClient.getInstance().get().onSendMailToUser(
                SecurePrefManager.with(mContext).get("username").defaultValue("").go()
        ).enqueue(new MyCallback<DefaultResponseData>() {
            @Override
            public void success(retrofit2.Response<DefaultResponseData> response) {
                if (response.isSuccessful()) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {


                            String text = String.format(getResources().getString(R.string.send_cert_email_text), SecurePrefManager.with(mContext).get("username").defaultValue("").go());
                            new DefaultDlg(mContext)
                                    .setTitleText(getResources().getString(R.string.cert_text))
                                    .setText(text)
                                    .setButtonText(getResources().getString(R.string.ok_text))
                                    .setOnClickListener(new DefaultDlg.onDefaultDialogListener() {
                                        @Override
                                        public void onOk(DefaultDlg dialog) {
                                            dialog.dismiss();
                                            // Reloads the settings so onUiUpdate can update the
                                            // account rows.
                                            getSetting();
                                        }

                                        @Override
                                        public void onClose(DefaultDlg dialog) {
                                            if (!mCertiText.isEnabled()) {
                                                mCertiText.setEnabled(true);
                                            }
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    });
                }
            }

            @Override
            public void clientError(retrofit2.Response<?> response) {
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
     * Parses an error body with Retrofit's converter for DefaultResponseData and returns its code.
     * IO, state and JSON syntax failures are caught and return 0, so callers cannot tell a parse
     * failure from a server code of 0.
     */
    private int getErrorCode(Response response) {
        try {
            Converter<ResponseBody, DefaultResponseData> converter = RestClient
                    .getInstance()
                    .getRetrofit()
                    .responseBodyConverter(DefaultResponseData.class,
                            DefaultResponseData.class.getAnnotations());

            DefaultResponseData error = converter.convert(response.errorBody());
            return error.getCode();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException exception) {
            exception.printStackTrace();
        }
        return 0;
    }


    @Override
    public void onClick(View v) {
        // Each case either calls the handler methods above or forwards the tap to the host. Host
        // calls are skipped once onDetach has cleared mListener.
        switch (v.getId()) {
            case R.id.page_leftimage://뒤로가기
                if(mListener !=null){
                    mListener.onRecommendPopStack();
                }
                break;
            case R.id.setting_certification_text://이메일인증
                // The text is disabled before the request so repeated taps do not send more mails.
                // Only the dialog's close button enables it again.
                mCertiText.setEnabled(false);
                onEmailCertification();
                break;

            case R.id.setting_fb_link_layout://fb연동
                onFaceBookLink();
                break;
            case R.id.setting_alarm_time:
                onAlarmSetTimeDlg();
                break;
            case R.id.setting_app_version_layout://앱버전
                onAppVersion();
                break;
            case R.id.setting_open_license_layout://오픈소스
                onLicense();
                break;
            case R.id.setting_uv_setting_text://uv설명
                onUvTip();
                break;
            case R.id.setting_temp_tip_text://온습도 설명
                onWeatherTip();
                break;
            case R.id.setting_language_setting_text://언어설정
                if(mListener !=null){
                    mListener.onLocaleLanguageSetting();
                }
                break;

            case R.id.setting_password_change_text://비밀번호변경
                onPassChange();
                break;

            case R.id.setting_skintest_alarm_text://스킨테스트 알람
                if(mListener !=null){
                    // Passes the last loaded skin-test flag to the host. It stays false until the
                    // first settings load has finished.
                    boolean isSkinTest = false;
                    if(mReceiveSetting !=null){
                        isSkinTest = mReceiveSetting.getResult().isSkin_test();
                    }
                    mListener.onSkinTestAlarmSetting(isSkinTest);
                }
                break;

            case R.id.setting_water_alarm_text:
                if(mListener !=null){
                    mListener.onWaterAlarm();
                }
                break;

        }

    }
}
