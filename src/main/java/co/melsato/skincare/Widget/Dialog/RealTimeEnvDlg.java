/*
 * Shows a dialog with live UV or humidity readings, chosen by a radio group, next to forecast
 * figures for the same place. When a button is checked, the code either sends command 1009 to the
 * paired device through BlueToothLeManager, if the stored "waystatus" is "connected", or asks the
 * server for current weather right away. A device reply of type 0x30 that carries environment data
 * is posted to the server with location or time-zone hints. That answer fills the index, level
 * label, colour, comment and keyword chips, and also starts a fresh current-weather request. Both
 * server answers are drawn on the main looper, and each render reads which button is checked at
 * that moment.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Control.BlueToothLeManager;
import co.melsato.skincare.Interface.ServiceConnectionInterface;
import co.melsato.skincare.Interface.WayDeviceInterface;
import co.melsato.skincare.Model.Location.LocationData;
import co.melsato.skincare.Model.SkinAnalysis.EnvironmentData;
import co.melsato.skincare.Model.Weather.CurrentWeatherResult;
import co.melsato.skincare.Model.Weather.SendWayWeather;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.BlueToothLeService;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.Utils.LocationState;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.View.PredicateLayout;
import co.melsato.skincare.Widget.View.RealTimeKeyWordView;

import com.google.gson.Gson;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as the dialog and also as the service and device callback target for BlueToothLeManager.
 * Views and resource arrays are bound in onCreate, so every handler below assumes onCreate has
 * already run.
 */
public class RealTimeEnvDlg extends Dialog implements ServiceConnectionInterface, WayDeviceInterface {

    private static final String TAG = RealTimeEnvDlg.class.getSimpleName();
    /**
     * Single receiver for close events. It may be null, and then the close button does nothing.
     */
    private onDismissListener mListener;
    private ImageButton mCloseBtn;
    private TextView mWeatherText;
    private TextView mWeatherText1;
    private TextView mWeatherText2;
    private RadioGroup mRealTimeGroup;
    private RadioButton mRealTimeUvBtn;
    private RadioButton mRealTimeHumidityBtn;
    private ImageView mCurrentIndexImage;
    private TextView mCurrentIndexValueText;
    private TextView mCurrentIndexValueText1;
    private TextView mDescriptionText;
    private BlueToothLeManager mBlueToothLeManager;
    /**
     * Indexed by getCurrentUvLevel(int), whose results run from 0 to 4, so the loaded resource
     * array needs at least five entries.
     */
    private String[] mUvRealTimeDesc;
    private String[] mUvRealTimeLevel;
    private String[] mUvSpfArray;
    /**
     * Colour per UV level, indexed the same way as mUvRealTimeLevel, so it also needs five
     * entries.
     */
    private int[] mUvColorArray;
    private String[] mHumidityRealTimeDesc;
    /**
     * Indexed by getCurrentHumidityLevel(int), which returns 0 to 4, so the resource array needs
     * at least five entries.
     */
    private String[] mHumidityRealTimeLevel;
    private PredicateLayout mRecommendLayout;
    /**
     * Colour per humidity level, parallel to mHumidityRealTimeLevel.
     */
    private int[] mHumidityColorArray;
    private LinearLayout mLayout;
    /**
     * Read by both request builders to choose between coordinates and the time-zone city.
     */
    private LocationState mLocationState;

    /**
     * Called by both the close button and a cancel, with this dialog passed in so the owner can
     * dismiss it.
     */
    public interface onDismissListener {
        void onDismiss(RealTimeEnvDlg dialog);
    }

    public RealTimeEnvDlg(Context context) {
        super(context, 2131755197);
    }

    /**
     * Returns this so it can be chained after the constructor; calling it again replaces the
     * earlier listener.
     */
    public RealTimeEnvDlg setListener(onDismissListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131427670);

        // Touches outside no longer close the dialog, but the back key still cancels and reaches
        // the cancel listener below.
        setCanceledOnTouchOutside(false);

        LogUtil.e(TAG, "onCreate()");

        Utils.setAnalysis("POPUP", "DASHBOARD", "P_D_DT_REALTIMEWEATHER", "팝업_실시간환경자세히보기팝업");
        Utils.setScreenGoogleAnalysis("팝업_실시간환경자세히보기팝업");

        // Binds the manager to BlueToothLeService with this dialog as the service-connection
        // callback; onAttachedToWindow later registers it for device events too.
        mBlueToothLeManager = BlueToothLeManager.getInstance().build(getContext(), new ComponentName(getContext(), BlueToothLeService.class), this);
        mLocationState = LocationState.with(getContext());

        mCloseBtn = (ImageButton) findViewById(R.id.home_real_time_close_btn);
        mRealTimeGroup = (RadioGroup) findViewById(R.id.home_current_radio_group);
        mRealTimeUvBtn = (RadioButton) findViewById(R.id.home_real_time_uv_btn);
        mRealTimeHumidityBtn = (RadioButton) findViewById(R.id.home_real_time_humidity_btn);
        mCurrentIndexImage = (ImageView) findViewById(R.id.home_real_time_index_image);
        mCurrentIndexValueText = (TextView) findViewById(R.id.home_real_time_index_text);
        mCurrentIndexValueText1 = (TextView) findViewById(R.id.home_real_time_index_text1);
        mWeatherText = (TextView) findViewById(R.id.home_way_current_type_text);
        mWeatherText1 = (TextView) findViewById(R.id.home_way_current_type_text1);
        mWeatherText2 = (TextView) findViewById(R.id.home_way_current_type_text2);
        mDescriptionText = (TextView) findViewById(R.id.home_real_time_desc_text);
        mRecommendLayout = (PredicateLayout) findViewById(R.id.recommend_product_layout);
        mLayout = (LinearLayout) findViewById(R.id.dialog_layout);

        mUvRealTimeDesc = getContext().getResources().getStringArray(2130903120);
        mUvRealTimeLevel = getContext().getResources().getStringArray(2130903121);
        mUvSpfArray = getContext().getResources().getStringArray(2130903122);
        mUvColorArray = getContext().getResources().getIntArray(2130903123);

        mHumidityRealTimeLevel = getContext().getResources().getStringArray(2130903049);
        mHumidityRealTimeDesc = getContext().getResources().getStringArray(2130903048);

        mHumidityColorArray = getContext().getResources().getIntArray(2130903050);

        // Lets long comment text scroll inside its fixed-size view instead of being cut off.
        mDescriptionText.setMovementMethod(new ScrollingMovementMethod());

        // Each change of checked button starts a new fetch. The renderers read the checked state
        // when the answer arrives, not the id passed here, so a late answer follows the current
        // button.
        mRealTimeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.home_real_time_uv_btn:
                        getCurrentUvLevel();
                        break;
                    case R.id.home_real_time_humidity_btn:
                        getCurrentHumidityLevel();
                        break;
                }
            }
        });

        // Only notifies the listener; dismissing is left to it.
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDismiss(RealTimeEnvDlg.this);
                }
            }
        });

        // Cancel (back key) reports the same way as the close button, so the owner sees one kind
        // of event.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onDismiss(RealTimeEnvDlg.this);
                }
            }
        });
    }

    /**
     * Any "waystatus" value other than "connected" falls back to a direct server request. On the
     * connected path the reading arrives later through onDeviceCommandCallback, and if the manager
     * is null nothing is requested.
     */
    private void getCurrentUvLevel() {
        if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")) {
            if (mBlueToothLeManager != null)
                mBlueToothLeManager.onWayDeviceCommand(1009);
        } else {
            getCurrentWeather(false);
        }
    }

    /**
     * Same routing as getCurrentUvLevel(); UV or humidity is chosen only when the answer is drawn.
     */
    private void getCurrentHumidityLevel() {
        if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")) {
            if (mBlueToothLeManager != null)
                mBlueToothLeManager.onWayDeviceCommand(1009);
        } else {
            getCurrentWeather(false);
        }
    }

    /**
     * Draws the server's answer to a device upload, posting to the main looper so views are
     * touched on the UI thread whatever thread the callback used.
     */
    private void onUpdateEnvData(final SendWayWeather weather) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                //날씨정보 획득
                getCurrentWeather(true);
                // Layout params are rebuilt on every render, so switching buttons restores the
                // right placement for each mode.
                if (mRealTimeUvBtn.isChecked()) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mCurrentIndexValueText.setLayoutParams(params);
                    mCurrentIndexImage.setBackgroundResource(2131231359);
                    // Rounds to the nearest whole number, so 2.5 shows 3 and, in the next lines,
                    // picks level 1; a reading of 6.4 shows 6 and picks level 2.
                    mCurrentIndexValueText.setText(String.valueOf(Math.round(weather.getWeather_result().getUv())));
                    mCurrentIndexValueText1.setText(mUvRealTimeLevel[getCurrentUvLevel(Math.round(weather.getWeather_result().getUv()))]);
                    mCurrentIndexValueText1.setTextColor(mUvColorArray[getCurrentUvLevel(Math.round(weather.getWeather_result().getUv()))]);
                    mDescriptionText.setText(weather.getWeather_result().getUv_comment());
                    // Cleared before adding so old chips never build up across renders; UV always
                    // adds exactly one chip from the spf text.
                    mRecommendLayout.removeAllViews();
                    mRecommendLayout.addView(new RealTimeKeyWordView(getContext()).setText(weather.getWeather_result().getUv_spf()));
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Humidity centres the value only horizontally and pushes it down by a
                    // dimension resource, unlike the fully centred UV value.
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.setMargins(0, getContext().getResources().getDimensionPixelOffset(2131165471), 0, 0);
                    mCurrentIndexValueText.setLayoutParams(params);
                    mCurrentIndexImage.setBackgroundResource(2131231358);
                    // A humidity of 39.5 rounds to 40 and so selects level 2, not level 1.
                    mCurrentIndexValueText.setText(String.valueOf(Math.round(weather.getWeather_result().getHumidity())));
                    mCurrentIndexValueText1.setText(mHumidityRealTimeLevel[getCurrentHumidityLevel(Math.round(weather.getWeather_result().getHumidity()))]);
                    mCurrentIndexValueText1.setTextColor(mHumidityColorArray[getCurrentHumidityLevel(Math.round(weather.getWeather_result().getHumidity()))]);
                    mDescriptionText.setText(weather.getWeather_result().getHumidity_comment());
                    mRecommendLayout.removeAllViews();

                    // A null or empty product list leaves the chip area empty after the
                    // removeAllViews call above.
                    if (weather.getWeather_result().getHumidity_product() != null && weather.getWeather_result().getHumidity_product().size() > 0) {
                        for (int i = 0; i < weather.getWeather_result().getHumidity_product().size(); i++) {
                            mRecommendLayout.addView(new RealTimeKeyWordView(getContext()).setText(weather.getWeather_result().getHumidity_product().get(i)));
                        }
                    }
                }
            }
        });
    }

    /**
     * Draws the forecast line from the current-weather answer on the main looper, again choosing
     * the UV or temperature form by the checked button.
     */
    private void onUpdateSource(final CurrentWeatherResult result) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                if (mRealTimeUvBtn.isChecked()) {
                    mWeatherText.setText(getContext().getResources().getString(2131690149));
                    mWeatherText1.setText(String.valueOf(Math.round(result.getForecast_result().getUv())));
                    // Footer text is the same three joined strings in both modes.
                    mWeatherText2.setText(getContext().getResources().getString(2131690786) + getContext().getResources().getString(2131690785) + getContext().getResources().getString(2131690787));
                } else {
                    mWeatherText.setText(getContext().getResources().getString(2131690147));
                    // With the "fahrenheit" preference set, the server's Fahrenheit string is used
                    // first, then a conversion of the Celsius string, and then a placeholder.
                    if (PreferencesManager.getInstance().getBooleanValue("fahrenheit")) {
                        if (result.getForecast_result().getTemp_F() != null && !result.getForecast_result().getTemp_F().isEmpty()) {
                            mWeatherText1.setText(result.getForecast_result().getTemp_F() + getContext().getResources().getString(2131690219));
                        } else if (result.getForecast_result().getTemp_C() != null && !result.getForecast_result().getTemp_C().isEmpty()) {
                            // Temp_C must parse as a float. The int cast drops the fraction, so a
                            // converted 71.6 shows as 71.
                            float f_unit = Utils.convertCelsiusToFahrenheit(Float.parseFloat(result.getForecast_result().getTemp_C()));
                            mWeatherText1.setText(String.format("%d", (int) f_unit) + getContext().getResources().getString(2131690219));
                        } else {
                            mWeatherText1.setText(getContext().getResources().getString(2131689707));
                        }
                    } else {
                        // The Celsius path never falls back to Temp_F; a missing Celsius value
                        // shows the placeholder even if Fahrenheit is present.
                        if (result.getForecast_result().getTemp_C() != null && !result.getForecast_result().getTemp_C().isEmpty()) {
                            mWeatherText1.setText(result.getForecast_result().getTemp_C() + getContext().getResources().getString(2131690218));
                        } else {
                            mWeatherText1.setText(getContext().getResources().getString(2131689707));
                        }

                    }
                    mWeatherText2.setText(getContext().getResources().getString(2131690786) + getContext().getResources().getString(2131690785) + getContext().getResources().getString(2131690787));
                }
            }
        });
    }

    /**
     * Uploads a device reading with where it was taken and passes a successful body to
     * onUpdateEnvData. Coordinates are sent only when location services are on and both stored lat
     * and lng differ from -1; otherwise the IP, the full time-zone ID and the derived city are
     * sent.
     */
    private void onSendWayWeather(EnvironmentData env) {
        HashMap<String, Object> params = new HashMap<>();
        TimeZone zone = TimeZone.getDefault();
        // The part after the first slash of the time zone ID is the city name, so "Asia/Seoul"
        // gives "seoul". An ID without a slash, such as "UTC", is used whole.
        String[] arrayZone = zone.getID().split("/");
        params.put("uv", env.getUv());
        params.put("humidity", env.getHumidity());
        // Uses the time of this call as the observation time.
        params.put("observation_time", new Date(System.currentTimeMillis()));

        // Firmware is added only when the stored version is non-empty.
        if (!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getUserWayFirmWareVerison()))
            params.put("firmware_version", WaySkinCareApplication.getInstance().getUserWayFirmWareVerison());

        if (mLocationState.locationServicesEnabled()) {
            if (PreferencesManager.getInstance().getFloatValue("lat") != -1 && PreferencesManager.getInstance().getFloatValue("lng") != -1) {
                // Builds JSON and lets Gson map it into LocationData, so these keys must match
                // LocationData's JSON field names.
                JSONObject object = new JSONObject();
                try {
                    object.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                    object.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                LocationData locationData = gson.fromJson(object.toString(), LocationData.class);
                params.put("location", locationData);
            } else {
                params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                params.put("address", TimeZone.getDefault().getID());
                params.put("city_name", arrayZone[arrayZone.length > 1 ? 1 : 0].toLowerCase());
            }
        } else {
            params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
            params.put("address", TimeZone.getDefault().getID());
            params.put("city_name", arrayZone[arrayZone.length > 1 ? 1 : 0].toLowerCase());
        }

        // Username defaults to "" and is passed even when nothing is stored, unlike
        // getCurrentWeather. Only a successful response updates the views; every other outcome
        // leaves them as they were.
        RestClient.getInstance().get().onSendWayWeather(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params).enqueue(new MyCallback<SendWayWeather>() {
            @Override
            public void success(Response<SendWayWeather> response) {
                if (response.isSuccessful()) {
                    onUpdateEnvData(response.body());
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
     * Registers for device events, then checks the UV button. On a first attach that fires the
     * group listener, which already routes a request. The extra command below is sent only when
     * the manager reports a live link and preferences say connected, so both routes can run.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.e(TAG, "onAttachedToWindow()");
        mBlueToothLeManager.setWayDeviceInterface(this);
        mRealTimeUvBtn.setChecked(true);
        if (mBlueToothLeManager != null && mBlueToothLeManager.isConnected() && PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")) {
            mBlueToothLeManager.onWayDeviceCommand(1009);
        }
    }

    @Override
    public void onConnected() {
        LogUtil.e(TAG, "onConnected()");
    }

    @Override
    public void onWaySKinHomeServiceConnected() {

    }

    @Override
    public void onDeviceConnectedSuccess(String deviceAddress) {

    }

    @Override
    public void onDeviceConnectedFail(String deviceAddress) {

    }

    @Override
    public void onDeviceTestCommand(int command) {

    }

    @Override
    public void onDeviceDisConnected(String deviceAddress) {

    }

    /**
     * Only type 0x30 with a non-null environment value leads to upload and display. Types 0x31 and
     * 0x33 are only logged, and other types are ignored.
     */
    @Override
    public void onDeviceCommandCallback(WayDeviceNode node) {
        LogUtil.e(TAG, "onDeviceCommandCallback");
        switch (node.getCommandType()) {
            case 0x30:
                if (node.getEvironmentValue() != null) {
                    onSendWayWeather(node.getEvironmentValue());
                }
                break;
            case 0x31:
                LogUtil.e(TAG, "uv : " + node.getUvValue());
                break;
            case 0x33:
                LogUtil.e(TAG, "humidity : " + node.getHumidity());
                break;
        }
    }

    @Override
    public void onDeviceReconnect() {

    }

    @Override
    public void onDeviceRetryFail() {

    }

    /**
     * Bands are 0–2 to 0, 3–5 to 1, 6–7 to 2 and 8–10 to 3. Everything else, including 11 and
     * above and any negative, maps to 4, so -1 gives 4.
     */
    private int getCurrentUvLevel(int uvValue) {
        int index = 0;
        if (uvValue >= 0 && uvValue <= 2) {
            index = 0;
        } else if (uvValue >= 3 && uvValue <= 5) {
            index = 1;
        } else if (uvValue >= 6 && uvValue <= 7) {
            index = 2;
        } else if (uvValue >= 8 && uvValue <= 10) {
            index = 3;
        } else {
            index = 4;
        }
        return index;
    }

    /**
     * Bands are 0–20 to 0, 21–39 to 1, 40–60 to 2 and 61–79 to 3. Anything else, including 80 and
     * above and negatives, maps to 4, so 85 gives 4.
     */
    private int getCurrentHumidityLevel(int humidityValue) {
        int index = 0;
        if (humidityValue >= 0 && humidityValue <= 20) {
            index = 0;
        } else if (humidityValue >= 21 && humidityValue <= 39) {
            index = 1;
        } else if (humidityValue >= 40 && humidityValue <= 60) {
            index = 2;
        } else if (humidityValue >= 61 && humidityValue <= 79) {
            index = 3;
        } else {
            index = 4;
        }

        return index;
    }

    /**
     * Asks the server for current weather for today and sends a successful body to onUpdateSource.
     */
    private void getCurrentWeather(boolean connect) {
        HashMap<String, Object> params = new HashMap<>();
        TimeZone zone = TimeZone.getDefault();
        String[] arrayZone = zone.getID().split("/");
        String mTimeZoneCityName = arrayZone[arrayZone.length > 1 ? 1 : 0];

        params.put("today", Utils.getNowDate());
        // Coordinates are used when location services are on and stored lat differs from -1; lng
        // is not checked here, unlike onSendWayWeather. Otherwise the lowercased time-zone city is
        // sent.
        if (mLocationState.locationServicesEnabled()) {
            if (PreferencesManager.getInstance().getFloatValue("lat") != -1) {
                params.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                params.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));
            } else {
                params.put("city_name", mTimeZoneCityName.toLowerCase());
            }
        } else {
            params.put("city_name", mTimeZoneCityName.toLowerCase());
        }

        // Username is sent only when it is stored as non-empty and the application reports an
        // active user session.
        if ((!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty()) && WaySkinCareApplication.getInstance().isUserSession()) {
            params.put("username", SecurePrefManager.with(getContext()).get("username").defaultValue("").go());
        }

        RestClient.getInstance().get().getCurrentWeather(params).enqueue(new MyCallback<CurrentWeatherResult>() {
            @Override
            public void success(Response<CurrentWeatherResult> response) {
                if (response.isSuccessful()) {
                    onUpdateSource(response.body());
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
}
