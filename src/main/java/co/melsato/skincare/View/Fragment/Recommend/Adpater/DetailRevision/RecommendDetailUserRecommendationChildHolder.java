/*
 * Binds the user-rating section of a cosmetic detail screen. When the item's user recommendations
 * have a nonzero count, it shows a bar chart of star-bucket percentages above a review list;
 * otherwise it shows a placeholder layout. bind draws the chart at once and, given a non-empty id,
 * starts two asynchronous requests: one for the review list and one for the current user's own
 * evaluation. Their results are posted to the main thread, where onListUpdate installs a
 * RecommendUserRatingAdapter and onEvaluationUpdate relabels the rating button. Button taps go to
 * a listener set with setListener. bind stores mContext, which getItemEvaluation and the list
 * callback read later, so bind must run before them.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.DetailRevision;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticRevisionSortChildItem;
import co.melsato.skincare.Model.Cosmetic.Evaluation.Evaluate;
import co.melsato.skincare.Model.Cosmetic.Evaluation.EvaluateList;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.Widget.RecyclerView.DividerItemDecorationUserRatingList;
import co.melsato.skincare.Widget.RecyclerView.expandable.ChildViewHolder;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Response;

/**
 * Child holder for the expandable recommendation list; one instance may be bound again for another
 * item, so bind resets visibility, chart data and click listeners each time.
 */
public class RecommendDetailUserRecommendationChildHolder extends ChildViewHolder {
    private static final String TAG = RecommendDetailUserRecommendationChildHolder.class.getSimpleName();

    /**
     * Context of the most recent bind. getItemEvaluation reads it for preferences and onListUpdate
     * passes it to the adapter, so it is null until bind has run.
     */
    private Context mContext;
    /**
     * May stay null; every click handler checks it at tap time, so taps before setListener are
     * ignored.
     */
    private onUserRecommendationListener mListener;
    private RecyclerView mUserRatingList;
    /**
     * The only button whose label changes: it gets the write-review text when there is no id and
     * the edit text once the user's own evaluation has content.
     */
    private Button mUserRatingBtn;
    /**
     * Second entry point for rating; it calls the same listener method as mUserRatingBtn.
     */
    private Button mUserRatingBtn1;
    private ImageButton mRatingDetailListBtn;
    private BarChart mBarChart;
    /**
     * Shown together with the chart and list. mNoneUserRatingLaout is always set to the opposite
     * visibility.
     */
    private LinearLayout mUserRatingLayout;
    private LinearLayout mNoneUserRatingLaout;
    /**
     * Looks up all views once. The divider is added here rather than in bind because each
     * addItemDecoration call adds another decoration, so rebinding would stack dividers.
     */
    public RecommendDetailUserRecommendationChildHolder(View itemView) {
        super(itemView);
        mUserRatingLayout = (LinearLayout) itemView.findViewById(R.id.user_recommendation_layout);
        mNoneUserRatingLaout = (LinearLayout) itemView.findViewById(R.id.none_recommend_layout);
        mBarChart = (BarChart) itemView.findViewById(R.id.rating_chart);
        mRatingDetailListBtn = (ImageButton) itemView.findViewById(R.id.rating_chart_description);
        mUserRatingBtn = (Button) itemView.findViewById(R.id.user_rate_btn);
        mUserRatingList = (RecyclerView) itemView.findViewById(R.id.user_rating_list);
        mUserRatingBtn1 = (Button) itemView.findViewById(R.id.add_user_rate_btn);
        mUserRatingList.addItemDecoration(new DividerItemDecorationUserRatingList(itemView.getContext(), LinearLayoutManager.VERTICAL));
    }

    /**
     * Returns this so it can be chained after construction. A listener set after bind still
     * receives taps, because the handlers read the field when clicked.
     */
    public RecommendDetailUserRecommendationChildHolder setListener(onUserRecommendationListener listener){
        mListener = listener;
        return this;
    }

    /**
     * A zero count sends control straight to the placeholder branch, and no requests are made.
     * Otherwise the chart is configured and, if star_detail is present, filled. Requests start
     * only for a non-empty id, and the placeholder is still chosen when both star_detail and
     * recommend_list are null. The click listeners are attached in every case.
     */
    public void bind(Context context, CosmeticRevisionSortChildItem item, String id){
        mContext = context;
        if(item.getUser_recommendations().getCount() != 0){
            mUserRatingLayout.setVisibility(View.VISIBLE);
            mNoneUserRatingLaout.setVisibility(View.GONE);
            mBarChart.setDoubleTapToZoomEnabled(false);
            mBarChart.setPinchZoom(false);
            // Replays a 2500 ms vertical grow animation on every bind.
            mBarChart.animateY(2500);
            mBarChart.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            mBarChart.setDrawGridBackground(false);
            mBarChart.setDescription("");
            mBarChart.setTouchEnabled(true);
            mBarChart.setDragEnabled(false);
            mBarChart.setScaleEnabled(false);
            mBarChart.getLegend().setEnabled(false);
            final XAxis xAxis = mBarChart.getXAxis();
            xAxis.setDrawGridLines(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setSpaceBetweenLabels(0);
            final YAxis leftAxis = mBarChart.getAxisLeft();
            leftAxis.setDrawGridLines(false);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setDrawLabels(false);
            // Both axes are fixed to 0..100 so bar heights read directly as percentages and share
            // one scale across items. Labels and lines are hidden, leaving only the bars and the x
            // labels.
            leftAxis.setAxisMinValue(0);
            leftAxis.setAxisMaxValue(100);
            leftAxis.setGranularity(1f);
            final YAxis rightAxis = mBarChart.getAxisRight();
            rightAxis.setDrawGridLines(false);
            rightAxis.setDrawLabels(false);
            rightAxis.setDrawAxisLine(false);
            rightAxis.setAxisMinValue(0);
            rightAxis.setAxisMaxValue(100);
            rightAxis.setGranularity(1f);

            ArrayList<String> xVals = new ArrayList<>();
            ArrayList<BarEntry> entries = new ArrayList<>();
            // With a null star_detail no new data is given to the chart.
            if(item.getUser_recommendations().getStar_detail() != null){
                // First pass sums all bucket counts so the second pass can turn each count into a
                // share.
                float total = 0;
                for(int j = 0; j < item.getUser_recommendations().getStar_detail().size(); j++){
                    total += item.getUser_recommendations().getStar_detail().get(j).getCount();
                }
                for(int i = 0; i < item.getUser_recommendations().getStar_detail().size(); i++){
                    // Each bucket's text becomes the x label at index i. When every count is zero,
                    // total stays 0 and each bar is set to 0 instead of dividing by zero.
                    xVals.add(item.getUser_recommendations().getStar_detail().get(i).getText());
                    // Bar height is the bucket count divided by the total count of all star_detail
                    // buckets, times 100. With ten ratings in total, a count of 2 gives (2 / 10) * 100 = 20.
                    entries.add(new BarEntry(total > 0 ? ((float) item.getUser_recommendations().getStar_detail().get(i).getCount() / total) * 100 : 0, i));
                }

                BarData d = new BarData(xVals);
                BarDataSet set = new BarDataSet(entries, "");
                set.setDrawValues(false);
                set.setColor(context.getResources().getColor(R.color.grey_1));
                set.setHighlightEnabled(false);
                set.setBarSpacePercent(80);
                set.setValueTextColor(context.getResources().getColor(R.color.cosmetic_star_bar_5th));
                // Replaces the single colour set above with the five-entry array from getColor.
                // The chart library picks a bar's colour by its index modulo the array length, so
                // a sixth bucket would reuse the first colour.
                set.setColors(getColor(context));
                d.addDataSet(set);
                mBarChart.setData(d);
                ((BarData)mBarChart.getData()).setHighlightEnabled(true);
                // Forces a redraw with the new data.
                mBarChart.invalidate();
            }
            // Stops the inner list from scrolling by itself, so it scrolls with the surrounding
            // list.
            mUserRatingList.setNestedScrollingEnabled(false);
            mUserRatingList.setLayoutManager(new LinearLayoutManager(context));
            // A null or empty id skips both requests and sets the write-review label. With an id,
            // the label is left as it is until the evaluation response arrives.
            if(!TextUtils.isEmpty(id)){
                getEvaluationList(context, id);
                getItemEvaluation(id);
            }else{
                mUserRatingBtn.setText(R.string.recommendation_user_write_review_btn);
            }
            // A nonzero count can still come with no buckets and no reviews. In that case the
            // placeholder is shown, although any requests started above still complete.
            if(item.getUser_recommendations().getStar_detail() == null && item.getUser_recommendations().getRecommend_list() == null){
                mUserRatingLayout.setVisibility(View.GONE);
                mNoneUserRatingLaout.setVisibility(View.VISIBLE);
            }
        }else{
            mUserRatingLayout.setVisibility(View.GONE);
            mNoneUserRatingLaout.setVisibility(View.VISIBLE);
        }
        // Listeners are set on every bind, replacing those from an earlier bind of this holder.
        mUserRatingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null)
                    mListener.onUserRating();
            }
        });
        mUserRatingBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null)
                    mListener.onUserRating();
            }
        });
        // The chart description button opens the full rating list rather than the rating screen.
        mRatingDetailListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null)
                    mListener.onUserRatingList();
            }
        });
    }

    /**
     * Colours by bar position: indices 0 and 1 share one colour, index 2 has its own, and indices
     * 3 and 4 share a third.
     */
    private int[] getColor(Context context){
        int[] colors = new int[]{context.getResources().getColor(R.color.cosmetic_star_bar_1st), context.getResources().getColor(R.color.cosmetic_star_bar_1st),
                context.getResources().getColor(R.color.cosmetic_star_bar_3rd), context.getResources().getColor(R.color.cosmetic_star_bar_5th), context.getResources().getColor(R.color.cosmetic_star_bar_5th)};
        return colors;
    }

    /**
     * Runs the update through a main-looper Handler so the button is changed on the UI thread
     * whatever thread the callback uses. A null body does nothing.
     */
    private void onEvaluationUpdate(final Evaluate evaluate){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(evaluate != null){
                    ArrayList<String> mTagList = new ArrayList<String>();

                    // Collects the keys of checked tags only. Unchecked tags do not count as user
                    // input.
                    if(evaluate.getResult() != null && evaluate.getResult().getTags() != null){
                        if(evaluate.getResult().getTags().size() > 0){
                            for(int i = 0; i < evaluate.getResult().getTags().size(); i++){
                                if(evaluate.getResult().getTags().get(i).isTagChecked()){
                                    mTagList.add(evaluate.getResult().getTags().get(i).getTagKey());
                                }
                            }
                        }
                    }

                    if(evaluate.getResult() != null){
                        // Any of a positive star index, at least one checked tag or a non-empty
                        // comment means the user has already rated, so the label becomes the edit
                        // text. For example, star_index 0 with no checked tags and an empty
                        // comment leaves the label unchanged.
                        if((evaluate.getResult().getStar_index() > 0) || ((mTagList != null && mTagList.size() > 0) || (!TextUtils.isEmpty(evaluate.getResult().getComment())))){
                            mUserRatingBtn.setText(R.string.edit_rating_common);
                        }
                    }
                }
            }
        });
    }

    /**
     * Posted to the main thread like onEvaluationUpdate. A null or empty recommend_list leaves
     * whatever adapter the list already has.
     */
    private void onListUpdate(final EvaluateList list){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(list.getResult().getRecommend_list() != null){
                    if(list.getResult().getRecommend_list().size() > 0){
                        mUserRatingList.setAdapter(new RecommendUserRatingAdapter(mContext, list.getResult().getRecommend_list()));
                    }
                }
            }
        });
    }


    /**
     * Fetches the signed-in user's own evaluation of item id. Failures are only logged, so the
     * button keeps its current label.
     */
    private void getItemEvaluation(String id){
        LogUtil.e(TAG, "getItemEvaluation id : " + id);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // A non-empty stored app language wins over the device locale. Otherwise Chinese is mapped
        // by country: zh with CN sends "zh", zh with any other country (for example TW) sends
        // "tw", and every other language sends its device code, such as "en".
        if(!SecurePrefManager.with(mContext).get("app_locale_language").defaultValue("").go().isEmpty()){
            params.put("language", Utils.getAppLanguage(mContext));
        }else{
            if(Locale.getDefault().getLanguage().equals("zh")){
                if(Locale.getDefault().getCountry().equals("CN")){
                    params.put("language", "zh");
                }else{
                    params.put("language", "tw");
                }
            }else{
                params.put("language", Locale.getDefault().getLanguage());
            }
        }
        // The stored locale preference is used when set; otherwise the device country code is
        // sent.
        if(SecurePrefManager.with(mContext).get("locale").defaultValue("").go().isEmpty()){
            params.put("locale", Locale.getDefault().getCountry());
        }else{
            params.put("locale", SecurePrefManager.with(mContext).get("locale").defaultValue("").go());
        }
        params.put("off_set", Utils.getOffset());
        params.put("device_type", "android");

        // The stored username is sent as the user key, or an empty string when none is stored.
        // Only a 2xx response reaches onEvaluationUpdate.
        RestClient.getInstance().get().getItemEvaluationFromUser(SecurePrefManager.with(mContext).get("username").defaultValue("").go(),
                id, params).enqueue(new MyCallback<Evaluate>() {
            @Override
            public void success(Response<Evaluate> response) {
                if(response.isSuccessful()){
                    onEvaluationUpdate(response.body());
                }
            }

            @Override
            public void clientError(Response<?> response) {
                LogUtil.e(TAG, "clientError" + response.message());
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
                LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
            }
        });

    }



    /**
     * Builds the same language, locale, offset and device parameters as getItemEvaluation, plus a
     * fixed app_version. It reads preferences through the passed context rather than mContext.
     * Errors are only logged and leave the list as it was.
     */
    private void getEvaluationList(Context context, String id){
        final HashMap<String, Object> params = new HashMap<>();
        if(!SecurePrefManager.with(context).get("app_locale_language").defaultValue("").go().isEmpty()){
            params.put("language", Utils.getAppLanguage(context));
        }else{
            if(Locale.getDefault().getLanguage().equals("zh")){
                if(Locale.getDefault().getCountry().equals("CN")){
                    params.put("language", "zh");
                }else{
                    params.put("language", "tw");
                }
            }else{
                params.put("language", Locale.getDefault().getLanguage());
            }
        }
        if(SecurePrefManager.with(context).get("locale").defaultValue("").go().isEmpty()){
            params.put("locale", Locale.getDefault().getCountry());
        }else{
            params.put("locale", SecurePrefManager.with(context).get("locale").defaultValue("").go());
        }
        params.put("off_set", Utils.getOffset());
        params.put("device_type", "android");
        params.put("app_version", "1.8.0");
        RestClient.getInstance().get().getItemEvaluationListFromItem(
                SecurePrefManager.with(context).get("username").defaultValue("").go(), id, params)
                .enqueue(new MyCallback<EvaluateList>() {
                    @Override
                    public void success(Response<EvaluateList> response) {
                        // A non-2xx response is dropped here, so onListUpdate only ever receives a
                        // successful body.
                        if(response.isSuccessful()){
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

    /**
     * Callbacks for the screen that hosts this holder: onUserRating comes from either rating
     * button and onUserRatingList from the chart description button.
     */
    public interface onUserRecommendationListener{
        void onUserRating();
        void onUserRatingList();
    }
}
