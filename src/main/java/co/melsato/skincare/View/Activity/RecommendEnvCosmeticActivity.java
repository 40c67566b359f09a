/*
 * Shows how the current UV, humidity and pm10 dust readings affect the skin, then lists product
 * recommendations for each reading. Every onResume fetches the weather map, from the member
 * endpoint when a username is stored and from the public one otherwise. UpdateTodayWeatherMap then
 * fills the header, resets the three presence flags and decides what goes below. Signed-in
 * sessions fetch recommendations as a chain of requests, uv then humidity then pm10, and each
 * response adds a card only when its reading was present; other sessions get a single sign-up
 * card. The sendItem extra supplies the header title and picks the header icon that carries the
 * shared "image" transition.
 */
package co.melsato.skincare.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.TutorialCloseListener;
import co.melsato.skincare.Model.Cosmetic.EnvironmentItem;
import co.melsato.skincare.Model.Cosmetic.SendItem;
import co.melsato.skincare.Model.Weather.SkinWeatherMap;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Showcase.RecommendTutorialView;
import co.melsato.skincare.Widget.View.Cosmetic.RecommendCategoryView;
import co.melsato.skincare.Widget.View.Cosmetic.RecommendNonMemberCategoryView;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Response;

public class RecommendEnvCosmeticActivity extends RecommendBaseActivity implements View.OnClickListener {

    private static final String TAG = RecommendEnvCosmeticActivity.class.getSimpleName();

    private RelativeLayout mBackBtn;

    private TextView mHeaderTitle;
    private TextView mLocationText;
    private TextView mEnvDescText;

    private ImageView mHeaderImageUvView;
    private ImageView mHeaderImageHumidityView;
    private ImageView mHeaderImageDustView;

    private TextView mHeaderTextUv;
    private TextView mHeaderTextHumidity;
    private TextView mHeaderTextDust;
    private TextView mHeaderTextUv1;
    private TextView mHeaderTextHumidity1;
    private TextView mHeaderTextDust1;

    private LinearLayout mRecommendCategoryView;

    /**
     * Parcelable from the launching screen. onCreate reads its code and UpdateTodayWeatherMap
     * reads its title, both without a null check, so the extra must be present.
     */
    private SendItem mSendItem;

    /**
     * Set by UpdateTodayWeatherMap when the matching reading is non-empty, and read by the
     * recommendation chain to decide whether to add each card. They are reset to false on every
     * update, so flags from an earlier response never carry over.
     */
    private boolean isUv = false;
    private boolean isHumidity = false;
    private boolean isPm10 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_env);

        mSendItem = getIntent().getParcelableExtra("sendItem");

        mBackBtn = (RelativeLayout) findViewById(R.id.back_button);

        mHeaderTitle = (TextView) findViewById(R.id.header_title);
        mLocationText = (TextView) findViewById(R.id.header_location);

        mHeaderImageUvView = (ImageView) findViewById(R.id.header_image_uv);
        mHeaderImageHumidityView = (ImageView) findViewById(R.id.header_image_humidity);
        mHeaderImageDustView = (ImageView) findViewById(R.id.header_image_dust);

        mHeaderTextUv = (TextView) findViewById(R.id.header_text_uv);
        mHeaderTextHumidity = (TextView) findViewById(R.id.header_text_humidity);
        mHeaderTextDust = (TextView) findViewById(R.id.header_text_dust);
        mHeaderTextUv1 = (TextView) findViewById(R.id.header_text_uv_1);
        mHeaderTextHumidity1 = (TextView) findViewById(R.id.header_text_humidity_1);
        mHeaderTextDust1 = (TextView) findViewById(R.id.header_text_dust_1);

        mEnvDescText = (TextView) findViewById(R.id.header_env_desc);

        mRecommendCategoryView = (LinearLayout) findViewById(R.id.recommend_category_view);

        // These names must match the shared-element names used by the launching screen. "pm10" and
        // "humidity" animate their own icons, while "uv", "moderate" and any other code animate
        // the UV icon.
        ViewCompat.setTransitionName(mHeaderTitle, "text");
        if (mSendItem.getCode().equals("pm10")) {
            ViewCompat.setTransitionName(mHeaderImageDustView, "image");
        } else if (mSendItem.getCode().equals("uv")) {
            ViewCompat.setTransitionName(mHeaderImageUvView, "image");
        } else if (mSendItem.getCode().equals("humidity")) {
            ViewCompat.setTransitionName(mHeaderImageHumidityView, "image");
        } else if (mSendItem.getCode().equals("moderate")) {
            ViewCompat.setTransitionName(mHeaderImageUvView, "image");
        } else {
            ViewCompat.setTransitionName(mHeaderImageUvView, "image");
        }

        mBackBtn.setOnClickListener(this);

        // hasFired and singleUse use the same key, so once singleUse records the tutorial this
        // check skips it.
        if (!mPrefsManager.hasFired("recommend_env_tutorial")) {
            new RecommendTutorialView(this)
                    .setTitleText("")
                    .setDescText("")
                    .applyLayoutParams(this)
                    .singleUse("recommend_env_tutorial")
                    .setListener(new TutorialCloseListener() {
                        @Override
                        public void onClose() {

                        }
                    })
                    .show(RecommendEnvCosmeticActivity.this);
        }

    }

    /**
     * The screen refetches on every resume. A non-empty stored username, whose default is "",
     * selects the member endpoint, which also receives that username; otherwise
     * getSkinWeatherMapAll is used.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!SecurePrefManager.with(this)
                .get("username")
                .defaultValue("")
                .go()
                .isEmpty()) {
            getSkinWeatherMap();
        } else {
            getSkinWeatherMapAll();
        }
    }

    /**
     * Called from network callbacks, so all view work is posted to the UI thread. Clearing the
     * card container and the flags first keeps repeated resumes from stacking duplicate cards.
     * Each header row is updated only when its label string is non-empty, otherwise it keeps its
     * previous text.
     */
    private void UpdateTodayWeatherMap(final SkinWeatherMap skinWeatherMap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecommendCategoryView.removeAllViews();
                isUv = false;
                isHumidity = false;
                isPm10 = false;
                mHeaderTitle.setText(mSendItem.getTitle());

                if (skinWeatherMap.getComment().getMessage() != null && !skinWeatherMap.getComment().getMessage().isEmpty()) {
                    mEnvDescText.setText(skinWeatherMap.getComment().getMessage());
                }
                if (skinWeatherMap.getWeather().getLocation() != null && !skinWeatherMap.getWeather().getLocation().isEmpty()) {
                    mLocationText.setText(skinWeatherMap.getWeather().getLocation());
                }
                if (skinWeatherMap.getWeather().getUv() != null && !skinWeatherMap.getWeather().getUv().isEmpty()) {
                    // The number shown is rounded by %.0f, but the color comes from a truncating
                    // int cast. For example, a UV value of 5.6 is displayed as "6" yet colored
                    // from 5, which gives uv2.
                    mHeaderTextUv.setText(String.format("%.0f", skinWeatherMap.getWeather().getUv_value()));
                    mHeaderTextUv1.setText(skinWeatherMap.getWeather().getUv());
                    mHeaderTextUv1.setTextColor(getUvColor((int) skinWeatherMap.getWeather().getUv_value()));
                    isUv = true;
                }
                if (skinWeatherMap.getWeather().getHumidity() != null && !skinWeatherMap.getWeather().getHumidity().isEmpty()) {
                    mHeaderTextHumidity.setText(String.format("%.0f", skinWeatherMap.getWeather().getHumidity_value()));
                    mHeaderTextHumidity1.setText(skinWeatherMap.getWeather().getHumidity());
                    mHeaderTextHumidity1.setTextColor(getHumidityColor((int) skinWeatherMap.getWeather().getHumidity_value()));
                    isHumidity = true;
                }
                if (skinWeatherMap.getWeather().getPm10() != null && !skinWeatherMap.getWeather().getPm10().isEmpty()) {
                    mHeaderTextDust.setText(String.format("%.0f", skinWeatherMap.getWeather().getPm10_value()));
                    mHeaderTextDust1.setText(skinWeatherMap.getWeather().getPm10());
                    mHeaderTextDust1.setTextColor(getDustColor((int) skinWeatherMap.getWeather().getPm10_value()));
                    isPm10 = true;
                }

                // Membership here comes from the application session, not from the stored username
                // used in onResume. The chain starts with "uv" and continues on its own.
                if (WaySkinCareApplication.getInstance().isUserSession()) {
                    getRecommendItemForEnvironment("uv");
                } else {
                    onNonMemberItemUpdate();
                }
            }
        });
    }

    /**
     * Adds one card per call, so the cards appear in the order the chain completes: uv, humidity,
     * then pm10.
     */
    private void onEnvironmentItemUpdate(final EnvironmentItem item) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecommendCategoryView.addView(new RecommendCategoryView(RecommendEnvCosmeticActivity.this)
                        .setItem(item));
            }
        });
    }

    /**
     * Non-members get one card whose sign-up listener leads to onStartSignUpActivity.
     */
    private void onNonMemberItemUpdate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecommendCategoryView.addView(new RecommendNonMemberCategoryView(RecommendEnvCosmeticActivity.this)
                        .setListener(new RecommendNonMemberCategoryView.onSignUpClickListener() {
                            @Override
                            public void onSignUp() {
                                onStartSignUpActivity();
                            }
                        }));
            }
        });
    }

    /**
     * AccountEmailActivity opens only when the connectivity check returns -1. The two HTML strings
     * are passed to that check as its alert text.
     */
    private void onStartSignUpActivity() {
        if (Utils.checkNetWorkAndAirPlaneMode(this,
                Html.fromHtml(getResources().getString(R.string.action_alert_join_1)),
                Html.fromHtml(getResources().getString(R.string.action_alert_join_4))) == -1) {
            Intent i = new Intent(this, AccountEmailActivity.class);
            startActivity(i);
        }
    }

    /**
     * Sends today's date, a location hint, the language, the app version and the offset together
     * with the stored username. If location services are on and a stored latitude other than -1
     * exists, the stored lat and lng are sent. Otherwise the device IP is added when known, and
     * the time zone ID, such as "Asia/Seoul", is sent as "address".
     */
    private void getSkinWeatherMap() {

        LogUtil.e(TAG, "getSkinWeatherMap()");

        HashMap<String, Object> params = new HashMap<>();
        params.put("today", Utils.getNowDate());

        TimeZone timeZone = TimeZone.getDefault();
        String defaultTime = timeZone.getID().substring(timeZone.getID().indexOf('/') + 1);

        if (locationState.locationServicesEnabled()) {
            // -1 means no coordinates are stored; lng is read alongside lat without a check of its
            // own.
            if (PreferencesManager.getInstance().getFloatValue("lat") != -1) {
                params.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                params.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));
            } else {
                if (WaySkinCareApplication.getInstance().getMyIp().isEmpty() == false)
                    params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                params.put("address", TimeZone.getDefault().getID());
            }
        } else {
            if (WaySkinCareApplication.getInstance().getMyIp().isEmpty() == false)
                params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
            params.put("address", TimeZone.getDefault().getID());
        }

        params.put("language", Locale.getDefault().getLanguage());
        params.put("app_version", "1.8.0");
        params.put("off_set", Utils.getOffset());
        RestClient.getInstance().get().getSkinWeatherMap(SecurePrefManager.with(this)
                .get("username")
                .defaultValue("")
                .go(), params).enqueue(new MyCallback<SkinWeatherMap>() {
            @Override
            public void success(Response<SkinWeatherMap> response) {
                // Only a successful response reaches the screen. The error callbacks below only
                // log, which leaves the previous contents in place.
                if (response.isSuccessful()) {
                    UpdateTodayWeatherMap(response.body());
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
     * Uses the same parameters as getSkinWeatherMap, but calls the endpoint that takes no
     * username; onResume uses it when no username is stored.
     */
    private void getSkinWeatherMapAll() {

        LogUtil.e(TAG, "getSkinWeatherMap()");

        HashMap<String, Object> params = new HashMap<>();
        params.put("today", Utils.getNowDate());

        TimeZone timeZone = TimeZone.getDefault();
        String defaultTime = timeZone.getID().substring(timeZone.getID().indexOf('/') + 1);

        if (locationState.locationServicesEnabled()) {
            if (PreferencesManager.getInstance().getFloatValue("lat") != -1) {
                params.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                params.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));
            } else {
                if (WaySkinCareApplication.getInstance().getMyIp().isEmpty() == false)
                    params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                params.put("address", TimeZone.getDefault().getID());
            }
        } else {
            if (WaySkinCareApplication.getInstance().getMyIp().isEmpty() == false)
                params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
            params.put("address", TimeZone.getDefault().getID());
        }

        params.put("language", Locale.getDefault().getLanguage());
        params.put("app_version", "1.8.0");
        params.put("off_set", Utils.getOffset());
        RestClient.getInstance().get().getSkinWeatherMapforAll(params).enqueue(new MyCallback<SkinWeatherMap>() {
            @Override
            public void success(Response<SkinWeatherMap> response) {
                if (response.isSuccessful()) {
                    UpdateTodayWeatherMap(response.body());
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
     * Fetches one category and, on success, requests the next: "uv" leads to "humidity",
     * "humidity" leads to "pm10", and "pm10" ends the chain. The next request is sent even when
     * the current card was skipped because its flag was false. Any error stops the chain, since
     * the error handlers only log. The username is added only when one is stored.
     */
    private void getRecommendItemForEnvironment(final String environment) {
        LogUtil.e(TAG, "getRecommendItemForEnvironment()");
        HashMap<String, Object> params = new HashMap<>();
        if (!SecurePrefManager.with(this).get("username").defaultValue("").go().isEmpty()) {
            params.put("username", SecurePrefManager.with(this).get("username").defaultValue("").go());
        }

        params.put("app_version", "1.8.0");
        RestClient.getInstance().get().getRecommendItemForEnvironment(environment, params).enqueue(new MyCallback<EnvironmentItem>() {
            @Override
            public void success(Response<EnvironmentItem> response) {
                if (response.isSuccessful()) {
                    if (environment.equals("uv")) {
                        if (isUv) {
                            onEnvironmentItemUpdate(response.body());
                        }
                        getRecommendItemForEnvironment("humidity");
                    } else if (environment.equals("humidity")) {
                        if (isHumidity) {
                            onEnvironmentItemUpdate(response.body());
                        }
                        getRecommendItemForEnvironment("pm10");
                    } else if (environment.equals("pm10")) {
                        if (isPm10) {
                            onEnvironmentItemUpdate(response.body());
                        }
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
                LogUtil.e(TAG, "networkError");
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError");
            }
        });
    }

    /**
     * Bands the humidity percentage symmetrically around the 40–60 middle. For example, 50 gives
     * humidity3, 30 or 70 gives humidity2, and 10 or 90 gives humidity1. Negative values also fall
     * through to humidity1.
     */
    public int getHumidityColor(int val) {
        return val >= 0 && val <= 20 ? getResources().getColor(R.color.humidity1) :
                val >= 21 && val <= 39 ? getResources().getColor(R.color.humidity2) :
                        val >= 40 && val <= 60 ? getResources().getColor(R.color.humidity3) :
                                val >= 61 && val <= 79 ? getResources().getColor(R.color.humidity2) : getResources().getColor(R.color.humidity1);
    }

    /**
     * Maps a whole UV index to five bands: 0–2 is uv1, 3–5 is uv2, 6–7 is uv3, 8–10 is uv4, and 11
     * or more is uv5. A negative value also lands in uv5.
     */
    public int getUvColor(int val) {
        return val >= 0 && val <= 2 ? getResources().getColor(R.color.uv1) :
                val >= 3 && val <= 5 ? getResources().getColor(R.color.uv2) :
                        val >= 6 && val <= 7 ? getResources().getColor(R.color.uv3) :
                                val >= 8 && val <= 10 ? getResources().getColor(R.color.uv4) : getResources().getColor(R.color.uv5);
    }

    /**
     * Bands pm10 values: 0–30 is dust1, 31–80 is dust2, and 81–150 is dust3. Anything higher, or
     * any negative value, gives dust4; for example, 95 gives dust3 and 200 gives dust4.
     */
    public int getDustColor(int val) {
        return val >= 0 && val <= 30 ? getResources().getColor(R.color.dust1) :
                val >= 31 && val <= 80 ? getResources().getColor(R.color.dust2) :
                        val >= 81 && val <= 150 ? getResources().getColor(R.color.dust3) : getResources().getColor(R.color.dust4);
    }

    @Override
    public void onClick(View view) {
        // Only the header back button registers this listener, and it behaves like the system back
        // action.
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
        }
    }
}
