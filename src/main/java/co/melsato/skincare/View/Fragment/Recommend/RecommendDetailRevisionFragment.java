/*
 * Shows the detail screen for one product, identified by the SendItem passed to newInstance. When
 * the view is created, it shows a loading overlay and starts two independent requests: one asks
 * whether the user's cosmetic list has any entries, and the other fetches the product detail with
 * location, language, locale and device parameters. The detail response is posted to the main
 * thread, fills the header views, sets the add button's state from my_item, and builds a
 * four-section expandable list whose callbacks go to the host activity or to local dialogs. The
 * detail fetch runs again after an application-wide refresh signal, after saving a rating, after
 * sending a birth date, and after the registration dialog is cancelled. onAttach must run first
 * because it sets mContext and mListener, which nearly every path reads.
 */
package co.melsato.skincare.View.Fragment.Recommend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Interface.RecommendDetailRevisionListener;
import co.melsato.skincare.Interface.onRefreshObserver;
import co.melsato.skincare.Model.Cosmetic.CosmeticDetail;
import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticRevisionDetail;
import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticRevisionSortChildItem;
import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticRevisionSortItem;
import co.melsato.skincare.Model.Cosmetic.Search.MyCosmeticList;
import co.melsato.skincare.Model.Cosmetic.Search.MyCosmeticListResult;
import co.melsato.skincare.Model.Cosmetic.SendItem;
import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.CurrentLocaleLanguage;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.NetworkUtils;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Activity.SkinTypeTestActivity;
import co.melsato.skincare.View.Fragment.BaseFragment;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.RecommendDetailRevisionAdapter;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.DateDialog;
import co.melsato.skincare.Widget.Dialog.DefaultDlg;
import co.melsato.skincare.Widget.Dialog.InvalidSessionDlg;
import co.melsato.skincare.Widget.Dialog.ProductRatingDialog;
import co.melsato.skincare.Widget.Dialog.RecommendAddDialog;
import co.melsato.skincare.Widget.Dialog.RecommendMyListRegistrationDlg;
import co.melsato.skincare.Widget.RatingBar.StarRatingBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

import retrofit2.Response;

/**
 * Registered with the application's refresh observable in onViewCreated and removed in
 * onDestroyView, so refresh updates arrive only while a view exists.
 */
public class RecommendDetailRevisionFragment extends BaseFragment implements View.OnClickListener, Observer {
    private static final String TAG = RecommendDetailRevisionFragment.class.getSimpleName();

    /**
     * Replaced by a new adapter on every detail response, so section expansion state does not
     * survive a refresh.
     */
    private RecommendDetailRevisionAdapter mRecommendDetailRevisionAdapter;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Supplies the product id for every detail request, rating dialog and rating-list call, and
     * the isSearch flag that is passed on when a related product is opened.
     */
    private SendItem mParam1;
    private String mParam2;

    /**
     * The host activity, set in onAttach and cleared in onDetach. Each use is null-checked because
     * network callbacks and dialogs can finish after the fragment has detached.
     */
    private HomeBasicInterface mListener;

    private RelativeLayout mBackBtn, mMyListBtn;
    /**
     * Set only by a successful response from getMyCosmeticItemList. It stays false until then and
     * after any failure, and is passed to onStartAnalysisRecommendActivity by the my-list button
     * and by the KEEP state.
     */
    boolean isMyCosmeticList = false;
    private Button mAddListBtn;
    private ImageView mDetailImageView;
    private TextView mDetailBrandText, mDetailNameText, mDetailAmountText, mDetailPriceText, mDetailStartValeText, mDetailProductCategoryText,
                     mDetailRelationText;
    private StarRatingBar mDetailStartValueBar;
    private View mDetailAmountDivider;
    private RecyclerView mRecyclerView;
    private LinearLayout mDetailRelationLayout;
    boolean isUseItem = false;
    /**
     * Empty until a detail response carries a non-empty URL; a purchase click does nothing while
     * it is empty. A later response without a URL hides the purchase layout but leaves the old
     * value here.
     */
    private String mPurchaseUrl = "";
    /**
     * Set in onAttach and used for Glide, dialogs, preference lookups and the layout manager.
     */
    private Context mContext;
    private RelativeLayout mPurchaseLayout, mLoadingView;
    /**
     * The add button's mode, taken from the server's my_item value: 1 maps to USE, 2 maps to KEEP,
     * and any other value maps to NOT_USE. The click handler reads the current value when the
     * click happens.
     */
    enum USEITEM { USE, KEEP, NOT_USE }
    private USEITEM mUseItem = USEITEM.NOT_USE;
    /**
     * True only between onResume and onPause. The clientError and networkError handlers use it to
     * skip dialogs while the screen is not in front.
     */
    private boolean isForeground = false;

    public RecommendDetailRevisionFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 sendItem.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RecommendDetailRevisionFragment.
     */
    public static RecommendDetailRevisionFragment newInstance(SendItem param1, String param2) {
        // Stores both values in the arguments bundle so they survive fragment recreation; onCreate
        // reads them back.
        RecommendDetailRevisionFragment fragment = new RecommendDetailRevisionFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mParam1 and mParam2 from the bundle written by newInstance; with no arguments both
        // keep their defaults.
        if (getArguments() != null) {
            mParam1 = getArguments().getParcelable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(2131427529, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sends the page-view and screen analytics events once each time the host activity is
        // created.
        Utils.setAnalysis("PAGE", "PRODUCT RECOMMENDATION ", "PR_DETAIL", "제품상세보기");
        Utils.setScreenGoogleAnalysis("제품상세보기");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.e(TAG, "onViewCreated()");
        // Registers before any request starts, so a refresh signal sent while the first fetch is
        // running also triggers a refetch.
        WaySkinCareApplication.getInstance().getRefreshOverver().addObserver(this);
        mBackBtn = (RelativeLayout)view.findViewById(R.id.recommend_detail_revision_back_btn);
        mMyListBtn = (RelativeLayout)view.findViewById(R.id.recommend_detail_revision_mylist_btn);
        mDetailImageView = (ImageView)view.findViewById(R.id.recommend_detail_revision_image_iv);
        mDetailBrandText = (TextView)view.findViewById(R.id.recommend_detail_revision_brand_tv);
        mDetailNameText = (TextView)view.findViewById(R.id.recommend_detail_revision_name_tv);
        mDetailAmountText = (TextView)view.findViewById(R.id.recommend_detail_revision_amount_tv);
        mDetailAmountDivider = view.findViewById(R.id.recommend_detail_revision_amount_divider);
        mDetailPriceText = (TextView)view.findViewById(R.id.recommend_detail_revision_price_tv);
        mDetailStartValueBar = (StarRatingBar)view.findViewById(R.id.recommend_detail_revision_start_rb);
        mDetailStartValeText = (TextView)view.findViewById(R.id.recommend_detail_revision_start_tv);
        mAddListBtn = (Button)view.findViewById(R.id.recommend_detail_revision_add_btn);
        mDetailProductCategoryText = (TextView)view.findViewById(R.id.recommend_detail_revision_product_category_tv);
        mDetailRelationText = (TextView)view.findViewById(R.id.recommend_detail_revision_relation_text_tv);
        mDetailRelationLayout = (LinearLayout)view.findViewById(R.id.recommend_detail_revision_relation_solution_ll);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.recommend_detail_revision_relation_rv);
        mPurchaseLayout  = (RelativeLayout)view.findViewById(R.id.recommend_detail_revision_purchase_layout);
        mLoadingView = (RelativeLayout)view.findViewById(R.id.loading_view_rl);
        // The overlay stays visible until a detail response is shown or a detail request fails.
        onLoadingViewStatus(true);
        mBackBtn.setOnClickListener(this);
        mMyListBtn.setOnClickListener(this);
        mPurchaseLayout.setOnClickListener(this);

        // Keeps the RecyclerView out of nested scrolling so that an enclosing scrolling parent
        // handles the scroll.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // The two requests run concurrently with no set order, so isMyCosmeticList can still be
        // false when the detail screen first appears.
        getMyCosmeticItemList();
        getRecommendDetail(mParam1.getId());

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host must implement HomeBasicInterface; any other host fails right away at attach
        // with a RuntimeException.
        if (context instanceof HomeBasicInterface) {
            mListener = (HomeBasicInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addObserver in onViewCreated; without this, a refresh after the view is gone
        // would still reach this fragment.
        WaySkinCareApplication.getInstance().getRefreshOverver().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object o) {
        // Refetches only when the signal comes from an onRefreshObserver that reports isRefresh()
        // and the fragment is still added. The refetch rebuilds the whole screen, including a new
        // adapter.
        if(observable instanceof onRefreshObserver){
            onRefreshObserver t = (onRefreshObserver)observable;
            if(t.isRefresh() && isAdded()){
                getRecommendDetail(mParam1.getId());
            }
        }
    }

    private void onDetailUpdate(CosmeticRevisionDetail detail){
        // Network callbacks may not run on the main thread, so every view change is posted to the
        // main looper. The isAdded check drops the update if the fragment detached before the post
        // ran.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                LogUtil.e(TAG, "result id : " + detail.getResult().getId());
                // Hides the overlay directly because this runnable already runs on the main
                // thread.
                mLoadingView.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(detail.getResult().getUrl())) {
                    mPurchaseLayout.setVisibility(View.VISIBLE);
                    LogUtil.e(TAG, "result url : " + detail.getResult().getUrl());
                    mPurchaseUrl = detail.getResult().getUrl();
                } else {
                    mPurchaseLayout.setVisibility(View.GONE);
                }

                // Skips both the memory and disk caches, so each refresh downloads the image
                // again. A thumbnail at 0.1 of full size is shown first, and the result is
                // center-cropped into the view.
                Glide.with(mContext).load(detail.getResult().getImage()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).thumbnail(0.1f).centerCrop().into(mDetailImageView);
                mDetailBrandText.setText(detail.getResult().getBrand());
                mDetailNameText.setText(detail.getResult().getName());
                // When weight is null or empty, only the divider is hidden and the amount text
                // keeps its previous content.
                if (detail.getResult().getWeight() != null && !detail.getResult().getWeight().isEmpty()) {
                    mDetailAmountText.setText(detail.getResult().getWeight());
                } else {
                    mDetailAmountDivider.setVisibility(View.GONE);
                }


                // Float.MAX_VALUE marks a missing price, which shows a fixed string resource
                // instead. Otherwise the price is formatted with the default locale's grouping;
                // for example, 12000 becomes "12,000" in an English locale, and the symbol plus a
                // space is put in front.
                if (detail.getResult().getPrice() != Float.MAX_VALUE) {
                    NumberFormat nf = NumberFormat.getInstance();
                    String symbol;
                    // Both branches pick the symbol the same way: KRW uses the Korea currency's
                    // symbol, and any other currency code uses the US dollar's symbol.
                    if (Locale.getDefault().getLanguage().equals("ko") && Utils.getAppLanguage(mContext).equals("ko")){
                        if (detail.getResult().getCurrency().equals("KRW")) {
                            symbol = Currency.getInstance(Locale.KOREA).getSymbol();
                        } else {
                            symbol = Currency.getInstance(Locale.US).getSymbol();
                        }
                    }else{
                        if (detail.getResult().getCurrency().equals("KRW")) {
                            symbol = Currency.getInstance(Locale.KOREA).getSymbol();
                        } else {
                            symbol = Currency.getInstance(Locale.US).getSymbol();
                        }
                    }
                    mDetailPriceText.setText(symbol + " " + nf.format(detail.getResult().getPrice()));
                } else {
                    mDetailPriceText.setText(2131689618);
                }

                // A star value of -1 means no rating. The bar and text then become INVISIBLE
                // rather than GONE, so the space they take stays in the layout.
                if(detail.getResult().getStar() != -1) {
                    mDetailStartValueBar.setVisibility(View.VISIBLE);
                    mDetailStartValeText.setVisibility(View.VISIBLE);
                    mDetailStartValeText.setText(detail.getResult().getStar_comment());
                    mDetailStartValeText.setTextColor(getStartCommentColor(detail.getResult().getStar()));
                    mDetailStartValueBar.setRating(detail.getResult().getStar());
                } else {
                    mDetailStartValueBar.setVisibility(View.INVISIBLE);
                    mDetailStartValeText.setVisibility(View.INVISIBLE);
                }

                // Sets the button text, background and text color for each my_item state, using
                // fixed resource ids.
                switch (detail.getResult().getMy_item()){
                    case 1:
                        mUseItem =  USEITEM.USE;
                        mAddListBtn.setText(2131689650);
                        mAddListBtn.setBackgroundResource(2131231968);
                        mAddListBtn.setTextColor(getResources().getColor(2131100325));
                        break;
                    case 2:
                        mUseItem = USEITEM.KEEP;
                        mAddListBtn.setText(2131689658);
                        mAddListBtn.setBackgroundResource(2131231967);
                        mAddListBtn.setTextColor(getResources().getColor(2131100473));
                        break;
                    default:
                        mUseItem = USEITEM.NOT_USE;
                        mAddListBtn.setText(2131689782);
                        mAddListBtn.setBackgroundResource(2131231966);
                        mAddListBtn.setTextColor(getResources().getColor(2131100325));
                        break;
                }

                // Replaced on each update and captures this response's detail object, which the
                // NOT_USE branch passes to the add dialog.
                mAddListBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (mUseItem){
                            case USE:
                                if (mListener != null){
                                    mListener.onRecommendDetailBranch(true);
                                }
                                break;

                            case NOT_USE:
                                setMyCosmeticItem(detail);
                                break;

                            case KEEP:
                                if (mListener != null){
                                    mListener.onStartAnalysisRecommendActivity(isMyCosmeticList);
                                }
                                break;
                        }

                    }
                });

                // Set only when a category name is present; otherwise the view keeps whatever text
                // it had before.
                if (!TextUtils.isEmpty(detail.getResult().getCategory_name())) {
                    mDetailProductCategoryText.setText(detail.getResult().getCategory_name());
                }

                // Joins the solution_for entries with "/", adding no separator after the last one;
                // for example, [A, B, C] becomes "A/B/C", and a single entry gets no slash. A null
                // or empty list hides the whole row.
                if (detail.getResult().getSolution_for() != null && detail.getResult().getSolution_for().size() > 0) {
                    mDetailRelationLayout.setVisibility(View.VISIBLE);
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < detail.getResult().getSolution_for().size(); i++) {
                        builder.append(detail.getResult().getSolution_for().get(i));
                        if (i != detail.getResult().getSolution_for().size() - 1) builder.append("/");
                    }
                    mDetailRelationText.setText(builder.toString());
                } else {
                    mDetailRelationLayout.setVisibility(View.GONE);
                }

                // Each child stays null when the response lacks that part, and the null goes into
                // its section's child list as is.
                CosmeticRevisionSortChildItem ItemAnalysis = null;
                if(detail.getResult().getItemAnalysis() != null)
                    ItemAnalysis = new CosmeticRevisionSortChildItem(detail.getResult().getItemAnalysis());

                CosmeticRevisionSortChildItem ItemUserAnalysis = null;
                if(detail.getResult().getItem_user_analysis() != null)
                    ItemUserAnalysis =  new CosmeticRevisionSortChildItem(detail.getResult().getItem_user_analysis());

                CosmeticRevisionSortChildItem UserRecommendation = null;
                if(detail.getResult().getUser_recommendations() != null)
                    UserRecommendation = new CosmeticRevisionSortChildItem(detail.getResult().getUser_recommendations());

                CosmeticRevisionSortChildItem Items = null;
                if(detail.getResult().getItems() != null)
                    Items = new CosmeticRevisionSortChildItem(detail.getResult().getItems());

                // Each section is a key string plus two children: the data child and an empty
                // CosmeticRevisionSortChildItem. The order of these four sections decides the
                // order in which they appear.
                CosmeticRevisionSortItem itemAnalysis = new CosmeticRevisionSortItem("itemAnalysis", Arrays.asList(ItemAnalysis, new CosmeticRevisionSortChildItem()));
                CosmeticRevisionSortItem itemUserAnalysis = new CosmeticRevisionSortItem("itemUserAnalysis", Arrays.asList(ItemUserAnalysis, new CosmeticRevisionSortChildItem()));
                CosmeticRevisionSortItem userRecommendation = new CosmeticRevisionSortItem("userRecommendation", Arrays.asList(UserRecommendation, new CosmeticRevisionSortChildItem()));
                CosmeticRevisionSortItem detailItems = new CosmeticRevisionSortItem("detailItems", Arrays.asList(Items, new CosmeticRevisionSortChildItem()));

                List<CosmeticRevisionSortItem> cosmeticDetailItemList = new ArrayList<>();

                // A fixed-size list in display order, so index 3 (size minus one) is the
                // detailItems section that gets expanded below.
                cosmeticDetailItemList = Arrays.asList(itemAnalysis, itemUserAnalysis, userRecommendation, detailItems);

                mRecommendDetailRevisionAdapter = new RecommendDetailRevisionAdapter(mContext, cosmeticDetailItemList);
                // The adapter receives the id from the response, while the rating-list callback
                // below uses mParam1's id.
                mRecommendDetailRevisionAdapter.setId(detail.getResult().getId());
                mRecommendDetailRevisionAdapter.setListener(new RecommendDetailRevisionListener() {
                    @Override
                    public void onRecommendDetail(String id) {
                        if (mListener != null){
                            // Passes this screen's isSearch flag on, so the related product's
                            // screen opens in the same mode.
                            mListener.onStartDetailRecommend(id, mParam1.isSearch());
                        }
                    }

                    @Override
                    public void onSkinTypeTest() {
                        onSkinTypeQuestion();
                    }

                        @Override
                        public void onUserRating() {
                            onProductRatingShow();
                        }

                    @Override
                    public void onSkinTest() {
                        if (mListener != null){
                            mListener.onSkinTest(false, true);
                        }
                    }

                    @Override
                    public void onPutUserAge() {
                        onBirthDayDlgShow();
                    }

                    @Override
                    public void onUserRatingList() {
                        if (mListener != null){
                            // Opens the rating list for this screen's own product id.
                            mListener.onRecommendUserRatingList(mParam1.getId());
                        }
                    }
                });

                mRecyclerView.setAdapter(mRecommendDetailRevisionAdapter);

                // expand the last section
                mRecommendDetailRevisionAdapter.expandParent(cosmeticDetailItemList.size()-1);
            }
        });
    }

    private void onProductRatingShow() {
        // The rating dialog opens only when the network and airplane-mode check returns -1; any
        // other result means the check already handled the problem.
        int check = -1;
        check = Utils.checkNetWorkAndAirPlaneMode(mContext, Html.fromHtml(getResources().getString(2131690096)), Html.fromHtml(getResources().getString(2131690094)));
        if (check == -1) {
            new ProductRatingDialog(mContext).setId(mParam1.getId()).setListener(new ProductRatingDialog.onProductRatingListener() {
                @Override
                public void onSave(ProductRatingDialog dlg) {
                    // Refetches after a save so the new rating and star comment appear.
                    getRecommendDetail(mParam1.getId());
                    dlg.dismiss();
                }
            }).show();
        }
    }

    private void onSkinTypeQuestion() {
        int check = -1;

        // The same -1 rule as in onProductRatingShow controls whether the skin-type test starts.
        check = Utils.checkNetWorkAndAirPlaneMode(mContext, Html.fromHtml(getResources().getString(2131690096)), Html.fromHtml(getResources().getString(2131690094)));
        if (check == -1) {
            Intent i = new Intent(getContext(), SkinTypeTestActivity.class);
            // NEW_TASK together with SINGLE_TOP reuses the test activity if it is already at the
            // top instead of stacking a second copy.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }
    }

    /**
     * Maps a star step to one of three colors: 1 and 2 get the first, 3 gets the second, and 4 and
     * 5 get the third. Any other value returns 0, which is a fully transparent ARGB color. For
     * example, getStartCommentColor(4) returns the third color.
     */
    public int getStartCommentColor(int step) {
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

    /**
     * Posts to the main looper so the network error callbacks can call it from any thread.
     */
    private void onLoadingViewStatus(final boolean isVisible){
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(isVisible) mLoadingView.setVisibility(View.VISIBLE);
                else mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the query map for the detail request. Latitude and longitude are added only when
     * location services are on and the stored latitude is not -1. The ip is added only when the
     * application has one. address is set to the default time-zone ID, such as "Europe/Paris", in
     * every branch.
     */
    private void getRecommendDetail(String id){
        LogUtil.e(TAG, "id : " + id);
        HashMap<String, Object> params = new HashMap<>();
        if (mLocationState.locationServicesEnabled()) {
            if(PreferencesManager.getInstance().getFloatValue("lat") != -1){
                params.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                params.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));

                if (!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())) {
                    params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                }
                params.put("address", TimeZone.getDefault().getID());
            }else{
                if (!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())) {
                    params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                }
                params.put("address", TimeZone.getDefault().getID());
            }
        } else {
            if(!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())){
                params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
            }
            params.put("address", TimeZone.getDefault().getID());
        }

        // When no app language is saved, the language comes from the system locale: zh with
        // country CN sends "zh", zh with any other country (for example zh_TW or zh_HK) sends
        // "tw", and every other language sends its own code. A saved app language always takes
        // priority.
        if(SecurePrefManager.with(mContext).get("app_locale_language").defaultValue("").go().isEmpty()){
            if (Locale.getDefault().getLanguage().equals("zh")){
                if(Locale.getDefault().getCountry().equals("CN")){
                    params.put("language", "zh");
                }else {
                    params.put("language", "tw");
                }
            } else {
                params.put("language", Locale.getDefault().getLanguage());
            }

        }else{
            params.put("language", Utils.getAppLanguage(mContext));
        }

        // The saved locale preference wins; when it is empty, the system country code is sent
        // instead.
        if(SecurePrefManager.with(mContext).get("locale").defaultValue("").go().isEmpty()) {
            params.put("locale", Locale.getDefault().getCountry());
        } else {
            params.put("locale", SecurePrefManager.with(mContext).get("locale").defaultValue("").go());
        }

        params.put("off_set", Utils.getOffset());
        params.put("device_type", "android");
        params.put("app_version", "1.8.0");

        // The username from secure preferences, or an empty string when none is saved, is the
        // first argument; the product id is the second.
        RestClient.getInstance().get().getRecommendDetailItem(SecurePrefManager.with(mContext).get("username").defaultValue("").go(), id, params).enqueue(new MyCallback<CosmeticRevisionDetail>() {
            @Override
            public void success(Response<CosmeticRevisionDetail> response) {
                if(response.isSuccessful()){
                    onDetailUpdate(response.body());
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError");
                // The loading view is always hidden. While the fragment is paused, the rest of the
                // client error handling is skipped.
                onLoadingViewStatus(false);
                // The overlay is hidden first because a failed request will never reach
                // onDetailUpdate.
                if(!isForeground) return;
                // The server's error code is read from the error body; -101 and -102 both open the
                // session dialog, and any other code, including the 0 returned on a parse failure,
                // is ignored.
                int code = getErrorCode(response);
                if (code == -102 || code == -101) {
                    onSessionErrDlg();
                }
            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError" + response.message());
                onLoadingViewStatus(false);
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, "networkError : " + e.getMessage());
                onLoadingViewStatus(false);
                if(!isForeground) return;
                // Being offline covers three cases: the saved airplane flag, the system airplane
                // mode, or no connectivity. In any of them, the application flag is set and the
                // shared network dialog is shown on the main thread.
                if (SecurePrefManager.with(getContext()).get("airplane_mode").defaultValue(false).go() || Utils.isAirplaneModeOn(getContext()) || !NetworkUtils.isConnectivityStatus(getContext())) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            WaySkinCareApplication.getInstance().setNetWorkAndAirPlaneMode(true);
                            Utils.checkNetWorkAndAirPlaneMode(mContext, Html.fromHtml(getResources().getString(2131690096)), Html.fromHtml(getResources().getString(2131690094)));
                        }
                    });
                } else {
                    // Only the exact message "timeout" shows a dialog; other online network
                    // failures are just logged. Both the OK and close actions leave this screen
                    // through onRecommendPopStack.
                    if (e.getMessage().equals("timeout")) {
                        LogUtil.e(TAG, "time out");

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                new DefaultDlg(mContext).setButtonText(getResources().getString(2131689912)).
                                        setText(getResources().getString(2131690044)).
                                        setOnClickListener(new DefaultDlg.onDefaultDialogListener() {
                                            @Override
                                            public void onOk(DefaultDlg dialog) {
                                                dialog.dismiss();
                                                if(mListener != null) {
                                                    mListener.onRecommendPopStack();
                                                }
                                            }

                                            @Override
                                            public void onClose(DefaultDlg dialog) {
                                                dialog.dismiss();
                                                if(mListener != null){
                                                    mListener.onRecommendPopStack();
                                                }
                                            }
                                        }).show();
                            }
                        });
                    }
                }

            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
                onLoadingViewStatus(false);
            }
        });
    }

    /**
     * Asks the server with check=exist whether the user's cosmetic list has entries. Language here
     * comes from CurrentLocaleLanguage rather than the zh rule used by the other requests. Every
     * failure only logs, so isMyCosmeticList keeps its last value.
     */
    private void getMyCosmeticItemList(){
        LogUtil.e(TAG, "getMyCosmeticItemList()");
        HashMap<String, Object> params = new HashMap<>();
        params.put("check", "exist");
        if(SecurePrefManager.with(mContext).get("app_locale_language").defaultValue("").go().isEmpty()){
            params.put("language", CurrentLocaleLanguage.CurrentLocale());
        }else{
            params.put("language", Utils.getAppLanguage(mContext));
        }

        if(SecurePrefManager.with(mContext).get("locale").defaultValue("").go().isEmpty()) {
            params.put("locale", Locale.getDefault().getCountry());
        } else {
            params.put("locale", SecurePrefManager.with(mContext).get("locale").defaultValue("").go());
        }

        params.put("app_version", "1.8.0");

        RestClient.getInstance().get().getMyCosmeticItemList(SecurePrefManager.with(mContext).get("username").defaultValue("").go(), params).enqueue(new MyCallback<MyCosmeticList>() {
            @Override
            public void success(Response<MyCosmeticList> response) {
                if(response.isSuccessful()){
                    LogUtil.e(TAG, "isSuccessful");
                    isMyCosmeticList = response.body().isExist();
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
                LogUtil.e(TAG, "unexpectedError");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Routes the three header controls registered in onViewCreated; the add button has its own
        // listener set in onDetailUpdate.
        switch (v.getId()){
            case R.id.recommend_detail_revision_mylist_btn:
                if (mListener != null){
                    mListener.onStartAnalysisRecommendActivity(isMyCosmeticList);
                }
                break;

            case R.id.recommend_detail_revision_purchase_layout:
                if (!TextUtils.isEmpty(mPurchaseUrl)) {
                    // ACTION_VIEW hands the URL to whichever installed app handles it, usually a
                    // browser.
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(mPurchaseUrl));
                    startActivity(launchBrowser);
                }
                break;

            case R.id.recommend_detail_revision_back_btn:
                if (mListener != null){
                    mListener.onRecommendPopStack();
                }
                break;
        }
    }

    /**
     * The dialog can report three item types. Only the CosmeticRevisionDetail overload goes on to
     * register the product, and the other two just close the dialog.
     */
    public void setMyCosmeticItem(final CosmeticRevisionDetail detail){
        new RecommendAddDialog(mContext).setAddItem(detail).setListener(new RecommendAddDialog.onCosmeticAddListener() {
            @Override
            public void onAdd(RecommendAddDialog dlg, CosmeticDetail item, String term) {
                dlg.dismiss();
            }

            @Override
            public void onAdd(RecommendAddDialog dlg, MyCosmeticListResult item, String term) {
                dlg.dismiss();
            }

            @Override
            public void onAdd(RecommendAddDialog dlg, CosmeticRevisionDetail item, String term) {
                dlg.dismiss();
                // Registers using the id inside the item that the dialog returns, together with
                // the term the user picked.
                setMyCosmeticRegistration(item.getResult().getId(), term);
            }
        }).show();
    }

    private void setMyCosmeticRegistration(String id, String term){
        LogUtil.e(TAG, "setMyCosmeticRegistration()");
        HashMap<String, Object> params = new HashMap<>();
        // Sends term only when it is non-empty, so an empty choice leaves the server's default in
        // place.
        if(!term.isEmpty()) {
            params.put("term", term);
        }
        if(SecurePrefManager.with(mContext).get("app_locale_language").defaultValue("").go().isEmpty()){
            if (Locale.getDefault().getLanguage().equals("zh")){
                if(Locale.getDefault().getCountry().equals("CN")){
                    params.put("language", "zh");
                }else {
                    params.put("language", "tw");
                }
            } else {
                params.put("language", Locale.getDefault().getLanguage());
            }

        }else{
            params.put("language", Utils.getAppLanguage(mContext));
        }

        if(SecurePrefManager.with(mContext).get("locale").defaultValue("").go().isEmpty()) {
            params.put("locale", Locale.getDefault().getCountry());
        } else {
            params.put("locale", SecurePrefManager.with(mContext).get("locale").defaultValue("").go());
        }
        params.put("app_version", "1.8.0");

        RestClient.getInstance().get().setMyCosmeticRegistration(SecurePrefManager.with(mContext).get("username").defaultValue("").go(),
                id, params).enqueue(new MyCallback<DefaultResponseMessage>() {
            @Override
            public void success(Response<DefaultResponseMessage> response) {
                if(response.isSuccessful()){
                    LogUtil.e(TAG, "isSuccessful : add my cosmetic item");

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // After a successful registration, the user can either go to the list
                            // (passing true, since the list now has an entry) or cancel, which
                            // refetches the detail so the add button shows its new state.
                            new RecommendMyListRegistrationDlg(mContext).setListener(new RecommendMyListRegistrationDlg.onCosmeticDeleteListener() {
                                @Override
                                public void onStartList(RecommendMyListRegistrationDlg dlg) {
                                    dlg.dismiss();
                                    if (mListener != null)
                                        mListener.onStartAnalysisRecommendActivity(true);
                                }

                                @Override
                                public void onCancel(RecommendMyListRegistrationDlg dlg) {
                                    dlg.dismiss();
                                    getRecommendDetail(mParam1.getId());
                                }
                            }).show();
                        }
                    });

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
                LogUtil.e(TAG, "unexpectedError");
            }
        });
    }


    private void onBirthDayDlgShow(){
        // Opens a birth-date picker with an empty description; the chosen date goes to
        // setSendProfileSetting.
        DateDialog dlg = new DateDialog(mContext).setTitle(getResources().getString(2131690166)).setDescText("").setType(DateDialog.DateType.BIRTH_TYPE).
                setOnDateCallbackListener(new DateDialog.onDateCallBack() {
                    @Override
                    public void onDate(Date date) {
                        // yyyyMMdd zero-pads the month and day into an eight-digit string; its
                        // largest value, 99991231, fits in an int for the parse below.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                        setSendProfileSetting(formatter.format(date));

                    }
                });
        dlg.show();
    }

    private void setSendProfileSetting(String userbirthday){
        HashMap<String, Object> params = new HashMap<>();
        // The birth date is sent as an integer, not a string, under birthDate.
        params.put("birthDate", Integer.parseInt(userbirthday));

        RestClient.getInstance().get().onSendUserSetting(SecurePrefManager.with(mContext).get("username").defaultValue("").go(),
                "profile", params).enqueue(new MyCallback<DefaultResponseData>() {
            @Override
            public void success(Response<DefaultResponseData> response) {
                if(response.isSuccessful()){
                    // Refetches on success so the age-based sections reflect the new birth date;
                    // failures only log.
                    getRecommendDetail(mParam1.getId());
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
     * Runs the error body through Retrofit's converter for DefaultResponseMessage. An I/O error,
     * an illegal state or malformed JSON is printed and the method returns 0, which matches none
     * of the codes that clientError checks.
     */
    private int getErrorCode(Response response) {
        DefaultResponseMessage error;
        try {
            error = RestClient.getInstance().getRetrofit().<DefaultResponseMessage>responseBodyConverter(DefaultResponseMessage.class, DefaultResponseMessage.class.getAnnotations()).convert(response.errorBody());
            LogUtil.e(TAG, "error code : " + error.getCode());
            LogUtil.e(TAG, "error message : " + error.getMessage());

            return error.getCode();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void onSessionErrDlg(){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skips the call when the dialog from getInstance is already showing, so several
                // failing requests do not open it again.
                if(!InvalidSessionDlg.getInstance(mContext).isShowing()){
                    InvalidSessionDlg.getInstance(mContext).setOnClickListener(new InvalidSessionDlg.onInvalidSessionListener() {
                        @Override
                        public void onConfirm(InvalidSessionDlg dialog) {
                            dialog.dismiss();
                            if(mListener != null) {
                               // Leaves handling of the lost session to the host activity.
                               mListener.onInvalidSession();
                            }
                        }
                    }).show();
                }
            }
        });
    }
}
