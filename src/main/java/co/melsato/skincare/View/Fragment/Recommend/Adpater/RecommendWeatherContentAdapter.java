/*
 * Fills a fixed six-row RecyclerView from one WeatherContentDetail, where row positions 0 to 5 map
 * one to one onto view types, and each type inflates its own layout and holder. setItems stores
 * the detail and rebinds every row. Until it is called, getItemCount reports zero rows, so
 * onBindViewHolder never runs with a null detail. Each row reads its own section of the detail:
 * the weather banner, the chart, the skin condition counts, the skin test months, the same-group
 * data and its product results. Rows 2 to 5 hide their layout when their section is absent. Scores
 * are turned into an index into the color array loaded in the constructor, and clicks on product
 * views go to the listener given to setListener.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Model.Cosmetic.WeathContent.WeatherContentDetail;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.WeatherContent.RecommendWeatherChartViewHolder;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.WeatherContent.RecommendWeatherSameGroupVIew;
import co.melsato.skincare.View.Fragment.Recommend.RecommendMainView.RecommendItemDividerView;
import co.melsato.skincare.View.Fragment.Recommend.RecommendMainView.RecommendItemView;
import co.melsato.skincare.Widget.Progress.CircleProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.devspark.robototextview.widget.RobotoTextView;

import java.util.ArrayList;
import java.util.Collections;

public class RecommendWeatherContentAdapter extends RecyclerView.Adapter{
    private Context mContext;
    /**
     * Holds the data for the whole screen. It is null until setItems is called, which is why
     * getItemCount returns 0 before then.
     */
    private WeatherContentDetail mItems;
    /**
     * Optional callback. It may stay null, because the click forwarding in row 5 checks for null
     * before calling it.
     */
    private onItemClickListener mListener;
    /**
     * Color ints read once from an integer array resource. They are indexed by
     * getSkinIndexPercentage, whose result is 0..4, so the array must hold at least five entries.
     */
    private int[] mTextColor;

    /**
     * Receives the id string that a product view in row 5 reports through its own detail callback.
     */
    public interface onItemClickListener {
        void onItemClick(String id);
    }

    /**
     * Replaces the detail and redraws every row. Passing null drops the list to zero rows, because
     * getItemCount depends only on this field.
     */
    public void setItems(WeatherContentDetail item){
        mItems = item;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter itself, so it can be chained straight after the constructor.
     */
    public RecommendWeatherContentAdapter setListener(onItemClickListener listener){
        mListener = listener;
        return this;
    }

    public RecommendWeatherContentAdapter(Context context){
        mContext = context;
        // The resource array is read once here, so binding only indexes into it and never reloads
        // resources for each row.
        mTextColor = mContext.getResources().getIntArray(2130903079);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // getItemViewType returns the position itself, so each case builds the holder and layout
        // for exactly one row. Any other type falls back to the chart layout and holder.
        switch (viewType){
            case 0:
                holder = new RecommendWeatherTopBannerHolder(LayoutInflater.from(mContext).inflate(2131427751, parent, false));
                break;
            case 1:
                holder = new RecommendWeatherChartHolder(LayoutInflater.from(mContext).inflate(2131427684, parent, false));
                break;
            case 2:
                holder = new RecommendWeatherDiaryHolder(LayoutInflater.from(mContext).inflate(2131427743, parent, false));
                break;
            case 3:
                holder = new RecommendWeatherMoistureHolder(LayoutInflater.from(mContext).inflate(2131427746, parent, false));
                break;
            case 4:
                holder = new RecommendWeatherSameGroupHolder(LayoutInflater.from(mContext).inflate(2131427747, parent, false));
                break;
            case 5:
                holder = new RecommendWeatherItemsHolder(LayoutInflater.from(mContext).inflate(2131427745, parent, false));
                break;
            default:
                holder = new RecommendWeatherChartHolder(LayoutInflater.from(mContext).inflate(2131427684, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's type rather than on position. Both are equal here, which keeps
        // each cast below matched to the holder created for that type.
        switch (holder.getItemViewType()){
            case 0:
                RecommendWeatherTopBannerHolder mHolder = (RecommendWeatherTopBannerHolder)holder;
                // Glide loads the banner image URL into the ImageView. DiskCacheStrategy.SOURCE
                // keeps the downloaded source data on disk, so a rebind can decode it again
                // without another download.
                Glide.with(mContext)
                        .load(mItems.getWeather_main().getImg_url())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(mHolder.mImageView);
                mHolder.title.setText(mItems.getWeather_main().getTitle());
                mHolder.type.setText(mItems.getWeather_main().getType());
                mHolder.level.setText(mItems.getWeather_main().getComment());
                mHolder.location.setText(mItems.getWeather_main().getCity_name());
                mHolder.date.setText(mItems.getWeather_main().getPeriod());
                break;
            case 1:
                RecommendWeatherChartHolder chartHolder = (RecommendWeatherChartHolder)holder;
                // The container is cleared before a new chart view is added. Without this, a
                // rebound holder would stack one more chart on top of the old one each time.
                chartHolder.mLayout.removeAllViews();
                chartHolder.mLayout.addView(new RecommendWeatherChartViewHolder(mContext).setItem(mItems));
                break;
            case 2:
                RecommendWeatherDiaryHolder diaryHolder = (RecommendWeatherDiaryHolder)holder;

                // With no skin condition section, the whole row is hidden and none of its texts
                // are filled.
                if(mItems.getSkin_condition() != null){
                    // The five counts go in order from very dry to very moist, so list index 0..4
                    // lines up with the case labels and the five TextViews below.
                    ArrayList<Integer> minMaxList = new ArrayList<>();
                    minMaxList.add(mItems.getSkin_condition().getVery_dry());
                    minMaxList.add(mItems.getSkin_condition().getDry());
                    minMaxList.add(mItems.getSkin_condition().getNormal());
                    minMaxList.add(mItems.getSkin_condition().getMoist());
                    minMaxList.add(mItems.getSkin_condition().getVery_moist());
                    // Both values are only logged. Collections.max is safe here because the list
                    // always holds exactly five entries.
                    LogUtil.e("weather_log", "max index : " + getIndexOfMax(minMaxList));
                    LogUtil.e("weather_log", "max : " + Collections.max(minMaxList));
                    // getIndexOfMax returns -1 when no count is above zero, for example when all
                    // five are 0. In that case the dim overlay is shown and the numbers are left
                    // untouched.
                    if(getIndexOfMax(minMaxList) != -1) {
                        diaryHolder.mDimLayout.setVisibility(View.GONE);
                        // Only the single largest bucket gets the highlight color. With counts
                        // [0,3,5,5,1] the index is 2, because ties keep the earlier entry, so only
                        // mNormalText is recolored.
                        switch (getIndexOfMax(minMaxList)) {
                            case 0:
                                diaryHolder.mVeryBadText.setTextColor(mContext.getResources().getColor(2131100325));
                                break;
                            case 1:
                                diaryHolder.mBadText.setTextColor(mContext.getResources().getColor(2131100325));
                                break;
                            case 2:
                                diaryHolder.mNormalText.setTextColor(mContext.getResources().getColor(2131100325));
                                break;
                            case 3:
                                diaryHolder.mGoodText.setTextColor(mContext.getResources().getColor(2131100325));
                                break;
                            case 4:
                                diaryHolder.mVeryGoodText.setTextColor(mContext.getResources().getColor(2131100325));
                                break;
                        }
                        // A count of zero shows as "-" instead of "0". The same rule holds for
                        // each of the five buckets below.
                        if (mItems.getSkin_condition().getVery_dry() != 0)
                            diaryHolder.mVeryBadText.setText(Integer.toString(mItems.getSkin_condition().getVery_dry()));
                        else
                            diaryHolder.mVeryBadText.setText("-");
                        if (mItems.getSkin_condition().getDry() != 0)
                            diaryHolder.mBadText.setText(Integer.toString(mItems.getSkin_condition().getDry()));
                        else
                            diaryHolder.mBadText.setText("-");
                        if (mItems.getSkin_condition().getNormal() != 0)
                            diaryHolder.mNormalText.setText(Integer.toString(mItems.getSkin_condition().getNormal()));
                        else
                            diaryHolder.mNormalText.setText("-");
                        if (mItems.getSkin_condition().getMoist() != 0)
                            diaryHolder.mGoodText.setText(Integer.toString(mItems.getSkin_condition().getMoist()));
                        else
                            diaryHolder.mGoodText.setText("-");
                        if (mItems.getSkin_condition().getVery_moist() != 0)
                            diaryHolder.mVeryGoodText.setText(Integer.toString(mItems.getSkin_condition().getVery_moist()));
                        else
                            diaryHolder.mVeryGoodText.setText("-");
                    }else{
                        diaryHolder.mDimLayout.setVisibility(View.VISIBLE);
                    }

                }else{
                    diaryHolder.mLayout.setVisibility(View.GONE);
                }
                break;
            case 3:
                RecommendWeatherMoistureHolder moistureHolder = (RecommendWeatherMoistureHolder)holder;
                // Without a skin test section the row is hidden. When the section is present,
                // target_month and this_month are both read directly.
                if(mItems.getSkin_test() != null){
                    moistureHolder.mTargetText.setText(mItems.getSkin_test().getTarget_month().getTitle());
                    // index100 is cast to int, which truncates it, and the same value feeds the
                    // circle, the number and the color. For example, 57.8 becomes 57: the progress
                    // is 57, the text is "57", and 57/20 = 2 selects mTextColor[2] for the circle,
                    // the number and the percent sign.
                    moistureHolder.mTargetCircle.setProgress((int)mItems.getSkin_test().getTarget_month().getIndex100());
                    moistureHolder.mTargetCircleText.setText(Integer.toString((int)mItems.getSkin_test().getTarget_month().getIndex100()));
                    moistureHolder.mTargetCircle.setColor(mTextColor[getSkinIndexPercentage((int)mItems.getSkin_test().getTarget_month().getIndex100())]);
                    moistureHolder.mTargetCircleText.setTextColor(mTextColor[getSkinIndexPercentage((int)mItems.getSkin_test().getTarget_month().getIndex100())]);
                    moistureHolder.mTargetCirclePercent.setTextColor(mTextColor[getSkinIndexPercentage((int)mItems.getSkin_test().getTarget_month().getIndex100())]);
                    moistureHolder.mTargetSubTitle.setText(mItems.getSkin_test().getTarget_month().getSub_title());
                    // The sub value is the truncated average followed by the comment in
                    // parentheses, so an average of 42.6 with comment C reads "42(C)".
                    StringBuilder builder = new StringBuilder(Integer.toString((int)mItems.getSkin_test().getTarget_month().getAvgValue()));
                    builder.append("(");
                    builder.append(mItems.getSkin_test().getTarget_month().getComment());
                    builder.append(")");
                    moistureHolder.mTargetSubValueText.setText(builder.toString());
                    // The this-month block follows the target block for the title, circle, number
                    // and colors, but sets no subtitle or value text.
                    moistureHolder.mThisMonthText.setText(mItems.getSkin_test().getThis_month().getTitle());
                    moistureHolder.mThisMonthCircle.setProgress((int)mItems.getSkin_test().getThis_month().getIndex100());
                    moistureHolder.mThisMonthCircleText.setText(Integer.toString((int)mItems.getSkin_test().getThis_month().getIndex100()));
                    moistureHolder.mThisMonthCircle.setColor(mTextColor[getSkinIndexPercentage((int)mItems.getSkin_test().getThis_month().getIndex100())]);
                    moistureHolder.mThisMonthCircleText.setTextColor(mTextColor[getSkinIndexPercentage((int)mItems.getSkin_test().getThis_month().getIndex100())]);
                    moistureHolder.mThisMonthCirclePercent.setTextColor(mTextColor[getSkinIndexPercentage((int)mItems.getSkin_test().getThis_month().getIndex100())]);
                }else{
                    moistureHolder.mLayout.setVisibility(View.GONE);
                }
                break;
            case 4:
                RecommendWeatherSameGroupHolder sameGroupHolder = (RecommendWeatherSameGroupHolder)holder;
                // Without a same-group section the row is hidden. Otherwise its group tags and
                // circle are filled separately.
                if(mItems.getSame_group() != null){
                    // The tag container is cleared before a new tag view is added, so rebinding
                    // does not duplicate the tags.
                    sameGroupHolder.mSameGroupLayout.removeAllViews();
                    // The tag view is added only for a non-empty group_types list. A null or empty
                    // list leaves the container empty.
                    if(mItems.getSame_group().getGroup_types() != null && mItems.getSame_group().getGroup_types().size() > 0) {
                        sameGroupHolder.mSameGroupLayout.addView(new RecommendWeatherSameGroupVIew(mContext).setGroupText(mItems.getSame_group().getGroup_types()));
                    }
                    // When this_month is present, the circle uses the same truncate-and-bucket
                    // coloring as the moisture row, and the title and period fill the subtitle and
                    // value texts.
                    if(mItems.getSame_group().getThis_month() != null) {
                        sameGroupHolder.mSameGroupCircle.setProgress((int) mItems.getSame_group().getThis_month().getIndex100());
                        sameGroupHolder.mSameGroupCircleText.setText(Integer.toString((int) mItems.getSame_group().getThis_month().getIndex100()));
                        sameGroupHolder.mSameGroupCircle.setColor(mTextColor[getSkinIndexPercentage((int) mItems.getSame_group().getThis_month().getIndex100())]);
                        sameGroupHolder.mSameGroupCircleText.setTextColor(mTextColor[getSkinIndexPercentage((int) mItems.getSame_group().getThis_month().getIndex100())]);
                        sameGroupHolder.mSameGroupCirclePercent.setTextColor(mTextColor[getSkinIndexPercentage((int) mItems.getSame_group().getThis_month().getIndex100())]);
                        sameGroupHolder.mSameGroupSubTitle.setText(mItems.getSame_group().getThis_month().getTitle());
                        sameGroupHolder.mSameGroupSubValueText.setText(mItems.getSame_group().getThis_month().getPeriod());
                    }else{
                        // With no this_month data, string resources and one fixed color replace
                        // the score, and the percent sign is hidden so only the placeholder text
                        // shows.
                        sameGroupHolder.mSameGroupCircleText.setText(2131689654);
                        sameGroupHolder.mSameGroupCircleText.setTextColor(mContext.getResources().getColor(2131100400));
                        sameGroupHolder.mSameGroupCircle.setColor(mContext.getResources().getColor(2131100400));
                        sameGroupHolder.mSameGroupSubTitle.setText(2131689707);
                        sameGroupHolder.mSameGroupCirclePercent.setVisibility(View.GONE);
                    }
                }else{
                    sameGroupHolder.mLayout.setVisibility(View.GONE);
                }
                break;
            case 5:
                RecommendWeatherItemsHolder itemsHolder = (RecommendWeatherItemsHolder)holder;
                // Row 5 needs a same-group section with at least one result. If either is missing
                // or the list is empty, the row is hidden.
                if(mItems.getSame_group() != null && mItems.getSame_group().getResults() != null && mItems.getSame_group().getResults().size() > 0){
                    // The old item and divider views are removed first, so rebinding does not
                    // append a second set.
                    itemsHolder.mItemLayout.removeAllViews();
                    // One params object is shared by every product view. Its weight of 1 gives
                    // each view an equal share of the layout's space.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.weight = 1;
                    // Dividers wrap their content and sit at the bottom of the row, so they do not
                    // take a weighted share.
                    LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    dividerParam.gravity = Gravity.BOTTOM;
                    for(int i = 0; i < mItems.getSame_group().getResults().size(); i++){
                        // Each product view's detail callback passes its id on to the adapter
                        // listener. Nothing happens if no listener was set.
                        RecommendItemView recommendItemView = new RecommendItemView(mContext).setItem(mItems.getSame_group().getResults().get(i)).setListener(new RecommendItemView.onItemDetailListener() {
                            @Override
                            public void onDetailId(String id) {
                                if(mListener!=null)
                                    mListener.onItemClick(id);
                            }
                        });
                        recommendItemView.setLayoutParams(params);
                        recommendItemView.setGravity(Gravity.CENTER_HORIZONTAL);
                        itemsHolder.mItemLayout.addView(recommendItemView);

                        // Dividers go only between items, never after the last one. Three results
                        // give item, divider, item, divider, item, which is five child views.
                        if(i != mItems.getSame_group().getResults().size() -1) {
                            RecommendItemDividerView dividerView = new RecommendItemDividerView(mContext);
                            dividerView.setLayoutParams(dividerParam);
                            itemsHolder.mItemLayout.addView(dividerView);
                        }
                    }
                }else{
                    itemsHolder.mLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 and any position outside 1..5 give type 0. Because getItemCount is fixed at
        // 6, the type always equals the position.
        int result = 0;
        switch (position){
            case 1:
                result = 1;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 3;
                break;
            case 4:
                result = 4;
                break;
            case 5:
                result = 5;
                break;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at six no matter which sections exist. Missing sections are
        // hidden while binding rather than removed from the count.
        return  mItems != null ? 6 : 0;
    }

    /**
     * Maps a 0..100 style score to a five-step color bucket by integer division by 20. For
     * example, 0-19 gives 0, 57 gives 2 and 80-100 gives 4. Any other quotient, such as 120 and
     * above or -20 and below, falls through to 0, so the result always stays within 0..4.
     */
    private int getSkinIndexPercentage(int value){
        int result = 0;
        switch (value/20){
            case 0:
                result = 0;
                break;
            case 1:
                result = 1;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 3;
                break;
            case 4:
            case 5:
                result = 4;
                break;
        }
        return result;
    }

    /**
     * Finds the index of the first strictly greatest positive value. MaxVal starts at 0, so zero
     * or negative entries never win, and an empty or all-nonpositive list returns -1. Ties keep
     * the earliest index because the test is strict: [2,7,7] returns 1.
     */
    public int getIndexOfMax(ArrayList<Integer> arr)
    {
        int MaxVal = 0;
        int indexOfMax = -1;
        for(int i = 0; i < arr.size(); i++){
            if(arr.get(i) > MaxVal){
                MaxVal = arr.get(i);
                indexOfMax = i;
            }
        }
        return indexOfMax;
    }

    /*RecyclerView View Holder Section*/
    public class RecommendWeatherTopBannerHolder extends RecyclerView.ViewHolder {
        /**
         * Views for row 0, looked up once each time the banner layout is inflated and then reused
         * on every rebind.
         */
        private TextView title, type, level, location, date;
        private ImageView mImageView;
        public RecommendWeatherTopBannerHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_title);
            type = (TextView) itemView.findViewById(R.id.item_type);
            level = (TextView) itemView.findViewById(R.id.item_level);
            location = (TextView) itemView.findViewById(R.id.location);
            date = (TextView) itemView.findViewById(R.id.date);
            mImageView = (ImageView)itemView.findViewById(R.id.imageview);
        }
    }

    /**
     * Row 1 holds only a container. onBindViewHolder clears it and adds a freshly built chart view
     * on each bind.
     */
    public class RecommendWeatherChartHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mLayout;
        public RecommendWeatherChartHolder(View itemView) {
            super(itemView);
            mLayout = (RelativeLayout)itemView.findViewById(2131296775);
        }
    }

    /**
     * Row 2 holder. mLayout is hidden when there is no skin condition data, mDimLayout covers the
     * row when every count is zero, and the five texts follow the very dry to very moist order of
     * the count list.
     */
    public class RecommendWeatherDiaryHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLayout;
        private RelativeLayout mDimLayout;
        private TextView mVeryBadText, mBadText, mNormalText, mGoodText, mVeryGoodText;
        public RecommendWeatherDiaryHolder(View itemView) {
            super(itemView);
            mLayout = (LinearLayout)itemView.findViewById(2131298929);
            mDimLayout = (RelativeLayout)itemView.findViewById(R.id.diary_dim_layout);
            mVeryBadText = (TextView)itemView.findViewById(R.id.very_bad);
            mBadText = (TextView)itemView.findViewById(R.id.bad);
            mNormalText = (TextView)itemView.findViewById(R.id.normal);
            mGoodText = (TextView)itemView.findViewById(R.id.good);
            mVeryGoodText = (TextView)itemView.findViewById(R.id.very_good);
        }
    }

    /**
     * Row 3 holder. It has two parallel sets of title, circle, number and percent views: one set
     * for the target month and one for this month.
     */
    public class RecommendWeatherMoistureHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLayout;
        private TextView mTargetText, mTargetSubTitle, mTargetSubValueText, mThisMonthText, mThisMonthSubTitle, mThisMonthSubValueText;
        private RobotoTextView mTargetCircleText, mTargetCirclePercent, mThisMonthCircleText, mThisMonthCirclePercent;
        private CircleProgressBar mTargetCircle, mThisMonthCircle;
        public RecommendWeatherMoistureHolder(View itemView) {
            super(itemView);
            mLayout = (LinearLayout)itemView.findViewById(R.id.main_layout);
            mTargetText = (TextView)itemView.findViewById(R.id.target_text);
            mTargetCircle = (CircleProgressBar) itemView.findViewById(R.id.target_progress);
            mTargetCircleText = (RobotoTextView)itemView.findViewById(R.id.target_circle_text);
            mTargetCirclePercent = (RobotoTextView)itemView.findViewById(R.id.target_circle_perecent);
            mTargetSubTitle = (TextView)itemView.findViewById(R.id.target_result_text);
            mTargetSubValueText = (TextView)itemView.findViewById(R.id.target_result_value_text);
            mThisMonthText = (TextView)itemView.findViewById(R.id.this_month_text);
            mThisMonthCircle = (CircleProgressBar)itemView.findViewById(R.id.this_month_progress);
            mThisMonthCircleText = (RobotoTextView)itemView.findViewById(R.id.this_month_circle_text);
            mThisMonthCirclePercent = (RobotoTextView)itemView.findViewById(R.id.this_month_circle_perecent);
            mThisMonthSubTitle = (TextView)itemView.findViewById(R.id.this_month_result_text);
            mThisMonthSubValueText = (TextView)itemView.findViewById(R.id.this_month_result_value_text);
        }
    }

    /**
     * Row 4 holder. mSameGroupLayout receives the group tag view, and the circle, number and
     * percent views show the this-month score or its placeholder.
     */
    public class RecommendWeatherSameGroupHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLayout, mSameGroupLayout;
        private RobotoTextView mSameGroupCircleText, mSameGroupCirclePercent;
        private TextView mSameGroupSubTitle, mSameGroupSubValueText;
        private CircleProgressBar mSameGroupCircle;
        public RecommendWeatherSameGroupHolder(View itemView) {
            super(itemView);
            mLayout = (LinearLayout)itemView.findViewById(2131298912);
            mSameGroupLayout = (LinearLayout)itemView.findViewById(R.id.users_in_same_group_layout);
            mSameGroupCircle = (CircleProgressBar) itemView.findViewById(R.id.same_group_progress);
            mSameGroupCircleText = (RobotoTextView)itemView.findViewById(R.id.same_group_circle_text);
            mSameGroupCirclePercent = (RobotoTextView)itemView.findViewById(R.id.same_group_circle_perecent);
            mSameGroupSubTitle = (TextView)itemView.findViewById(R.id.same_group_result_text);
            mSameGroupSubValueText = (TextView)itemView.findViewById(R.id.same_group_result_value_text);
        }
    }

    /**
     * Row 5 holder. mItemLayout receives the product and divider views built during binding, and
     * mLayout is hidden when there are no results.
     */
    public class RecommendWeatherItemsHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLayout, mItemLayout;
        public RecommendWeatherItemsHolder(View itemView) {
            super(itemView);
            mLayout = (LinearLayout)itemView.findViewById(2131298903);
            mItemLayout = (LinearLayout)itemView.findViewById(R.id.cosmetic_items_layout);
        }
    }
}
