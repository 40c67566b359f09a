/*
 * Shows the moisture feeling of a diary entry that has no skin measurement, as a level image plus
 * coloured text. setData stores the result. onAttachedToWindow reads extra.feeling.moist and maps
 * it through three parallel lookups for text, colour and image, so data must be set before the
 * view is attached. The five known values run from "very_dry" to "very_moist". An empty value
 * shows a grey no-data message instead.
 */
package co.melsato.skincare.Widget.Home.DiaryList;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Home.SkinResult;
import co.melsato.skincare.R;

public class DiaryOnlyConditionRowView extends RelativeLayout
{
    private SkinResult mSkinResult;
    private ImageView mImageView;
    private TextView mTextView;

    public DiaryOnlyConditionRowView(Context context)
    {
        this(context, null);
    }

    public DiaryOnlyConditionRowView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DiaryOnlyConditionRowView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns this so that the holder can create, fill and add the view in one expression. The
     * data is applied only at the next attach.
     */
    public DiaryOnlyConditionRowView setData(SkinResult skinResult)
    {
        mSkinResult = skinResult;
        return this;
    }

    private void init(Context ctx)
    {
        inflate(ctx, R.layout.view_diary_only_condition_result_layout, this);

        mImageView = (ImageView) findViewById(R.id.score_imageview);
        mTextView = (TextView) findViewById(R.id.condition_textview);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // If the result, its extra or its feeling is null, the layout's own image and text stay as
        // they are.
        if (mSkinResult != null && mSkinResult.getExtra() != null && mSkinResult.getExtra().getFeeling() != null)
        {
            // A missing moist value gets the skin_lv3 image, the no-data string in warm grey and a
            // smaller 11sp text size.
            if (TextUtils.isEmpty(mSkinResult.getExtra().getFeeling().getMoist()))
            {
                mImageView.setBackgroundResource(R.drawable.skin_lv3);
                mTextView.setText(R.string.skin_condition_no_data);
                mTextView.setTextColor(getContext().getResources().getColor(R.color.colorWarmGrey));
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }
            else
            {
                mImageView.setBackground(getConditionImage(mSkinResult.getExtra().getFeeling().getMoist()));
                mTextView.setText(getConditionText(mSkinResult.getExtra().getFeeling().getMoist()));
                mTextView.setTextColor(getConditionTextColor(mSkinResult.getExtra().getFeeling().getMoist()));
            }
        }
    }

    /**
     * Unknown values return "", so the condition text is blank.
     */
    private String getConditionText(String skin_condition)
    {
        String result = "";

        if (skin_condition.equals("very_dry"))
            result = getContext().getResources().getString(R.string.skin_condition_very_dry);
        else if (skin_condition.equals("dry"))
            result = getContext().getResources().getString(R.string.skin_condition_dry);
        else if (skin_condition.equals("normal"))
            result = getContext().getResources().getString(R.string.skin_condition_normal);
        else if (skin_condition.equals("moist"))
            result = getContext().getResources().getString(R.string.skin_condition_moist);
        else if (skin_condition.equals("very_moist"))
            result = getContext().getResources().getString(R.string.skin_condition_very_moist);

        return result;
    }

    /**
     * The colour starts as colorVeryDry, so both "dry" and unknown values share the very-dry
     * colour. "normal" gives colorRedBrown, and "moist" or "very_moist" give colorGreenish.
     */
    private int getConditionTextColor(String skin_condition)
    {
        int result = getContext().getResources().getColor(R.color.colorVeryDry);

        if (skin_condition.equals("very_dry"))
            result = getContext().getResources().getColor(R.color.colorVeryDry);
        else if (skin_condition.equals("dry"))
            result = getContext().getResources().getColor(R.color.colorVeryDry);
        else if (skin_condition.equals("normal"))
            result = getContext().getResources().getColor(R.color.colorRedBrown);
        else if (skin_condition.equals("moist"))
            result = getContext().getResources().getColor(R.color.colorGreenish);
        else if (skin_condition.equals("very_moist"))
            result = getContext().getResources().getColor(R.color.colorGreenish);

        return result;
    }

    /**
     * The image scale runs in reverse: "very_dry" maps to skin_lv9 and "very_moist" to skin_lv1,
     * each step down two levels. Unknown values keep the lv9 default.
     */
    private Drawable getConditionImage(String skin_condition)
    {
        Drawable result = getContext().getResources().getDrawable(R.drawable.skin_lv9);

        if (skin_condition.equals("very_dry"))
            result = getContext().getResources().getDrawable(R.drawable.skin_lv9);
        else if (skin_condition.equals("dry"))
            result = getContext().getResources().getDrawable(R.drawable.skin_lv7);
        else if (skin_condition.equals("normal"))
            result = getContext().getResources().getDrawable(R.drawable.skin_lv5);
        else if (skin_condition.equals("moist"))
            result = getContext().getResources().getDrawable(R.drawable.skin_lv3);
        else if (skin_condition.equals("very_moist"))
            result = getContext().getResources().getDrawable(R.drawable.skin_lv1);

        return result;
    }
}
