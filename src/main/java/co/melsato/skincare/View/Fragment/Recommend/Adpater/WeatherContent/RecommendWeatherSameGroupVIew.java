/*
 * Shows a three-part summary of a comparison group built from the list passed to setGroupText. The
 * last entry fills a skin-type title, a first keyword and a wrapping row of further keyword chips.
 * The first entry fills the age pair and the second entry fills the region pair. The setter only
 * stores the list, and the views are filled in onAttachedToWindow, so the list must be set before
 * the view is attached for it to appear.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.WeatherContent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Cosmetic.WeathContent.WeatherSameGroupType;
import co.melsato.skincare.R;
import co.melsato.skincare.Widget.SkinTypeView.SkinTypeKeywordView;
import co.melsato.skincare.Widget.flexbox.FlexboxLayout;

import java.util.ArrayList;

public class RecommendWeatherSameGroupVIew extends RelativeLayout {
    private TextView mSkinTypeText;
    private TextView mSkinTypeKeywordText;
    private FlexboxLayout mSkinTypeKeywordLayout;
    private TextView mAgeText;
    private TextView mAgeText1;
    private TextView mRegionText;
    private TextView mRegionText1;

    private ArrayList<WeatherSameGroupType> mGroupText;

    public RecommendWeatherSameGroupVIew(Context context) {
        this(context, null);
    }

    public RecommendWeatherSameGroupVIew(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RecommendWeatherSameGroupVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Stores the list without touching any view and returns this so the call can be chained right
     * after construction.
     */
    public RecommendWeatherSameGroupVIew setGroupText(ArrayList<WeatherSameGroupType> item) {
        mGroupText = item;
        return this;
    }

    private void init(Context context) {
        // Inflates the item layout as a child of this view, so the findViewById lookups below
        // search that inflated content.
        inflate(context, R.layout.view_weather_same_group_item, this);

        mSkinTypeText = (TextView)findViewById(R.id.view_weather_same_group_item_skin_type_text);
        mSkinTypeKeywordText = (TextView)findViewById(R.id.view_weather_same_group_item_skin_type_keyword_text);
        mSkinTypeKeywordLayout = (FlexboxLayout)findViewById(R.id.view_weather_same_group_item_skin_type_keyword_layout);

        mAgeText = (TextView)findViewById(R.id.view_weather_same_group_item_age_text);
        mAgeText1 = (TextView)findViewById(R.id.view_weather_same_group_item_age_text1);

        mRegionText = (TextView)findViewById(R.id.view_weather_same_group_item_region_text);
        mRegionText1 = (TextView)findViewById(R.id.view_weather_same_group_item_region_text1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null or empty list leaves the layout's default texts in place.
        if (mGroupText == null || mGroupText.size() <= 0) {
            return;
        }

        // The last entry's text list must hold at least one element: element 0 goes to the plain
        // keyword text and elements 1 onward each become a chip, so texts [a, b, c] give text a
        // with chips b and c. The layout is emptied first so a second attach does not add the
        // chips again.
        if (mGroupText.get(mGroupText.size()-1) != null) {
            mSkinTypeText.setText(mGroupText.get(mGroupText.size()-1).getTitle());
            mSkinTypeKeywordText.setText(mGroupText.get(mGroupText.size()-1).getText().get(0));
            mSkinTypeKeywordLayout.removeAllViews();
            for (int i=1; i<mGroupText.get(mGroupText.size()-1).getText().size(); i++) {
                mSkinTypeKeywordLayout.addView(new SkinTypeKeywordView(getContext()).setText(mGroupText.get(mGroupText.size()-1).getText().get(i)));
            }
        }

        // With a one-entry list, index 0 is also the last index, so the same entry feeds both the
        // skin-type block and the age block.
        if (mGroupText.get(0) != null) {
            mAgeText.setText(mGroupText.get(0).getTitle());
            mAgeText1.setText(mGroupText.get(0).getText().get(0));
        }

        // The size check keeps a one-entry list from reading index 1, leaving the region texts
        // unchanged.
        if (mGroupText.size() > 1 && mGroupText.get(1) != null) {
            mRegionText.setText(mGroupText.get(1).getTitle());
            mRegionText1.setText(mGroupText.get(1).getText().get(0));
        }
    }
}
