/*
 * Shows one card of skin-type product recommendations, fetched with the same request flow as the
 * region card but using the skin type key. init caches the views, onAttachedToWindow binds the
 * test and list buttons and fetches, and onRefresh only fetches again. getItem sends the request
 * only when a username is stored. A successful body goes to onLoadItem, which shows the age layout
 * and rebuilds the items, while a NO_USERINFO client error goes to onNoUserInfo, which swaps in
 * the no-age layout. Both paths post to the main looper before touching views.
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
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;

public class RecommendationSkinTypeItemView extends RelativeLayout {
    private final String TAG = RecommendationSkinTypeItemView.class.getSimpleName();

    /**
     * Type key. It is sent as the getRecommendItem type argument and passed to onSkinList, so both
     * use the same value.
     */
    private final String SKIN = "skin";

    /**
     * Optional listener. Each click path checks it for null before calling it.
     */
    private onItemClickListener mListener;

    private LinearLayout mLayout;
    private TextView mRecommendTypeTextView;
    private TextView mTitleTextView;
    private LinearLayout mItemLayout;
    private LinearLayout mAgeLayout;
    private RelativeLayout mNoneAgeLayout;
    private Button mSkinTypeTestBtn;
    private TextView mSkinListBtn;

    /**
     * Only getItem uses it here, to choose whether stored coordinates are added to the query.
     */
    public LocationState mLocationState;


    public RecommendationSkinTypeItemView(Context context) {
        this(context, null);
    }

    public RecommendationSkinTypeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so init runs once however the view is created.
     */
    public RecommendationSkinTypeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns this so the listener can be set in a chain right after construction.
     */
    public RecommendationSkinTypeItemView setListener(onItemClickListener listener){
        this.mListener = listener;
        return this;
    }

    /**
     * Must run first, because every view field used by the other methods is assigned here.
     */
    protected void init(Context context) {
        inflate(context, R.layout.layout_recommend_item_skintype, this);

        mLayout = (LinearLayout) findViewById(2131297683);
        mRecommendTypeTextView = (TextView)findViewById(R.id.type_textview);
        mTitleTextView = (TextView) findViewById(R.id.title_textview);
        mItemLayout = (LinearLayout) findViewById(R.id.item_layout);
        mAgeLayout = (LinearLayout)findViewById(R.id.age_type_layout);
        mNoneAgeLayout = (RelativeLayout)findViewById(R.id.none_age_type_layout);
        mSkinTypeTestBtn = (Button)findViewById(R.id.skin_type_test_btn);
        mSkinListBtn = (TextView)findViewById(R.id.btn_recommend_detail_information);

        mLocationState = LocationState.with(context);
    }

    /**
     * Runs on every attach, so the buttons are rebound and a new request goes out each time the
     * view joins a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        mRecommendTypeTextView.setText(R.string.recommend_skintype);

        mSkinTypeTestBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onSkinTypeTest();
                }
            }
        });

        mSkinListBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onSkinList(SKIN);
                }
            }
        });

        getItem();
    }

    /**
     * Only fetches again. The click handlers set on attach stay in place.
     */
    public void onRefresh(){
        getItem();
    }

    /**
     * The host implements these callbacks. onItemClick gets a product id, onSkinTypeTest fires
     * from the test button, and onSkinList receives the skin key.
     */
    public interface onItemClickListener{
        void onItemClick(String id);
        void onSkinTypeTest();
        void onSkinList(String type);
    }

    /**
     * Posted to the main looper because it runs from the network callback. Its three visibility
     * settings are the reverse of those in onLoadItem.
     */
    private void onNoUserInfo(){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mSkinListBtn.setVisibility(GONE);
                mNoneAgeLayout.setVisibility(VISIBLE);
                mAgeLayout.setVisibility(GONE);
            }
        });
    }

    private void onLoadItem(final RecommendationRoot recommendation){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The four visibilities are set together, so a card that earlier went through
                // onNoUserInfo switches back once results arrive.
                if(recommendation.getRecommendation().getResults() != null && recommendation.getRecommendation().getResults().size() > 0){

                    mLayout.setVisibility(VISIBLE);
                    mNoneAgeLayout.setVisibility(GONE);
                    mAgeLayout.setVisibility(VISIBLE);
                    mSkinListBtn.setVisibility(VISIBLE);

                    // An empty title leaves the previous title text in place.
                    if(!TextUtils.isEmpty(recommendation.getRecommendation().getTitle())){
                        mTitleTextView.setText(recommendation.getRecommendation().getTitle());
                    }
                    // Old items are removed so that a refresh replaces the row instead of adding
                    // to it.
                    mItemLayout.removeAllViews();

                    // Every item shares weight 1 and so takes an equal share of the row. With 2
                    // results, each gets half of the width left after the single divider.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.weight = 1;
                    params.gravity = Gravity.CENTER_HORIZONTAL;

                    LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dividerParam.gravity = Gravity.BOTTOM;

                    for(int i = 0; i < recommendation.getRecommendation().getResults().size(); i++){
                        RecommendItemView recommendItemView = new RecommendItemView(getContext()).setItem(recommendation.getRecommendation().getResults().get(i)).setListener(new RecommendItemView.onItemDetailListener() {
                            @Override
                            public void onDetailId(String id) {
                                if(mListener != null){
                                    mListener.onItemClick(id);
                                }
                            }
                        });
                        recommendItemView.setLayoutParams(params);
                        recommendItemView.setGravity(Gravity.CENTER_HORIZONTAL);
                        mItemLayout.addView(recommendItemView);

                        // No divider follows the last item. For 2 results, only i = 0 adds one.
                        if (i != recommendation.getRecommendation().getResults().size() - 1){
                            RecommendItemDividerView dividerView = new RecommendItemDividerView(getContext());
                            dividerView.setLayoutParams(dividerParam);
                            mItemLayout.addView(dividerView);
                        }
                    }



                }else{
                    // With no results, only the outer layout is hidden. The age, no-age and list
                    // views keep their last visibility.
                    mLayout.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Builds the query and enqueues it. Without a stored username, no request is made.
     */
    private void getItem(){
        HashMap<String, Object> params = new HashMap<>();

        // Coordinates are sent only if location services are on and the stored latitude differs
        // from -1. Every branch adds the IP when known, and the time zone id as address.
        if (mLocationState.locationServicesEnabled()) {

            if (PreferencesManager.getInstance().getFloatValue("lat") != -1) {
                params.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                params.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));

                if(!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())){
                    params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                }
                params.put("address", TimeZone.getDefault().getID());

            }else{
                if(!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())){
                    params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                }
                params.put("address", TimeZone.getDefault().getID());
            }
        }else{
            if(!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())){
                params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
            }
            params.put("address", TimeZone.getDefault().getID());
        }
        /**
         * 유저가 설정한 언어가 있을 때 처리합니다
         */
        if(!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()){
            // When an app language is stored, Utils decides the value; otherwise the current
            // locale's language is used.
            params.put("language", Utils.getAppLanguage(getContext()));
        }else{
            params.put("language", CurrentLocaleLanguage.CurrentLocale());
        }
        /**
         * 지역에 먼저 보내고, 그래도 locale이 없을시 폰의 정보를 보냅니다.
         */
        if(SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()){
            // The device's country code is used, for example "US" for an en_US default locale.
            params.put("locale", Locale.getDefault().getCountry());
        }else{
            params.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());
        }


        // These keys are the same on every request: the offset, extend set to false, and the
        // device type.
        params.put("off_set", Utils.getOffset());
        params.put("extend", false);
        params.put("device_type", "android");
        params.put("app_version","1.8.0");

        if(!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty()){
            // The username is read again here to fill the path argument, together with the skin
            // key.
            Call<RecommendationRoot> call = RestClient.getInstance().get().getRecommendItem(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), SKIN, params);
            call.enqueue(new MyCallback<RecommendationRoot>() {
                @Override
                public void success(Response<RecommendationRoot> response) {
                    // Only a successful response's body is rendered.
                    if(response.isSuccessful()){
                        onLoadItem(response.body());
                    }
                }

                @Override
                public void clientError(Response<?> response) {
                    LogUtil.e(TAG, "clientError : ");
                    DefaultResponseMessage error = getErrorCode(response);
                    // A null parse result or any message other than NO_USERINFO leaves the card
                    // unchanged.
                    if(error != null && "NO_USERINFO".equals(error.getMessage())){
                        onNoUserInfo();
                    }
                }

                // The remaining error kinds are only logged.
                @Override
                public void serverError(Response<?> response) {
                    LogUtil.e(TAG, "serverError : " + response.errorBody());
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
     * Converts an error body through the shared Retrofit converter, and returns null when IO,
     * state or JSON parsing fails.
     */
    private DefaultResponseMessage getErrorCode(Response response){
        try {
            Converter<ResponseBody, DefaultResponseMessage> converter = RestClient.getInstance().getRetrofit().responseBodyConverter(DefaultResponseMessage.class, DefaultResponseMessage.class.getAnnotations());

            return converter.convert(response.errorBody());
        }catch (IOException e){
            e.printStackTrace();
        }catch (IllegalStateException | JsonSyntaxException e){
            e.printStackTrace();
        }

        return null;
    }



}
