/*
 * Settings screen. On start it loads the account's settings record and its unit choices from the
 * server through RestClient, then fills the switches, labels and radio buttons from those replies.
 * Each later toggle or choice is sent back as its own request. Every switch maps to one setting
 * key ("period", "water", "uv", "daily_forecast"): turning it on calls setSetting with that key
 * and a parameter map, and turning it off calls removeSetting. On success these either notify the
 * application's refresh observer or send a command to the Bluetooth device. Account linking goes
 * through the Facebook LoginManager: the login result returns via onActivityResult into
 * callbackManager, makeRequest then fetches the profile, and onFaceBookLink posts it as the "sns"
 * setting. All requests are keyed by the username stored in SecurePrefManager, and reply handlers
 * post their view changes with runOnUiThread.
 */
package co.melsato.skincare.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.melsato.skincare.Interface.WayDeviceInterface;
import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Model.Setting.ReceiveUserSetting;
import co.melsato.skincare.Model.Setting.SettingData;
import co.melsato.skincare.Model.Setting.receiveSetting;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.DefaultDlg;
import co.melsato.skincare.Widget.Dialog.SkinWeatherAlarmDlg;
import co.melsato.skincare.Widget.Dialog.TipDialog;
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
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;

public class DefaultSettingActivity extends BaseActivity implements WayDeviceInterface{
    /**
     * Log tag passed to LogUtil by every handler in this class.
     */
    private static final String TAG = DefaultSettingActivity.class.getSimpleName();

    /**
     * Each field below is assigned by the generated binder when ButterKnife.bind runs in onCreate,
     * and each is null before that call.
     */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.layout)
    RelativeLayout mBacklayout;


    @Bind(R.id.titleText)
    TextView mTitleText;

    @Bind(R.id.certiText)
    TextView mCertiText;

    @Bind(R.id.certiDivider)
    View mCertiDivider;

    @Bind(R.id.userNameText)
    TextView mUserNameText;

    @Bind(R.id.passChangeText)
    TextView mPassChangeText;

    @Bind(R.id.fbLayout)
    RelativeLayout mFbLayout;

    @Bind(R.id.fbLinkText)
    TextView mFbLinkText;

    @Bind(R.id.periodSwitch)
    BetterSwitch mPeriodSwitch;

    @Bind(R.id.waterSwitch)
    BetterSwitch mWaterSwitch;

    @Bind(R.id.uvAlarmSwitch)
    BetterSwitch mUvAlarmSwitch;

    @Bind(R.id.alarmSwitch)
    BetterSwitch mAlarmSwitch;

    /**
     * Expanded while the forecast alarm is on and collapsed when it is turned off, both from the
     * switch listener and from onUiUpdate.
     */
    @Bind(R.id.alarmSetTime)
    ExpandableRelativeLayout mAlarmSetTime;

    @Bind(R.id.alarmText)
    TextView mAlarmText;


    @Bind(R.id.tempLayout)
    RelativeLayout mTempLayout;

    @Bind(R.id.version)
    RelativeLayout mVersion;

    @Bind(R.id.license)
    RelativeLayout mLicense;

    @Bind(R.id.fbLinkLayout)
    RelativeLayout mFbLinkLayout;

    /**
     * The temperature choice is kept only in local preferences under "celsius" and "fahrenheit";
     * no request is sent for it.
     */
    @Bind(R.id.tempUnitGroup)
    RadioGroup mTempUnitGroup;

    @Bind(R.id.tempUnit1)
    RadioButton mTempUnit1;

    @Bind(R.id.tempUnit2)
    RadioButton mTempUnit2;

    /**
     * The water unit choice is saved locally and also sent to the server through
     * setSendUserSetting.
     */
    @Bind(R.id.waterUnitGroup)
    RadioGroup mWaterUnitGroup;

    @Bind(R.id.waterUnit1)
    RadioButton mWaterUnit1;

    @Bind(R.id.waterUnit2)
    RadioButton mWaterUnit2;

    @Bind(R.id.uvTipText)
    TextView mUvTipText;

    @Bind(R.id.weatherTipText)
    TextView mWeatherTipText;

    /**
     * Holder for outgoing user-setting values. Here only its water unit is filled, just before it
     * is passed to setSendUserSetting.
     */
    private SettingData mEachSettingData;
    /**
     * The last settings reply shown by onUiUpdate. It stays null until that reply arrives and is
     * handed to the alarm time dialog.
     */
    private receiveSetting mReceiveSetting;
    private String mPeriodStartStr="";
    private String mPeridCycleStr="";
    private String mPeriodDayStr="";

    /**
     * Created in onCreate and fed by onActivityResult. The login callback registered with
     * LoginManager only fires when a result is passed through it.
     */
    private CallbackManager callbackManager;

    /**
     * Hour sent as "hour" when the forecast switch is turned on. It changes when a settings reply
     * loads it in onUiUpdate or when a time is picked in the alarm dialog. Until then it is 0.
     */
    private int mDailyForecastTime = 0;


    /**
     * Set from the last settings reply. While it is true, onFaceBookLink does not start a new
     * login.
     */
    private boolean isSnsSync = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which finds every bound view
        // inside it.
        setContentView(2131427363);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        mTitleText.setText(getResources().getString(2131690221));

        // Registers this activity for the Bluetooth manager's device callbacks. Of those
        // callbacks, only onConnected does any work here.
        mBlueToothLeManager.setWayDeviceInterface(this);

        // Must exist before registerCallback below and before any onActivityResult call, which
        // dereferences it.
        callbackManager = CallbackManager.Factory.create();

        // Created here so the water unit listener always has an object to write into.
        mEachSettingData = new SettingData();
        // A successful login goes on to makeRequest, which fetches the profile and links the
        // account. Cancel and error only show a toast.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        makeRequest(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(DefaultSettingActivity.this,
                                "Login Cancel", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Toast.makeText(DefaultSettingActivity.this, exception.getMessage(),
                                Toast.LENGTH_LONG).show();
                    }
                });

        mPeriodSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               // Turning off shows a toast and deletes the "period" setting. Turning on posts the
               // key with an empty parameter map.
               if(!isChecked) {
                   onServiceOffToast(getResources().getString(2131690204));
                   removeSetting("period");
               }else{
                   HashMap<String,Object> params = new HashMap<String,Object>();
                   setSetting("period",params);
               }
            }
        });

        mUvAlarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // local_uv is written before the server call, so it follows the switch even when
                // the request later fails.
                if(isChecked){
                    SecurePrefManager.with(DefaultSettingActivity.this).set("local_uv").value(true).go();
                    HashMap<String,Object> params = new HashMap<String,Object>();
                    setSetting("uv",params);
                }else {
                    SecurePrefManager.with(DefaultSettingActivity.this).set("local_uv").value(false).go();
                    removeSetting("uv");

                }
            }
        });



        mAlarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The change only goes ahead when checkNetWorkAndAirPlaneMode returns -1. Any
                // other result leaves the switch in its new state, sends nothing, and neither
                // expands nor collapses the time panel.
                if(Utils.checkNetWorkAndAirPlaneMode(DefaultSettingActivity.this, Html.fromHtml(getResources().getString(2131690096)),Html.fromHtml(getResources().getString(2131690094))) == -1) {
                    if(!isChecked) {
                        mAlarmSetTime.collapse();
                        removeSetting("daily_forecast");
                    }else{
                        mAlarmSetTime.expand();

                        HashMap<String,Object> params = new HashMap<String,Object>();
                        // The request carries the offset from Utils.getOffset and the stored hour.
                        // That hour is 0 until a settings reply or the time dialog sets it.
                        params.put("offset",Utils.getOffset());
                        params.put("hour",mDailyForecastTime);
                        setSetting("daily_forecast",params);
                    }
                }
            }
        });

        mWaterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    HashMap<String,Object> params = new HashMap<String,Object>();
                    setSetting("water",params);
                }else{
                    onServiceOffToast(getResources().getString(2131690204));
                    removeSetting("water");
                }
            }
        });


        mTempUnitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Writes both flags so exactly one of them is true; unknown ids fall through to
                // default and change nothing.
                switch(checkedId){
                    case R.id.tempUnit1:
                        PreferencesManager.getInstance().setValue("celsius",true);
                        PreferencesManager.getInstance().setValue("fahrenheit",false);
                        break;

                    case R.id.tempUnit2:
                        PreferencesManager.getInstance().setValue("celsius",false);
                        PreferencesManager.getInstance().setValue("fahrenheit",true);
                        break;

                    default:
                        break;
                }
            }
        });

        mWaterUnitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                    // The preference is saved and the server is told only when the network check
                    // returns -1. Otherwise the radio button changes but nothing is stored.
                    case R.id.waterUnit1://ml
                        if(Utils.checkNetWorkAndAirPlaneMode(DefaultSettingActivity.this, Html.fromHtml(getResources().getString(2131690096)),Html.fromHtml(getResources().getString(2131690094))) == -1) {
                            PreferencesManager.getInstance().setValue("water_unit","ml");
                            mEachSettingData.setWaterUnit("ml");
                            // setSendUserSetting maps "waterIntakeUnit" to the water_unit
                            // parameter read from mEachSettingData, so the unit must be set on it
                            // first.
                            setSendUserSetting("waterIntakeUnit",mEachSettingData);
                        }
                        break;

                    case R.id.waterUnit2: //oz
                        if(Utils.checkNetWorkAndAirPlaneMode(DefaultSettingActivity.this, Html.fromHtml(getResources().getString(2131690096)),Html.fromHtml(getResources().getString(2131690094))) == -1) {
                            PreferencesManager.getInstance().setValue("water_unit","oz");
                            mEachSettingData.setWaterUnit("oz");
                            setSendUserSetting("waterIntakeUnit",mEachSettingData);
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        // Restores the temperature selection from preferences. An unset fahrenheit flag reads as
        // false and selects the first button.
        if( ! PreferencesManager.getInstance().getBooleanValue("fahrenheit")){
            mTempUnit1.setChecked(true);
        }else{
            mTempUnit2.setChecked(true);
        }

        // The one-argument check gates both loads: they run only when it returns false, and
        // onResume handles the true case.
        if(!Utils.checkNetWorkAndAirPlaneMode(this)) {
            getSetting();
            getSettingData();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // When the one-argument check returns true, the two-argument check runs once to show its
        // message. The setting_page_first_time flag is set first, so later resumes skip this.
        if(Utils.checkNetWorkAndAirPlaneMode(this)){
            if(!PreferencesManager.getInstance().getBooleanValue("setting_page_first_time")){
                PreferencesManager.getInstance().setValue("setting_page_first_time",true);
                Utils.checkNetWorkAndAirPlaneMode(this, Html.fromHtml(getResources().getString(2131690096)),Html.fromHtml(getResources().getString(2131690094)));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to the callback manager so the login started in onFaceBookLink can
        // reach the callback registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * UI 스레드에서 짧은 토스트를 표시
     * @param message
     */
    private void onServiceOffToast(final String message){
        runOnUiThread(new Runnable() {//UI스레드 처리
            @Override
            public void run() {
                Toast.makeText(DefaultSettingActivity.this,message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Of these device callbacks, only onConnected acts; the others are empty.
     */
    @Override
    public void onDeviceConnectedSuccess(String address) {

    }

    @Override
    public void onDeviceConnectedFail(String address) {

    }

    @Override
    public void onConnected() {
        LogUtil.e(TAG,"onConnected");
        if(mBlueToothLeManager != null){
            // Sends command 999 to the device when a connection is reported; the null check skips
            // the send when there is no manager.
            mBlueToothLeManager.onWayDeviceCommand(999);
        }
    }

    @Override
    public void onDeviceDisConnected(String address) {

    }

    @Override
    public void onDeviceTestCommand(int id) {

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
     * API 받아온 값을 화면에 출력
     * @param setting
     */
    private void onUiUpdate(final receiveSetting setting){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored first so that a time dialog opened later is given this reply.
                mReceiveSetting = setting;
                // For a username containing "@facebook.sns" the verification prompt and its
                // divider are always hidden. For any other username they show only while
                // email_verify is false.
                if(!setting.getResult().getUsername().contains("@facebook.sns")){
                    if(!setting.getResult().isEmail_verify()) {
                        mCertiText.setVisibility(View.VISIBLE);
                        mCertiDivider.setVisibility(View.VISIBLE);
                    }else{
                        mCertiText.setVisibility(View.GONE);
                        mCertiDivider.setVisibility(View.GONE);
                    }
                }else{
                    mCertiText.setVisibility(View.GONE);
                    mCertiDivider.setVisibility(View.GONE);
                }

                // Such usernames display the email from the reply instead, or empty text when the
                // reply has none.
                if(setting.getResult().getUsername().contains("@facebook.sns")){
                    if(setting.getResult().getEmail()!=null) {
                        mUserNameText.setText(setting.getResult().getEmail());
                    }else{
                        mUserNameText.setText("");
                    }
                }else{
                    mUserNameText.setText(setting.getResult().getUsername());

                }
                // A linked account removes the trailing icon and shows the linked text. An
                // unlinked one shows only the icon with empty text. Both branches apply the same
                // right padding.
                if(setting.getResult().isFacebook()){
                    isSnsSync = true;
                    mFbLinkText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mFbLinkText.setText(getResources().getString(2131689946));
                    mFbLinkText.setPadding(0,0,getResources().getDimensionPixelOffset(2131165486),0);

                }else{
                    isSnsSync = false;
                    // This is the int overload of setCompoundDrawablesWithIntrinsicBounds, where 0
                    // means no drawable for that side.
                    mFbLinkText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131230876, 0);
                    mFbLinkText.setText("");
                    mFbLinkText.setPadding(0,0,getResources().getDimensionPixelOffset(2131165486),0);

                }

                // This matches any username containing ".sns", which is wider than the test above.
                // This method only hides the password row; no branch here makes it visible.
                if(setting.getResult().getUsername().contains(".sns")){
                    mPassChangeText.setVisibility(View.GONE);
                }

                mPeriodSwitch.setChecked(setting.getResult().isPeriod_agree(),true);
                mWaterSwitch.setChecked(setting.getResult().isWater_agree(),true);
                mUvAlarmSwitch.setChecked(setting.getResult().isUv_agree(),true);

                // Copies the server's uv choice into local_uv. When the "waystatus" preference
                // reads "connected", it also sends 7100 for on or 7101 for off. This code already
                // runs on the UI thread, so runOnUiThread executes the runnable at once.
                if(setting.getResult().isUv_agree()) {
                    runOnUiThread(new Runnable() {//UI스레드 처리
                        @Override
                        public void run() {
                            SecurePrefManager.with(DefaultSettingActivity.this).set("local_uv").value(true).go();
                            if(PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")) {
                                if(mBlueToothLeManager!=null){
                                    mBlueToothLeManager.onWayDeviceCommand(7100);
                                }
                            }
                        }
                    });
                }else{
                    runOnUiThread(new Runnable() {//UI스레드 처리
                        @Override
                        public void run() {
                            SecurePrefManager.with(DefaultSettingActivity.this).set("local_uv").value(false).go();
                            if(PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")) {
                                if(mBlueToothLeManager!=null){
                                    mBlueToothLeManager.onWayDeviceCommand(7101);
                                }
                            }
                        }
                    });

                }

                mAlarmSwitch.setChecked(setting.getResult().isDaily_forecast(),true);

                // Only an enabled forecast loads the hour and expands the time panel. When the
                // forecast is off, mDailyForecastTime keeps whatever value it had.
                if(setting.getResult().isDaily_forecast()){
                    mAlarmSetTime.expand();
                    mDailyForecastTime = setting.getResult().getDaily_forecast_time();
                    // Hours above 12 use the first format string with 12 subtracted, so 15 shows
                    // 3. Hours of 12 and below, including 0, use the second string unchanged.
                    if(setting.getResult().getDaily_forecast_time() > 12 ) {
                        mAlarmText.setText(String.format(getResources().getString(2131690206), setting.getResult().getDaily_forecast_time() - 12));
                    }else{
                        mAlarmText.setText(String.format(getResources().getString(2131690207), setting.getResult().getDaily_forecast_time()));

                    }

                }

            }
        });


    }

    /**
     * 화면에 단위 등을 표시 하기 위한 UI 업데이트
     * @param receiveUserSetting
     */
    private void onUnitUpdate(final ReceiveUserSetting receiveUserSetting){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A unit from the server wins: "oz" selects the second button, and any other value
                // selects the first, ml. The choice is then copied into the water_unit preference.
                if(receiveUserSetting.getmWaterIntakeUnit() != null){
                    if(receiveUserSetting.getmWaterIntakeUnit().equals("oz")){
                        // Checking a button in the group fires the water group listener when the
                        // selection changes. That listener can send the unit back to the server if
                        // the network check passes.
                        mWaterUnit2.setChecked(true);
                        PreferencesManager.getInstance().setValue("water_unit","oz");
                    }else{
                        mWaterUnit1.setChecked(true);
                        PreferencesManager.getInstance().setValue("water_unit","ml");
                    }
                }else{

                    // With no server unit, a previously saved preference is reused. If none is
                    // saved, the default is oz when the locale country is GB or US, and ml
                    // everywhere else.
                    if( Locale.getDefault().getCountry().equals("GB") || Locale.getDefault().getCountry().equals("US")) {
                        if(!PreferencesManager.getInstance().getStringValue("water_unit").isEmpty()){
                            if(PreferencesManager.getInstance().getStringValue("water_unit").equals("oz")) {
                                mWaterUnit2.setChecked(true);
                                PreferencesManager.getInstance().setValue("water_unit","oz");
                            }else{
                                mWaterUnit1.setChecked(true);
                                PreferencesManager.getInstance().setValue("water_unit","ml");
                            }
                        }else{
                            mWaterUnit2.setChecked(true);
                            PreferencesManager.getInstance().setValue("water_unit","oz");
                        }
                    }else{
                        if(!PreferencesManager.getInstance().getStringValue("water_unit").isEmpty()){
                            if(PreferencesManager.getInstance().getStringValue("water_unit").equals("oz")) {
                                mWaterUnit2.setChecked(true);
                                PreferencesManager.getInstance().setValue("water_unit","oz");
                            }else{
                                mWaterUnit1.setChecked(true);
                                PreferencesManager.getInstance().setValue("water_unit","ml");
                            }
                        }else{
                            mWaterUnit1.setChecked(true);
                            PreferencesManager.getInstance().setValue("water_unit","ml");
                        }

                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }


    @OnClick(R.id.layout)
    public void onBack(){
        finish();
    }

    @OnClick(R.id.certiText)
    public void onEmailCertification(){
        // Asks the server to mail the stored username; the success path then shows a confirmation
        // dialog.
        onSendToUser();
    }

    @OnClick(R.id.fbLayout)
    public void onFaceBookLink(){
        // Starts a login only when three conditions hold: the network check returns -1,
        // Utils.isLoggedIn is false, and the last reply did not mark the account as linked.
        // Otherwise the tap does nothing.
        if(Utils.checkNetWorkAndAirPlaneMode(this, Html.fromHtml(getResources().getString(2131690096)),Html.fromHtml(getResources().getString(2131690094))) == -1) {
            if (!Utils.isLoggedIn()) {
                if(!isSnsSync) {
                    // Requests profile, email and birthday read permissions, which covers the
                    // fields makeRequest asks the Graph API for.
                    LoginManager.getInstance()
                            .logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday"));
                }
            }
        }
    }

    @OnClick(R.id.passChangeText)
    public void onPassChange(){
        if(Utils.checkNetWorkAndAirPlaneMode(this, Html.fromHtml(getResources().getString(2131690096)),Html.fromHtml(getResources().getString(2131690094))) == -1) {
            Intent i = new Intent(this, ChangePasswordActivity.class);
            startActivity(i);
        }
    }

    @OnClick(R.id.alarmText)
    public void onAlarmSetTimeDlg(){
        if(Utils.checkNetWorkAndAirPlaneMode(this, Html.fromHtml(getResources().getString(2131690096)),Html.fromHtml(getResources().getString(2131690094))) == -1) {
            // The dialog receives mReceiveSetting, which is still null if no settings reply has
            // arrived yet.
            new SkinWeatherAlarmDlg(this)
                    .setData(mReceiveSetting)
                    .setListener(new SkinWeatherAlarmDlg.onSKinWeatherAlarmConfirmListener() {
                        @Override
                        public void onAlarmSetting(SkinWeatherAlarmDlg dlg , String value) {
                            dlg.dismiss();

                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("offset", Utils.getOffset());
                            // value must be a whole-number string, because Integer.parseInt throws
                            // NumberFormatException for anything else.
                            params.put("hour", Integer.parseInt(value));
                            mDailyForecastTime = Integer.parseInt(value);
                            // Uses the same label rule as onUiUpdate: for example, 18 shows 6 with
                            // the first format string, and 9 shows 9 with the second.
                            if (Integer.parseInt(value) > 12) {
                                mAlarmText.setText(String.format(getResources().getString(2131690206), Integer.parseInt(value) - 12));

                            } else {
                                mAlarmText.setText(String.format(getResources().getString(2131690207), Integer.parseInt(value)));

                            }
                            // The label and mDailyForecastTime change before the request is sent,
                            // so a failed request leaves them showing the new hour.
                            setSetting("daily_forecast", params);
                        }
                    }).show();

        }
    }

    @OnClick(R.id.tempLayout)
    public void onTempDlg(){
    }


    @OnClick(R.id.version)
    public void onAppVersion(){
        Intent i = new Intent(this,AppVersionActivity.class);
        // Passes the extra "Where" set to "Private" to the version screen.
        i.putExtra("Where","Private");
        startActivity(i);
    }

    @OnClick(R.id.license)
    public void onLicense(){
        Intent i = new Intent(this, licenseActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.uvTipText)
    public void onUvTip(){
        // Both tip handlers open the same dialog style. The UV tip uses position 12 and the
        // weather tip uses position 11.
        new TipDialog(this,2131755213)
                .setPosition(12)
                .show();
    }

    @OnClick(R.id.weatherTipText)
    public void onWeatherTip(){
        new TipDialog(this,2131755213)
                .setPosition(11)
                .show();
    }


    /**
     * 페이스북 사용자 정보를 요청하고 계정 연동을 진행
     * @param loginResult
     */
    private void makeRequest(final LoginResult loginResult) {

        // Uses the current access token from AccessToken for the Graph call. The token sent to the
        // server is taken from loginResult inside the callback.
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback(){
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                        // With a profile, builds a JSON object holding the id, the token and the
                        // name, plus whichever optional fields are present, then links it. getLong
                        // and getString throw JSONException when id or name is missing; that is
                        // only logged, so nothing gets linked.
                        if (jsonObject != null) {
                            JSONObject userProfile = new JSONObject();
                            try {
                                userProfile.put("facebookId", jsonObject.getLong("id"));
                                userProfile.put("access_token",loginResult.getAccessToken().getToken());

                                userProfile.put("name", jsonObject.getString("name"));

                                if (jsonObject.has("gender"))
                                    userProfile.put("gender", jsonObject.getString("gender"));

                                if (jsonObject.has("email"))
                                    userProfile.put("email", jsonObject.getString("email"));

                                if(jsonObject.has("birthday"))
                                    userProfile.put("birthday",jsonObject.getString("birthday"));

                                if (jsonObject.has("locale")) {
                                    userProfile.put("locale", jsonObject.getString("locale"));
                                }
                                if (jsonObject.has("last_name"))
                                    userProfile.put("last_name", jsonObject.getString("last_name"));
                                if (jsonObject.has("first_name"))
                                    userProfile.put("first_name", jsonObject.getString("first_name"));
                                if (jsonObject.has("picture")) {
                                    // The picture URL is nested as picture.data.url, and each step
                                    // throws JSONException if absent.
                                    String profilePicUrl = jsonObject.getJSONObject("picture").getJSONObject("data").getString("url");
                                    userProfile.put("picture", profilePicUrl);
                                }

                                onFaceBookLink(userProfile);


                            } catch (JSONException e) {
                                LogUtil.e(TAG, "Error parsing returned user data. " + e);
                            }

                        } else if (graphResponse.getError() != null) {
                            switch (graphResponse.getError().getCategory()){
                                case LOGIN_RECOVERABLE:
                                    LogUtil.e(TAG, "Authentication error: " + graphResponse.getError());
                                    break;

                                case TRANSIENT:
                                    LogUtil.e(TAG, "Transient error. Try again. " + graphResponse.getError());
                                    break;

                                case OTHER:
                                    LogUtil.e(TAG, "Some other error: " + graphResponse.getError());
                                    break;
                            }
                        }

                    }
                });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id, email, gender, name, birthday, age_range, locale, timezone, last_name, first_name, picture");
        request.setParameters(parameters);
        // Runs the request in the background, so this method returns before onCompleted is called.
        request.executeAsync();
    }

    /**
     * Turns the profile built in makeRequest into "sns" setting parameters and sends them with
     * setSetting. On success, setSetting switches the link label to its linked state.
     */
    private void onFaceBookLink(JSONObject profile){
        HashMap<String,Object> params = new HashMap<String,Object>();

        try{
            params.put("sns","facebook");
            // org.json's get throws JSONException for a missing key rather than returning null. A
            // missing id therefore skips the rest of the try block, and only sns, offset and
            // version are sent. getString turns the stored long id into its decimal text.
            if(profile.get("facebookId") != null) {
                params.put("id", profile.getString("facebookId"));
            }
            if(profile.get("access_token") != null){
                params.put("access_token",profile.getString("access_token"));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Added outside the try block, so offset and app_version are sent even when reading the
        // profile fields fails.
        params.put("off_set", Utils.getOffset());
        params.put("app_version", "1.8.0");

        setSetting("sns",params);
    }

    /**
     * Posts one setting key with its parameters for the stored username, or for an empty string if
     * none is stored. Only a successful reply acts: period and water notify the refresh observer,
     * sns shows the linked label, and uv sends 7100 when the device status reads connected.
     * Failures are only logged, so the switch that started the call keeps its new state.
     */
    private void setSetting(final String setSetting, HashMap<String,Object> params){

        Call<DefaultResponseData> request = RestClient.getInstance().get().setSetting(SecurePrefManager.with(this).get("username").defaultValue("").go(),setSetting,params);
        request.enqueue(new MyCallback<DefaultResponseData>() {
            @Override
            public void success(Response<DefaultResponseData> response) {
                // A response that is not successful is ignored here without logging.
                if(response.isSuccessful()){
                    runOnUiThread(new Runnable() {//UI스레드 처리
                        @Override
                        public void run() {
                            if(setSetting.equals("period") || setSetting.equals("water")) {
                                WaySkinCareApplication.getInstance().getRefreshOverver().change(true);
                            }
                            if(setSetting.equals("sns")){
                                mFbLinkText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                mFbLinkText.setText(getResources().getString(2131689946));
                                mFbLinkText.setPadding(0,0,getResources().getDimensionPixelOffset(2131165486),0);
                            }
                            if(setSetting.equals("uv")){
                                runOnUiThread(new Runnable() {//UI스레드 처리
                                    @Override
                                    public void run() {

                                        if(PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")) {
                                            if(mBlueToothLeManager!=null){
                                                mBlueToothLeManager.onWayDeviceCommand(7100);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError");
                // Decodes the error body to log the server's code; 0 means the body could not be
                // read.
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
     * Fetches the full settings record for the stored username and hands a successful body to
     * onUiUpdate; every failure path is silent. It runs once from onCreate and again when the mail
     * dialog's OK is pressed, so the verification state is refreshed.
     */
    private void getSetting(){
        Call<receiveSetting> request = RestClient.getInstance().get().getSetting(SecurePrefManager.with(this).get("username").defaultValue("").go());
        request.enqueue(new MyCallback<receiveSetting>() {
            @Override
            public void success(Response<receiveSetting> response) {
                if(response.isSuccessful()){
                    onUiUpdate(response.body());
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
     * Sends one user-profile field. param chooses which values from data go into params and is
     * also passed to the endpoint as the field name. A param matching none of the branches sends
     * only app_version.
     */
    private void setSendUserSetting(String param,SettingData data){

        HashMap<String,Object> params = new HashMap<String,Object>();
        if(param.equals("waterIntakeSort")) {//물 사용량
            params.put("water_intake_sort",data.getWaterSort());
        }else if(param.equals("waterIntakeAim")) {//물 목표량
            params.put("water_total",data.getWaterInTake());
        }else if(param.equals("waterIntakeUnit")) {//물 단위
            params.put("water_unit",data.getWaterUnit());
        }else if(param.equals("firstname")) {//이름
            params.put("firstname",data.getFirtName());
        }else if(param.equals("lastname")){
            params.put("lastname",data.getLastName());
        }else if(param.equals("sex")){
            params.put("sex",data.getSex());
        }else if(param.equals("birthDate")){
            params.put("birthDate", data.getBitrhDay());
        }else if(param.equals("physicalInfo")){
            params.put("height",data.getHeight());
            params.put("height_unit",data.getHeightUnit());
            params.put("weight",data.getWeight());
            params.put("weight_unit",data.getWeightUnit());
        }else if(param.equals("periodInfo")){
            params.put("period_cycle",data.getPeriodCycle());
            params.put("period_day",data.getPeriodDay());
        }else if(param.equals("picture")){
            params.put("user_picture",data.getProfilePicture());
        }else if(param.equals("reminder")){
            params.put("push_agree",data.getPushAgree());
        }

        // Added for every param, after the branch has filled its own fields.
        params.put("app_version", "1.8.0");


        Call<DefaultResponseData> request = RestClient.getInstance().get().onSendUserSetting(SecurePrefManager.with(this).get("username").defaultValue("").go(),param,params);
        request.enqueue(new MyCallback<DefaultResponseData>() {



            @Override
            public void success(Response<DefaultResponseData> response) {
                // Unlike setSetting, this does not test isSuccessful before notifying the refresh
                // observer.
                LogUtil.e(TAG,"success");
                runOnUiThread(new Runnable() {//UI스레드 처리
                    @Override
                    public void run() {
                        WaySkinCareApplication.getInstance().getRefreshOverver().change(true);
                    }
                });
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG,"clientError");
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
     * Loads the user settings used for units, sending app_version and device_type, and hands a
     * successful body to onUnitUpdate; failures are silent.
     */
    private void getSettingData(){

        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("app_version","1.8.0");
        params.put("device_type","android");

        Call<ReceiveUserSetting> request = RestClient.getInstance().get().onReceiveUserSetting(SecurePrefManager.with(this).get("username").defaultValue("").go(),params);
        request.enqueue(new MyCallback<ReceiveUserSetting>() {
            @Override
            public void success(Response<ReceiveUserSetting> response) {
                if(response.isSuccessful()){
                    onUnitUpdate(response.body());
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
     * Deletes one setting key for the stored username. On success, period and water notify the
     * refresh observer, and uv sends 7101 when the device status reads connected. Failures are
     * logged only.
     */
    private void removeSetting(final String setSetting){
        Call<DefaultResponseData> request = RestClient.getInstance().get().removeSetting(SecurePrefManager.with(this).get("username").defaultValue("").go(),setSetting);
        request.enqueue(new MyCallback<DefaultResponseData>() {
            @Override
            public void success(Response<DefaultResponseData> response) {
                if(response.isSuccessful()){
                    runOnUiThread(new Runnable() {//UI스레드 처리
                        @Override
                        public void run() {
                            if(setSetting.equals("period") || setSetting.equals("water")) {
                                WaySkinCareApplication.getInstance().getRefreshOverver().change(true);

                            }
                            if(setSetting.equals("uv")){
                                runOnUiThread(new Runnable() {//UI스레드 처리
                                    @Override
                                    public void run() {

                                        if(PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")) {
                                            if(mBlueToothLeManager!=null){
                                                mBlueToothLeManager.onWayDeviceCommand(7101);
                                            }
                                        }
                                    }
                                });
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
     * Requests the verification mail for the stored username. On success a dialog shows a message
     * formatted with that username. OK reloads settings through getSetting so the prompt can hide
     * once the address is verified; close only dismisses.
     */
    private void onSendToUser(){
        Call<DefaultResponseData> request = RestClient.getInstance().get().onSendMailToUser(SecurePrefManager.with(this).get("username").defaultValue("").go());
        request.enqueue(new MyCallback<DefaultResponseData>() {
            @Override
            public void success(Response<DefaultResponseData> response) {
                if(response.isSuccessful()){
                    runOnUiThread(new Runnable() {//UI스레드 처리
                        @Override
                        public void run() {
                            String text = String.format(getResources().getString(2131689929),
                                    SecurePrefManager.with(DefaultSettingActivity.this)
                                            .get("username")
                                            .defaultValue("")
                                            .go());

                            new DefaultDlg(DefaultSettingActivity.this)
                                    .setText(text)
                                    .setButtonText(getResources().getString(2131689912))
                                    .setOnClickListener(new DefaultDlg.onDefaultDialogListener() {
                                        @Override
                                        public void onOk(DefaultDlg dialog) {
                                            dialog.dismiss();
                                            getSetting();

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
     * Parses a failed response's error body with Retrofit's own converter for DefaultResponseData
     * and returns the code inside it. Read failures and malformed JSON are caught and fall through
     * to 0, so a result of 0 means no code could be read.
     */
    private int getErrorCode(Response response) {
        try {
            Converter<ResponseBody, DefaultResponseData> converter =
                    RestClient.getInstance().getRetrofit()
                            .responseBodyConverter(DefaultResponseData.class,
                                    DefaultResponseData.class.getAnnotations());
            DefaultResponseData error = converter.convert(response.errorBody());
            return error.getCode();
        } catch (IOException e) { // handle failure to read error
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException exception) { // handle a malformed json
            exception.printStackTrace();
        }
        return 0;
    }

}
