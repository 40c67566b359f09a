/*
 * Shows one row of age-based product recommendations, fetched from the server when the view is
 * attached or refreshed. getItem builds the request parameters from location, IP, time zone,
 * language and locale, and sends a request only when a username is stored. The callback passes
 * results to onLoadItem, or, for a NO_USERINFO client error, calls onNoUserInfo. Both of those
 * post their view changes to the main looper: onLoadItem rebuilds the item strip, and onNoUserInfo
 * swaps in the birthday prompt. Taps on the prompt button, the list button and each item go to the
 * listener set with setListener.
 */
package co.melsato.skincare.View.Fragment.Recommend.RecommendMainView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Cosmetic.RecommendationRoot;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.CurrentLocaleLanguage;
import co.melsato.skincare.Utils.LocationState;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;

import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class RecommendationAgeItemView extends RelativeLayout {

    private final String TAG = RecommendationAgeItemView.class.getSimpleName();

    // Layout
    private LinearLayout mLayout;
    private TextView mRecommendTypeTextView;
    private TextView mTitleTextView;
    private LinearLayout mItemLayout;
    private LinearLayout mAgeLayout;
    private TextView mListBtn;

    // None UI
    private RelativeLayout mNoneAgeLayout;
    private Button mBirthDayBtn;

    /**
     * Recommendation type key: sent with the request in getItem and passed to onList when the list
     * button is tapped.
     */
    private final String AGE = "age";

    // LocationState
    public LocationState mLocationState;

    // Interface
    private onItemClickListener mListener;

    public interface onItemClickListener {
        void onInputBirthDay();
        void onList(String type);
        void onItemClick(String itemId);
    }

    public RecommendationAgeItemView(Context context) {
        this(context, null);
    }

    public RecommendationAgeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendationAgeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Returns this so it can be chained after the constructor; while no listener is set, the click
     * handlers below do nothing.
     */
    public RecommendationAgeItemView setListener(onItemClickListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Looks up every child view once; onAttachedToWindow and the load callbacks rely on these
     * fields being non-null, which holds because every constructor ends here.
     */
    protected void init(Context context) {
        inflate(context, R.layout.view_row_concern_recommendation_row, this);

        mLayout = (LinearLayout) findViewById(R.id.view_row_recommend_layout);
        mRecommendTypeTextView = (TextView) findViewById(R.id.view_row_recommend_title_tv);
        mTitleTextView = (TextView) findViewById(R.id.view_row_recommend_tv);
        mItemLayout = (LinearLayout) findViewById(R.id.view_row_recommend_item_layout);
        mAgeLayout = (LinearLayout) findViewById(R.id.view_row_recommend_age_layout);

        mNoneAgeLayout = (RelativeLayout) findViewById(R.id.none_age_layout);
        mBirthDayBtn = (Button) findViewById(R.id.none_age_birth_btn);

        mListBtn = (TextView) findViewById(R.id.recommend_list_btn);

        // getItem asks this whether location services are on before it sends stored coordinates.
        mLocationState = LocationState.with(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Listeners are reassigned and the data is fetched again on each attach, so detaching and
        // reattaching the view reloads it.
        mRecommendTypeTextView.setText(R.string.item_recommend_list_age_chapter_tv);

        mBirthDayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onInputBirthDay();
                }
            }
        });

        mListBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onList(AGE);
                }
            }
        });

        getItem();
    }

    /**
     * Lets a parent reload the row without reattaching it, through the same request path as
     * attach.
     */
    public void onRefresh() {
        getItem();
    }

    private void onNoUserInfo() {
        // Posted to the main looper so the visibility changes run on the UI thread even when this
        // is reached from a network callback.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // List Gone
                mListBtn.setVisibility(View.GONE);

                // Layout Visible
                mNoneAgeLayout.setVisibility(View.VISIBLE);
                // Hides the item strip while the birthday prompt shows; mLayout keeps whatever
                // visibility it already had.
                mAgeLayout.setVisibility(View.GONE);
            }
        });
    }

    private void onLoadItem(final RecommendationRoot recommendation) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Any non-empty result list shows the row and the strip; a null or empty list
                // hides the whole row instead.
                if (recommendation.getRecommendation().getResults() != null && recommendation.getRecommendation().getResults().size() > 0) {
                    // Layout Visible
                    mLayout.setVisibility(View.VISIBLE);

                    // List Btn Visible
                    mListBtn.setVisibility(View.VISIBLE);

                    // None Age Layout Gone
                    mNoneAgeLayout.setVisibility(View.GONE);
                    mAgeLayout.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(recommendation.getRecommendation().getTitle())) {
                        mTitleTextView.setText(recommendation.getRecommendation().getTitle());
                    }

                    // Cleared first so a refresh replaces the previous items instead of appending
                    // to them.
                    mItemLayout.removeAllViews();

                    // All items share this one params object with weight 1, so they split the
                    // strip's space evenly.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.weight = 1f;

                    // Dividers wrap their content and align to the bottom of the strip.
                    LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dividerParam.gravity = Gravity.BOTTOM;
                    for (int i = 0; i < recommendation.getRecommendation().getResults().size(); i++) {

                        RecommendItemView recommendItemView = new RecommendItemView(getContext())
                                .setItem(recommendation.getRecommendation().getResults().get(i))
                                .setListener(new RecommendItemView.onItemDetailListener() {
                                    @Override
                                    public void onDetailId(String itemId) {
                                        if (mListener != null) {
                                            mListener.onItemClick(itemId);
                                        }
                                    }
                                });
                        recommendItemView.setLayoutParams(params);
                        recommendItemView.setGravity(Gravity.CENTER_HORIZONTAL);

                        mItemLayout.addView(recommendItemView);

                        // A divider follows every item but the last: three results give item,
                        // divider, item, divider, item, five children in all.
                        if (i != recommendation.getRecommendation().getResults().size() - 1) {
                            RecommendItemDividerView dividerView = new RecommendItemDividerView(getContext());
                            dividerView.setLayoutParams(dividerParam);

                            mItemLayout.addView(dividerView);
                        }
                    }
                } else {
                    // Layout Gone
                    mLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the query map and, only if a username is stored, enqueues the age recommendation
     * request; with no username nothing is sent and the view stays as it is.
     */
    private void getItem() {
        HashMap<String, Object> params = new HashMap<>();

        // Coordinates go only when location services are on and the stored latitude is not -1;
        // every branch still sends the IP when known and the default time zone ID as address.
        if (mLocationState.locationServicesEnabled()) {
            if (PreferencesManager.getInstance().getFloatValue("lat") != -1) {
                params.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                params.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));

                if (!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())) {
                    params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                }
                params.put("address", TimeZone.getDefault().getID());
            } else {
                if (!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())) {
                    params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                }
                params.put("address", TimeZone.getDefault().getID());
            }
        } else {
            if (!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())) {
                params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
            }
            params.put("address", TimeZone.getDefault().getID());
        }
        // Language comes from the app's language setting when one is stored, otherwise from the
        // current locale.
        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {
            params.put("language", Utils.getAppLanguage(getContext()));
        } else {
            params.put("language", CurrentLocaleLanguage.CurrentLocale());
        }
        // Uses the stored locale when it is non-empty, otherwise the device's country code.
        if (SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()) {
            params.put("locale", Locale.getDefault().getCountry());
        } else {
            params.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());
        }

        params.put("off_set", Utils.getOffset());
        params.put("extend", false);
        params.put("device_type", "android");
        params.put("app_version", "1.8.0");

        if (!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty()) {
            RestClient.getInstance().get().getRecommendItem(
                    SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), AGE, params)
                    .enqueue(new MyCallback<RecommendationRoot>() {
                        @Override
                        public void success(Response<RecommendationRoot> response) {
                            // A successful response hands its body to onLoadItem, which moves to
                            // the main thread itself.
                            if (response.isSuccessful()) {
                                onLoadItem(response.body());
                            }
                        }

                        @Override
                        public void clientError(Response<?> response) {
                            LogUtil.e(TAG, "clientError : ");

                            // The error body is parsed into a message; only NO_USERINFO changes
                            // the UI, switching to the birthday prompt, while other client errors
                            // are just logged.
                            DefaultResponseMessage responseMessage = getErrorCode(response);
                            if (responseMessage != null && "NO_USERINFO".equals(responseMessage.getMessage())) {
                                onNoUserInfo();
                            }
                        }

                        @Override
                        public void serverError(Response<?> response) {
                            // Server, network and unexpected failures are only logged, and the
                            // view keeps what it showed before.
                            LogUtil.e(TAG, "serverError : " + response.code());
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
    }

    /**
     * Converts the error body with the Retrofit converter for DefaultResponseMessage; IO or parse
     * failures are printed and give null, which the caller checks.
     */
    private DefaultResponseMessage getErrorCode(Response response) {
        try {
            Converter<ResponseBody, DefaultResponseMessage> errorConverter =
                    RestClient.getInstance().getRetrofit().responseBodyConverter(DefaultResponseMessage.class, DefaultResponseMessage.class.getAnnotations());
            return errorConverter.convert(response.errorBody());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
