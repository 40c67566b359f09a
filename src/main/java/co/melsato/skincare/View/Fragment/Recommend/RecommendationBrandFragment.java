/*
 * Builds a brand detail screen from the brand id passed as the first argument. When the view is
 * created, getBrandThisMonth sends that id with device, locale and user details. onUpdate then
 * fills in the header image, a pick list, an age bar chart, skin-type chips and two moisture
 * gauges, and starts a brand search. getBrandResult and onSearchResultUpdate call each other page
 * by page, appending to parentItems until a page has no next token or no results, and then hand
 * the whole list to the adapter at once. Every network result is reposted to the main looper and
 * dropped if the fragment is no longer added. The host activity must implement HomeBasicInterface,
 * which receives navigation and session events.
 */
package co.melsato.skincare.View.Fragment.Recommend;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Model.Cosmetic.Brand.Brand;
import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticDetailItems;
import co.melsato.skincare.Model.Cosmetic.Search.SearchResult;
import co.melsato.skincare.Model.Cosmetic.Search.SearchResultItems;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.CurrentLocaleLanguage;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.BaseFragment;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Brand.RecommendationBrandAdapter;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Brand.RecommendationBrandSortChildItem;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Brand.RecommendationBrandSortParentItem;
import co.melsato.skincare.View.Fragment.Recommend.SearchWidget.CosmeticSearchResultHeader;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.InvalidSessionDlg;
import co.melsato.skincare.Widget.Progress.CircleProgressBar;
import co.melsato.skincare.Widget.RecyclerView.DividerItem;
import co.melsato.skincare.Widget.SkinTypeView.SkinTypeDetailWordView;
import co.melsato.skincare.Widget.flexbox.FlexboxLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.devspark.robototextview.widget.RobotoTextView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Fragment for one brand's page; it handles its own click events, but onViewCreated registers it
 * only on the back button.
 */
public class RecommendationBrandFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = RecommendationBrandFragment.class.getSimpleName();
    /**
     * Argument keys for newInstance; the value stored under the first key is sent to the server as
     * brandId.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * Host activity, set in onAttach and cleared in onDetach; every use checks for null, so taps
     * after detach do nothing.
     */
    private HomeBasicInterface mListener;

    /**
     * Brand response from the latest onUpdate; it is read once paging ends, to supply the
     * adapter's recommendation text.
     */
    private Brand mBrand;

    private RelativeLayout mBackBtn;
    private TextView mBrandListText;
    private TextView mBrandListDescText;
    private RecyclerView mRecyclerView;

    private RecommendationBrandAdapter mAdapter;
    private RecyclerView mMdPickLayout;
    private BarChart mBrandChart;
    private TextView mBrandAgeText;
    private RobotoTextView mBrandIntroTileText;
    private TextView mBrandIntroText;
    private FlexboxLayout mUserSkinTypeLayout;
    private RobotoTextView mMoistWaySkinText;
    private RobotoTextView mMoistWaySkinTextValue;
    private RobotoTextView mMoistWaySkinTextPercent;
    private TextView mMoistWaySkinText1;
    private CircleProgressBar mMoistWaySkinBar;

    private RobotoTextView mMoistBrandText;
    private RobotoTextView mMoistBrandTextValue;
    private RobotoTextView mMoistBrandTextPercent;
    private TextView mMoistBrandText1;
    private CircleProgressBar mMoistBrandBar;

    private ImageView mBrandTopImage;

    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManager mMdLayoutManager;

    /**
     * items holds one page of wrapped results and is rebuilt for each page; parentItems collects
     * entries from every page and is created fresh in onUpdate before the first search request.
     */
    private ArrayList<RecommendationBrandSortChildItem> items;
    private List<RecommendationBrandSortParentItem> parentItems;

    /**
     * One selection flag per skin-type chip; all flags are set to true and read back by index when
     * the chips are built.
     */
    private ArrayList<Boolean> mItemSelection;
    /**
     * Raw user counts per age band, kept in a fixed order: teenager, twenties, thirties, forties,
     * fifties. The index of the largest count picks both the highlighted bar and the age caption.
     */
    private ArrayList<Integer> mMarkAge;

    /**
     * Colors and captions loaded from resource arrays and indexed by getSkinIndexPercentage, so
     * entries 0 to 4 are read.
     */
    private int[] mTextColor;
    private String[] mTextStringArray;

    private int visibleThreshold = 5;
    private boolean isLoading = false;

    private boolean isView = false;

    /**
     * Next-page token from the last search result; it is reset to empty whenever the view is
     * created or the fragment detaches.
     */
    private String mNextQuery = "";

    /**
     * Starting list given to the adapter; the real rows arrive later through setParentList once
     * paging finishes.
     */
    private List<CosmeticSearchResultHeader> mBrandSearchList;

    public RecommendationBrandFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RecommendationBrandFragment.
     */
    public static RecommendationBrandFragment newInstance(String param1, String param2) {
        RecommendationBrandFragment fragment = new RecommendationBrandFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both params stay null, and the null brand id is then sent in the first
        // request.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(2131427543, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Records an analytics page view each time the host activity is created.
        Utils.setAnalysis("PAGE", "PRODUCT RECOMMENDATION ", "PR_CONTENTS_BRAND", "제품추천");
        Utils.setScreenGoogleAnalysis("제품추천");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All views must be looked up here, before getBrandThisMonth is called at the end of this
        // method, because its callbacks write into them.
        mBackBtn = (RelativeLayout) view.findViewById(R.id.back_btn_layout);

        mBrandTopImage = (ImageView) view.findViewById(R.id.recommendation_brand_item_top_image);

        mMdPickLayout = (RecyclerView) view.findViewById(R.id.recommendation_brand_item_md_pick_layout);
        mBrandIntroTileText = (RobotoTextView) view.findViewById(R.id.recommendation_brand_item_intro_tile_text);
        mBrandIntroText = (TextView) view.findViewById(R.id.recommendation_brand_item_intro_text);
        mBrandChart = (BarChart) view.findViewById(R.id.recommendation_brand_item_chart);
        mBrandAgeText = (TextView) view.findViewById(R.id.recommendation_brand_item_age_text);
        mUserSkinTypeLayout = (FlexboxLayout) view.findViewById(R.id.recommendation_brand_item_skin_type_layout);

        mMoistWaySkinText = (RobotoTextView) view.findViewById(R.id.recommendation_brand_skin_type_score_waysking);
        mMoistWaySkinBar = (CircleProgressBar) view.findViewById(R.id.recommendation_brand_skin_type_waysking_progress_bar);
        mMoistWaySkinTextValue = (RobotoTextView) view.findViewById(R.id.recommendation_brand_skin_type_waysking_progress_percent);
        mMoistWaySkinTextPercent = (RobotoTextView) view.findViewById(R.id.recommendation_brand_skin_type_waysking_progress_point);
        mMoistWaySkinText1 = (TextView) view.findViewById(R.id.recommendation_brand_skin_type_waysking_progress_text);

        mMoistBrandText = (RobotoTextView) view.findViewById(R.id.recommendation_brand_skin_type_score_brand);
        mMoistBrandBar = (CircleProgressBar) view.findViewById(R.id.recommendation_brand_skin_type_brand_progress_bar);
        mMoistBrandTextValue = (RobotoTextView) view.findViewById(R.id.recommendation_brand_skin_type_brand_progress_percent);
        mMoistBrandTextPercent = (RobotoTextView) view.findViewById(R.id.recommendation_brand_skin_type_brand_progress_point);
        mMoistBrandText1 = (TextView) view.findViewById(R.id.recommendation_brand_skin_type_brand_progress_text);

        mBrandListText = (TextView) view.findViewById(R.id.recommendation_brand_item_text);
        mBrandListDescText = (TextView) view.findViewById(R.id.recommendation_brand_item_desc_text);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recommendation_brand_list_layout);

        // Auto-measure lets the brand list take the height of its content, and turning off nested
        // scrolling stops it from scrolling on its own; the pick list below gets the same
        // nested-scrolling setting.
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        mMdLayoutManager = new LinearLayoutManager(getContext());
        mMdLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMdPickLayout.setLayoutManager(mMdLayoutManager);
        mMdPickLayout.setNestedScrollingEnabled(false);

            // brand chart
            mBrandChart.setDoubleTapToZoomEnabled(false);
            // Zoom, drag and scaling are off, so the chart stays fixed while touch events stay on;
            // animateY grows the bars over 2500 ms.
            mBrandChart.setPinchZoom(false);
            mBrandChart.animateY(2500);
            mBrandChart.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent)); // BackgroundColor 설정
            mBrandChart.setDrawGridBackground(false);
            // An empty description hides the chart's default description text.
            mBrandChart.setDescription("");

            mBrandChart.setTouchEnabled(true);
            mBrandChart.setDragEnabled(false);
            mBrandChart.setScaleEnabled(false);

            mBrandChart.getLegend().setEnabled(false);

            // X Axis Setting
            XAxis xAxis = mBrandChart.getXAxis();
            xAxis.setDrawGridLines(false);        //Grid를 그리지 않음
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // Zero label spacing lets the x axis draw all the age labels side by side.
            xAxis.setSpaceBetweenLabels(0);

            // Y Axis Setting
            YAxis leftYAxis = mBrandChart.getAxisLeft();
            leftYAxis.setDrawGridLines(false);
            leftYAxis.setDrawAxisLine(false);
            leftYAxis.setDrawLabels(false);
            // Both y axes are fixed to 0–100 because each bar is a percentage of the total user
            // count; the axes themselves and their labels stay hidden.
            leftYAxis.setAxisMinValue(0f);
            leftYAxis.setAxisMaxValue(100f);
            leftYAxis.setGranularity(1f);

            YAxis rightYAxis = mBrandChart.getAxisRight();
            rightYAxis.setDrawGridLines(false);   //오른쪽 Grid를 그리지 않음
            rightYAxis.setDrawLabels(false);   //오른쪽 하단 수치 제거
            rightYAxis.setDrawAxisLine(false);
            rightYAxis.setAxisMinValue(0f);
            rightYAxis.setAxisMaxValue(100f);
            rightYAxis.setGranularity(1f);


        // Lists are recreated for each new view, so data from an earlier view is not carried over.
        mItemSelection = new ArrayList<>();
        mMarkAge =  new ArrayList<>();

        mBrandSearchList = new ArrayList<>();
        mAdapter = new RecommendationBrandAdapter(getContext(), mBrandSearchList);
        // Tapping a brand list row opens the recommendation detail for that id through the host,
        // if it is still attached.
        mAdapter.setListener(new RecommendationBrandAdapter.OnBranItemListener() {
            @Override
            public void onItemClick(String id) {
                if(mListener != null) {
                    mListener.onStartDetailRecommend(id, false);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // Resource arrays, loaded by numeric id, that supply the gauge colors and captions.
        mTextColor = getResources().getIntArray(2130903079);
        mTextStringArray = getResources().getStringArray(2130903082);

        // Clears the paging state so a recreated view starts again from the first search page.
        isLoading = false;
        mNextQuery = "";

        mBackBtn.setOnClickListener(this);

        LogUtil.e(TAG, "brandId : " + mParam1);
        // Starts the load chain: the brand request, then onUpdate, then the search pages.
        getBrandThisMonth(mParam1);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement HomeBasicInterface; any other context ends in a RuntimeException
        // at attach time.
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
        // Clears the paging state and drops the host reference so later callbacks cannot reach the
        // activity.
        isLoading = false;
        mNextQuery = "";
        mListener = null;
    }

    /**
     * Adapter for the brand's pick list. It is an inner class so that it can use the fragment's
     * getContext for Glide. It reads its list directly and does not copy it.
     */
    private class MdPickAdapter extends RecyclerView.Adapter {
        private Context mContext;

        private ArrayList<CosmeticDetailItems> mList;
        private onMdPickListener mListener;

        private MdPickAdapter(Context context, ArrayList<CosmeticDetailItems> list) {
            mContext=  context;
            mList = list;
        }

        /**
         * Returns the adapter itself so that it can be created, given a listener and attached in
         * one expression, as onUpdate does.
         */
        public MdPickAdapter setListener(onMdPickListener listener) {
            mListener = listener;
            return this;
        }

        public class MdPickViewHolder extends RecyclerView.ViewHolder{
            private LinearLayout mLayout;
            private RobotoTextView mBrandName;
            private TextView mProductName;
            private TextView mAmountText;
            private ImageView mImageView;
            private TextView mPriceText;
            private View mDivider;

            public MdPickViewHolder(View view) {
                super(view);

                mLayout = (LinearLayout) view.findViewById(R.id.item_layout);
                mImageView = (ImageView) view.findViewById(R.id.home_recommendation_pop_md_image);
                mBrandName = (RobotoTextView) view.findViewById(R.id.home_recommendation_pop_md_brand_name);
                mProductName =  (TextView) view.findViewById(R.id.home_recommendation_pop_md_product_name);
                mAmountText =  (TextView) view.findViewById(R.id.home_recommendation_pop_md_capacity_text);
                mDivider = (View) view.findViewById(R.id.home_recommendation_pop_md_divider);
                mPriceText = (TextView) view.findViewById(R.id.home_recommendation_pop_md_price_text);

                // The row's current adapter position is read at click time, so the id comes from
                // whatever item the recycled holder shows now.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener != null) {
                            // This mListener is the adapter's own pick listener, not the
                            // fragment's field of the same name.
                            mListener.onItemClick(mList.get(getAdapterPosition()).getId());
                        }
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MdPickViewHolder(LayoutInflater.from(mContext).inflate(2131427761, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MdPickViewHolder mHolder = (MdPickViewHolder) holder;

            // Glide caches both the original and the resized images on disk for each pick.
            Glide.with(getContext())
                    .load(mList.get(position).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mHolder.mImageView);

            mHolder.mBrandName.setText(mList.get(position).getBrand());
            mHolder.mProductName.setText(mList.get(position).getName());

            // A non-empty weight is shown in the amount text; otherwise the divider next to it is
            // hidden and the amount text is left as it is.
            if(mList.get(position).getWeight() != null && !mList.get(position).getWeight().isEmpty()) {
                mHolder.mAmountText.setText(mList.get(position).getWeight());
            } else {
                mHolder.mDivider.setVisibility(View.GONE);
            }

            // Float.MAX_VALUE marks a pick with no price, which gets a fixed string resource
            // instead of a number.
            if (mList.get(position).getPrice() != Float.MAX_VALUE) {
                Currency currency;
                // The amount is grouped by the default locale, so 25000 becomes "25,000" in an
                // English locale. Both language branches make the same choice: currency code "KRW"
                // uses the Korean currency symbol, and any other code uses the US dollar symbol.
                NumberFormat numberFormat = NumberFormat.getInstance();
                String dfAmout = numberFormat.format(mList.get(position).getPrice());
                if (Locale.getDefault().getLanguage().equals("ko") && Utils.getAppLanguage(getContext()).equals("ko")) {
                    if (mList.get(position).getCurrency().equals("KRW")) {
                        currency = Currency.getInstance(Locale.KOREA);
                    } else {
                        currency = Currency.getInstance(Locale.US);
                    }
                } else {
                    if (mList.get(position).getCurrency().equals("KRW")) {
                        currency = Currency.getInstance(Locale.KOREA);
                    } else {
                        currency = Currency.getInstance(Locale.US);
                    }
                }

                mHolder.mPriceText.setText(currency.getSymbol() + " " + dfAmout);
            } else {
                mHolder.mPriceText.setText(2131689618);
            }
        }

        @Override
        public int getItemCount() {
            // An empty or null list gives zero rows.
            return (mList != null && mList.size() > 0) ? mList.size() : 0;
        }
    }

    /**
     * MdPick Interface
     */
    public interface onMdPickListener {
        /**
         * Receives the id of the tapped pick; onUpdate forwards it to the host to open the detail
         * screen.
         */
        public void onItemClick(String id);
    }

    /**
     * Applies the brand response on the main looper and does nothing if the fragment is no longer
     * added, since every step touches views or resources. The chart, chips and gauges are filled
     * only when the report has a users object, and only that branch starts the search paging.
     */
    private void onUpdate(Brand brand) {
        Handler mAsyncHandler = new Handler(Looper.getMainLooper());
        mAsyncHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                mBrand = brand;

                Glide.with(getContext())
                        .load(brand.getBrand().getMain_image().getImg_url())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mBrandTopImage);

                // Adds a divider drawable between pick rows, then attaches a new MdPickAdapter
                // built on the brand's pick list.
                mMdPickLayout.addItemDecoration(new DividerItem(getContext(), LinearLayout.VERTICAL, getResources().getDrawable(2131231889)));
                mMdPickLayout.setAdapter(new MdPickAdapter(getContext(), brand.getBrand().getMds_pick()).setListener(new onMdPickListener() {
                    @Override
                    public void onItemClick(String id) {
                        if(mListener != null) {
                            mListener.onStartDetailRecommend(id, false);
                        }
                    }
                }));

                mBrandIntroTileText.setText(brand.getBrand().getReport().getBrand_title());
                mBrandIntroText.setText(brand.getBrand().getReport().getBrand_intro());

                // The x labels are counted from the fields of the users object: it is serialized
                // with Gson and parsed back into a JSONObject. Labels are i*10, and the last one
                // uses a second format string. With five fields the labels come from 10, 20, 30
                // and 40 in one format and 50 in the other.
                ArrayList<String> xVals = new ArrayList<String>();
                ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
                if(brand.getBrand().getReport().getUsers() != null) {
                    try {
                        Gson gson = new Gson();
                        String model = gson.toJson(brand.getBrand().getReport().getUsers());
                        JSONObject jsonObj = new JSONObject(model);
                        LogUtil.e("bacchus", "json length : " + jsonObj.length());
                        for (int i = 1; i <= jsonObj.length(); i++) {
                            if(i == jsonObj.length()) {
                                xVals.add(String.format(getResources().getString(2131689656), i*10));
                            } else {
                                xVals.add(String.format(getResources().getString(2131689657), i*10));
                            }
                        }
                    } catch (JSONException e) {
                           e.printStackTrace();
                    }

                    // Each bar is its band's share of the summed counts, times 100. Counts 2, 4,
                    // 1, 1, 0 give a total of 8 and bars of 25, 50, 12.5, 12.5 and 0.
                    int resultCount = brand.getBrand().getReport().getUsers().getTeenager() + brand.getBrand().getReport().getUsers().getTwenties() + brand.getBrand().getReport().getUsers().getThirties() + brand.getBrand().getReport().getUsers().getForties() + brand.getBrand().getReport().getUsers().getFifties();

                    yVals.add(new BarEntry((brand.getBrand().getReport().getUsers().getTeenager() / (float) resultCount) * 100, 0));
                    yVals.add(new BarEntry((brand.getBrand().getReport().getUsers().getTwenties() / (float) resultCount) * 100, 1));
                    yVals.add(new BarEntry((brand.getBrand().getReport().getUsers().getThirties() / (float) resultCount) * 100, 2));
                    yVals.add(new BarEntry((brand.getBrand().getReport().getUsers().getForties() / (float) resultCount) * 100, 3));
                    yVals.add(new BarEntry((brand.getBrand().getReport().getUsers().getFifties() / (float) resultCount) * 100, 4));

                    // Clearing first keeps exactly five counts even when onUpdate runs more than
                    // once.
                    if(mMarkAge != null && mMarkAge.size() > 0) {
                        mMarkAge.clear();
                    }
                    mMarkAge.add(brand.getBrand().getReport().getUsers().getTeenager());
                    mMarkAge.add(brand.getBrand().getReport().getUsers().getTwenties());
                    mMarkAge.add(brand.getBrand().getReport().getUsers().getThirties());
                    mMarkAge.add(brand.getBrand().getReport().getUsers().getForties());
                    mMarkAge.add(brand.getBrand().getReport().getUsers().getFifties());

                    // One data set holds the five bars, with values hidden and spacing set to 80
                    // percent.
                    BarDataSet set1 = new BarDataSet(yVals, "");
                    BarData data = new BarData(xVals);

                    set1.setDrawValues(false);
                    set1.setColor(getResources().getColor(2131100399));
                    // setColors replaces the single color set above: only the band with the
                    // largest count gets the highlight color. indexOf returns the first maximum,
                    // so on a tie the younger band wins. With counts 2, 4, 1, 1, 0, index 1 is
                    // highlighted and getAge(1) gives the label for 20.
                    set1.setColors(getColor(mMarkAge.indexOf(Collections.max(mMarkAge)), mMarkAge.size()));
                    set1.setHighlightEnabled(false);
                    set1.setBarSpacePercent(80f);
                    data.addDataSet(set1);

                    mBrandChart.setData(data);
                    mBrandChart.getData().setHighlightEnabled(true);
                    mBrandChart.invalidate();
                    mBrandAgeText.setText(getAge(mMarkAge.indexOf(Collections.max(mMarkAge))));

                    // One chip per skin type, each added as selected; a null or empty list adds no
                    // chips.
                    if (brand.getBrand().getReport().getAll_user_type() != null && brand.getBrand().getReport().getAll_user_type().size() > 0) {
                        for (int i = 0; i < brand.getBrand().getReport().getAll_user_type().size(); i++) {
                            mItemSelection.add(true);
                        }

                        for (int i = 0; i < brand.getBrand().getReport().getAll_user_type().size(); i++) {
                            mUserSkinTypeLayout.addView(new SkinTypeDetailWordView(getContext()).setText(brand.getBrand().getReport().getAll_user_type().get(i)).setSelection(mItemSelection.get(i)));
                        }
                    }

                    // Each gauge casts its score to int and buckets it with getSkinIndexPercentage
                    // to pick a color and caption. A score of 57.8 becomes 57, which is bucket 2,
                    // so the gauge uses mTextColor[2] and mTextStringArray[2].
                    mMoistWaySkinText.setText(brand.getBrand().getReport().getMoist().getWayskin().getName());
                    mMoistWaySkinTextValue.setText(Integer.toString((int) brand.getBrand().getReport().getMoist().getWayskin().getValue()));
                    mMoistWaySkinTextValue.setTextColor(mTextColor[getSkinIndexPercentage((int) brand.getBrand().getReport().getMoist().getWayskin().getValue())]);

                    mMoistWaySkinBar.setProgress((int) brand.getBrand().getReport().getMoist().getWayskin().getValue());
                    mMoistWaySkinBar.setColor(mTextColor[getSkinIndexPercentage((int) brand.getBrand().getReport().getMoist().getWayskin().getValue())]);
                    mMoistWaySkinTextPercent.setTextColor(mTextColor[getSkinIndexPercentage((int) brand.getBrand().getReport().getMoist().getWayskin().getValue())]);

                    mMoistWaySkinText1.setText(mTextStringArray[getSkinIndexPercentage((int) brand.getBrand().getReport().getMoist().getWayskin().getValue())]);
                    mMoistWaySkinText1.setTextColor(mTextColor[getSkinIndexPercentage((int) brand.getBrand().getReport().getMoist().getWayskin().getValue())]);

                    mMoistBrandText.setText(brand.getBrand().getReport().getMoist().getBrand().getName());
                    mMoistBrandTextValue.setText(Integer.toString((int) brand.getBrand().getReport().getMoist().getBrand().getValue()));
                    mMoistBrandTextValue.setTextColor(mTextColor[getSkinIndexPercentage((int) brand.getBrand().getReport().getMoist().getBrand().getValue())]);

                    mMoistBrandBar.setProgress((int) brand.getBrand().getReport().getMoist().getBrand().getValue());
                    mMoistBrandBar.setColor(mTextColor[getSkinIndexPercentage((int) brand.getBrand().getReport().getMoist().getBrand().getValue())]);
                    mMoistBrandTextPercent.setTextColor(mTextColor[getSkinIndexPercentage((int) brand.getBrand().getReport().getMoist().getBrand().getValue())]);

                    mMoistBrandText1.setText(mTextStringArray[getSkinIndexPercentage((int) brand.getBrand().getReport().getMoist().getBrand().getValue())]);
                    mMoistBrandText1.setTextColor(mTextColor[getSkinIndexPercentage((int) brand.getBrand().getReport().getMoist().getBrand().getValue())]);

                    mBrandListDescText.setText(brand.getBrand().getRecommend().getBrand_items_content());

                    // A fresh list must exist before the first page arrives, because
                    // onSearchResultUpdate appends to it.
                    parentItems = new ArrayList<>();

                    LogUtil.e(TAG, "getSearch_name : " + brand.getBrand().getRecommend().getSearch_name());
                    // Requests the first search page; an empty next token means start at the
                    // beginning.
                    getBrandResult(brand.getBrand().getRecommend().getSearch_name(), "");
                }
            }
        });
    }

    /**
     * Handles one search page on the main looper: it records the next token, wraps the results,
     * and either asks for the next page or, once paging ends, passes the gathered list to the
     * adapter.
     */
    private void onSearchResultUpdate(SearchResult result) {
        Handler mAsyncHandler = new Handler(Looper.getMainLooper());
        mAsyncHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                mNextQuery = result.getNext();
                items = new ArrayList<RecommendationBrandSortChildItem>();
                // An empty query, or an empty first page, ends paging with nothing handed to the
                // adapter; an empty later page ends it with the items gathered so far.
                if(!TextUtils.isEmpty(result.getQuery()) && (result.getResults().size() > 0 || !parentItems.isEmpty())) {
                    for (int i = 0; i < result.getResults().size(); i++) {
                        // Each raw result is cast to SearchResultItems before wrapping.
                        items.add(new RecommendationBrandSortChildItem((SearchResultItems) result.getResults().get(i)));
                    }

                    for (int i = 0; i < items.size(); i++) {
                        // Each result becomes its own parent entry, keyed by its category, with
                        // two children: the result itself and an empty child item. A page of 3
                        // results adds 3 parents.
                        parentItems.add(new RecommendationBrandSortParentItem(items.get(i).getItem().getCategory(), Arrays.asList(items.get(i), new RecommendationBrandSortChildItem())));
                    }

                    isLoading = false;
                    // Paging continues only while the server returns a non-empty next token
                    // together with results. Pages of 10, 10 and 4 results with tokens "a", "b"
                    // and "" take three requests and end with 24 parents.
                    if(!TextUtils.isEmpty(result.getNext()) && result.getResults().size() > 0) {
                        getBrandResult(result.getQuery(), result.getNext());
                    } else {
                        if (mAdapter != null) {
                            // mBrand was set in onUpdate before this chain started. By this point
                            // parentItems holds at least one entry, so expanding parent 0 has a
                            // target.
                            mAdapter.setRecommedationText(mBrand.getBrand().getRecommend().getBrand_recommendation());
                            mAdapter.setParentList(parentItems, false);
                            mAdapter.expandParent(0);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    isLoading = false;
                }
            }
        });
    }



    /**
     * Maps a score to one of five 20-point buckets: 0-19 gives 0, 20-39 gives 1, and 80-100 gives
     * 4. For example, 57 / 20 = 2. Scores of 120 or more, and anything below -19, fall through the
     * switch and return 0.
     */
    private int getSkinIndexPercentage(int value) {
        int ret = 0;

        switch (value /20) {
            case 0:
                ret = 0;
                break;
            case 1:
                ret = 1;
                break;
            case 2:
                ret = 2;
                break;
            case 3:
                ret = 3;
                break;
            case 4:
            case 5:
                ret = 4;
                break;
        }

        return ret;
    }



    /**
     * Builds one color per bar: the highlight color at index and the base color everywhere else.
     * An index of 2 with length 5 gives base, base, highlight, base, base. An index outside the
     * range, such as -1, leaves every bar in the base color.
     */
    private int[] getColor(int index, int length) {
        int[] colors = new int[length];

        for(int i = 0; i < length; i++) {
            if(index == i) {
                colors[i] = getResources().getColor(2131100325);
            } else {
                colors[i] = getResources().getColor(2131100399);
            }
        }

        return colors;
    }

    /**
     * Turns a band index into the same label the chart axis uses. Indexes 0 to 3 give (index+1)*10
     * in the first format, index 4 gives 50 in the second format, and any other index falls back
     * to a separate string. Index 1 gives the label for 20.
     */
    private String getAge(int index) {
        String ret = "";

        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
                ret = String.format(getResources().getString(2131689657), (index+1)*10);
                break;
            case 4:
                ret = String.format(getResources().getString(2131689656), (index+1)*10);
                break;
            default:
                ret = getResources().getString(2131689707);
                break;
        }

        return ret;
    }

    /**
     * Names the screen's density bucket for the brand request. 420 dpi counts as xxhdpi and 560
     * dpi as xxxhdpi, and any density not listed, including low densities, also reports xxxhdpi.
     */
    private String getDpi() {
        String ret = "";

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        switch(metrics.densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                ret = "hdpi";
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                ret = "mdpi";
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                ret = "xhdpi";
                break;

            case DisplayMetrics.DENSITY_420:
            case DisplayMetrics.DENSITY_XXHIGH:
                ret = "xxhdpi";
                break;

            case DisplayMetrics.DENSITY_560:
            case DisplayMetrics.DENSITY_XXXHIGH:
                ret = "xxxhdpi";
                break;

            default:
                ret = "xxxhdpi";
                break;
        }

        return ret;
    }

    /**
     * Builds the brand request. username is added only when a non-empty one is stored in the
     * secure preferences.
     */
    private void getBrandThisMonth(String brandId) {
        HashMap<String, Object> mParams = new HashMap<>();
        mParams.put("brandId", brandId);
        mParams.put("dpi", getDpi());
        if(!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty()) {
            mParams.put("username", SecurePrefManager.with(getContext()).get("username").defaultValue("").go());
        }

        // Coordinates are sent only when location services are on and the stored latitude is not
        // -1. The IP, when known, and the time zone id, such as "Europe/London", under the key
        // address are sent in every branch.
        if (mLocationState.locationServicesEnabled() == true) {// 현재장소 ( true: 허용 / false: 거부 )
            if (PreferencesManager.getInstance().getFloatValue("lat") != (float) -1) {
                mParams.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
                mParams.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));
                if (!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())) {
                    mParams.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                }
                mParams.put("address", TimeZone.getDefault().getID());

            } else {
                if (!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())) {
                    mParams.put("ip", WaySkinCareApplication.getInstance().getMyIp());
                }
                mParams.put("address", TimeZone.getDefault().getID());
            }
        } else {
            if (!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp())) {
                mParams.put("ip", WaySkinCareApplication.getInstance().getMyIp());
            }
            mParams.put("address", TimeZone.getDefault().getID());
        }

        // Uses the language saved in the app when there is one. Otherwise it uses the device
        // language, with Chinese split by country: zh-CN sends "zh", and any other Chinese region,
        // such as zh-TW, sends "tw".
        if(!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {
            mParams.put("language", Utils.getAppLanguage(getContext()));
        } else {
            if (Locale.getDefault().getLanguage().equals("zh")) {
                if (Locale.getDefault().getCountry().equals("CN")) {
                    mParams.put("language", "zh");
                } else {
                    mParams.put("language", "tw");
                }
            } else {
                mParams.put("language", Locale.getDefault().getLanguage());
            }
        }

        // Country code: the saved locale if present, otherwise the device's country.
        if(SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()) {
            mParams.put("locale", Locale.getDefault().getCountry());
        } else {
            mParams.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());
        }
        mParams.put("off_set", Utils.getOffset());
        mParams.put("device_type", "android");
        mParams.put("app_version", "1.8.0");

        // Only a successful response reaches onUpdate. Every failure path only logs, so the screen
        // stays empty after an error.
        RestClient.getInstance().get().getBrandInfoOfThisMonth(mParams).enqueue(new MyCallback<Brand>() {
            @Override
            public void success(Response<Brand> response) {
                if(response.isSuccessful()) {
                    onUpdate(response.body());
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
     * Requests one page of brand search results for the query, starting at the given next token.
     * When no app language is saved it falls back to CurrentLocaleLanguage, not the manual Chinese
     * split used in getBrandThisMonth.
     */
    private void getBrandResult(String query, String next) {
        HashMap<String, Object> mParams = new HashMap<>();
        if(!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {
            mParams.put("language", Utils.getAppLanguage(getContext()));
        } else {
            mParams.put("language", CurrentLocaleLanguage.CurrentLocale());
        }
        mParams.put("next", next);

        if(SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()) {
            mParams.put("locale", Locale.getDefault().getCountry());
        } else {
            mParams.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());
        }

        if(!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty()) {
            mParams.put("username", SecurePrefManager.with(getContext()).get("username").defaultValue("").go());
        }

        RestClient.getInstance().get().getBrandQuery(query, mParams).enqueue(new MyCallback<SearchResult>() {

            @Override
            public void success(Response<SearchResult> response) {
                if(response.isSuccessful()) {
                    onSearchResultUpdate(response.body());
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError");
                // Error code -4 (no data) is only logged, and -101 and -102 open the session
                // dialog. Any other code, including 0 from a body that could not be parsed, is
                // ignored and paging stops.
                int error = getErrorCode(response);

                switch (error) {
                    case -4:
                        LogUtil.e(TAG, "No Data");
                        break;

                    case -101:
                    case -102:
                        onSessionErrDlg();
                        break;
                }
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

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; it asks the host to pop the
        // recommendation stack.
        switch (v.getId()) {
            case R.id.back_btn_layout:
                if(mListener != null) {
                    mListener.onRecommendPopStack();
                }
                break;
        }
    }

    /**
     * Shows the shared invalid-session dialog on the main looper, only if it is not already
     * showing, so failures from several pages do not stack up dialogs. Confirming dismisses it and
     * tells the host.
     */
    private void onSessionErrDlg() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!InvalidSessionDlg.getInstance(getContext()).isShowing()) {
                    InvalidSessionDlg.getInstance(getContext()).setOnClickListener(new InvalidSessionDlg.onInvalidSessionListener() {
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
     * Turns the error body into a DefaultResponseMessage with Retrofit's converter and returns its
     * code. An I/O, state or JSON syntax failure during conversion is printed and gives 0, which
     * no case in clientError handles.
     */
    private int getErrorCode(Response response) {
        int result = 0;
        DefaultResponseMessage mError;

        try {
            mError = (DefaultResponseMessage) RestClient.getInstance().getRetrofit()
                    .responseBodyConverter(DefaultResponseMessage.class, DefaultResponseMessage.class.getAnnotations())
                    .convert(response.errorBody());
            LogUtil.e(TAG, "error code : " + mError.getCode());
            LogUtil.e(TAG, "error message : " + mError.getMessage());
            result = mError.getCode();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException exception) {
            exception.printStackTrace();
        }

        return result;
    }


}
