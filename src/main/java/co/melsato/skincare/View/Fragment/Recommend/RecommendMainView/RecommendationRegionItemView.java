/*
 * Shows one card of region-based product recommendations and fills it from the server each time
 * the view is attached or refreshed. init inflates the layout and caches its child views and a
 * LocationState, which onAttachedToWindow, onRefresh and getItem all rely on. getItem builds a
 * query from stored coordinates, device IP, time zone, language and locale, and sends it only when
 * a username is stored. The callback passes a successful body to onLoadItem, which rebuilds the
 * item row on the main thread. Taps are forwarded to the listener given through setListener, which
 * may be absent.
 */
package co.melsato.skincare.View.Fragment.Recommend.RecommendMainView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import co.melsato.skincare.Widget.TextView.UnderlineTextView;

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

public class RecommendationRegionItemView extends RelativeLayout {
    private final String TAG = RecommendationRegionItemView.class.getSimpleName();
    /**
     * Recommendation type key. It is sent as the type argument of getRecommendItem and passed to
     * onRegionList, so the request and the region list use the same value.
     */
    private final String REGION = "region";

    /**
     * Optional listener. Every callback checks it for null, so taps made before setListener are
     * dropped.
     */
    private onItemClickListener mListener;

    private LinearLayout mLayout;
    private TextView mRecommendTypeTextView;
    private TextView mTitleTextView;
    private LinearLayout mItemLayout;
    private ImageButton mLocationImage;
    private LinearLayout mLocationLayout;
    private UnderlineTextView mUnderlineTextView;
    private TextView mRegionListBtn;
    private TextView mTextView;

    /**
     * Read on attach, on refresh and in getItem to decide whether the location icon shows and
     * whether stored coordinates are sent.
     */
    public LocationState mLocationState;


    public RecommendationRegionItemView(Context context) {
        this(context, null);
    }

    public RecommendationRegionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so init runs exactly once per instance whichever
     * constructor is used.
     */
    public RecommendationRegionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns this so the listener can be set in a chain right after construction.
     */
    public RecommendationRegionItemView setListener(onItemClickListener listener){
        this.mListener = listener;
        return this;
    }

    /**
     * Must run before anything else, because every view field used later is assigned here. Each
     * findViewById cast throws ClassCastException if the inflated view has another type.
     */
    protected void init(Context context) {
        inflate(context, R.layout.layout_recommend_item, this);

        mLayout = (LinearLayout) findViewById(2131297681);
        mRecommendTypeTextView = (TextView)findViewById(R.id.type_textview);
        mTitleTextView = (TextView) findViewById(R.id.title_textview);
        mItemLayout = (LinearLayout) findViewById(R.id.item_layout);
        mLocationImage = (ImageButton)findViewById(R.id.type_textview_location);
        mLocationLayout = (LinearLayout)findViewById(R.id.weather_layout);
        mUnderlineTextView = (UnderlineTextView)findViewById(R.id.btn_detail_information);
        mRegionListBtn = (TextView)findViewById(R.id.region_list_btn);
        mTextView = (TextView)findViewById(R.id.access_fail_text);

        mLocationState = LocationState.with(context);
    }

    /**
     * Hides the location panel and re-checks location services so the icon matches the current
     * setting, then fetches again. Unlike onAttachedToWindow, it does not rebind click handlers.
     */
    public void onRefresh(){
        mLocationLayout.setVisibility(GONE);
        if(!mLocationState.locationServicesEnabled()){
            mLocationImage.setVisibility(VISIBLE);
        }else{
            mLocationImage.setVisibility(GONE);
        }

        getItem();
    }

    /**
     * Runs on every attach, so the handlers are set again and a new request is sent each time the
     * view joins a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        mRecommendTypeTextView.setText(R.string.recommend_region);
        if(!mLocationState.locationServicesEnabled()){
            mLocationImage.setVisibility(VISIBLE);
        }else{
            mLocationImage.setVisibility(GONE);
        }

        mLocationImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon toggles the panel. Hiding it asks the parent not to intercept touches,
                // and showing it allows interception again.
                if(mLocationLayout.getVisibility() == VISIBLE){
                    mLocationLayout.setVisibility(GONE);
                    mLocationLayout.getParent().requestDisallowInterceptTouchEvent(true);
                }else{
                    mLocationLayout.setVisibility(VISIBLE);
                    mLocationLayout.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        });

        mUnderlineTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onLocationCall();
                }
            }
        });

        mRegionListBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onRegionList(REGION);
                }
            }
        });

        // Builds the access failure text with an icon at its front. The five-character placeholder
        // "image" occupies span range 0 to 5, which the ImageSpan replaces, so the text reads as
        // icon, space, then the permission string.
        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("image");
        ssb.append(" ");
        ssb.append(getResources().getString(R.string.location_permission_setting));
        // If loading or spanning the drawable throws, the stack trace is printed and the text is
        // still set, showing the placeholder word instead of the icon.
        try{
            Drawable d = getResources().getDrawable(R.drawable.ic_location);
            // The bounds must be set or the span draws the drawable at zero size. Here the
            // drawable's own intrinsic size is used.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(d);
            ssb.setSpan(span, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }catch(Exception e){
            e.printStackTrace();
        }
        mTextView.setText(ssb);

        getItem();
    }

    /**
     * The host implements these callbacks. onItemClick receives a tapped product's id,
     * onLocationCall fires on the detail link, and onRegionList receives the region key.
     */
    public interface onItemClickListener{
        void onItemClick(String id);
        void onLocationCall();
        void onRegionList(String type);
    }

    private void onNoUserInfo(){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Called from the network callback, so it posts to the main looper before touching any views.
     * A null or empty result list hides the whole card instead of showing an empty row.
     */
    private void onLoadItem(final RecommendationRoot recommendation){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(recommendation.getRecommendation().getResults() != null && recommendation.getRecommendation().getResults().size() > 0){

                    mLayout.setVisibility(VISIBLE);

                    // An empty title leaves whatever text the title view already had.
                    if(!TextUtils.isEmpty(recommendation.getRecommendation().getTitle())){
                        mTitleTextView.setText(recommendation.getRecommendation().getTitle());
                    }
                    // Cleared first so that a refresh replaces the old items instead of appending
                    // to them.
                    mItemLayout.removeAllViews();

                    // All items share this params object with weight 1, so they split the row
                    // evenly. With 3 results, each item gets a third of the width left after the
                    // dividers.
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

                        // Dividers go only between items. For 3 results, i = 0 and i = 1 each add
                        // one and i = 2 does not, giving item, divider, item, divider, item.
                        if (i != recommendation.getRecommendation().getResults().size() - 1){
                            RecommendItemDividerView dividerView = new RecommendItemDividerView(getContext());
                            dividerView.setLayoutParams(dividerParam);
                            mItemLayout.addView(dividerView);
                        }
                    }

                }else{
                    mLayout.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Assembles the query map and enqueues the request asynchronously. If no username is stored,
     * nothing is sent and the card keeps its previous state.
     */
    private void getItem(){
        HashMap<String, Object> params = new HashMap<>();

        // Coordinates are added only when location services are on and the stored latitude is not
        // -1. Every branch still adds the IP when one is known, and puts the time zone id under
        // the address key.
        if (mLocationState.locationServicesEnabled()) {

            if (PreferencesManager.getInstance().getFloatValue("lat") != -1) {
                params.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                // Longitude has no check of its own, so it is sent whenever latitude passes the -1
                // test.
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
            params.put("language", Utils.getAppLanguage(getContext()));
        }else{
            params.put("language", CurrentLocaleLanguage.CurrentLocale());
        }
        /**
         * 지역에 먼저 보내고, 그래도 locale이 없을시 폰의 정보를 보냅니다.
         */
        if(SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()){
            // With no stored locale, the device's country code is used, for example "KR" for a
            // ko_KR default locale.
            params.put("locale", Locale.getDefault().getCountry());
        }else{
            params.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());
        }


        // These keys are the same on every request: the offset from Utils, extend set to false,
        // and the device type.
        params.put("off_set", Utils.getOffset());
        params.put("extend", false);
        params.put("device_type", "android");
        params.put("app_version","1.8.0");

        // The stored username is read a second time here to fill the path argument of the call.
        if(!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty()){
            Call<RecommendationRoot> call = RestClient.getInstance().get().getRecommendItem(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), REGION, params);
            call.enqueue(new MyCallback<RecommendationRoot>() {
                @Override
                public void success(Response<RecommendationRoot> response) {
                    // Only a successful response's body is handed on to be drawn.
                    if(response.isSuccessful()){
                        onLoadItem(response.body());
                    }
                }

                @Override
                public void clientError(Response<?> response) {
                    LogUtil.e(TAG, "clientError : ");
                    DefaultResponseMessage error = getErrorCode(response);
                    // Only a client error whose parsed message equals NO_USERINFO reaches
                    // onNoUserInfo. An error body that cannot be parsed yields null and is only
                    // logged.
                    if(error != null && "NO_USERINFO".equals(error.getMessage())){
                        onNoUserInfo();
                    }
                }

                // Server, network and unexpected errors are only logged, and the card keeps what
                // it showed before.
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
     * Parses an error body into DefaultResponseMessage using the shared Retrofit instance's
     * converter. Returns null when conversion throws an IO, illegal-state or JSON syntax error.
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
