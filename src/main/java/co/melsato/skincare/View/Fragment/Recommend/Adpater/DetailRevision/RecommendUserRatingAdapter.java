/*
 * Adapter for the review list under the rating chart. Each row shows a star bar, the star comment
 * coloured by star value, name, age, skin-type keyword chips, the comment and the time of day. It
 * also adds one UserRatingGroupText per common_ground entry. It uses the list it is given directly
 * and reads it on every bind, so the item count is that list's size.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.DetailRevision;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Cosmetic.Evaluation.EvaluateResultRecommendList;
import co.melsato.skincare.R;
import co.melsato.skincare.Widget.RatingBar.StarRatingBar;
import co.melsato.skincare.Widget.SkinTypeView.SkinTypeKeywordView;
import co.melsato.skincare.Widget.View.PredicateLayout;

import com.devspark.robototextview.widget.RobotoTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class RecommendUserRatingAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<EvaluateResultRecommendList> mList;

    /**
     * Stores the list reference as given. Changes made to that list later show up after the next
     * bind or count query.
     */
    public RecommendUserRatingAdapter(Context context, ArrayList<EvaluateResultRecommendList> lists){
        mContext = context;
        mList = lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself.
        return new RatingHolder(LayoutInflater.from(mContext).inflate(R.layout.view_recommend_user_rating_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates RatingHolder.
        RatingHolder mHolder = (RatingHolder) holder;
        mHolder.mStarRatingBar.setRating(mList.get(position).getStar());
        mHolder.mStartRatingText.setText(mList.get(position).getStar_comment());
        mHolder.mStartRatingText.setTextColor(getColor(mList.get(position).getStar()));
        mHolder.mName.setText(mList.get(position).getName());
        mHolder.mAge.setText(mList.get(position).getAge());
        // Holders are recycled, so chips from the previously bound review are removed before new
        // ones are added.
        mHolder.mTypeLayout.removeAllViews();
        if(mList.get(position).getKeywords() != null){
            // The highlighted keyword chip appears only when the keyword text is non-empty. The
            // five skin-type chips after it are added whenever keywords exist, even if their text
            // is empty.
            if(!TextUtils.isEmpty(mList.get(position).getKeywords().getKeyword()))
                mHolder.mTypeLayout.addView(new SkinTypeKeywordView(mContext).setText(mList.get(position).getKeywords().getKeyword()).setSelect(true));
            mHolder.mTypeLayout.addView(new SkinTypeKeywordView(mContext).setText(mList.get(position).getKeywords().getOil_type()));
            mHolder.mTypeLayout.addView(new SkinTypeKeywordView(mContext).setText(mList.get(position).getKeywords().getSensitive()));
            mHolder.mTypeLayout.addView(new SkinTypeKeywordView(mContext).setText(mList.get(position).getKeywords().getPigment()));
            mHolder.mTypeLayout.addView(new SkinTypeKeywordView(mContext).setText(mList.get(position).getKeywords().getWrinkle()));
            mHolder.mTypeLayout.addView(new SkinTypeKeywordView(mContext).setText(mList.get(position).getKeywords().getPore()));
        }
        // An empty comment is set explicitly to "" so a recycled row does not keep the previous
        // review's text.
        if(!TextUtils.isEmpty(mList.get(position).getComment()))
            mHolder.mDescriptionText.setText(mList.get(position).getComment());
        else
            mHolder.mDescriptionText.setText("");
            Calendar cal = Calendar.getInstance();
            cal.setTime(mList.get(position).getCreatedAt());
            // The pattern shows only the AM/PM marker and a 12-hour time, not the date. For
            // example, 14:05 formats as "PM 02:05" in an English locale.
            SimpleDateFormat FORMATTER = new SimpleDateFormat("aa hh:mm", Locale.getDefault());
        mHolder.mDateText.setText(FORMATTER.format(cal.getTime()));
        // Cleared for the same recycling reason as the chip layout.
        mHolder.mMatchingLayout.removeAllViews();
        if(mList.get(position).getCommon_ground() != null){
            if(mList.get(position).getCommon_ground().size() > 0){
                for(int i = 0; i < mList.get(position).getCommon_ground().size(); i++){
                    // Passes the loop index so that only the first matching tag shows the check
                    // icon.
                    mHolder.mMatchingLayout.addView(new UserRatingGroupText(mContext).setIndex(i).setItem(mList.get(position).getCommon_ground().get(i)));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Maps a star value to a text colour: 3 gives tomato, 4 and 5 give watermelon, and any other
     * value, including 0 to 2, gives coral.
     */
    private int getColor(int star){
        int color;
        switch(star){
            case 3:
                color = mContext.getResources().getColor(R.color.text_color_tomato);
                break;
            case 4:
            case 5:
                color = mContext.getResources().getColor(R.color.text_color_watermelon);
                break;
            default:
                color = mContext.getResources().getColor(R.color.text_color_coral);
        }
        return color;
    }

    /**
     * Caches the row's views so onBindViewHolder does no lookups.
     */
    public class RatingHolder extends RecyclerView.ViewHolder{
        private StarRatingBar mStarRatingBar;
        private TextView mStartRatingText;
        private TextView mName;
        private TextView mAge;
        private PredicateLayout mTypeLayout;
        private TextView mDescriptionText;
        private RobotoTextView mDateText;
        private LinearLayout mMatchingLayout;
        public RatingHolder(View view){
            super(view);
            mStarRatingBar = (StarRatingBar) view.findViewById(R.id.star_rating_bar);
            mStartRatingText = (TextView) view.findViewById(R.id.star_rating_text);
            mName = (TextView) view.findViewById(R.id.user_name_text);
            mAge = (TextView) view.findViewById(R.id.user_age_text);
            mTypeLayout = (PredicateLayout) view.findViewById(R.id.siliconDescriptionLayout);
            mDescriptionText = (TextView) view.findViewById(R.id.user_description_text);
            mDateText = (RobotoTextView) view.findViewById(R.id.user_date_text);
            mMatchingLayout = (LinearLayout) view.findViewById(R.id.match_tags_layout);
        }
    }
}
