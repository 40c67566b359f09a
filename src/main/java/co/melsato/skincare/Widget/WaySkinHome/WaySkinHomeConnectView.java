/*
 * Shows the connected home device's panel: battery level, humidity and temperature, device
 * address, account name, and buttons to find the device, close the connection and start a firmware
 * update. While attached to a window it listens to the application's shared connection-state
 * observable. UPDATE states feed account, environment, battery and firmware data into the views,
 * and FIND_BTN_UPDATE re-enables the find button. Firmware availability comes from a user-settings
 * request when a user session exists, and otherwise from versions held by the application object.
 * Button presses go to a WayHomeDeviceInfoListener set through chained setters.
 */
package co.melsato.skincare.Widget.WaySkinHome;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.WayHome.WayHomeConnectionStateObserver;
import co.melsato.skincare.Model.Setting.ReceiveUserSetting;
import co.melsato.skincare.Model.SkinAnalysis.EnvironmentData;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.WaySkinHome.stickyheader.HeaderItem;

import com.devspark.robototextview.widget.RobotoTextView;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import retrofit2.Response;

public class WaySkinHomeConnectView extends LinearLayout implements View.OnClickListener, Observer{

    private static final String TAG = WaySkinHomeConnectView.class.getSimpleName();
    /**
     * Read in onAttachedToWindow to decide whether the account row shows and to supply a fallback
     * address, so it must be set before the view is attached to take effect there.
     */
    private HeaderItem mHeaderItem;
    /**
     * Receives find, close and firmware presses. It may be null, in which case a press does
     * nothing beyond disabling the find button.
     */
    private WayHomeDeviceInfoListener mListener;
    private RelativeLayout mBatteryLayout;
    private ImageView mBatteryImage;
    private RobotoTextView mBatteryText;
    private RobotoTextView mTemperatureText;
    private RobotoTextView mHumidityText;
    private TextView mAddressText;
    private LinearLayout mAccountLayout;
    private TextView mAccountText;
    private Button mDeviceFindBtn;
    private Button mDeviceCloseBtn;
    private RelativeLayout mFirmwareBtn;
    /**
     * Starts empty and is replaced by the URL from the settings response or from the application
     * object. onClick passes its current value to the listener.
     */
    private String mFirmwareUrl = "";

    public WaySkinHomeConnectView(Context context) {
        this(context, null);
    }

    public WaySkinHomeConnectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaySkinHomeConnectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor path ends here, so the views are inflated and bound whether the view
        // is built in code or from XML.
        init(context);
    }

    /**
     * Returns this so it can be chained with setListener.
     */
    public WaySkinHomeConnectView setHeaderItem(HeaderItem headerItem){
        mHeaderItem = headerItem;
        return this;
    }

    public WaySkinHomeConnectView setListener(WayHomeDeviceInfoListener listener){
        mListener = listener;
        return this;
    }

    private void init(Context context){
        LogUtil.e(TAG, "init");

        inflate(context, R.layout.view_way_skin_home_connect, this);

        mBatteryLayout = (RelativeLayout)findViewById(R.id.view_way_skin_home_connect_battery_layout);
        mBatteryImage = (ImageView)findViewById(R.id.view_way_skin_home_connect_battery_image);
        mBatteryText = (RobotoTextView) findViewById(R.id.view_way_skin_home_connect_battery_text);
        mHumidityText = (RobotoTextView) findViewById(R.id.view_way_skin_home_connect_detailed_humidity);
        mTemperatureText = (RobotoTextView) findViewById(R.id.view_way_skin_home_connect_detailed_temperature);
        mAddressText = (TextView) findViewById(R.id.view_way_skin_home_connect_address_text);
        mAccountLayout = (LinearLayout)findViewById(R.id.view_way_skin_home_connect_account_layout);
        mAccountText = (TextView)findViewById(R.id.view_way_skin_home_connect_account_text);
        mDeviceFindBtn = (Button)findViewById(R.id.view_way_skin_home_connection_find_btn);
        mDeviceCloseBtn = (Button)findViewById(R.id.view_way_skin_home_connection_close_btn);
        mFirmwareBtn = (RelativeLayout) findViewById(R.id.view_way_skin_home_connect_firmware_btn);

        // The battery row stays hidden until the first battery value arrives through
        // onBatteryUpdate.
        mBatteryLayout.setVisibility(INVISIBLE);
        mDeviceFindBtn.setOnClickListener(this);
        mDeviceCloseBtn.setOnClickListener(this);
        mFirmwareBtn.setOnClickListener(this);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.e(TAG, "onAttachedToWindow");

        // Registering on attach and removing on detach ties notifications to the window lifetime,
        // so the application-wide observable does not keep a reference to a detached view.
        WaySkinCareApplication.getInstance().getWayHomeConnectionStateObserver().addObserver(this);

        if (mHeaderItem != null) {
            // CASE_B shows the account row and CASE_D hides it. Any other case leaves the
            // visibility set by the layout.
            switch (mHeaderItem.getWaySkinHomeUserCase()){
                case CASE_B:
                    mAccountLayout.setVisibility(VISIBLE);
                    break;
                case CASE_D:
                    mAccountLayout.setVisibility(GONE);
                    break;
            }
        }

        // address 로직
        if (PreferencesManager.getInstance().getStringValue("way_skin_home_status").equals("connected")){
            // This runs only while the stored status is connected. The address saved in secure
            // preferences wins, and the header item's address is used only when the saved one is
            // empty. If both are empty, the text is left unchanged.
            if (!SecurePrefManager.with(getContext()).get("way_skin_home_device_address").defaultValue("").go().isEmpty()){
                mAddressText.setText(SecurePrefManager.with(getContext()).get("way_skin_home_device_address").defaultValue("").go());
            }else{
                if (mHeaderItem != null && !TextUtils.isEmpty(mHeaderItem.getAddress())){
                    mAddressText.setText(mHeaderItem.getAddress());
                }
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.e(TAG, "onDetachedFromWindow");
        // Mirrors the addObserver in onAttachedToWindow; after this no state changes reach the
        // view.
        WaySkinCareApplication.getInstance().getWayHomeConnectionStateObserver().deleteObserver(this);
    }

    /**
     * Shows the battery row and picks an icon by range on the main thread, so it may be called
     * from any thread. 0–10 uses the 20 icon, 11–40 the 40, 41–70 the 60, 71–90 the 80 and 91–100
     * the 100; for example, 55 shows "55" with the 60 icon. A value outside 0–100 still updates
     * the text but keeps the previous icon.
     */
    public void onBatteryUpdate(int value){
        LogUtil.e("bacchus", "battery value : " + value);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mBatteryLayout.setVisibility(VISIBLE);
                mBatteryText.setText(String.format(Locale.getDefault(), "%d", value));
                if(value >= 0 && value <= 10){
                    mBatteryImage.setBackgroundResource(R.drawable.imgh_battery20);
                }else if(value >= 11 && value <= 40){
                    mBatteryImage.setBackgroundResource(R.drawable.imgh_battery40);
                }else if(value >= 41 && value <= 70){
                    mBatteryImage.setBackgroundResource(R.drawable.imgh_battery60);
                }else if(value >= 71 && value <= 90){
                    mBatteryImage.setBackgroundResource(R.drawable.imgh_battery80);
                }else if(value >= 91 && value <= 100){
                    mBatteryImage.setBackgroundResource(R.drawable.imgh_battery100);
                }
            }
        });

    }

    /**
     * Formats humidity as a rounded whole number followed by the percent string, and temperature
     * in the unit chosen in preferences. The work is posted to the main thread like
     * onBatteryUpdate.
     */
    public void onEnvUpdate(EnvironmentData environmentData){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String s = String.format(Locale.getDefault(), "%d", Math.round(environmentData.getHumidity()));
                String percent = getResources().getString(R.string.percent);
                mHumidityText.setText(s + percent);

                StringBuilder temp = new StringBuilder();
                // Celsius is checked first, so it wins if both flags are set. With neither flag
                // set, the value is still shown in Celsius.
                if (PreferencesManager.getInstance().getBooleanValue("celsius")) {
                    temp.append(String.format(Locale.getDefault(), "%d", Math.round(environmentData.getTemp())));
                    temp.append(getResources().getString(R.string.ambient_temperature_celsius_small));
                } else if (PreferencesManager.getInstance().getBooleanValue("fahrenheit")){
                    // Multiplies the Celsius value, rounds the product, then adds 32: 21.5 becomes
                    // 38.7, rounds to 39 and shows 71.
                    temp.append(String.format(Locale.getDefault(), "%d", Math.round(environmentData.getTemp() * 1.800) + 32));
                    temp.append(getResources().getString(R.string.ambient_temperature_fahrenheit_small));
                }else {
                    temp.append(String.format(Locale.getDefault(), "%d", Math.round(environmentData.getTemp())));
                    temp.append(getResources().getString(R.string.ambient_temperature_celsius_small));
                }

                mTemperatureText.setText(temp.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_way_skin_home_connection_find_btn:
                // Disabling first prevents repeated finds. The button stays disabled until a
                // FIND_BTN_UPDATE state arrives, even when no listener is set.
                onFindBtnEnable(false);
                if (mListener != null){
                    mListener.onDeviceFind();
                }
            break;
            case R.id.view_way_skin_home_connection_close_btn:
                if (mListener != null){
                    mListener.onDeviceClose();
                }
            break;
            case R.id.view_way_skin_home_connect_firmware_btn:
                if (mListener != null){
                    // Passes whatever URL is stored at this moment, which is empty if no firmware
                    // information has arrived yet.
                    mListener.onFirmwareUpdate(mFirmwareUrl);
                }
            break;
        }
    }

    // Find 버튼 활성화
    private void onFindBtnEnable(boolean enable){
        // Posted to the main looper because it is called both from a click and from update, which
        // may run on another thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mDeviceFindBtn.setEnabled(enable);
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only the application's connection-state observable is handled. The arg value is ignored,
        // and the current state is read from the observable itself.
        if (o instanceof WayHomeConnectionStateObserver){
            final WayHomeConnectionStateObserver observer = (WayHomeConnectionStateObserver)o;
            LogUtil.e(TAG, "update : " + observer.getConnectionState().getState());
            switch (observer.getConnectionState().getState()){
                case UPDATE:
                    // HeaderItem Update
                    if (observer.getConnectionState().getHeaderItem() != null){
                        // The account text is replaced only by a non-empty account, so an empty
                        // one keeps the previous text.
                        if (!TextUtils.isEmpty(observer.getConnectionState().getHeaderItem().getAccount())){
                            mAccountText.setText(observer.getConnectionState().getHeaderItem().getAccount());
                        }
                    }

                    // 환경 데이터 업데이트
                    if (observer.getConnectionState().getEnvironmentData() != null){
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Re-reads the state when the runnable runs, so the most recent
                                // environment data is shown and a value cleared in the meantime is
                                // skipped. onEnvUpdate then posts once more.
                                if (observer.getConnectionState().getEnvironmentData() != null){
                                    onEnvUpdate(observer.getConnectionState().getEnvironmentData());
                                }
                            }
                        });
                    }

                    // 배터리 값
                    if (observer.getConnectionState().getBatteryValue() != -1){
                        // A battery value of -1 is skipped. Any other value is handled like
                        // environment data, reading the latest value when the runnable runs.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (observer.getConnectionState().getBatteryValue() != -1){
                                    onBatteryUpdate(observer.getConnectionState().getBatteryValue());
                                }
                            }
                        });
                    }

                    // Firmware is checked only when the device reports a non-empty firmware
                    // string. With a user session the server settings decide. Otherwise, while
                    // connected, the button is shown with the application's stored URL whenever
                    // the device version differs from the application's stored version.
                    if (!TextUtils.isEmpty(observer.getConnectionState().getFirmware())){
                        if (WaySkinCareApplication.getInstance().isUserSession()){
                            getSettingData();
                        }else{
                            if (PreferencesManager.getInstance().getStringValue("way_skin_home_status").equals("connected")){
                                LogUtil.e(TAG, "version :" + observer.getConnectionState().getFirmware());
                                if (!WaySkinCareApplication.getInstance().getNotExistSessionFirmwareVersion().equals(observer.getConnectionState().getFirmware())){
                                    mFirmwareUrl = WaySkinCareApplication.getInstance().getNotExistSessionFirmwareUrl();
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mFirmwareBtn.setVisibility(VISIBLE);
                                        }
                                    });
                                }
                            }
                        }
                    }
                    break;
                case FIND_BTN_UPDATE:
                    // Re-enables the find button that onClick disabled.
                    onFindBtnEnable(true);
                break;
            }
        }
    }

    /**
     * Runs on the main thread. The URL is stored whatever the result, but the button is shown only
     * for NEW_VERSION and hidden for any other result. Nothing changes when the response has no
     * firmware_data_home.
     */
    private void onFirmWareUpdate(final ReceiveUserSetting receiveUserSetting){

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (receiveUserSetting.getFirmware_data_home() != null){

                    if (receiveUserSetting.getFirmware_data_home().getFirmware_result().equals("NEW_VERSION")){
                        mFirmwareUrl = receiveUserSetting.getFirmware_data_home().getFirmware_update_url();
                        mFirmwareBtn.setVisibility(VISIBLE);
                    }else{
                        mFirmwareUrl = receiveUserSetting.getFirmware_data_home().getFirmware_update_url();
                        mFirmwareBtn.setVisibility(GONE);
                    }
                }
            }
        });
    }

    // SettingData 호출
    private void getSettingData(){

        // The request parameters are fixed values naming the app version, platform and device
        // type. The username comes from secure preferences with an empty default.
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_version", "1.8.0");
        params.put("device_type", "android");
        params.put("wayDeviceType", "WayskinHome");
        RestClient.getInstance().get().onReceiveUserSetting(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params).enqueue(new MyCallback<ReceiveUserSetting>() {
            @Override
            public void success(Response<ReceiveUserSetting> response) {
                // Only a successful body reaches onFirmWareUpdate. Each failure callback just
                // logs, leaving the firmware button and URL as they were.
                if (response.isSuccessful()){
                    onFirmWareUpdate(response.body());
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, " clientError");
            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, " serverError");
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, " networkError");
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, " unexpectedError");
            }
        });
    }

    /**
     * Implemented by the host to act on the three buttons. onFirmwareUpdate receives the URL
     * stored at click time.
     */
    public interface WayHomeDeviceInfoListener{
        void onDeviceFind();
        void onDeviceClose();
        void onFirmwareUpdate(String url);
    }

}
