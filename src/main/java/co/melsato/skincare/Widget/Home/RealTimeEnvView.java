/*
 * Shows a home-screen card with a UV level, a humidity level and a temperature, plus a one-time
 * tooltip that points at a "detail" link. When the stored "waystatus" is "connected" and
 * environment data was set, the main UV and humidity figures come from that data, and a weather
 * request fills only the secondary UV and temperature labels. Otherwise a weather request fills
 * every label from the forecast. All of this runs in onAttachedToWindow, so setEnvData and
 * setListener must be called before the view is attached. Weather results are posted to the main
 * looper before any label is touched.
 */
package co.melsato.skincare.Widget.Home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Model.SkinAnalysis.EnvironmentData;
import co.melsato.skincare.Model.Weather.CurrentWeatherResult;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LocationState;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Showcase.PrefsManager;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.TimeZone;

import retrofit2.Response;

public class RealTimeEnvView extends RelativeLayout {

    private static final String TAG = RealTimeEnvView.class.getSimpleName();

    private ViewGroup root;

    private TextView mRealTimeRecordTitle;
    private TextView mUvLevelText, mUvLevelText1;
    private TextView mUvLevelText2;
    private TextView mHumidityText, mHumidityText1;
    private TextView mHumidityText2;
    private LinearLayout mUvLayout;
    private LinearLayout mHumidityLayout;
    private TextView mDetailShow;
    private TextView mToolTipTextView;
    /**
     * Level names and colours are parallel arrays, indexed by the 0–4 value that getCurrentUvLevel
     * or getCurrentHumidityLevel returns.
     */
    private String[] mUvRealTimeLevel;
    private int[] mUvColorArray;
    private String[] mHumidityRealTimeLevel;
    private int[] mHumidityColorArray;
    /**
     * Read only in onAttachedToWindow, so a value set after attachment is not shown until the view
     * is attached again.
     */
    private EnvironmentData mEnvData;

    private LocationState mLocationState;

    /**
     * Optional; the detail click checks it for null before calling it.
     */
    private onEnvListener mListener;

    /**
     * 실시간 툴팁
     */
    private PrefsManager prefsManager;

    /**
     * Callback fired when the user taps the detail link, after the tooltip has been dismissed.
     */
    public interface onEnvListener {
        void onDetailShow();
    }

    public RealTimeEnvView(Context context) {
        this(context, null);
    }

    public RealTimeEnvView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealTimeEnvView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns this so it can be chained with setEnvData.
     */
    public RealTimeEnvView setListener(onEnvListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Stores the data without redrawing anything; display happens at the next onAttachedToWindow.
     */
    public RealTimeEnvView setEnvData(EnvironmentData envData) {
        this.mEnvData = envData;
        return this;
    }

    private void init(Context context) {
        // Inflates with this view as parent, so the findViewById lookups below resolve against the
        // inflated children.
        inflate(context, R.layout.view_environment, this);

        mLocationState = LocationState.with(getContext());

        root = (ViewGroup) findViewById(R.id.root);

        mRealTimeRecordTitle = (TextView) findViewById(R.id.realtime_recode_title);
        mUvLevelText = (TextView) findViewById(R.id.realtime_uv_text);
        mUvLevelText1 = (TextView) findViewById(R.id.realtime_uv_text1);
        mUvLevelText2 = (TextView) findViewById(R.id.realtime_uv_text2);
        mHumidityText = (TextView) findViewById(R.id.realtime_humidity_text);
        mHumidityText1 = (TextView) findViewById(R.id.realtime_humidity_text1);
        mHumidityText2 = (TextView) findViewById(R.id.realtime_humidity_text2);
        mUvLayout = (LinearLayout) findViewById(R.id.realtime_uv_layout);
        mHumidityLayout = (LinearLayout) findViewById(R.id.realtime_humidity_layout);
        mDetailShow = (TextView) findViewById(R.id.new_detail_tips);
        mToolTipTextView = (TextView) findViewById(R.id.ic_help_mark);

        // Loaded once per view; each array needs at least five entries because the level methods
        // return indexes up to 4.
        mUvRealTimeLevel = getContext().getResources().getStringArray(R.array.uv_level);
        mUvColorArray = getContext().getResources().getIntArray(R.array.uv_level_color);
        mHumidityRealTimeLevel = getContext().getResources().getStringArray(R.array.humidity_level);
        mHumidityColorArray = getContext().getResources().getIntArray(R.array.humidity_level_color);

        /**
         * 실시간 툴팁
         */
        prefsManager = new PrefsManager(getContext());

        mDetailShow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marking the flag fired here means every later attach takes the else branch in
                // onAttachedToWindow and keeps the tooltip hidden.
                prefsManager.setFired("real_time_env_tooltip");

                mToolTipTextView.setVisibility(View.GONE);

                if (mListener != null) {
                    mListener.onDetailShow();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.e(TAG, "onAttachedToWindow");

        // Until the detail link has been tapped once, each attach slides the tooltip in over 500
        // ms, and the start callback makes it visible as the slide begins.
        if (!prefsManager.hasFired("real_time_env_tooltip")) {
            ViewAnimator
                    .animate(mToolTipTextView)
                    .slideRight()
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                        }
                    })
                    .onStart(new AnimationListener.Start() {
                        @Override
                        public void onStart() {
                            mToolTipTextView.setVisibility(View.VISIBLE);
                        }
                    })
                    .duration(500)
                    .start();
        } else {
            mToolTipTextView.setVisibility(GONE);
        }

        // Only the exact value "connected" selects the measured-data path; any other stored value
        // goes straight to the forecast request.
        if (PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")) {
            // When connected but no data was set, nothing is written and no request is made, so
            // the layout keeps its inflated defaults.
            if (mEnvData != null) {
                mRealTimeRecordTitle.setText(R.string.environment_measured);
                mUvLevelText.setText(String.format("%.0f", mEnvData.getUv()));
                // The cast truncates before banding, e.g. a UV of 6.8 becomes 6, giving index 2;
                // the displayed text still rounds with "%.0f" and shows 7.
                int index = getCurrentUvLevel((int) mEnvData.getUv());
                mUvLevelText1.setText(mUvRealTimeLevel[index]);
                mUvLevelText1.setTextColor(mUvColorArray[index]);

                mHumidityText.setText(String.format("%.0f", mEnvData.getHumidity()));
                index = getCurrentHumidityLevel((int) mEnvData.getHumidity());
                mHumidityText1.setText(mHumidityRealTimeLevel[index]);
                mHumidityText1.setTextColor(mHumidityColorArray[index]);
                // The main figures are already set from the measured data, so this request only
                // adds the forecast UV and temperature through onUpdateSource1.
                getCurrentWeather1();
            }
        } else {
            getCurrentWeather();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.e(TAG, "onDetachedFromWindow");

    }

    /**
     * Writes only the secondary UV label and the temperature label, leaving the measured figures
     * from onAttachedToWindow in place.
     */
    private void onUpdateSource1(CurrentWeatherResult result) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                mUvLevelText2.setText(String.format("%.0f", result.getForecast_result().getUv()));

                // The unit is chosen in order: "celsius" first, then "fahrenheit", otherwise
                // Celsius. If both flags are true, Celsius wins. An empty or null temperature
                // string shows the default placeholder.
                if (PreferencesManager.getInstance().getBooleanValue("celsius")) {
                    if (result.getForecast_result().getTemp_C() != null && !result.getForecast_result().getTemp_C().isEmpty()) {
                        mHumidityText2.setText(result.getForecast_result().getTemp_C() + getResources().getString(R.string.celsius));
                    } else {
                        mHumidityText2.setText(R.string.default_null);
                    }
                } else {
                    if (PreferencesManager.getInstance().getBooleanValue("fahrenheit")) {
                        if (result.getForecast_result().getTemp_F() != null && !result.getForecast_result().getTemp_F().isEmpty()) {
                            mHumidityText2.setText(result.getForecast_result().getTemp_F() + getResources().getString(R.string.fahrenheit));
                        } else {
                            mHumidityText2.setText(getContext().getResources().getString(R.string.default_null));
                        }
                    } else {
                        if (result.getForecast_result().getTemp_C() != null && !result.getForecast_result().getTemp_C().isEmpty()) {
                            mHumidityText2.setText(result.getForecast_result().getTemp_C() + getResources().getString(R.string.celsius));
                        } else {
                            mHumidityText2.setText(R.string.default_null);
                        }
                    }
                }
            }
        });

    }

    /**
     * Forecast-only path: fills the title, both main figures with their level names and colours,
     * the secondary UV label and the temperature, all from one result.
     */
    private void onUpdateSource(CurrentWeatherResult result) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                mRealTimeRecordTitle.setText(R.string.environment_forecast);
                mUvLevelText.setText(String.format("%.0f", result.getForecast_result().getUv()));
                int index = getCurrentUvLevel((int) result.getForecast_result().getUv());
                mUvLevelText1.setText(mUvRealTimeLevel[index]);
                mUvLevelText1.setTextColor(mUvColorArray[index]);

                // The humidity arrives as a string; it is shown as received and then parsed for
                // banding, e.g. "45" gives 45, which is index 2.
                mHumidityText.setText(result.getForecast_result().getHumidity());
                index = getCurrentHumidityLevel(Integer.parseInt(result.getForecast_result().getHumidity()));
                mHumidityText1.setText(mHumidityRealTimeLevel[index]);
                mHumidityText1.setTextColor(mHumidityColorArray[index]);

                // The secondary UV label repeats the same forecast UV that was written to the main
                // label above.
                mUvLevelText2.setText(String.format("%.0f", result.getForecast_result().getUv()));

                // Same unit selection as in onUpdateSource1: Celsius unless only the Fahrenheit
                // flag is set.
                if (PreferencesManager.getInstance().getBooleanValue("celsius")) {
                    if (result.getForecast_result().getTemp_C() != null && !result.getForecast_result().getTemp_C().isEmpty()) {
                        mHumidityText2.setText(result.getForecast_result().getTemp_C() + getResources().getString(R.string.celsius));
                    } else {
                        mHumidityText2.setText(R.string.default_null);
                    }
                } else {
                    if (PreferencesManager.getInstance().getBooleanValue("fahrenheit")) {
                        if (result.getForecast_result().getTemp_F() != null && !result.getForecast_result().getTemp_F().isEmpty()) {
                            mHumidityText2.setText(result.getForecast_result().getTemp_F() + getResources().getString(R.string.fahrenheit));
                        } else {
                            mHumidityText2.setText(getContext().getResources().getString(R.string.default_null));
                        }
                    } else {
                        if (result.getForecast_result().getTemp_C() != null && !result.getForecast_result().getTemp_C().isEmpty()) {
                            mHumidityText2.setText(result.getForecast_result().getTemp_C() + getResources().getString(R.string.celsius));
                        } else {
                            mHumidityText2.setText(R.string.default_null);
                        }
                    }
                }
            }
        });

    }

    /**
     * 빈 데이터 상태 UI 처리
     */
    private void onEmptyUiUpdate() {
        // Resets the title, both level names and both secondary labels to the placeholder string.
        // The main UV and humidity numbers keep whatever text they had.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                mRealTimeRecordTitle.setText(getContext().getResources().getString(R.string.default_null));
                mUvLevelText1.setText(getContext().getResources().getString(R.string.default_null));
                mUvLevelText2.setText(getContext().getResources().getString(R.string.default_null));
                mHumidityText1.setText(getContext().getResources().getString(R.string.default_null));
                mHumidityText2.setText(getContext().getResources().getString(R.string.default_null));
            }
        });
    }

    /**
     * Maps a whole UV index to a band: 0–2 gives 0, 3–5 gives 1, 6–7 gives 2, 8–10 gives 3.
     * Anything else, including negative values and values above 10, gives 4.
     */
    private int getCurrentUvLevel(int uv_value) {
        int color = 0;
        if (uv_value >= 0 && uv_value <= 2) {
            color = 0;
        } else if (uv_value >= 3 && uv_value <= 5) {
            color = 1;
        } else if (uv_value >= 6 && uv_value <= 7) {
            color = 2;
        } else if (uv_value >= 8 && uv_value <= 10) {
            color = 3;
        } else {
            color = 4;
        }
        return color;
    }

    /**
     * Maps a whole humidity percentage to a band: 0–20 gives 0, 21–39 gives 1, 40–60 gives 2,
     * 61–79 gives 3. Anything else, including 80 and above or negative values, gives 4.
     */
    private int getCurrentHumidityLevel(int humidity_value) {
        int color = 0;
        if (humidity_value >= 0 && humidity_value <= 20) {
            color = 0;
        } else if (humidity_value >= 21 && humidity_value <= 39) {
            color = 1;
        } else if (humidity_value >= 40 && humidity_value <= 60) {
            color = 2;
        } else if (humidity_value >= 61 && humidity_value <= 79) {
            color = 3;
        } else {
            color = 4;
        }
        return color;
    }


    /**
     * Builds the weather query from today's date, a position or city name, and optionally the user
     * name, then routes a successful result to onUpdateSource.
     */
    private void getCurrentWeather() {

        HashMap<String, Object> map = new HashMap<>();

        TimeZone tz = TimeZone.getDefault();
        // The city name is the second segment of the default zone ID, e.g. "Europe/Paris" gives
        // "paris" and "America/Argentina/Buenos_Aires" gives "argentina". An ID with no slash,
        // such as "UTC", is used whole and lowercased to "utc".
        String[] tzParts = tz.getID().split("/");
        String mTimeZoneCityName = tzParts.length > 1 ? tzParts[1] : tzParts[0];

        map.put("today", Utils.getNowDate());

        // Coordinates are sent only when location services are on and the stored latitude is not
        // -1.0f. In every other case the time-zone city name is sent instead.
        if (mLocationState.locationServicesEnabled()) {
            if (PreferencesManager.getInstance().getFloatValue("lat") != -1.0f) {
                map.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                map.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));
            } else {
                map.put("city_name", mTimeZoneCityName.toLowerCase());
            }
        } else {
            map.put("city_name", mTimeZoneCityName.toLowerCase());
        }

        // The stored user name is added only when it is non-empty and the application reports an
        // active user session; otherwise the request goes without it.
        if (!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty() && WaySkinCareApplication.getInstance().isUserSession()) {
            map.put("username", SecurePrefManager.with(getContext()).get("username").defaultValue("").go());
        }

        // The request runs asynchronously; the view's labels change only inside the callbacks
        // below.
        RestClient.getInstance().get().getCurrentWeather(map).enqueue(new MyCallback<CurrentWeatherResult>() {

            @Override
            public void success(retrofit2.Response<CurrentWeatherResult> response) {
                // Only a successful response is handed on; the update methods post their work to
                // the main looper themselves.
                if (response.isSuccessful()) {
                    onUpdateSource(response.body());
                }
            }

            @Override
            public void clientError(retrofit2.Response<?> response) {
                LogUtil.e(TAG, "clientError : " + response.code());

                // The error body is parsed as DefaultResponseData. Only a code of -4 clears the
                // labels; any other client error, or an unparseable body, leaves the view
                // unchanged.
                DefaultResponseData errorData = getErrorCode(response);
                if (errorData != null && errorData.getCode() == -4) {
                    onEmptyUiUpdate();
                }
            }

            // Server, network and unexpected failures are ignored here, so the view keeps whatever
            // it showed before the request.
            @Override
            public void serverError(retrofit2.Response<?> response) {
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
     * Sends the same query as getCurrentWeather but routes success to onUpdateSource1, so only the
     * secondary labels change. Every failure callback is empty.
     */
    private void getCurrentWeather1() {

        HashMap<String, Object> map = new HashMap<>();

        TimeZone tz = TimeZone.getDefault();
        String[] tzParts = tz.getID().split("/");
        // Same zone-to-city rule as in getCurrentWeather, e.g. "Europe/Paris" gives "paris".
        String mTimeZoneCityName = tzParts.length > 1 ? tzParts[1] : tzParts[0];

        map.put("today", Utils.getNowDate());

        // Same rule: coordinates when location services are on and a latitude other than -1.0f is
        // stored, otherwise the city name.
        if (mLocationState.locationServicesEnabled()) {
            if (PreferencesManager.getInstance().getFloatValue("lat") != -1.0f) {
                map.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                map.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));
            } else {
                map.put("city_name", mTimeZoneCityName.toLowerCase());
            }
        } else {
            map.put("city_name", mTimeZoneCityName.toLowerCase());
        }

        if (!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty() && WaySkinCareApplication.getInstance().isUserSession()) {
            map.put("username", SecurePrefManager.with(getContext()).get("username").defaultValue("").go());
        }

        RestClient.getInstance().get().getCurrentWeather(map).enqueue(new MyCallback<CurrentWeatherResult>() {

            @Override
            public void success(retrofit2.Response<CurrentWeatherResult> response) {
                if (response.isSuccessful()) {
                    onUpdateSource1(response.body());
                }
            }

            @Override
            public void clientError(retrofit2.Response<?> response) {
            }

            @Override
            public void serverError(retrofit2.Response<?> response) {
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
     * Converts the error body with Retrofit's registered converter for DefaultResponseData. It
     * returns null when reading or parsing fails, so callers must check for null.
     */
    private DefaultResponseData getErrorCode(retrofit2.Response response) {
        try {

            DefaultResponseData data = (DefaultResponseData)
                    RestClient.getInstance().getRetrofit().responseBodyConverter(DefaultResponseData.class, DefaultResponseData.class.getAnnotations()).
                            convert(response.errorBody());

            // Logs the parsed error code before returning it to clientError.
            LogUtil.e(TAG, "error code : " + data.getCode());
            return data;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
