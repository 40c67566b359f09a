/*
 * Shows product recommendations for the user's categories: a horizontal strip of categories, a
 * card for the top recommended item of the selected category, and a vertical list of user comments
 * on that item. onViewCreated either uses the category data passed through newInstance or fetches
 * the user's categories. onCategoryListUpdate builds the strip and requests the first category.
 * onUiUpdate fills the card, stores the shown item id in mItemId and requests its comments, which
 * onListUpdate puts into the comment list. Each successful reply is posted to the main looper
 * before views are touched, and taps on the back button or the card go to the host activity
 * through HomeBasicInterface.
 */
package co.melsato.skincare.View.Fragment.Recommend;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Model.Cosmetic.Evaluation.EvaluateList;
import co.melsato.skincare.Model.Cosmetic.UserCategory.UserCategory;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.BaseFragment;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.DetailRevision.RecommendUserRatingAdapter;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.UserRecommendationCategoryAdapter;
import co.melsato.skincare.Widget.RatingBar.StarRatingBar;
import co.melsato.skincare.Widget.RecyclerView.DividerItemDecorationUserRatingList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/**
 * 사용자 카테고리 별 추천 항목
 * Use the {@link UserRecommendationCategoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UserRecommendationCategoryFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = UserRecommendationCategoryFragment.class.getSimpleName();

    /**
     * Bundle keys shared by newInstance and onCreate; the two must stay in step or the arguments
     * come back null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Category data supplied by the caller. When it is null, onViewCreated fetches the list from
     * the server instead.
     */
    private UserCategory mParam1;
    private String mParam2;

    /**
     * Host activity, captured in onAttach and cleared in onDetach, so click handling checks it for
     * null first.
     */
    private HomeBasicInterface mListener;
    private RelativeLayout mBackBtn;
    private RecyclerView mCategoryList;

    private LinearLayoutManager mCategoryListLayoutManager;

    private TextView mCategoryTextView;
    private ImageView mProductImageView;

    private TextView mBrandTextView;
    private TextView mNameTextView;
    private TextView mAmountTextView;
    private View mDivider;
    private TextView mPriceTextView;
    private StarRatingBar mStarRatingBar;
    private TextView mStarTextView;
    private LinearLayout mItemLayout;

    private RecyclerView mUserRatingList;
    private LinearLayoutManager mLayoutManager;
    /**
     * Id of the item shown in the card, set by onUiUpdate. While it stays empty, taps on the card
     * do nothing.
     */
    private String mItemId = "";

    public UserRecommendationCategoryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment UserRecommendationCategoryFragment.
     */
    public static UserRecommendationCategoryFragment newInstance(UserCategory param1, String param2) {
        // The arguments go into a Bundle rather than fields, so the framework can restore them
        // when it recreates the fragment through the empty constructor. For that reason param1
        // must be Parcelable.
        UserRecommendationCategoryFragment fragment = new UserRecommendationCategoryFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, which sends onViewCreated down the fetch path.
        if (getArguments() != null) {
            mParam1 = getArguments().getParcelable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(2131427589, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Records the page view with the app's analytics helpers each time the host activity is
        // created.
        Utils.setAnalysis("PAGE", "PRODUCT RECOMMENDATION ", "PR_LIST_REVIEW", "제품추천" );
        Utils.setScreenGoogleAnalysis("제품추천");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.e(TAG,"onViewCreated()");

        mBackBtn = (RelativeLayout) view.findViewById(R.id.category_back_btn);
        mCategoryList = (RecyclerView) view.findViewById(R.id.category_list);
        mItemLayout = (LinearLayout) view.findViewById(R.id.user_category_item_layout);
        mCategoryTextView = (TextView) view.findViewById(R.id.user_category_textView);
        mProductImageView = (ImageView) view.findViewById(R.id.user_category_image);
        mBrandTextView = (TextView) view.findViewById(R.id.user_category_brand_textView);
        mNameTextView = (TextView) view.findViewById(R.id.user_category_name_textView);
        mAmountTextView = (TextView) view.findViewById(R.id.user_category_amount_textView);
        mPriceTextView = (TextView) view.findViewById(R.id.user_category_price_textView);
        mDivider = (View) view.findViewById(R.id.user_category_divider);
        mStarRatingBar = (StarRatingBar) view.findViewById(R.id.user_category_starRatingBar);
        mStarTextView = (TextView) view.findViewById(R.id.user_category_star_textView);

        // The category strip lays out its items horizontally.
        mCategoryListLayoutManager = new LinearLayoutManager(getContext());
        mCategoryListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCategoryList.setLayoutManager(mCategoryListLayoutManager);
        // With nested scrolling off, the strip does not pass its scroll events to a
        // nested-scrolling parent.
        mCategoryList.setNestedScrollingEnabled(false);

        mUserRatingList = (RecyclerView)view.findViewById(R.id.user_category_comment_list);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mUserRatingList.setLayoutManager(mLayoutManager);
        // Comments are listed vertically, with a divider decoration between rows.
        mUserRatingList.addItemDecoration(new DividerItemDecorationUserRatingList(getContext(), 1));

        mBackBtn.setOnClickListener(this);
        mItemLayout.setOnClickListener(this);


        // Category data passed in skips the first request. Otherwise the categories are loaded for
        // the signed-in user, and nothing is shown if no username is stored.
        if (mParam1 != null) {
            onCategoryListUpdate(mParam1);
        } else {
            getUserCategory();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement HomeBasicInterface; any other context fails at once with a
        // RuntimeException.
        if (context instanceof HomeBasicInterface) {
            mListener = (HomeBasicInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the host here lets onClick ignore taps that arrive after detach.
        mListener = null;
    }

    private void onCategoryListUpdate(final UserCategory list) {
        // Posting to the main looper keeps adapter changes on the UI thread, whichever thread
        // delivered the network reply.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The reply can arrive after the fragment has been removed, when getContext would
                // return null and the views are stale, so the update is dropped.
                if (!isAdded()) return;

                // The adapter starts with position 0 selected. Each tap on a category re-runs
                // getUserRecommendationCategory, which replaces the card and comments with that
                // category's top item.
                mCategoryList.setAdapter(new UserRecommendationCategoryAdapter(getContext(), list.getResult())
                        .setPosition(0)
                        .setListener(new UserRecommendationCategoryAdapter.onUserCategoryClickListener() {
                            @Override
                            public void onItemClick(String id) {
                                getUserRecommendationCategory(id);
                            }
                        }));

                // Loads the first category straight away so the card is not left empty. This needs
                // at least one result holding at least one item; otherwise get(0) throws.
                getUserRecommendationCategory(list.getResult().get(0).getItems().get(0).getCategory());
            }
        });
    }


    private void onUiUpdate(final UserCategory userCategory) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;

                // Everything below reads only the first item of the first result. The card
                // therefore shows the top recommendation, and mItemId is set before the tap
                // handler can use it.
                mItemId = userCategory.getResult().get(0).getItems().get(0).get_id();
                // A null or empty image url leaves whatever image the view already holds.
                if (!TextUtils.isEmpty(userCategory.getResult().get(0).getItems().get(0).getImage())) {
                    Glide.with(getContext())
                            .load(userCategory.getResult().get(0).getItems().get(0).getImage())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(mProductImageView);
                }
                mCategoryTextView.setText(userCategory.getResult().get(0).getHeader());
                mBrandTextView.setText(userCategory.getResult().get(0).getItems().get(0).getBrand().getName());
                mNameTextView.setText(userCategory.getResult().get(0).getItems().get(0).getName());
                // The divider next to the capacity is shown only when a capacity is present, so an
                // item without one shows no stray separator.
                if (!TextUtils.isEmpty(userCategory.getResult().get(0).getItems().get(0).getCapacity())) {
                    mDivider.setVisibility(View.VISIBLE);
                    mAmountTextView.setText(userCategory.getResult().get(0).getItems().get(0).getCapacity());
                } else {
                    mAmountTextView.setText("");
                    mDivider.setVisibility(View.GONE);
                }
                // Float.MAX_VALUE marks an item without a price; such items show a fixed string
                // resource instead of an amount.
                if (userCategory.getResult().get(0).getItems().get(0).getPrice() != Float.MAX_VALUE) {
                    NumberFormat format = NumberFormat.getInstance();
                    String currency;
                    // Both branches map the currency code KRW to the symbol of Locale.KOREA's
                    // currency and any other code to the symbol of Locale.US's currency; getSymbol
                    // renders it for the default locale. For a price of 12000 in a locale that
                    // groups thousands with commas, the text is the symbol, a space, then 12,000.
                    if (Locale.getDefault().getLanguage().equals("ko") && Utils.getAppLanguage(getContext()).equals("ko")) {
                        if (userCategory.getResult().get(0).getItems().get(0).getCurrency().equals("KRW")) {
                            currency = Currency.getInstance(Locale.KOREA).getSymbol();
                        } else {
                            currency = Currency.getInstance(Locale.US).getSymbol();
                        }
                    } else {
                        if (userCategory.getResult().get(0).getItems().get(0).getCurrency().equals("KRW")) {
                            currency = Currency.getInstance(Locale.KOREA).getSymbol();
                        } else {
                            currency = Currency.getInstance(Locale.US).getSymbol();
                        }
                    }
                    mPriceTextView.setText(currency + " " + format.format(userCategory.getResult().get(0).getItems().get(0).getPrice()));
                } else {
                    mPriceTextView.setText(2131689618);
                }
                // A star value of -1 means the item has no rating. The bar and comment are then
                // made invisible rather than gone, so the layout keeps their space.
                if (userCategory.getResult().get(0).getItems().get(0).getStar() != -1) {
                    mStarRatingBar.setVisibility(View.VISIBLE);
                    mStarTextView.setVisibility(View.VISIBLE);
                    mStarTextView.setText(userCategory.getResult().get(0).getItems().get(0).getStar_comment());
                    // The star value is truncated to int for both the colour and the bar, so 3.9
                    // is treated as 3.
                    mStarTextView.setTextColor(getStartCommentColor((int) userCategory.getResult().get(0).getItems().get(0).getStar()));
                    mStarRatingBar.setRating((int) userCategory.getResult().get(0).getItems().get(0).getStar());
                } else {
                    mStarRatingBar.setVisibility(View.INVISIBLE);
                    mStarTextView.setVisibility(View.INVISIBLE);
                }

                // Comments are requested only after the card is filled, for the same item id that
                // was stored in mItemId.
                getEvaluationList(userCategory.getResult().get(0).getItems().get(0).get_id());
            }
        });
    }

    /**
     * 스타 정보 코맨트 칼라 구한다.
     *
     * @param step
     * @return
     */
    public int getStartCommentColor(int step) {
        // Maps a whole-star rating to a colour resource: 1 or 2 to the first, 3 to the second, 4
        // or 5 to the third. Any other step, such as 0 or 6, returns 0, which as a colour int is
        // fully transparent.
        int color = 0;
        switch (step) {
            case 1:
            case 2:
                color = getResources().getColor(2131099905);
                break;
            case 3:
                color = getResources().getColor(2131099906);
                break;
            case 4:
            case 5:
                color = getResources().getColor(2131099907);
                break;
        }
        return color;
    }


    private void getUserCategory() {
        Map<String, Object> options = new HashMap();
        Map<String, Object> param = Utils.getCommonParam(mLocationState, getContext());

        // The stored username is added to the common parameters and also passed as the first
        // argument of the request; each read returns "" when none is stored.
        if (!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty()) {
            param.put("username", SecurePrefManager.with(getContext()).get("username").defaultValue("").go());
        }

        // Without a stored username no request is made, which leaves the category strip and the
        // card empty.
        if (!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty()) {
            RestClient.getInstance().get().getUserRecommendationNoneCategory(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), param)
                    .enqueue(new MyCallback<UserCategory>() {

                        @Override
                        public void success(retrofit2.Response<UserCategory> response) {
                            // Only a successful response reaches the UI; the error callbacks just
                            // log.
                            if (response.isSuccessful()) {
                                onCategoryListUpdate(response.body());
                            }
                        }

                        @Override
                        public void clientError(Response<?> response) {
                            LogUtil.e(TAG, "clientError" + " : ");
                        }

                        @Override
                        public void serverError(Response<?> response) {
                            LogUtil.e(TAG, "serverError" + " : ");
                        }

                        @Override
                        public void networkError(IOException e) {
                            LogUtil.e(TAG, "networkError" + " : ");
                        }

                        @Override
                        public void unexpectedError(Throwable t) {
                            LogUtil.e(TAG, "unexpectedError" + " : ");
                        }
                    });
        }
    }

    private void getUserRecommendationCategory(String category) {
        Map<String, Object> options = new HashMap();
        Map<String, Object> param = Utils.getCommonParam(mLocationState, getContext());

        // Fetches the recommendations of one category for the stored username, which is "" when
        // none is stored. A successful body goes to onUiUpdate.
        RestClient.getInstance().get().getUserRecommendationCategory(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), category, param)
                .enqueue(new MyCallback<UserCategory>() {

                    @Override
                    public void success(retrofit2.Response<UserCategory> response) {
                        if (response.isSuccessful()) {
                            onUiUpdate(response.body());
                        }
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        Log.e(TAG, "clientError");
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        Log.e(TAG, "serverError");
                    }

                    @Override
                    public void networkError(IOException e) {
                        Log.e(TAG, "networkError : " + e.getMessage());
                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                        Log.e(TAG, "unexpectedError : " + t.getMessage());
                    }
                });
    }

    /**
     * 해당 계정 코멘트들을 업데이트 한다.
     *
     * @param list
     */
    private void onListUpdate(final EvaluateList list) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null or empty recommend list clears the comments of the previously shown item.
                if (list.getResult().getRecommend_list() != null && list.getResult().getRecommend_list().size() > 0) {
                    mUserRatingList.setAdapter(new RecommendUserRatingAdapter(getContext(),
                            list.getResult().getRecommend_list()));
                } else {
                    mUserRatingList.setAdapter(null);
                }

            }
        });
    }

    /**
     * 유저 제품의 코멘트 리스트를 가지고 온다.
     */
    private void getEvaluationList(String item_id) {
        // Builds its own parameters rather than the common ones used by the other two requests.
        Map<String, Object> param = new HashMap<>();

        // 언어
        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {
            // A language saved in the app preferences takes precedence over the device locale.
            param.put("language", Utils.getAppLanguage(getContext()));
        } else {
            // Chinese is split by country: zh with CN sends "zh", and zh with any other country,
            // such as TW or HK, sends "tw". Other languages send the bare language code, for
            // example "en".
            if (Locale.getDefault().getLanguage().equals("zh")) {
                if (Locale.getDefault().getCountry().equals("CN")) {
                    param.put("language", "zh");
                } else {
                    param.put("language", "tw");
                }
            } else {
                param.put("language", Locale.getDefault().getLanguage());
            }
        }

        // 국가
        if (SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()) {
            // The country falls back to the device's own when no locale preference is stored, for
            // example "KR" on a device set to Korea.
            param.put("locale", Locale.getDefault().getCountry());
        } else {
            param.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());
        }

        param.put("off_set", Utils.getOffset());
        param.put("device_type", "android");
        // The app version is sent as a fixed literal rather than read from the package.
        param.put("app_version", "1.8.0");

        // The item id from onUiUpdate selects which item's comments are fetched. A successful body
        // goes to onListUpdate.
        RestClient.getInstance().get().getItemEvaluationListFromItem(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(),
                item_id, param).enqueue(new MyCallback<EvaluateList>() {

            @Override
            public void success(retrofit2.Response<EvaluateList> response) {
                if (response.isSuccessful()) {
                    onListUpdate(response.body());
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
                LogUtil.e(TAG, "networkError : " + e.getMessage());
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id across the two views registered as click targets in
        // onViewCreated.
        switch (v.getId()) {
            case R.id.category_back_btn:
                if (mListener != null) {
                    mListener.onRecommendPopStack();
                }
                break;
            case R.id.user_category_item_layout:
                // Opening the detail needs both a host and a loaded item, so a tap before
                // onUiUpdate has run is ignored. The false flag is passed unchanged to the host.
                if (mListener != null && !TextUtils.isEmpty(mItemId)) {
                    mListener.onStartDetailRecommend(mItemId, false);
                }
                break;
        }
    }

}
