/*
 * Shows the weather-based cosmetic advice screen: a header with three weather readings and, for
 * signed-in users, one card of recommended products for each weather condition that passes a
 * threshold. Each load runs as a chain. getCardByUserStatus fetches the home card, and
 * onUpdateLayout copies its code and title into mParam1. A weather request then feeds
 * UpdateTodayWeatherMap, which fills mCondition, and mCosmeticHandler requests recommendations one
 * condition at a time until onEnvironmentItemUpdate hands mHeaderList to the adapter. onStart,
 * pull-to-refresh, the app-wide observer and the skin-type test all start loads, and each one
 * bumps mLoadId so replies from earlier loads are ignored.
 */
package co.melsato.skincare.View.Fragment.Recommend;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.FragmentObserver;
import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Interface.RecommendCosmeticListener;
import co.melsato.skincare.Interface.RecommendDetailListener;
import co.melsato.skincare.Interface.SkinTypeCase;
import co.melsato.skincare.Model.Cosmetic.EnvironmentItem;
import co.melsato.skincare.Model.Cosmetic.SendItem;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Model.Home.HomeCard;
import co.melsato.skincare.Model.RecentlyEntry;
import co.melsato.skincare.Model.Weather.SkinWeatherMap;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.CurrentLocaleLanguage;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCall;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.BaseFragment;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.EnvHeaderData;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.VerticalSpaceItemDecoration;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Cosmetic.RecommendationDetailItemView;
import co.melsato.skincare.Widget.Dialog.InvalidSessionDlg;
import co.melsato.skincare.Widget.Dialog.PromotionWeatherPushDlg;
import co.melsato.skincare.Widget.Dialog.SkinTypeQuestionDlg;
import co.melsato.skincare.Widget.Showcase.PrefsManager;
import co.melsato.skincare.Widget.View.Cosmetic.RecommendNonMemberCategoryView;
import co.melsato.skincare.Widget.View.ExpandableLayout.ExpandableLayoutListener;
import co.melsato.skincare.Widget.View.ExpandableLayout.ExpandableRelativeLayout;
import co.melsato.skincare.Widget.View.PullToRefresh.SuperSwipeRefreshLayout;

import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * Serves as the click listener for the back, search and more areas. It is also an Observer of the
 * application's FragmentObserver, which it joins in onViewCreated and leaves in onDestroyView. The
 * host context must implement HomeBasicInterface, and the arguments must carry a SendItem under
 * ARG_PARAM1.
 */
public class RecommendEnvFragment extends BaseFragment implements View.OnClickListener, Observer {

    private static final String TAG = RecommendEnvFragment.class.getSimpleName();
    /**
     * Bundle keys read in onCreate: ARG_PARAM1 holds a Parcelable SendItem and ARG_PARAM2 holds a
     * string.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Starts as the argument SendItem, but onUpdateLayout overwrites its code, title and
     * description on each load, and UpdateTodayWeatherMap later reads that title back. It
     * therefore carries state between those two steps. onViewCreated reads it directly, so the
     * arguments must supply it before the view is created.
     */
    private SendItem mParam1;
    private String mParam2;

    /**
     * Host callbacks, set in onAttach and cleared in onDetach. Each use checks for null because
     * network callbacks and dialog buttons can fire after the fragment has detached.
     */
    private HomeBasicInterface mListener;
    private RecyclerView mRecommendCategoryView;
    private Context mContext;
    private RecommendEnvAdapter mAdapter;

    private RelativeLayout mPageBack;
    private TextView mTitleTextView;
    private RelativeLayout mSearchPage;
    private ImageView mSearchImageView;

    private LinearLayout mHeaderLayout;
    private TextView mLocationText;
    private PrefsManager prefsManager;
    private TextView mEnvDescTextView;
    private TextView mCosmeticTitle;
    private TextView mFirstTextView;
    private TextView mFirstTextView1;
    private TextView mFirstTextView2;
    private ImageView mFirstImageView;
    private TextView mSecondTextView;
    private TextView mSecondTextView1;
    private TextView mSecondTextView2;
    private ImageView mSecondImageView;
    private TextView mThirdTextView;
    private TextView mThirdTextView1;
    private TextView mThirdTextView2;
    private ImageView mThirdImageView;
    private ExpandableRelativeLayout mExpandableTextView;
    private ImageView mArrowImageView;
    private RelativeLayout mMoreLayout;
    private TextView mEnvCosmeticTextView;

    /**
     * The member view holds the recommendation list and the non-member view holds the sign-up
     * prompt. onNonMemberItemUpdate hides the first and shows the second.
     */
    private LinearLayout mRecommendEnvMemberView;
    private RecommendNonMemberCategoryView mRecommendEnvNonMemberView;
    private boolean isUv = false;
    private boolean isHumidity = false;
    private boolean isPm10 = false;
    /**
     * Index into mCondition of the recommendation request in flight. Every load start resets it to
     * 0, and onEnvironmentItemUpdate advances it once per reply.
     */
    private int mCount = 0;
    /**
     * Identifies the latest load. Responses that belong to an earlier load are dropped.
     */
    private int mLoadId = 0;
    /**
     * Kept so the previous spacing decoration can be removed before a new one is added. Without
     * that, each completed load would add another gap between cards.
     */
    private RecyclerView.ItemDecoration mItemDecoration;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Recommendation cards gathered during one load, in mCondition order. The adapter holds this
     * same list, so clearing it in place at a load start also empties what the adapter shows.
     */
    private ArrayList<EnvHeaderData> mHeaderList;
    /**
     * Condition keys ("uv", "humidity", "pm10") picked from the latest weather reply. Their order
     * follows the layout branch taken in UpdateTodayWeatherMap, and it sets the order of the
     * recommendation requests and of the cards.
     */
    private ArrayList<String> mCondition;
    private boolean isScroll = false;
    private NestedScrollView mScrollView;

    public RecommendEnvFragment() {
        // Required empty public constructor
    }

    /**
     * Only reads the arguments. When none are attached, both params stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mParam1 = getArguments().getParcelable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_recommend_env, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Binds every view, registers with the observer and wires the listeners. No data is fetched
     * here; the first load starts in onStart.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LogUtil.e(TAG, "onViewCreated()");

        prefsManager = new PrefsManager(getContext());

        // Pairs with deleteObserver in onDestroyView, so update only starts loads while this view
        // hierarchy exists.
        WaySkinCareApplication.getInstance().getFragmentObserver().addObserver(this);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Inflated with a null parent because SuperSwipeRefreshLayout adopts it as its pull header
        // through setHeaderView below.
        View headerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_recommend_refresh_header, null);

        mScrollView = view.findViewById(R.id.scrollView);
        mTitleTextView = view.findViewById(R.id.recommend_title);

        mPageBack = view.findViewById(R.id.page_back);
        mSearchPage = view.findViewById(R.id.layout_action);
        mSearchImageView = view.findViewById(R.id.ic_home_search);
        mHeaderLayout = view.findViewById(R.id.recommend_top_layout);
        mLocationText = view.findViewById(R.id.location_text);
        mCosmeticTitle = view.findViewById(R.id.recommend_cosmetic_title);

        mFirstTextView = view.findViewById(R.id.weather_text);
        mFirstTextView1 = view.findViewById(R.id.weather_text1);
        mFirstTextView2 = view.findViewById(R.id.weather_text2);
        mFirstImageView = view.findViewById(R.id.weather_img);

        mSecondTextView = view.findViewById(R.id.weather1_text);
        mSecondTextView1 = view.findViewById(R.id.weather1_text1);
        mSecondTextView2 = view.findViewById(R.id.weather1_text2);
        mSecondImageView = view.findViewById(R.id.weather1_img);

        mThirdTextView = view.findViewById(R.id.weather2_text);
        mThirdTextView1 = view.findViewById(R.id.weather2_text1);
        mThirdTextView2 = view.findViewById(R.id.weather2_text2);
        mThirdImageView = view.findViewById(R.id.weather2_img);

        mEnvDescTextView = view.findViewById(R.id.env_desc_text);
        mExpandableTextView = view.findViewById(R.id.exp_env_cosmetic_text);
        mEnvCosmeticTextView = view.findViewById(R.id.env_cosmetic_text);
        mArrowImageView = view.findViewById(R.id.ic_arrow_after_before);
        mMoreLayout = view.findViewById(R.id.more_layout);

        mRecommendEnvMemberView = view.findViewById(R.id.recommend_env_member_view);
        mRecommendEnvNonMemberView = view.findViewById(R.id.recommend_env_non_member_view);

        mHeaderList = new ArrayList<>();
        mCondition = new ArrayList<>();

        mRecommendCategoryView = view.findViewById(R.id.recommend_category_view);
        // Nested scrolling is turned off so the list moves with the enclosing NestedScrollView
        // instead of scrolling on its own.
        mRecommendCategoryView.setNestedScrollingEnabled(false);

        mMoreLayout.setOnClickListener(this);
        // Only the opened and closed events do anything: they rotate the arrow beside the more
        // button through onToggleImage after the comment text expands or collapses.
        mExpandableTextView.setListener(new ExpandableLayoutListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {

            }

            @Override
            public void onPreOpen() {

            }

            @Override
            public void onPreClose() {

            }

            @Override
            public void onOpened() {
                RecommendEnvFragment.this.onToggleImage(true);
            }

            @Override
            public void onClosed() {
                RecommendEnvFragment.this.onToggleImage(false);
            }
        });

        swipeRefreshLayout.setHeaderView(headerView);
        // A pull starts a fresh load through onItemRefresh. The spinner is turned off later by
        // stopRefreshing, onEnvironmentItemUpdate or onNonMemberItemUpdate, depending on how the
        // load ends.
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener(){
            @Override
            public void onRefresh() {
                RecommendEnvFragment.this.onItemRefresh();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });

        mSearchImageView.setBackgroundResource(R.drawable.ic_search);
        mTitleTextView.setText(getResources().getString(R.string.string_recommend_advice_fragment));
        mSearchPage.setOnClickListener(this);
        mPageBack.setOnClickListener(this);

        LogUtil.e(TAG, "mParam1 : " + mParam1.getPushAction());
        LogUtil.e(TAG, "fire : " + prefsManager.hasFired("weather"));

        // Shows the weather promotion dialog only when the screen was opened from a push whose
        // action is "weather" and the "weather" flag has not fired. setFired runs before show, so
        // a later hasFired check skips the dialog.
        if (!prefsManager.hasFired("weather") && mParam1.getPushAction() != null && !mParam1.getPushAction().isEmpty() && mParam1.getPushAction().equals("weather")) {
            prefsManager.setFired("weather");
            new PromotionWeatherPushDlg(getContext()).show();
        }
    }

    /**
     * Starts a new load. It resets the condition index, bumps mLoadId and empties mHeaderList
     * before requesting the home card. For example, if a reply for load 3 is still pending,
     * mLoadId becomes 4, and that late reply fails its loadId check and is dropped.
     */
    private void onItemRefresh() {
        mCount = 0;
        mLoadId++;

        // A non-empty list is cleared in place so the adapter, which shares it, sees the change. A
        // null or empty one is replaced with a fresh list.
        if (mHeaderList != null && mHeaderList.size() > 0) {
            mHeaderList.clear();
        } else {
            mHeaderList = new ArrayList<>();
        }
        getCardByUserStatus();
    }

    /**
     * Throws a RuntimeException when the host does not implement HomeBasicInterface, so every
     * later mListener call can rely on that type.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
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

        // Leaving the observer here stops update from starting loads that would write into views
        // that no longer exist.
        WaySkinCareApplication.getInstance().getFragmentObserver().deleteObserver(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.e(TAG, "onDetach()");

        mListener = null;
    }

    /**
     * Every return to the started state, including the first display, runs a full reload from the
     * home card onward.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtil.e(TAG, "onStart()");
        onItemRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume()");
    }

    /**
     * Returning null asks for no custom transition animation from this fragment.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        LogUtil.e(TAG, "onCreateAnimation()");

        return null;
    }

    /**
     * Renders the weather reply into the header and decides which conditions need recommendations.
     * The work is posted to the main looper because it touches views. The first slot shows the
     * condition named by the weather code with an animated icon, and the other two slots show the
     * remaining readings. For example, code "humidity" with humidity 38, a uv status present and
     * pm10 55 yields ["humidity", "uv"].
     */
    private void UpdateTodayWeatherMap(final SkinWeatherMap map) {

        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // This is the title set earlier by onUpdateLayout: either the home card's main
                // text or the network-error string.
                RecommendEnvFragment.this.mEnvDescTextView.setText(mParam1.getTitle());

                if (map.getComment().getMessage() != null && !map.getComment().getMessage().isEmpty()) {
                    mEnvCosmeticTextView.setText(map.getComment().getMessage());
                    // The text and initLayout(true) are only applied when a comment arrives. An
                    // empty or null message leaves the previous text and layout in place.
                    mExpandableTextView.initLayout(true);
                }

                if (map.getWeather().getLocation() != null && !map.getWeather().getLocation().isEmpty()) {
                    mLocationText.setText(map.getWeather().getLocation());
                }

                // mCondition is rebuilt for every reply. Clearing it first keeps a reload from
                // appending to the conditions of the previous load.
                if (mCondition != null && mCondition.size() > 0) {
                    mCondition.clear();
                } else {
                    mCondition = new ArrayList<>();
                }

                // Codes "uv" and "moderate" go to the outer else. Other codes select the humidity,
                // pm10 or connect_error layouts, and any remaining value gets the same sun layout
                // as uv.
                if (!map.getWeather().getCode().equals("uv") && !map.getWeather().getCode().equals("moderate")) {
                    if (map.getWeather().getCode().equals("humidity")) {

                        mHeaderLayout.setBackgroundResource(R.drawable.layout_gradient_dry);
                        mFirstImageView.setBackgroundResource(R.drawable.animation_humidity);

                        // The background set just above is a frame animation, so the cast holds
                        // and start plays it. The pm10 and sun branches do the same with their own
                        // drawables.
                        AnimationDrawable frameAnimation = (AnimationDrawable)mFirstImageView.getBackground();
                        frameAnimation.start();

                        if (map.getWeather().getHumidity() != null && !map.getWeather().getHumidity().isEmpty()) {
                            // The displayed value is rounded to a whole number, while the
                            // threshold check uses the raw value. For example, 40.4 displays as
                            // "40", but 40.4 <= 40 is false, so humidity is not added.
                            mFirstTextView.setText(String.format("%.0f", map.getWeather().getHumidity_value()));
                            mFirstTextView2.setText(map.getWeather().getHumidity());
                            mFirstTextView1.setText(R.string.string_login_gender);
                            isHumidity = true;

                            if (map.getWeather().getHumidity_value() <= 40) {
                                mCondition.add("humidity");
                            }
                        }

                        mSecondImageView.setBackgroundResource(R.drawable.ic_sun_default);
                        if (map.getWeather().getUv() != null && !map.getWeather().getUv().isEmpty()) {
                            mSecondTextView.setText(String.format("%.0f", map.getWeather().getUv_value()));
                            mSecondTextView1.setText(R.string.string_set_ultraviolet);
                            mSecondTextView2.setText(map.getWeather().getUv());
                            isUv = true;
                            // UV is added whenever its status string is present, with no numeric
                            // threshold, unlike humidity and pm10.
                            mCondition.add("uv");
                        }

                        mThirdImageView.setBackgroundResource(R.drawable.ic_fine_dust_default);
                        if (map.getWeather().getPm10() != null && !map.getWeather().getPm10().isEmpty()) {
                            mThirdTextView.setText(String.format("%.0f", map.getWeather().getPm10_value()));
                            mThirdTextView1.setText(R.string.string_set_fine_dust);
                            mThirdTextView2.setText(map.getWeather().getPm10());
                            isPm10 = true;

                            // Only pm10 at or above 80 requests recommendations. A reading of 79.6
                            // displays as "80" but is not added.
                            if (map.getWeather().getPm10_value() >= 80) {
                                mCondition.add("pm10");
                            }
                        }
                    } else if (map.getWeather().getCode().equals("pm10")) {

                        mHeaderLayout.setBackgroundResource(R.drawable.layout_gradient_dust);
                        mFirstImageView.setBackgroundResource(R.drawable.animation_pm10);

                        AnimationDrawable frameAnimation = (AnimationDrawable)mFirstImageView.getBackground();
                        frameAnimation.start();

                        if (map.getWeather().getPm10() != null && !map.getWeather().getPm10().isEmpty()) {
                            mFirstTextView.setText(String.format("%.0f", map.getWeather().getPm10_value()));
                            mFirstTextView1.setText(R.string.string_set_fine_dust);
                            mFirstTextView2.setText(map.getWeather().getPm10());
                            isPm10 = true;

                            if (map.getWeather().getPm10_value() >= 80) {
                                mCondition.add("pm10");
                            }
                        }

                        mSecondImageView.setBackgroundResource(R.drawable.ic_sun_default);
                        if (map.getWeather().getUv() != null && !map.getWeather().getUv().isEmpty()) {
                            mSecondTextView.setText(String.format("%.0f", map.getWeather().getUv_value()));
                            mSecondTextView1.setText(R.string.string_set_ultraviolet);
                            mSecondTextView2.setText(map.getWeather().getUv());
                            isUv = true;
                            mCondition.add("uv");
                        }

                        mThirdImageView.setBackgroundResource(R.drawable.ic_humidity_default);
                        if (map.getWeather().getHumidity() != null && !map.getWeather().getHumidity().isEmpty()) {
                            mThirdTextView.setText(String.format("%.0f", map.getWeather().getHumidity_value()));
                            mThirdTextView1.setText(R.string.string_login_gender);
                            mThirdTextView2.setText(map.getWeather().getHumidity());
                            isHumidity = true;

                            if (map.getWeather().getHumidity_value() <= 40) {
                                mCondition.add("humidity");
                            }
                        }
                    } else if (map.getWeather().getCode().equals("connect_error")) {

                        // A connection error shows the error status in all three slots and adds no
                        // condition. mCondition stays empty, so the member path below only
                        // refreshes the adapter and stops the spinner.
                        mHeaderLayout.setBackgroundResource(R.drawable.layout_gradient_normal);

                        mFirstTextView1.setText(R.string.string_set_ultraviolet);
                        mFirstTextView2.setText(R.string.string_status_error);

                        mSecondTextView1.setText(R.string.string_login_gender);
                        mSecondTextView2.setText(R.string.string_status_error);

                        mThirdTextView1.setText(R.string.string_set_fine_dust);
                        mThirdTextView2.setText(R.string.string_status_error);
                    } else {

                        // Any code not matched above gets the sun layout with UV first. A missing
                        // reading leaves whatever text that slot already had, unlike the "uv" and
                        // "moderate" branch.
                        mHeaderLayout.setBackgroundResource(R.drawable.layout_gradient_sun);
                        mFirstImageView.setBackgroundResource(R.drawable.animation_uv);

                        AnimationDrawable frameAnimation = (AnimationDrawable)mFirstImageView.getBackground();
                        frameAnimation.start();

                        if (map.getWeather().getUv() != null && !map.getWeather().getUv().isEmpty()) {
                            mFirstTextView.setText(String.format("%.0f", map.getWeather().getUv_value()));
                            mFirstTextView1.setText(R.string.string_set_ultraviolet);
                            mFirstTextView2.setText(map.getWeather().getUv());
                            isUv = true;
                            mCondition.add("uv");
                        }

                        mSecondImageView.setBackgroundResource(R.drawable.ic_humidity_default);
                        if (map.getWeather().getHumidity() != null && !map.getWeather().getHumidity().isEmpty()) {
                            mSecondTextView.setText(String.format("%.0f", map.getWeather().getHumidity_value()));
                            mSecondTextView1.setText(R.string.string_login_gender);
                            mSecondTextView2.setText(map.getWeather().getHumidity());
                            isHumidity = true;

                            if (map.getWeather().getHumidity_value() <= 40) {
                                mCondition.add("humidity");
                            }

                        }

                        mThirdImageView.setBackgroundResource(R.drawable.ic_fine_dust_default);
                        if (map.getWeather().getPm10() != null && !map.getWeather().getPm10().isEmpty()) {
                            mThirdTextView.setText(String.format("%.0f", map.getWeather().getPm10_value()));
                            mThirdTextView1.setText(R.string.string_set_fine_dust);
                            mThirdTextView2.setText(map.getWeather().getPm10());
                            isPm10 = true;

                            if (map.getWeather().getPm10_value() >= 80) {
                                mCondition.add("pm10");
                            }

                        }
                    }
                } else {

                    // For "uv" and "moderate", each missing reading puts the error status text in
                    // its slot instead of leaving the earlier value.
                    mHeaderLayout.setBackgroundResource(R.drawable.layout_gradient_sun);
                    mFirstImageView.setBackgroundResource(R.drawable.animation_uv);

                    AnimationDrawable frameAnimation = (AnimationDrawable)mFirstImageView.getBackground();
                    frameAnimation.start();

                    if (map.getWeather().getUv() != null && !map.getWeather().getUv().isEmpty()) {
                        mFirstTextView.setText(String.format("%.0f", map.getWeather().getUv_value()));
                        mFirstTextView1.setText(R.string.string_set_ultraviolet);
                        mFirstTextView2.setText(map.getWeather().getUv());
                        isUv = true;
                        mCondition.add("uv");
                    } else {
                        mFirstTextView1.setText(R.string.string_set_ultraviolet);
                        mFirstTextView2.setText(R.string.string_status_error);
                    }

                    mSecondImageView.setBackgroundResource(R.drawable.ic_humidity_default);
                    if (map.getWeather().getHumidity() != null && !map.getWeather().getHumidity().isEmpty()) {
                        mSecondTextView.setText(String.format("%.0f", map.getWeather().getHumidity_value()));
                        mSecondTextView1.setText(R.string.string_login_gender);
                        mSecondTextView2.setText(map.getWeather().getHumidity());
                        isHumidity = true;

                        if (map.getWeather().getHumidity_value() <= 40) {
                            mCondition.add("humidity");
                        }

                    } else {
                        mSecondTextView1.setText(R.string.string_login_gender);
                        mSecondTextView2.setText(R.string.string_status_error);
                    }

                    mThirdImageView.setBackgroundResource(R.drawable.ic_fine_dust_default);
                    if (map.getWeather().getPm10() != null && !map.getWeather().getPm10().isEmpty()) {
                        mThirdTextView.setText(String.format("%.0f", map.getWeather().getPm10_value()));
                        mThirdTextView1.setText(R.string.string_set_fine_dust);
                        mThirdTextView2.setText(map.getWeather().getPm10());
                        isPm10 = true;

                        if (map.getWeather().getPm10_value() >= 80) {
                            mCondition.add("pm10");
                        }
                    } else {
                        mThirdTextView1.setText(R.string.string_set_fine_dust);
                        mThirdTextView2.setText(R.string.string_status_error);
                    }
                }

                // With a user session, the recommendation chain starts at index mCount, which a
                // load start has set to 0. With no conditions, the adapter is redrawn against the
                // now-empty mHeaderList and the spinner stops. Without a session, the screen
                // switches to the sign-up view.
                if (WaySkinCareApplication.getInstance().isUserSession()) {
                    if (RecommendEnvFragment.this.mCondition.size() > 0) {
                        RecommendEnvFragment.this.isScroll = false;
                        // The message goes through mCosmeticHandler, which calls
                        // getRecommendItemForEnvironment for mCondition.get(arg1) on a later turn
                        // of its looper.
                        Message message = new Message();
                        message.what = MSG_REQUEST_API;
                        message.arg1 = mCount;
                        mCosmeticHandler.sendMessage(message);
                    } else {
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        RecommendEnvFragment.this.stopRefreshing();
                    }
                } else {
                    RecommendEnvFragment.this.onNonMemberItemUpdate();
                }
            }
        });
    }

    /**
     * Appends one card per reply, then either requests the next condition or builds the list after
     * the last one. For example, with mCondition ["uv", "humidity"], the uv reply makes mCount 1,
     * and 1 <= 1 sends the humidity request. The humidity reply makes mCount 2, and since 2 > 1,
     * the adapter is built with two cards.
     */
    private void onEnvironmentItemUpdate(final EnvironmentItem item) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mHeaderList.add(new EnvHeaderData(item.getResult().getItems(), item.getResult().getCategory()));
                Message message = new Message();
                message.what = MSG_REQUEST_API;
                // Pre-increment: arg1 already holds the index of the next condition when the check
                // below compares it with the last index.
                message.arg1 = ++mCount;

                if (mCount <= mCondition.size() - 1) {
                    mCosmeticHandler.sendMessage(message);
                } else {
                    // isAdded guards getResources and the views, which need an attached fragment.
                    // When detached, the collected cards are not shown.
                    if (RecommendEnvFragment.this.isAdded()) {
                        // A new layout manager, decoration and adapter are installed at the end of
                        // every load rather than reused.
                        mRecommendCategoryView.setLayoutManager(new LinearLayoutManager(mContext));
                        if (mItemDecoration != null) {
                            mRecommendCategoryView.removeItemDecoration(mItemDecoration);
                        }
                        mItemDecoration = new VerticalSpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.display_text_size_20));
                        mRecommendCategoryView.addItemDecoration(mItemDecoration);

                        mAdapter = new RecommendEnvAdapter(mContext, mHeaderList);
                        // Card taps open the detail screen through the host with false as the
                        // second argument. The skin-type test is only offered while a user session
                        // exists.
                        mAdapter.setListener(new RecommendDetailListener() {
                            @Override
                            public void onRecommendDetail(String itemNo) {
                                if (RecommendEnvFragment.this.mListener != null) {
                                    RecommendEnvFragment.this.mListener.onStartDetailRecommend(itemNo, false);
                                }
                            }

                            @Override
                            public void onSkinTypeTest() {

                                if (WaySkinCareApplication.getInstance().isUserSession()) {
                                    RecommendEnvFragment.this.onSkinType();
                                }
                            }
                        });

                        mRecommendCategoryView.setAdapter(mAdapter);

                        // The spinner is only switched off if it is still showing, which covers
                        // loads started by onStart and the observer where no pull took place.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the skin-type questionnaire only when Utils.checkNetWorkAndAirPlaneMode returns -1;
     * any other result leaves it closed. Finishing the questionnaire reloads the weather and
     * recommendations through onSkinTypeAfter before the dialog is dismissed.
     */
    private void onSkinType() {
        if (Utils.checkNetWorkAndAirPlaneMode(mContext, Html.fromHtml(getResources().getString(R.string.string_currently_using_skin_test)), Html.fromHtml(getResources().getString(R.string.string_currently_using_skin_test1))) == -1) {
            new SkinTypeQuestionDlg(mContext)
                    .setCase(SkinTypeCase.RECOMMEND_TEST_CASE)
                    .setListener(new SkinTypeQuestionDlg.onSkinTypeQuestionDlgListener() {
                        @Override
                        public void onClose(SkinTypeQuestionDlg dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onFinish(SkinTypeQuestionDlg dialog) {
                            RecommendEnvFragment.this.onSkinTypeAfter();
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Restarts the load like onItemRefresh but skips the home card request. It reuses the title
     * already in mParam1 and goes straight to the weather request chosen by whether a username is
     * stored.
     */
    private void onSkinTypeAfter() {
        mCount = 0;
        mLoadId++;

        if (mHeaderList != null && mHeaderList.size() > 0) {
            mHeaderList.clear();
        } else {
            mHeaderList = new ArrayList<>();
        }

        if (!SecurePrefManager.with(mContext).get("username").defaultValue("").go().isEmpty()) {
            getSkinWeatherMap();
        } else {
            getSkinWeatherMapAll();
        }

    }

    /**
     * Switches to the non-member layout. It disables the scroll view, ends the spinner and shows
     * the sign-up prompt, whose button asks the host to start sign-up.
     */
    private void onNonMemberItemUpdate() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                RecommendEnvFragment.this.isScroll = true;
                RecommendEnvFragment.this.mScrollView.setEnabled(false);

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                mRecommendEnvMemberView.setVisibility(View.GONE);
                mRecommendEnvNonMemberView.setVisibility(View.VISIBLE);
                mRecommendEnvNonMemberView.setListener(new RecommendNonMemberCategoryView.onSignUpClickListener() {
                    @Override
                    public void onSignUp() {
                        if (mListener != null) {
                            mListener.onStartSignUpActivity();
                        }
                    }
                });
            }
        });
    }

    /**
     * Posted to the main looper so any network callback can call it and the layout is still
     * changed on the UI thread.
     */
    private void stopRefreshing() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    // 날씨 정보를 가져온다.
    private void getSkinWeatherMap() {
        // Weather request for a stored username, which is passed as the first argument alongside
        // the query map. A reply is only rendered when it succeeds and its loadId still matches
        // mLoadId.
        LogUtil.e(TAG, "getSkinWeatherMap()");

        // Captured before the request so the callback can tell whether a newer load started while
        // this one was in flight.
        final int loadId = mLoadId;
        HashMap<String, Object> map = new HashMap<>();
        TimeZone timeZone = TimeZone.getDefault();
        String timezone = timeZone.getID().substring(timeZone.getID().indexOf('/') + 1);

        map.put("today", Utils.getNowDate());

        // Location is sent as the stored latitude and longitude when location services are on and
        // the saved latitude is not -1. Otherwise it is sent as the device IP when known, plus the
        // time zone ID, such as "Asia/Seoul", as the address.
        if (mLocationState.locationServicesEnabled()) {
            if (PreferencesManager.getInstance().getFloatValue("lat") != -1) {
                map.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                map.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));
            } else {
                // 저장된 좌표가 없을때
                if (!WaySkinCareApplication.getInstance().getMyIp().isEmpty())
                    map.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                map.put("address", TimeZone.getDefault().getID());
            }
        } else {
            // GPS 꺼져 있을때
            if (!WaySkinCareApplication.getInstance().getMyIp().isEmpty())
                map.put("ip", WaySkinCareApplication.getInstance().getMyIp());
            map.put("address", TimeZone.getDefault().getID());
        }

        // An app-chosen language stored under app_locale_language takes precedence over the device
        // locale.
        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {
            map.put("language", Utils.getAppLanguage(getContext()));
        } else {
            map.put("language", CurrentLocaleLanguage.CurrentLocale());
        }

        map.put("app_version", "1.8.0");
        map.put("off_set", Utils.getOffset());

        // 현재 시간 구하기
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // HOUR_OF_DAY runs from 0 to 23, so 9 pm is sent as 21.
        map.put("hour", calendar.get(Calendar.HOUR_OF_DAY));

        RestClient.getInstance().get().getSkinWeatherMap(SecurePrefManager.with(mContext).get("username").defaultValue("").go(), map).enqueue(new MyCallback<SkinWeatherMap>() {
            @Override
            public void success(Response<SkinWeatherMap> response) {
                if (response.isSuccessful() && loadId == mLoadId) {
                    RecommendEnvFragment.this.UpdateTodayWeatherMap(response.body());
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError");

                // Client errors are parsed for the server's code. Codes -101 and -102 open the
                // invalid-session dialog, and all others are only logged.
                int errCode = RecommendEnvFragment.this.getErrorCode(response);

                // 세션 오류 코드
                if (errCode == -102 ||
                        errCode == -101) {
                    onSessionErrDlg();
                }
            }

            // Server, network and unexpected failures only log. No render or recommendation step
            // follows for this load.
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

    // 비회원 날씨정보 가져오기
    private void getSkinWeatherMapAll() {
        // Sends the same query as getSkinWeatherMap to getSkinWeatherMapforAll, with no username,
        // for when none is stored. Client errors here skip the session-code check.
        LogUtil.e(TAG, "getSkinWeatherMapAll()");
        final int loadId = mLoadId;
        HashMap<String, Object> map = new HashMap<>();
        map.put("today", Utils.getNowDate());

        TimeZone timeZone = TimeZone.getDefault();
        String timezone = timeZone.getID().substring(timeZone.getID().indexOf('/') + 1);

        if (mLocationState.locationServicesEnabled()) {
            if (PreferencesManager.getInstance().getFloatValue("lat") != -1) {
                map.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                map.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));
            } else {
                // 저장된 좌표가 없을때
                if (!WaySkinCareApplication.getInstance().getMyIp().isEmpty())
                    map.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                map.put("address", TimeZone.getDefault().getID());
            }
        } else {
            // GPS 꺼져 있을때
            if (!WaySkinCareApplication.getInstance().getMyIp().isEmpty())
                map.put("ip", WaySkinCareApplication.getInstance().getMyIp());
            map.put("address", TimeZone.getDefault().getID());
        }

        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {
            map.put("language", Utils.getAppLanguage(getContext()));
        } else {
            map.put("language", CurrentLocaleLanguage.CurrentLocale());
        }

        map.put("app_version", "1.8.0");
        map.put("off_set", Utils.getOffset());

        // 현재 시간 구하기
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        map.put("hour", calendar.get(Calendar.HOUR_OF_DAY));

        RestClient.getInstance().get().getSkinWeatherMapforAll(map).enqueue(new MyCallback<SkinWeatherMap>() {
            @Override
            public void success(Response<SkinWeatherMap> response) {
                // Same loadId rule as the member request: a reply from a superseded load is not
                // rendered.
                if (response.isSuccessful() && loadId == mLoadId) {
                    RecommendEnvFragment.this.UpdateTodayWeatherMap(response.body());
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
     * Fetches recommendations for one condition string: "humidity", "uv" or "pm10". The username
     * is sent only when one is stored. The locale falls back to the device country, such as "KR".
     * Success feeds onEnvironmentItemUpdate; any failure stops the refresh indicator.
     */
    private void getRecommendItemForEnvironment(String condition) {
        LogUtil.e(TAG, "getRecommendItemForEnvironment()");

        HashMap<String, Object> map = new HashMap<>();

        // The username is read from secure preferences twice, once for the check and once for the
        // value. Both reads use "" as the default.
        if (!SecurePrefManager.with(mContext).get("username").defaultValue("").go().isEmpty()) {
            map.put("username", SecurePrefManager.with(mContext).get("username").defaultValue("").go());
        }

        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {
            map.put("language", Utils.getAppLanguage(getContext()));
        } else {
            map.put("language", CurrentLocaleLanguage.CurrentLocale());
        }

        // When no locale is stored, Locale.getDefault().getCountry() is used, and it returns an
        // empty string for a locale without a country.
        if (SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()) {
            map.put("locale", Locale.getDefault().getCountry());
        } else {
            map.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());
        }

        map.put("device_type", "android");
        map.put("app_version", "1.8.0");

        // A reply from a superseded load never reaches onEnvironmentItemUpdate. The old chain
        // therefore ends there without advancing mCount or touching mHeaderList.
        final int loadId = mLoadId;
        RestClient.getInstance().get().getRecommendItemForEnvironment(condition, map).enqueue(new MyCallback<EnvironmentItem>() {
            @Override
            public void success(Response<EnvironmentItem> response) {
                if (response.isSuccessful() && loadId == mLoadId) {
                    RecommendEnvFragment.this.onEnvironmentItemUpdate(response.body());
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError : " + response.message());
                // Each failure path ends the chain as well: no further condition is requested and
                // no adapter is built for this load.
                RecommendEnvFragment.this.stopRefreshing();
            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError");
                RecommendEnvFragment.this.stopRefreshing();
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, "networkError");
                RecommendEnvFragment.this.stopRefreshing();
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError");
                RecommendEnvFragment.this.stopRefreshing();
            }
        });
    }

    /**
     * Routes the three clickable areas. Back and search reach the host only while it is attached;
     * the more area toggles the expandable comment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_layout :
                mExpandableTextView.toggle();
                break;
            case R.id.page_back :
                if (mListener != null) {
                    mListener.onRecommendPopStack();
                }
                break;
            case R.id.layout_action :
                if (mListener != null) {
                    mListener.onStartSearchRecommendActivity();
                }
                break;
        }
    }

    /**
     * Sets the rotation first, then animates an offset back to 0, so the arrow turns from its old
     * angle to its new one. When opening, rotation 180 plus offset 180 starts at 360, which looks
     * like the closed arrow, and ends at 180. When closing, rotation 0 plus offset -180 starts at
     * -180, which looks open, and ends at 0. Each turn takes 200 ms.
     */
    private void onToggleImage(boolean opened) {

        RotateAnimation rotateAnimation;

        if (opened) {
            mArrowImageView.setRotation(180);
            rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            mArrowImageView.setRotation(0);
            rotateAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }

        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);

        mArrowImageView.startAnimation(rotateAnimation);

    }

    /**
     * Reloads when the observed node reports horizontal pager position 1, using the same reset as
     * onItemRefresh. Other positions and other Observable sources are ignored, and so are
     * notifications while the fragment is not added.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof FragmentObserver) {
            FragmentObserver t = (FragmentObserver)o;
            if (t.getNode().getHorizontalPagerPosition() == 1) {
                if (RecommendEnvFragment.this.isAdded()) {
                    LogUtil.e(TAG, "Selected Page Refresh");
                    mCount = 0;
                    mLoadId++;

                    if (mHeaderList != null && mHeaderList.size() > 0) {
                        mHeaderList.clear();
                    } else {
                        mHeaderList = new ArrayList<>();
                    }

                    getCardByUserStatus();
                }
            }
        }
    }

    // 추천화장품 헤더 갱신
    private void onUpdateLayout(final RecentlyEntry recentlyEntry) {
        // Converts the home card reply into mParam1's code, title and description, then starts the
        // weather request. The work is posted to the main looper because it reads resources and
        // may hide a view.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // A null entry, a null card, the network-error flag, the connect_error code or an
                // empty main description all fall back to the network-error title and description.
                // Otherwise the card's main and sub text are used. Only the flag and card paths
                // set the code.
                if (recentlyEntry != null) {
                    if (recentlyEntry.getHomeCard() != null) {
                        if (recentlyEntry.getHomeCard().isNetWorkError()) {
                            mParam1.setCode("connect_error");
                            mParam1.setTitle(getResources().getString(R.string.string_network_error));
                            mParam1.setDescription(getResources().getString(R.string.string_network_error_desc));
                        } else {
                            LogUtil.e(TAG, "code : " + recentlyEntry.getHomeCard().getBottom_card().getCode());
                            LogUtil.e(TAG, "value : " + recentlyEntry.getHomeCard().getBottom_card().getValue());
                            mParam1.setCode(recentlyEntry.getHomeCard().getBottom_card().getCode());

                            if (recentlyEntry.getHomeCard().getBottom_card().getCode().equals("connect_error")) {
                                mParam1.setTitle(getResources().getString(R.string.string_network_error));
                                mParam1.setDescription(getResources().getString(R.string.string_network_error_desc));
                            } else if (recentlyEntry.getHomeCard().getBottom_card().getDescription().getMain() != null && !recentlyEntry.getHomeCard().getBottom_card().getDescription().getMain().isEmpty()) {
                                mParam1.setTitle(recentlyEntry.getHomeCard().getBottom_card().getDescription().getMain());
                                mParam1.setDescription(recentlyEntry.getHomeCard().getBottom_card().getDescription().getSub());
                            } else {
                                mParam1.setTitle(getResources().getString(R.string.string_network_error));
                                mParam1.setDescription(getResources().getString(R.string.string_network_error_desc));
                            }
                        }
                    } else {
                        mParam1.setTitle(getResources().getString(R.string.string_network_error));
                        mParam1.setDescription(getResources().getString(R.string.string_network_error_desc));
                    }
                } else {
                    mParam1.setTitle(getResources().getString(R.string.string_network_error));
                    mParam1.setDescription(getResources().getString(R.string.string_network_error_desc));
                }

                // A stored username selects the member weather request. Without one, the cosmetic
                // title is hidden and the all-users request is used.
                if (!SecurePrefManager.with(mContext).get("username").defaultValue("").go().isEmpty()) {
                    getSkinWeatherMap();
                } else {
                    mCosmeticTitle.setVisibility(View.INVISIBLE);
                    getSkinWeatherMapAll();
                }
            }
        });
    }

    /**
     * First step of each load: requests the home card with the username when stored, the location,
     * the language and "way" set to false. The result goes to onUpdateLayout on the UI thread.
     */
    private void getCardByUserStatus() {
        LogUtil.e(TAG, "getCardByUserStatus");

        final int loadId = mLoadId;
        TimeZone timeZone = TimeZone.getDefault();
        String timezone = timeZone.getID().substring(timeZone.getID().indexOf('/') + 1);

        HashMap<String, Object> map = new HashMap<>();

        if (!SecurePrefManager.with(mContext).get("username").defaultValue("").go().isEmpty()) {
            map.put("username", SecurePrefManager.with(mContext).get("username").defaultValue("").go());
        }

        map.put("today", Utils.getNowDate());

        if (mLocationState.locationServicesEnabled()) {
            // GPS 켜져 있을때
            if (PreferencesManager.getInstance().getFloatValue("lat") != -1) {
                map.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                map.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));
            } else {
                // 저장된 좌표가 없을때
                if (!WaySkinCareApplication.getInstance().getMyIp().isEmpty())
                    map.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                map.put("address", TimeZone.getDefault().getID());
            }
        } else {
            // GPS 꺼져 있을때
            if (!WaySkinCareApplication.getInstance().getMyIp().isEmpty())
                map.put("ip", WaySkinCareApplication.getInstance().getMyIp());
            map.put("address", TimeZone.getDefault().getID());
        }

        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {
            map.put("language", Utils.getAppLanguage(getContext()));
        } else {
            map.put("language", CurrentLocaleLanguage.CurrentLocale());
        }

        map.put("app_version", "1.8.0");
        map.put("off_set", Utils.getOffset());
        map.put("way", false);

        // A Retrofit call can be executed only once. If this one already reports executed, a clone
        // is enqueued instead, and both branches attach the same handling.
        final MyCall<HomeCard> myCall = RestClient.getInstance().get().getCardByUserStatus(map);

        if (!myCall.isExecuted()) {
            LogUtil.e(TAG, "isExecuted false");

            myCall.enqueue(new MyCallback<HomeCard>() {
                @Override
                public void success(final Response<HomeCard> response) {
                    if (response.isSuccessful()) {

                        LogUtil.e(TAG, "Success");

                        // getActivity returns null after detach, in which case the reply is
                        // dropped.
                        if (getActivity() != null) {

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RecentlyEntry recentlyEntry = new RecentlyEntry();
                                    recentlyEntry.setHomeCard(response.body());

                                    // The loadId check runs inside the UI runnable, so a load
                                    // started between the reply and this point still supersedes
                                    // it.
                                    if (loadId == mLoadId) RecommendEnvFragment.this.onUpdateLayout(recentlyEntry);
                                }
                            });
                        }
                    }
                }

                // Client, server and unexpected errors only log. onUpdateLayout is not called and
                // the load goes no further.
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

                    // A network failure still moves the load on. A HomeCard flagged as a network
                    // error makes onUpdateLayout set the error title and continue to the weather
                    // request.
                    if (getActivity() != null) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RecentlyEntry recentlyEntry = new RecentlyEntry();
                                HomeCard mHomeCard = new HomeCard();
                                mHomeCard.setIsNetWorkError(true);
                                recentlyEntry.setHomeCard(mHomeCard);

                                if (loadId == mLoadId) RecommendEnvFragment.this.onUpdateLayout(recentlyEntry);
                            }
                        });
                    }

                }

                @Override
                public void unexpectedError(Throwable t) {
                    LogUtil.e(TAG, "unexpectedError");
                }
            });

        } else {

            LogUtil.e(TAG, "isExecuted true");

            // Same handling as the branch above, applied to a fresh copy of the call.
            myCall.clone().enqueue(new MyCallback<HomeCard>() {
                @Override
                public void success(final Response<HomeCard> response) {
                    if (response.isSuccessful()) {

                        LogUtil.e(TAG, "Success");

                        if (getActivity() != null) {

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RecentlyEntry recentlyEntry = new RecentlyEntry();
                                    recentlyEntry.setHomeCard(response.body());
                                    if (loadId == mLoadId) RecommendEnvFragment.this.onUpdateLayout(recentlyEntry);
                                }
                            });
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

                    if (getActivity() != null) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RecentlyEntry recentlyEntry = new RecentlyEntry();
                                HomeCard mHomeCard = new HomeCard();
                                mHomeCard.setIsNetWorkError(true);
                                recentlyEntry.setHomeCard(mHomeCard);

                                if (loadId == mLoadId) RecommendEnvFragment.this.onUpdateLayout(recentlyEntry);
                            }
                        });
                    }
                }

                @Override
                public void unexpectedError(Throwable t) {
                    LogUtil.e(TAG, "unexpectedError");
                }
            });
        }
    }

    /**
     * Converts the error body with Retrofit's converter for DefaultResponseMessage and returns its
     * code. IO errors, illegal state and malformed JSON are logged and return 0, which matches
     * neither session code.
     */
    private int getErrorCode(Response<?> response) {

        Converter<ResponseBody, DefaultResponseMessage> errorConverter =
                RestClient.getInstance().getRetrofit().responseBodyConverter(DefaultResponseMessage.class, DefaultResponseMessage.class.getAnnotations());

        DefaultResponseMessage error;

        try {
            error = errorConverter.convert(response.errorBody());
            LogUtil.e(TAG, "error code : " + error.getCode());
            LogUtil.e(TAG, "error message : " + error.getMessage());
            return error.getCode();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * Shows the shared InvalidSessionDlg unless it is already showing, so repeated session errors
     * do not stack dialogs. Confirming dismisses it and tells the host through onInvalidSession.
     */
    private void onSessionErrDlg() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!InvalidSessionDlg.getInstance(getContext()).isShowing()) {
                    InvalidSessionDlg.getInstance(getContext())
                            .setOnClickListener(new InvalidSessionDlg.onInvalidSessionListener() {
                        @Override
                        public void onConfirm(InvalidSessionDlg dialog) {
                            dialog.dismiss();

                            if (mListener != null) {
                                mListener.onInvalidSession();
                            }
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * The message type for recommendation requests. Each message's arg1 carries the mCondition
     * index to fetch.
     */
    private final int MSG_REQUEST_API = 1000;
    /**
     * Built without an explicit Looper, so it uses the looper of the thread that constructs the
     * fragment. Sending through it queues the request for a later turn rather than making it
     * inside the current callback. Returning false lets Handler.handleMessage run as well, which
     * does nothing in the base class.
     */
    private Handler mCosmeticHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_REQUEST_API:
                    // mCondition.get throws when arg1 is past the end. onEnvironmentItemUpdate
                    // only sends an index after checking it against the last index.
                    RecommendEnvFragment.this.getRecommendItemForEnvironment(mCondition.get(message.arg1));
                    break;
            }
            return false;
        }
    });

    /**
     * Shows one card per EnvHeaderData in the list it shares with the fragment. Each card has
     * three detail slots, filled according to each child's type.
     */
    private class RecommendEnvAdapter extends RecyclerView.Adapter {

        private ArrayList<EnvHeaderData> results;
        private RecommendDetailListener mListener;

        public RecommendEnvAdapter setListener(RecommendDetailListener listener) {
            this.mListener = listener;
            return this;
        }

        public RecommendEnvAdapter(Context context, ArrayList<EnvHeaderData> item) {
            this.results = item;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecommendEnvCardHolder(LayoutInflater.from(RecommendEnvFragment.this.mContext).inflate(R.layout.view_recommend_env_card, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The first slot is reset with a null item and a listener that forwards only the
            // skin-type test. A "myskin" child below replaces both.
            RecommendEnvCardHolder mRecommendEnvCardHolder = (RecommendEnvCardHolder)holder;
            mRecommendEnvCardHolder.mTitleTextView.setText(results.get(position).getCategoryName());

            mRecommendEnvCardHolder.recommendationDetailItemView.setItem(null).setListener(new RecommendCosmeticListener() {
                @Override
                public void onRecommendDetail(String id) {

                }

                @Override
                public void onSkinTypeTest() {
                    if (RecommendEnvAdapter.this.mListener != null) {
                        RecommendEnvAdapter.this.mListener.onSkinTypeTest();
                    }
                }
            });

            // Children map to slots by type: "myskin" to the first, "popularity" to the second and
            // "recommendation" to the third. Other types are skipped, and a later child of the
            // same type overwrites an earlier one.
            for (int i = 0; i < results.get(position).getChildList().size(); i ++) {
                if (results.get(position).getSkinItem(i).getType().equals("myskin")) {
                    // Taps forward the item id to the fragment's listener, which opens the detail
                    // screen through the host.
                    mRecommendEnvCardHolder.recommendationDetailItemView.setItem(results.get(position).getSkinItem(i)).setListener(new RecommendCosmeticListener() {
                        @Override
                        public void onRecommendDetail(String id) {
                            if (RecommendEnvAdapter.this.mListener != null) {
                                RecommendEnvAdapter.this.mListener.onRecommendDetail(id);
                            }
                        }

                        @Override
                        public void onSkinTypeTest() {

                        }
                    });
                } else if (results.get(position).getSkinItem(i).getType().equals("popularity")) {
                    // The popularity slot forwards detail taps the same way and ignores the
                    // skin-type callback.
                    mRecommendEnvCardHolder.recommendationDetailItemView1.setItem(results.get(position).getSkinItem(i)).setListener(new RecommendCosmeticListener() {
                        @Override
                        public void onRecommendDetail(String id) {
                            if (RecommendEnvAdapter.this.mListener != null) {
                                RecommendEnvAdapter.this.mListener.onRecommendDetail(id);
                            }
                        }

                        @Override
                        public void onSkinTypeTest() {

                        }
                    });
                } else if (results.get(position).getSkinItem(i).getType().equals("recommendation")) {
                    // The recommendation slot forwards detail taps the same way and ignores the
                    // skin-type callback.
                    mRecommendEnvCardHolder.recommendationDetailItemView2.setItem(results.get(position).getSkinItem(i)).setListener(new RecommendCosmeticListener() {
                        @Override
                        public void onRecommendDetail(String id) {
                            if (RecommendEnvAdapter.this.mListener != null) {
                                RecommendEnvAdapter.this.mListener.onRecommendDetail(id);
                            }
                        }

                        @Override
                        public void onSkinTypeTest() {

                        }
                    });
                }
            }

        }

        @Override
        public int getItemCount() {
            return results.size();
        }

        public class RecommendEnvCardHolder extends RecyclerView.ViewHolder {
            private TextView mTitleTextView;
            private RecommendationDetailItemView recommendationDetailItemView;
            private RecommendationDetailItemView recommendationDetailItemView1;
            private RecommendationDetailItemView recommendationDetailItemView2;

            public RecommendEnvCardHolder(View view) {
                super(view);

                mTitleTextView = view.findViewById(R.id.recommend_text);
                recommendationDetailItemView = view.findViewById(R.id.recommend_detail_item_view);
                // The second and third slots are bound to recommend_detail_item_view3 and
                // recommend_detail_item_view4 in the card layout.
                recommendationDetailItemView1 = view.findViewById(R.id.recommend_detail_item_view3);
                recommendationDetailItemView2 = view.findViewById(R.id.recommend_detail_item_view4);

            }
        }
    }
}
