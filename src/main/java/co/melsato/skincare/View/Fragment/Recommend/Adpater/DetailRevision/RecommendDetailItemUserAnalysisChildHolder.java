/*
 * Fills one child row of an expandable list with a product's user analysis: a bar chart of
 * reviewers by age decade, a skin-type comparison area, and two moisture gauges for the product's
 * users and for the current user. bind drives the whole row from a single
 * CosmeticRevisionSortChildItem and shows either the real widget or its "none" placeholder for
 * each section. The color and label arrays loaded at the start of bind are indexed through
 * getSkinIndexPercentage. The private getColor picks bar colors. Button taps and skin-type test
 * requests go to the optional onUserItemAnalysisListener, which is null-checked at each call.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.DetailRevision;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticRevisionSortChildItem;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.View.Fragment.Recommend.RecommendDetailWidget.ItemUserAnalysis.RecommendationSkinTypeUserAnalysisMoistureView;
import co.melsato.skincare.View.Fragment.Recommend.RecommendDetailWidget.ItemUserAnalysis.RecommendationSkinTypeUserAnalysisNothingView;
import co.melsato.skincare.Widget.Progress.CircleProgressBar;
import co.melsato.skincare.Widget.RecyclerView.expandable.ChildViewHolder;

import com.devspark.robototextview.widget.RobotoTextView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendDetailItemUserAnalysisChildHolder extends ChildViewHolder {

    /**
     * Record whether the most recent bind found a product moisture average and a user moisture
     * average; bind rewrites both each time the moisture section is present.
     */
    boolean isAvgProductUserMoisture = false;
    boolean isAvgUserMoisture = false;
    private LinearLayout mNoneLayout;
    private LinearLayout mBaseLayout;
    private BarChart mCombinedChart;
    private RelativeLayout mNoneChart;
    private RelativeLayout mMeLayout;
    private LinearLayout mNoneMeLayout;
    private TextView mAgeTextView;
    private ImageView mCompareAgeImage;
    private TextView mCompareAgeText;
    private LinearLayout mCompareAgeLayout;
    private Button mInputAgeBtn;
    private LinearLayout mSkinTypeCompareLayout;
    private ImageView mSkinTypeCompareImage;
    private TextView mSkinTypeCompreText;
    private LinearLayout mSkinMoisterLayout;
    private ArrayList<Boolean> mSelection;
    private ArrayList<Boolean> mItemSelection;
    private ArrayList<Boolean> mFuncSelection;
    private ArrayList<Boolean> mFuncItemSelection;
    private LinearLayout mProductMoistLayout;
    private RelativeLayout mNoneProductMoistLayout;
    private LinearLayout mUserMoistLayout;
    private LinearLayout mNoneUserMoistLayout;
    private CircleProgressBar mProductCircle;
    private RobotoTextView mProductText;
    private RobotoTextView mProductPercentText;
    private TextView mProductValueText;
    private CircleProgressBar mUserCircle;
    private RobotoTextView mUserText;
    private RobotoTextView mUserPercentText;
    private TextView mUserValueText;
    private Button mSkinTestBtn;
    private LinearLayout mSkinTestCompareLayout;
    private ImageView mSkinTestCompareImage;
    private TextView mSkinTestCompareText;
    private RelativeLayout mCaseLayout;
    private boolean isMoistItem = false;
    /**
     * Recomputed on each bind from the skins analysis; together with isFuncItem it decides which
     * skin-type view, if any, is added to mCaseLayout.
     */
    private boolean isMoistMyItem = false;
    private boolean isFuncItem = false;
    private boolean isFuncMyItem = false;
    /**
     * Loaded from resources on every bind and indexed with getSkinIndexPercentage, so both arrays
     * need at least five entries (indices 0 to 4).
     */
    private int[] mTextColor;
    private String[] mTextStringArray;
    /**
     * Optional; every callback checks it for null before use.
     */
    private onUserItemAnalysisListener mListener;

    /**
     * Looks up every child view once for this holder; bind only changes their content and
     * visibility afterwards.
     */
    public RecommendDetailItemUserAnalysisChildHolder(View itemView) {
        super(itemView);

        mNoneLayout = (LinearLayout) itemView.findViewById(R.id.layout_content_none);
        mBaseLayout = (LinearLayout) itemView.findViewById(R.id.layout_content_base);
        mCombinedChart = (BarChart) itemView.findViewById(R.id.item_combine_chart);
        mNoneChart = (RelativeLayout) itemView.findViewById(R.id.item_none_chart_layout);
        mMeLayout = (RelativeLayout) itemView.findViewById(R.id.item_none_me_layout);
        mNoneMeLayout = (LinearLayout) itemView.findViewById(R.id.item_none_me);
        mAgeTextView = (TextView) itemView.findViewById(R.id.item_me);
        mCompareAgeImage = (ImageView) itemView.findViewById(R.id.age_compare_image);
        mCompareAgeText = (TextView) itemView.findViewById(R.id.age_compare_text);
        mCompareAgeLayout = (LinearLayout) itemView.findViewById(R.id.age_compare_layout);
        mInputAgeBtn = (Button) itemView.findViewById(R.id.age_compare_put_age);
        mSkinTypeCompareLayout = (LinearLayout) itemView.findViewById(R.id.skin_type_compare_none_layout);
        mSkinTypeCompareImage = (ImageView) itemView.findViewById(R.id.skin_type_compare_image);
        mSkinTypeCompreText = (TextView) itemView.findViewById(R.id.skin_type_compare_text);
        mSkinMoisterLayout = (LinearLayout) itemView.findViewById(R.id.skin_moisure_layout);
        mSelection = new ArrayList<>();
        mItemSelection = new ArrayList<>();
        mFuncSelection = new ArrayList<>();
        mFuncItemSelection = new ArrayList<>();
        mProductMoistLayout = (LinearLayout) itemView.findViewById(R.id.skin_moisure_product_layout);
        mNoneProductMoistLayout = (RelativeLayout) itemView.findViewById(R.id.skin_moisure_none_product_layout);
        mUserMoistLayout = (LinearLayout) itemView.findViewById(R.id.skin_moisure_user_layout);
        mNoneUserMoistLayout = (LinearLayout) itemView.findViewById(R.id.skin_moisure_none_user_layout);
        mProductCircle = (CircleProgressBar) itemView.findViewById(R.id.skin_moisure_product_circle_progressbar);
        mProductText = (RobotoTextView) itemView.findViewById(R.id.skin_moisure_product_text);
        mProductPercentText = (RobotoTextView) itemView.findViewById(R.id.skin_moisure_product_text_unit);
        mProductValueText = (TextView) itemView.findViewById(R.id.skin_moisure_product_text_title);
        mUserCircle = (CircleProgressBar) itemView.findViewById(R.id.skin_moisure_user_circle_progressbar);
        mUserText = (RobotoTextView) itemView.findViewById(R.id.skin_moisure_user_text);
        mUserPercentText = (RobotoTextView) itemView.findViewById(R.id.skin_moisure_user_text_unit);
        mUserValueText = (TextView) itemView.findViewById(R.id.skin_moisure_user_text_title);

        mSkinTestBtn = (Button) itemView.findViewById(R.id.skin_moisure_user_put_button);
        mSkinTestCompareLayout = (LinearLayout) itemView.findViewById(R.id.skin_moisure_compare_layout);
        mSkinTestCompareImage = (ImageView) itemView.findViewById(R.id.skin_moisure_compare_image);
        mSkinTestCompareText = (TextView) itemView.findViewById(R.id.skin_moisure_compare_text);
        mCaseLayout = (RelativeLayout) itemView.findViewById(R.id.skin_type_skintype_compare_layout);
    }

    /**
     * Returns this so the listener can be attached in the same expression that creates the holder.
     */
    public RecommendDetailItemUserAnalysisChildHolder setListener(onUserItemAnalysisListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Works top to bottom through four independent parts: the age chart, the skin-type comparison,
     * the moisture gauges, then the two button listeners; each part is skipped or replaced by its
     * placeholder when its data is null.
     */
    public void bind(Context context, CosmeticRevisionSortChildItem item) {
        mTextColor = context.getResources().getIntArray(R.array.percent_text_color_array);
        mTextStringArray = context.getResources().getStringArray(R.array.moist_index_percent_string_array);

        // With no analysis at all, only the placeholder layout is shown, but the button listeners
        // at the end are still attached.
        if (item.getItem_user_analysis() != null) {
            mBaseLayout.setVisibility(View.VISIBLE);
            mNoneLayout.setVisibility(View.GONE);
            // The chart is made static: no zoom, drag, scaling or legend, and both Y axes are
            // hidden with a fixed 0 to 100 range, so bar heights read directly as percentages.
            mCombinedChart.setDoubleTapToZoomEnabled(false);
            mCombinedChart.setPinchZoom(false);
            mCombinedChart.animateY(2500);
            mCombinedChart.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            mCombinedChart.setDrawGridBackground(false);
            mCombinedChart.setDescription("");

            mCombinedChart.setTouchEnabled(true);
            mCombinedChart.setDragEnabled(false);
            mCombinedChart.setScaleEnabled(false);
            mCombinedChart.getLegend().setEnabled(false);

            XAxis xAxis = mCombinedChart.getXAxis();
            xAxis.setDrawGridLines(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setSpaceBetweenLabels(0);

            YAxis leftAxis = mCombinedChart.getAxisLeft();
            leftAxis.setDrawGridLines(false);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setDrawLabels(false);
            leftAxis.setAxisMinValue(0f);
            leftAxis.setAxisMaxValue(100f);
            leftAxis.setGranularity(1f);

            YAxis rightAxis = mCombinedChart.getAxisRight();
            rightAxis.setDrawGridLines(false);
            rightAxis.setDrawLabels(false);
            rightAxis.setDrawAxisLine(false);
            rightAxis.setAxisMinValue(0f);
            rightAxis.setAxisMaxValue(100f);
            rightAxis.setGranularity(1f);


            // xVals holds the decade labels and entries the five bars, at x indices 0 to 4 in the
            // same order as the labels.
            ArrayList<String> xVals = new ArrayList<>();
            ArrayList<BarEntry> entries = new ArrayList<>();

            if (item.getItem_user_analysis().getAges() != null
                    && item.getItem_user_analysis().getAges().getUsers() != null) {
                // The star comment is only a first value; the else branch below replaces it with
                // the base text when the user has no age string.
                if (!TextUtils.isEmpty(item.getItem_user_analysis().getAges().getStar_comment()))
                    mCompareAgeText.setText(item.getItem_user_analysis().getAges().getStar_comment());
                // The users object is serialised with Gson and parsed back only to count its
                // fields; the number of labels follows the number of fields Gson writes.
                try {
                    Gson gson = new Gson();
                    String json = gson.toJson(item.getItem_user_analysis().getAges().getUsers());
                    JSONObject jsonObject = new JSONObject(json);


                    LogUtil.e("bacchus", "json length : " + jsonObject.length());


                    // Label i carries the value i * 10; the last one uses age_format and the rest
                    // use age_otherformat. With five fields, 10 to 40 use the second format and 50
                    // uses the first.
                    for (int i = 1; i <= jsonObject.length(); i++) {
                        if (i == jsonObject.length())
                            xVals.add(String.format(context.getResources().getString(R.string.age_format), i * 10));
                        else
                            xVals.add(String.format(context.getResources().getString(R.string.age_otherformat), i * 10));
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged, leaving xVals as built so far; the bars
                    // below are still added.
                    e.printStackTrace();
                }

                // Total reviewers across the five decade buckets. A total of zero is replaced by 1
                // so the divisions below give 0 instead of dividing by zero.
                int count = item.getItem_user_analysis().getAges().getUsers().getTeenager() + item.getItem_user_analysis().getAges().getUsers().getTwenties() + item.getItem_user_analysis().getAges().getUsers().getThirties() + item.getItem_user_analysis().getAges().getUsers().getForties() + item.getItem_user_analysis().getAges().getUsers().getFifties();
                if (count == 0)
                    count = 1;

                // Each bar is the bucket's share in percent. Example: 2, 6, 2, 0, 0 gives count
                // 10, so the twenties bar is 6 / 10 * 100 = 60.
                entries.add(new BarEntry(item.getItem_user_analysis().getAges().getUsers().getTeenager() / (float) count * 100f, 0));
                entries.add(new BarEntry(item.getItem_user_analysis().getAges().getUsers().getTwenties() / (float) count * 100f, 1));
                entries.add(new BarEntry(item.getItem_user_analysis().getAges().getUsers().getThirties() / (float) count * 100f, 2));
                entries.add(new BarEntry(item.getItem_user_analysis().getAges().getUsers().getForties() / (float) count * 100f, 3));
                entries.add(new BarEntry(item.getItem_user_analysis().getAges().getUsers().getFifties() / (float) count * 100f, 4));

                BarData barData = new BarData(xVals);
                BarDataSet dataSet = new BarDataSet(entries, "");
                dataSet.setDrawValues(false);
                dataSet.setColor(context.getResources().getColor(R.color.chart_color_yellow));
                dataSet.setHighlightEnabled(false);
                dataSet.setBarSpacePercent(80f);

                // When the user's age is known, the single color is replaced by one color per bar
                // from getColor, so the user's decade is drawn in the accent color.
                if (!TextUtils.isEmpty(item.getItem_user_analysis().getAges().getMyages()))
                    dataSet.setColors(getColor(item.getItem_user_analysis().getAges().getMyages(), context));

                barData.addDataSet(dataSet);

                // The data is set, and the chart is then redrawn with invalidate.
                mCombinedChart.setData(barData);
                ((BarData) mCombinedChart.getData()).setHighlightEnabled(true);
                mCombinedChart.invalidate();

                // A known age string shows the "me" marker with that text; otherwise the input-age
                // prompt is shown and the tooltip is reset to the base text, overwriting any star
                // comment set above.
                if (!TextUtils.isEmpty(item.getItem_user_analysis().getAges().getMyage_str())) {
                    mAgeTextView.setText(item.getItem_user_analysis().getAges().getMyage_str());
                    mMeLayout.setVisibility(View.VISIBLE);
                    mNoneMeLayout.setVisibility(View.GONE);
                } else {
                    mMeLayout.setVisibility(View.GONE);
                    mNoneMeLayout.setVisibility(View.VISIBLE);
                    mInputAgeBtn.setVisibility(View.VISIBLE);
                    mCompareAgeLayout.setVisibility(View.VISIBLE);
                    mCompareAgeImage.setBackgroundResource(R.drawable.me_tooltip);
                    mCompareAgeText.setText(R.string.age_compare_base_text);
                }
            } else {
                // Without per-decade users, the chart is hidden and its placeholder shown; the
                // "me" marker still depends on whether an age string exists.
                mCombinedChart.setVisibility(View.GONE);
                mNoneChart.setVisibility(View.VISIBLE);

                mCompareAgeImage.setBackgroundResource(R.drawable.me_tooltip);
                mCompareAgeText.setText(R.string.age_compare_base_text);

                if (item.getItem_user_analysis().getAges() != null) {
                    if (!TextUtils.isEmpty(item.getItem_user_analysis().getAges().getMyage_str())) {
                        mAgeTextView.setText(item.getItem_user_analysis().getAges().getMyage_str());
                        mMeLayout.setVisibility(View.VISIBLE);
                        mNoneMeLayout.setVisibility(View.GONE);
                    } else {
                        mMeLayout.setVisibility(View.GONE);
                        mNoneMeLayout.setVisibility(View.VISIBLE);
                        mInputAgeBtn.setVisibility(View.VISIBLE);
                        mCompareAgeLayout.setVisibility(View.VISIBLE);
                        mCompareAgeImage.setBackgroundResource(R.drawable.me_tooltip);
                        mCompareAgeText.setText(R.string.age_compare_base_text);
                    }
                } else {
                    mMeLayout.setVisibility(View.GONE);
                    mNoneMeLayout.setVisibility(View.VISIBLE);
                    mInputAgeBtn.setVisibility(View.VISIBLE);
                    mCompareAgeLayout.setVisibility(View.VISIBLE);
                    mCompareAgeImage.setBackgroundResource(R.drawable.me_tooltip);
                    mCompareAgeText.setText(R.string.age_compare_base_text);
                }
            }


            // The skin-type tooltip shows the analysis star comment with the sign image, and falls
            // back to the base text when the comment is empty or when either skin type below is
            // missing.
            if (item.getItem_user_analysis().getSkins() != null) {
                if (!TextUtils.isEmpty(item.getItem_user_analysis().getStar_comment())) {
                    mSkinTypeCompreText.setText(item.getItem_user_analysis().getStar_comment());
                    mSkinTypeCompareImage.setBackgroundResource(R.drawable.me_tooltip_sign_1);
                } else {
                    mSkinTypeCompareImage.setBackgroundResource(R.drawable.me_tooltip);
                    mSkinTypeCompreText.setText(R.string.age_compare_base_text);
                }

                // Cleared first so that rebinding a recycled holder does not stack a second
                // comparison view on the old one.
                mCaseLayout.removeAllViews();

                if (item.getItem_user_analysis().getSkins().getAll_user_type() != null)
                    isFuncItem = true;
                else {
                    isFuncItem = false;
                    mSkinTypeCompareImage.setBackgroundResource(R.drawable.me_tooltip);
                    mSkinTypeCompreText.setText(R.string.age_compare_base_text);
                }

                if (item.getItem_user_analysis().getSkins().getMy_type() != null)
                    isMoistMyItem = true;
                else {
                    isMoistMyItem = false;
                    mSkinTypeCompareImage.setBackgroundResource(R.drawable.me_tooltip);
                    mSkinTypeCompreText.setText(R.string.age_compare_base_text);
                }

                // Both types present gives the moisture view; only the all-user type gives the
                // "nothing" view; with no all-user type the case layout stays empty. Both views
                // route their test button to onSkinTypeQuestion.
                if (isMoistMyItem && isFuncItem)
                    mCaseLayout.addView(new RecommendationSkinTypeUserAnalysisMoistureView(context)
                            .setItem(item)
                            .setListener(new RecommendationSkinTypeUserAnalysisMoistureView.onButtonClickListener() {
                                @Override
                                public void onSkinTypeTest() {
                                    if (mListener != null)
                                        mListener.onSkinTypeQuestion();
                                }
                            }));
                else if (!isMoistMyItem && isFuncItem) {
                    mCaseLayout.addView(new RecommendationSkinTypeUserAnalysisNothingView(context)
                            .setItem(item)
                            .setListener(new RecommendationSkinTypeUserAnalysisNothingView.onButtonClickListener() {
                                @Override
                                public void onSkinTypeTest() {
                                    if (mListener != null)
                                        mListener.onSkinTypeQuestion();
                                }
                            }));
                }
            }


            // In both averages, -1 marks a missing value and switches that gauge to its
            // placeholder.
            if (item.getItem_user_analysis().getMoists() != null) {
                mSkinMoisterLayout.setVisibility(View.VISIBLE);
                if (item.getItem_user_analysis().getMoists().getSame_item_avg() != -1) {
                    // Progress, number, colors and label all come from the same bucket of the
                    // average. Example: 73 falls in bucket 3, so colors and label come from index
                    // 3.
                    mProductCircle.setProgress(item.getItem_user_analysis().getMoists().getSame_item_avg());
                    mProductText.setText(Integer.toString(item.getItem_user_analysis().getMoists().getSame_item_avg()));
                    mProductCircle.setColor(mTextColor[getSkinIndexPercentage(item.getItem_user_analysis().getMoists().getSame_item_avg())]);
                    mProductValueText.setText(mTextStringArray[getSkinIndexPercentage(item.getItem_user_analysis().getMoists().getSame_item_avg())]);
                    mProductValueText.setTextColor(mTextColor[getSkinIndexPercentage(item.getItem_user_analysis().getMoists().getSame_item_avg())]);
                    mProductText.setTextColor(mTextColor[getSkinIndexPercentage(item.getItem_user_analysis().getMoists().getSame_item_avg())]);
                    mProductPercentText.setTextColor(mTextColor[getSkinIndexPercentage(item.getItem_user_analysis().getMoists().getSame_item_avg())]);

                    isAvgProductUserMoisture = true;

                    mSkinTestBtn.setVisibility(View.GONE);
                    mSkinTestCompareLayout.setVisibility(View.VISIBLE);
                    // Only the text is set here; the compare image keeps whatever background it
                    // already had.
                    mSkinTestCompareText.setText(item.getItem_user_analysis().getMoists().getStar_comment());

                } else {
                    mProductMoistLayout.setVisibility(View.GONE);
                    mNoneProductMoistLayout.setVisibility(View.VISIBLE);
                    isAvgProductUserMoisture = false;

                    mSkinTestBtn.setVisibility(View.GONE);
                    mSkinTestCompareLayout.setVisibility(View.VISIBLE);
                    mSkinTestCompareImage.setBackgroundResource(R.drawable.me_tooltip);
                    mSkinTestCompareText.setText(R.string.age_compare_base_text);
                }

                // Runs after the product block, so when the user average is missing the skin-test
                // button is shown again even though the product block hid it.
                if (item.getItem_user_analysis().getMoists().getMy_avg() != -1) {
                    mUserCircle.setProgress(item.getItem_user_analysis().getMoists().getMy_avg());
                    mUserText.setText(Integer.toString(item.getItem_user_analysis().getMoists().getMy_avg()));
                    mUserCircle.setColor(mTextColor[getSkinIndexPercentage(item.getItem_user_analysis().getMoists().getMy_avg())]);
                    mUserValueText.setText(mTextStringArray[getSkinIndexPercentage(item.getItem_user_analysis().getMoists().getMy_avg())]);
                    mUserValueText.setTextColor(mTextColor[getSkinIndexPercentage(item.getItem_user_analysis().getMoists().getMy_avg())]);
                    mUserText.setTextColor(mTextColor[getSkinIndexPercentage(item.getItem_user_analysis().getMoists().getMy_avg())]);
                    mUserPercentText.setTextColor(mTextColor[getSkinIndexPercentage(item.getItem_user_analysis().getMoists().getMy_avg())]);

                    isAvgUserMoisture = true;
                } else {
                    mUserMoistLayout.setVisibility(View.GONE);
                    mNoneUserMoistLayout.setVisibility(View.VISIBLE);
                    mSkinTestBtn.setVisibility(View.VISIBLE);

                    mSkinTestCompareLayout.setVisibility(View.VISIBLE);
                    mSkinTestCompareImage.setBackgroundResource(R.drawable.me_tooltip);
                    mSkinTestCompareText.setText(R.string.age_compare_base_text);
                    isAvgUserMoisture = false;
                }

            } else
                mSkinMoisterLayout.setVisibility(View.GONE);
        } else {
            mBaseLayout.setVisibility(View.GONE);
            mNoneLayout.setVisibility(View.VISIBLE);
        }

        // Listeners are reattached on every bind, replacing the previous ones, and are attached
        // even when the analysis is null.
        mInputAgeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onPutAge();
            }
        });

        mSkinTestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onSkinTest();
            }
        });
    }

    /**
     * Maps a 0 to 100 value to a five-step index in bands of 20: 0 to 19 gives 0, 20 to 39 gives
     * 1, up to 80 to 119 giving 4 (100 / 20 = 5 also gives 4). Any quotient without a case, such
     * as 120 or more or below -19, keeps the default 0.
     */
    private int getSkinIndexPercentage(int progress) {
        int index = 0;
        switch (progress / 20) {

            case 0:
                index = 0;
                break;
            case 1:
                index = 1;
                break;
            case 2:
                index = 2;
                break;
            case 3:
                index = 3;
                break;
            case 4:
            case 5:
                index = 4;
                break;
        }
        return index;
    }

    /**
     * Builds one color per bar; position i - 1 gets the accent color only when myage equals i * 10
     * as a string. Example: "30" accents index 2 only, and any other text such as "35" leaves all
     * five bars in the base color.
     */
    private int[] getColor(String myage, Context context) {
        int[] colorArray = new int[5];
        for (int i = 1; i < 6; i++) {
            if (myage.equals(Integer.toString(i * 10)))
                colorArray[i - 1] = context.getResources().getColor(R.color.chart_accent_yellow);
            else
                colorArray[i - 1] = context.getResources().getColor(R.color.chart_color_yellow);
        }
        return colorArray;

    }

    /**
     * Callbacks for the row's actions: the age input button, the moisture skin-test button, and
     * the skin-type test button inside the comparison views.
     */
    public interface onUserItemAnalysisListener {
        void onPutAge();

        void onSkinTest();

        void onSkinTypeQuestion();
    }

}
