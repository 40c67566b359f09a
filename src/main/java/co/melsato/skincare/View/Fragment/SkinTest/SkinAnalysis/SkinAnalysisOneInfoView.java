/*
 * Shows one skin-analysis result card: a category heading and image, plus two animated circle
 * gauges, one for the user's own average score for an item and one for the average across all
 * users. Callers set the category with setExtraType, the item key with setType, and both data sets
 * with setData, all before the view is attached. onAttachedToWindow then sends control to one of
 * four render routines. Each routine turns total over count into a score, maps the score to a
 * 20-point bucket, and uses that bucket to pick a label and a color from two parallel resource
 * arrays. When the all-user data for the item is missing or zero, an empty-state layout replaces
 * the second gauge.
 */
package co.melsato.skincare.View.Fragment.SkinTest.SkinAnalysis;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Model.SkinAnalysis.Analysis.AnalysisAllUserData;
import co.melsato.skincare.Model.SkinAnalysis.Analysis.AnalysisMyData;
import co.melsato.skincare.Widget.Progress.CircleProgressBar;

import com.daasuu.bl.BubbleLayout;
import com.devspark.robototextview.widget.RobotoTextView;

/**
 * Nothing is drawn until attach, so changing the type or data after the view is attached has no
 * visible effect until it is attached again.
 */
public class SkinAnalysisOneInfoView extends LinearLayout {
    private BubbleLayout mBubbleLayout;
    private CircleProgressBar mCircleProgressBar, mSubCircleProgressBar;
    private ImageView mImageView;
    private RobotoTextView mValueTextView, mPercentTextView, mSubValueTextView, mSubPercentTextView;
    /**
     * mSubalueDescTextView is shared by the filled and empty all-user states, so each state sets
     * its own text size, text and color.
     */
    private TextView mTextDescView, mTextView, mValueDescTextView, mSubTextView, mSubalueDescTextView, mBottomTextView;
    private RelativeLayout mInfoLayout, mNoneInfoLayout;
    /**
     * Label per score bucket, read from a string-array resource; getIndex picks the entry.
     */
    private String[] mResultTextArray;
    /**
     * Color per score bucket, parallel to mResultTextArray, so both arrays must have the same
     * length and cover every index getIndex can return.
     */
    private int[] mResultTextColorArray;

    /**
     * Item key within the category, such as "cheek", "makeup", "morning" or "home"; keys that
     * match no branch fall into each getter's last branch.
     */
    private String mType;

    public enum SKIN_ANALYSIS_TYPE {
        SKIN_ANALYSIS_PART,
        SKIN_ANALYSIS_CONDITION,
        SKIN_ANALYSIS_TIME,
        SKIN_ANALYSIS_PLACE,
    }
    /**
     * Selects which data branch and which render routine are used, and defaults to the face-part
     * category.
     */
    private SKIN_ANALYSIS_TYPE mExtraType = SKIN_ANALYSIS_TYPE.SKIN_ANALYSIS_PART;

    public SkinAnalysisOneInfoView(Context context) {
        this(context, null);
    }

    public SkinAnalysisOneInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so init runs exactly once for every way the view is
     * created.
     */
    public SkinAnalysisOneInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context context) {
        // Passing this as the root adds the layout's children directly into this LinearLayout, and
        // the findViewById calls below rely on that.
        inflate(context, R.layout.view_skin_analysis_one_main_info, this);

        mBubbleLayout = (BubbleLayout) findViewById(R.id.vsaomi_bubble_layout);

        mTextDescView = (TextView) findViewById(R.id.vsaomi_text_desc_view);
        mTextView = (TextView) findViewById(R.id.vsaomi_text_view);
        mImageView = (ImageView) findViewById(R.id.vsaomi_image_view);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.vsaomi_value_progress);

        mValueTextView = (RobotoTextView) findViewById(R.id.vsaomi_value_text_view);
        mPercentTextView = (RobotoTextView) findViewById(R.id.vsaomi_percent_text_view);

        mValueDescTextView = (TextView) findViewById(R.id.vsaomi_value_desc_text_view);

        mSubTextView = (TextView) findViewById(R.id.vsaomi_sub_text_view);
        mSubCircleProgressBar = (CircleProgressBar) findViewById(R.id.vsaomi_sub_value_progress);

        mSubValueTextView = (RobotoTextView) findViewById(R.id.vsaomi_sub_value_text_view);
        mSubPercentTextView = (RobotoTextView) findViewById(R.id.vsaomi_sub_percent_text_view);

        mSubalueDescTextView = (TextView) findViewById(R.id.vsaomi_sub_value_desc_text_view);

        mInfoLayout = (RelativeLayout) findViewById(R.id.vsaomi_info_layout);
        mNoneInfoLayout = (RelativeLayout) findViewById(R.id.vsaomi_none_info_layout);

        mBottomTextView = (TextView) findViewById(R.id.vsaomi_bottom_text_view);

        // The label and color arrays are loaded once here and reused on every render.
        mResultTextArray = getResources().getStringArray(R.array.skin_analysis_result_tex_array);
        mResultTextColorArray = getResources().getIntArray(R.array.skin_analysis_result_tex_color_array);
    }

    /**
     * Moves the bubble's arrow along its edge; the call is skipped if the layout has no bubble
     * view.
     */
    public void setPosition(float position) {
        if(mBubbleLayout != null) mBubbleLayout.setArrowPosition(position);
    }

    public void setType(String type) {
        mType = type;
    }

    public void setExtraType(SKIN_ANALYSIS_TYPE type) {
        mExtraType = type;
    }

    public SKIN_ANALYSIS_TYPE getExtraType() {
        return mExtraType;
    }

    public String getType() {
        return mType;
    }

    private AnalysisAllUserData all_user_data;
    private AnalysisMyData my_data;

    /**
     * Stores both data sets without rendering them; either may be null, and a null set skips its
     * gauge in the render routines.
     */
    public void setData(AnalysisMyData my_data, AnalysisAllUserData all_user_data) {
        this.my_data = my_data;
        this.all_user_data = all_user_data;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        switch (getExtraType()) {
            case SKIN_ANALYSIS_PART:
                onFace();
                break;
            case SKIN_ANALYSIS_CONDITION:
                onCondition();
                break;
            case SKIN_ANALYSIS_TIME:
                onTime();
                break;
            case SKIN_ANALYSIS_PLACE:
                onPlace();
                break;
        }
    }

    /**
     * Returns the user's own score for the item as a two-decimal float, chosen by category;
     * getIndex consumes it to pick the bucket.
     */
    private float getValue(String type) {
        switch (getExtraType()) {
            case SKIN_ANALYSIS_PART:
            default:
                return getPartValue(type);
            case SKIN_ANALYSIS_CONDITION:
                return getConditionValue(type);
            case SKIN_ANALYSIS_TIME:
                return getTimeValue(type);
            case SKIN_ANALYSIS_PLACE:
                return getPlaceValue(type);
        }
    }

    /**
     * Returns the user's own score as a whole number, which drives the gauge's progress and the
     * number shown beside it.
     */
    private int getCircleValue(String type) {
        switch (getExtraType()) {
            case SKIN_ANALYSIS_PART:
            default:
                return getPartCircleValue(type);
            case SKIN_ANALYSIS_CONDITION:
                return getConditionCircleValue(type);
            case SKIN_ANALYSIS_TIME:
                return getTimeCircleValue(type);
            case SKIN_ANALYSIS_PLACE:
                return getPlaceCircleValue(type);
        }
    }

    /**
     * Averages total over count and rounds to two decimals: an average of 78.456 times 100 is
     * 7845.6, which rounds to 7846 and divides back to 78.46. No null or zero check is made, so
     * every nested object for the key must be present.
     */
    private float getPartValue(String value) {
        if(value.equals("cheek")) {
            return (float) ((double) Math.round(my_data.getFace().getCheek().getTotal() / my_data.getFace().getCheek().getCount() * 100.0) / 100);
        } else if(value.equals("forehead")) {
            return (float) ((double) Math.round(my_data.getFace().getForehead().getTotal() / my_data.getFace().getForehead().getCount() * 100.0) / 100);
        } else {
            return (float) ((double) Math.round(my_data.getFace().getEtc().getTotal() / my_data.getFace().getEtc().getCount() * 100.0) / 100);
        }
    }

    /**
     * Same total over count, two-decimal rounding as getPartValue, read from the makeup section;
     * keys other than "makeup" and "skincare" read the nothing entry.
     */
    private float getConditionValue(String value) {
        if(value.equals("makeup")) {
            return (float) ((double) Math.round(my_data.getMakeup().getMakeup().getTotal() / my_data.getMakeup().getMakeup().getCount() * 100.0) / 100);
        } else if(value.equals("skincare")) {
            return (float) ((double) Math.round(my_data.getMakeup().getSkincare().getTotal() / my_data.getMakeup().getSkincare().getCount() * 100.0) / 100);
        } else {
            return (float) ((double) Math.round(my_data.getMakeup().getNothing().getTotal() / my_data.getMakeup().getNothing().getCount() * 100.0) / 100);
        }
    }

    /**
     * Same rounding as getPartValue over the time section; keys other than "morning" and
     * "afternoon" read the dawn entry.
     */
    private float getTimeValue(String value) {
        if(value.equals("morning")) {
            return (float) ((double) Math.round(my_data.getTime().getMorning().getTotal() / my_data.getTime().getMorning().getCount() * 100.0) / 100);
        } else if(value.equals("afternoon")) {
            return (float) ((double) Math.round(my_data.getTime().getAfternoon().getTotal() / my_data.getTime().getAfternoon().getCount() * 100.0) / 100);
        } else {
            return (float) ((double) Math.round(my_data.getTime().getDawn().getTotal() / my_data.getTime().getDawn().getCount() * 100.0) / 100);
        }
    }

    /**
     * Same rounding over the place section; the "home" key reads the house entry, and any other
     * key besides "office" reads outside.
     */
    private float getPlaceValue(String value) {
        if(value.equals("home")) {
            return (float) ((double) Math.round(my_data.getPlace().getHouse().getTotal() / my_data.getPlace().getHouse().getCount() * 100.0) / 100);
        } else if(value.equals("office")) {
            return (float) ((double) Math.round(my_data.getPlace().getOffice().getTotal() / my_data.getPlace().getOffice().getCount() * 100.0) / 100);
        } else {
            return (float) ((double) Math.round(my_data.getPlace().getOutside().getTotal() / my_data.getPlace().getOutside().getCount() * 100.0) / 100);
        }
    }

    /**
     * The outer Math.round only converts the inner rounded average to int, so an average of 78.46
     * becomes 78.
     */
    private int getPartCircleValue(String value) {
        if(value.equals("cheek")) {
            return Math.round(Math.round(my_data.getFace().getCheek().getTotal() / my_data.getFace().getCheek().getCount()));
        } else if(value.equals("forehead")) {
            return Math.round(Math.round(my_data.getFace().getForehead().getTotal() / my_data.getFace().getForehead().getCount()));
        } else {
            return Math.round(Math.round(my_data.getFace().getEtc().getTotal() / my_data.getFace().getEtc().getCount()));
        }
    }

    /**
     * Whole-number version of getConditionValue with the same key-to-entry mapping.
     */
    private int getConditionCircleValue(String value) {
        if(value.equals("makeup")) {
            return Math.round(Math.round(my_data.getMakeup().getMakeup().getTotal() / my_data.getMakeup().getMakeup().getCount()));
        } else if(value.equals("skincare")) {
            return Math.round(Math.round(my_data.getMakeup().getSkincare().getTotal() / my_data.getMakeup().getSkincare().getCount()));
        } else {
            return Math.round(Math.round(my_data.getMakeup().getNothing().getTotal() / my_data.getMakeup().getNothing().getCount()));
        }
    }

    /**
     * Whole-number version of getTimeValue with the same key-to-entry mapping.
     */
    private int getTimeCircleValue(String value) {
        if(value.equals("morning")) {
            return Math.round(Math.round(my_data.getTime().getMorning().getTotal() / my_data.getTime().getMorning().getCount()));
        } else if(value.equals("afternoon")) {
            return Math.round(Math.round(my_data.getTime().getAfternoon().getTotal() / my_data.getTime().getAfternoon().getCount()));
        } else {
            return Math.round(Math.round(my_data.getTime().getDawn().getTotal() / my_data.getTime().getDawn().getCount()));
        }
    }

    /**
     * Whole-number version of getPlaceValue with the same key-to-entry mapping.
     */
    private int getPlaceCircleValue(String value) {
        if(value.equals("home")) {
            return Math.round(Math.round(my_data.getPlace().getHouse().getTotal() / my_data.getPlace().getHouse().getCount()));
        } else if(value.equals("office")) {
            return Math.round(Math.round(my_data.getPlace().getOffice().getTotal() / my_data.getPlace().getOffice().getCount()));
        } else {
            return Math.round(Math.round(my_data.getPlace().getOutside().getTotal() / my_data.getPlace().getOutside().getCount()));
        }
    }

    /**
     * Returns the all-user average for the item, or -1.0f when the data is missing or its total is
     * zero; the render routines test for -1 to choose the empty state.
     */
    private float getAvgValue(String type) {
        switch (getExtraType()) {
            case SKIN_ANALYSIS_PART:
            default:
                return getAvgPartValue(type);
            case SKIN_ANALYSIS_CONDITION:
                return getAvgConditionValue(type);
            case SKIN_ANALYSIS_TIME:
                return getAvgTimeValue(type);
            case SKIN_ANALYSIS_PLACE:
                return getAvgPlaceValue(type);
        }
    }

    /**
     * Each branch checks the section, then the entry, then a non-zero total, in that order, so the
     * later checks never dereference null. A zero total gives -1 instead of an average of 0.
     */
    private float getAvgPartValue(String value) {
        if(value.equals("cheek")) {
            if(all_user_data.getFace() != null  && all_user_data.getFace().getCheek() != null && all_user_data.getFace().getCheek().getTotal() != 0) {
                return (float) ((double) Math.round(all_user_data.getFace().getCheek().getTotal() / all_user_data.getFace().getCheek().getCount() * 100.0) / 100);
            } else {
                return -1.0f;
            }
        } else if(value.equals("forehead")) {
            if(all_user_data.getFace() != null && all_user_data.getFace().getForehead() != null && all_user_data.getFace().getForehead().getTotal() != 0) {
                return (float) ((double) Math.round(all_user_data.getFace().getForehead().getTotal() / all_user_data.getFace().getForehead().getCount() * 100.0) / 100);
            } else {
                return -1.0f;
            }
        } else {
            if(all_user_data.getFace() != null && all_user_data.getFace().getEtc() != null && all_user_data.getFace().getEtc().getTotal() != 0) {
                return (float) ((double) Math.round(all_user_data.getFace().getEtc().getTotal() / all_user_data.getFace().getEtc().getCount() * 100.0) / 100);
            } else {
                return -1.0f;
            }
        }
    }

    /**
     * Same guarded average as getAvgPartValue, over the makeup section.
     */
    private float getAvgConditionValue(String value) {
        if(value.equals("makeup")) {
            if(all_user_data.getMakeup() != null && all_user_data.getMakeup().getMakeup() != null && all_user_data.getMakeup().getMakeup().getTotal() != 0) {
                return (float) ((double) Math.round(all_user_data.getMakeup().getMakeup().getTotal() / all_user_data.getMakeup().getMakeup().getCount() * 100.0) / 100);
            } else {
                return -1.0f;
            }
        } else if(value.equals("skincare")) {
            if(all_user_data.getMakeup() != null && all_user_data.getMakeup().getSkincare() != null && all_user_data.getMakeup().getSkincare().getTotal() != 0) {
                return (float) ((double) Math.round(all_user_data.getMakeup().getSkincare().getTotal() / all_user_data.getMakeup().getSkincare().getCount() * 100.0) / 100);
            } else {
                return -1.0f;
            }
        } else {
            if(all_user_data.getMakeup() != null && all_user_data.getMakeup().getNothing() != null && all_user_data.getMakeup().getNothing().getTotal() != 0) {
                return (float) ((double) Math.round(all_user_data.getMakeup().getNothing().getTotal() / all_user_data.getMakeup().getNothing().getCount() * 100.0) / 100);
            } else {
                return -1.0f;
            }
        }
    }

    /**
     * Same guarded average as getAvgPartValue, over the time section.
     */
    private float getAvgTimeValue(String value) {
        if(value.equals("morning")) {
            if(all_user_data.getTime() != null && all_user_data.getTime().getMorning() != null && all_user_data.getTime().getMorning().getTotal() != 0) {
                return (float) ((double) Math.round(all_user_data.getTime().getMorning().getTotal() / all_user_data.getTime().getMorning().getCount() * 100.0) / 100);
            } else {
                return -1.0f;
            }

        } else if(value.equals("afternoon")) {
            if(all_user_data.getTime() != null && all_user_data.getTime().getAfternoon() != null && all_user_data.getTime().getAfternoon().getTotal() != 0) {
                return (float) ((double) Math.round(all_user_data.getTime().getAfternoon().getTotal() / all_user_data.getTime().getAfternoon().getCount() * 100.0) / 100);
            } else {
                return -1.0f;
            }
        } else {
            if(all_user_data.getTime() != null && all_user_data.getTime().getDawn() != null && all_user_data.getTime().getDawn().getTotal() != 0) {
                return (float) ((double) Math.round(all_user_data.getTime().getDawn().getTotal() / all_user_data.getTime().getDawn().getCount() * 100.0) / 100);
            } else {
                return -1.0f;
            }
        }
    }

    /**
     * The value argument is ignored here: every place key gets the same figure, the place
     * section's overall sum divided by its count.
     */
    private float getAvgPlaceValue(String value) {
        if(all_user_data.getPlace() != null && all_user_data.getPlace().getSum() != 0) {
            return (float) ((double) Math.round(all_user_data.getPlace().getSum() / all_user_data.getPlace().getCount() * 100.0) / 100);
        } else {
            return -1.0f;
        }
    }

    /**
     * Called only after getAvgValue returned something other than -1. That is why the methods it
     * reaches skip the null and zero checks that the guarded averages perform.
     */
    private int getAvgCircleValue(String type) {
        switch (getExtraType()) {
            case SKIN_ANALYSIS_PART:
            default:
                return getAvgPartCircleValue(type);
            case SKIN_ANALYSIS_CONDITION:
                return getAvgConditionCircleValue(type);
            case SKIN_ANALYSIS_TIME:
                return getAvgTimeCircleValue(type);
            case SKIN_ANALYSIS_PLACE:
                return getAvgPlaceCircleValue(type);
        }
    }

    /**
     * No null checks here, because the caller has already confirmed through getAvgPartValue that
     * these entries exist.
     */
    private int getAvgPartCircleValue(String value) {
        if(value.equals("cheek")) {
            return Math.round(Math.round(all_user_data.getFace().getCheek().getTotal() / all_user_data.getFace().getCheek().getCount()));
        } else if(value.equals("forehead")) {
            return Math.round(Math.round(all_user_data.getFace().getForehead().getTotal() / all_user_data.getFace().getForehead().getCount()));
        } else {
            return Math.round(Math.round(all_user_data.getFace().getEtc().getTotal() / all_user_data.getFace().getEtc().getCount()));
        }
    }

    /**
     * Relies on the same prior check, made by getAvgConditionValue.
     */
    private int getAvgConditionCircleValue(String value) {
        if(value.equals("makeup")) {
            return Math.round(Math.round(all_user_data.getMakeup().getMakeup().getTotal() / all_user_data.getMakeup().getMakeup().getCount()));
        } else if(value.equals("skincare")) {
            return Math.round(Math.round(all_user_data.getMakeup().getSkincare().getTotal() / all_user_data.getMakeup().getSkincare().getCount()));
        } else {
            return Math.round(Math.round(all_user_data.getMakeup().getNothing().getTotal() / all_user_data.getMakeup().getNothing().getCount()));
        }
    }

    /**
     * Relies on the same prior check, made by getAvgTimeValue.
     */
    private int getAvgTimeCircleValue(String value) {
        if(value.equals("morning")) {
            return Math.round(Math.round(all_user_data.getTime().getMorning().getTotal() / all_user_data.getTime().getMorning().getCount()));
        } else if(value.equals("afternoon")) {
            return Math.round(Math.round(all_user_data.getTime().getAfternoon().getTotal() / all_user_data.getTime().getAfternoon().getCount()));
        } else {
            return Math.round(Math.round(all_user_data.getTime().getDawn().getTotal() / all_user_data.getTime().getDawn().getCount()));
        }
    }

    /**
     * Like getAvgPlaceValue, it ignores the key and uses the section's overall sum over count.
     */
    private int getAvgPlaceCircleValue(String value) {
        return Math.round(Math.round(all_user_data.getPlace().getSum() / all_user_data.getPlace().getCount()));
    }

    /**
     * Renders the face-part card: static texts first, then the user's gauge if my_data is set,
     * then the all-user heading and gauge if all_user_data is set.
     */
    private void onFace() {
        mTextDescView.setText(R.string.skin_analysis_part_desc);
        mTextView.setText(getTypeTitle());
        mImageView.setBackground(getTypeImage());

        mBottomTextView.setText(R.string.skin_analysis_part_bottom);

        if(my_data != null) {
            // The two-decimal score picks the bucket while the whole-number score drives the
            // gauge, so a score of 79.6 sits in bucket 3 even though the gauge shows 80.
            onMainUpdate(getIndex(getValue(getType())), getCircleValue(getType()));
        }

        if(all_user_data != null) {
            // Inserts the item title into the shared sub-title format string so the title can then
            // be found and styled.
            String text = String.format(getContext().getResources().getString(R.string.skin_analysis_sub_title), getTypeTitle());
            // indexOf finds the first occurrence, so if the format text already contains the
            // title's characters earlier, the styling lands on that earlier match.
            int index = text.indexOf(getTypeTitle());
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // The span starts one character before the title and ends one after it, so the title
            // can be neither the first nor the last character of the formatted text, or the range
            // goes out of bounds.
            ssb.setSpan(new StyleSpan(Typeface.BOLD), index - 1, getTypeTitle().length() + index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.circle_3)), index - 1, getTypeTitle().length() + index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSubTextView.setText(ssb);

            // The -1 sentinel from getAvgValue selects the empty state; a real average is never
            // negative, so the comparison is exact.
            if(getAvgValue(getType()) == -1) {
                onAllUserEmptyUpdate();
            } else {
                onAllUserUpdate(getIndex(getAvgValue(getType())), getAvgCircleValue(getType()));
            }
        }
    }

    /**
     * Same flow as onFace, using the condition title, image and texts.
     */
    private void onCondition() {
        mTextDescView.setText(R.string.skin_analysis_condition_desc);
        mTextView.setText(getConditionTitle());
        mImageView.setBackground(getConditionImage());

        mBottomTextView.setText(R.string.skin_analysis_condition_bottom);

        if(my_data != null) {
            onMainUpdate(getIndex(getValue(getType())), getCircleValue(getType()));
        }

        if(all_user_data != null) {
            String text = String.format(getContext().getResources().getString(R.string.skin_analysis_sub_title), getConditionTitle());
            int index = text.indexOf(getConditionTitle());
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // The bold and color spans cover the title plus one character on each side, the same
            // range as in onFace.
            ssb.setSpan(new StyleSpan(Typeface.BOLD), index - 1, getConditionTitle().length() + index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.circle_3)), index - 1, getConditionTitle().length() + index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSubTextView.setText(ssb);

            if(getAvgValue(getType()) == -1) {
                onAllUserEmptyUpdate();
            } else {
                onAllUserUpdate(getIndex(getAvgValue(getType())), getAvgCircleValue(getType()));
            }
        }
    }

    /**
     * Same flow as onFace, using the time-of-day title, image and texts.
     */
    private void onTime() {
        mTextDescView.setText(R.string.skin_analysis_time_desc);
        mTextView.setText(getTimeTitle());
        mImageView.setBackground(getTimeImage());

        mBottomTextView.setText(R.string.skin_analysis_time_bottom);

        if(my_data != null) {
            onMainUpdate(getIndex(getValue(getType())), getCircleValue(getType()));
        }

        if(all_user_data != null) {
            String text = String.format(getContext().getResources().getString(R.string.skin_analysis_sub_title), getTimeTitle());
            int index = text.indexOf(getTimeTitle());
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // Same one-character widening of the styled range around the title as in onFace.
            ssb.setSpan(new StyleSpan(Typeface.BOLD), index - 1, getTimeTitle().length() + index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.circle_3)), index - 1, getTimeTitle().length() + index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSubTextView.setText(ssb);

            if(getAvgValue(getType()) == -1) {
                onAllUserEmptyUpdate();
            } else {
                onAllUserUpdate(getIndex(getAvgValue(getType())), getAvgCircleValue(getType()));
            }
        }
    }

    /**
     * Same flow as onFace, except the all-user heading is a fixed string resource with no inserted
     * or styled title.
     */
    private void onPlace() {
        mTextDescView.setText(R.string.skin_analysis_place_desc);
        mTextView.setText(getPlaceTitle());
        mImageView.setBackground(getPlaceImage());

        mBottomTextView.setText(R.string.skin_analysis_place_bottom);

        if(my_data != null) {
            onMainUpdate(getIndex(getValue(getType())), getCircleValue(getType()));
        }

        if(all_user_data != null) {
            mSubTextView.setText(R.string.skin_analysis_sub_place_title);

            // The place average ignores the key, so every place card shows the same all-user
            // result or the same empty state.
            if(getAvgValue(getType()) == -1) {
                onAllUserEmptyUpdate();
            } else {
                onAllUserUpdate(getIndex(getAvgValue(getType())), getAvgCircleValue(getType()));
            }
        }
    }

    /**
     * Fills the user's gauge. The bucket index selects both the color and the label, and the
     * number in the center is the same whole number passed to the gauge.
     */
    private void onMainUpdate(int index, int value) {
        mCircleProgressBar.setColor(mResultTextColorArray[index]);
        // The 3000 ms duration is set before the animated progress call that follows.
        mCircleProgressBar.setProgressDuration(3000);
        mCircleProgressBar.setProgressWithAnimation(value);
        mValueTextView.setText(Integer.toString(value));
        mValueTextView.setTextColor(mResultTextColorArray[index]);
        mPercentTextView.setTextColor(mResultTextColorArray[index]);
        mValueDescTextView.setText(mResultTextArray[index]);
        mValueDescTextView.setTextColor(mResultTextColorArray[index]);
    }

    /**
     * Hides the all-user gauge block and shows the empty-state block. The shared description view
     * switches to a smaller 12 sp size with a fixed message and color.
     */
    private void onAllUserEmptyUpdate() {
        mInfoLayout.setVisibility(GONE);
        mNoneInfoLayout.setVisibility(VISIBLE);

        mSubalueDescTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mSubalueDescTextView.setText(R.string.skin_analysis_all_user_empty);
        mSubalueDescTextView.setTextColor(getContext().getResources().getColor(R.color.gem));
    }

    /**
     * Counterpart of onAllUserEmptyUpdate: it makes both visibility changes in reverse and
     * restores the 15 sp size. This keeps the view correct if it was in the empty state on an
     * earlier attach.
     */
    private void onAllUserUpdate(int index, int value) {
        mInfoLayout.setVisibility(VISIBLE);
        mNoneInfoLayout.setVisibility(GONE);

        mSubCircleProgressBar.setColor(mResultTextColorArray[index]);
        mSubCircleProgressBar.setProgressDuration(3000);
        mSubCircleProgressBar.setProgressWithAnimation(value);
        mSubValueTextView.setText(Integer.toString(value));
        mSubValueTextView.setTextColor(mResultTextColorArray[index]);
        mSubPercentTextView.setTextColor(mResultTextColorArray[index]);
        mSubalueDescTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mSubalueDescTextView.setText(mResultTextArray[index]);
        mSubalueDescTextView.setTextColor(mResultTextColorArray[index]);
    }

    // Maps a score to its result bucket, one bucket per 20 points
    private int getIndex(float value) {
        // Equivalent to floor(value / 20). For example, 78.46 gives floor(4.92) - 1 = 3, 19.99
        // gives 0, and exactly 100 gives 5, so the result arrays need six entries to cover a full
        // score. A negative value gives a negative index, which is why the -1 sentinel is tested
        // before this is called.
        return (int) Math.floor((value / 20) + 1) - 1;
    }

    /**
     * Part title by key, used both as the card title and as the text that onFace inserts and
     * styles in the sub-title; any key other than "cheek" or "forehead" gets the etc title.
     */
    private String getTypeTitle() {

        if(getType().equals("cheek")) {
            return getContext().getResources().getString(R.string.data_part_cheek);
        } else if(getType().equals("forehead")) {
            return getContext().getResources().getString(R.string.data_part_forehead);
        } else {
            return getContext().getResources().getString(R.string.data_part_etc);
        }
    }

    /**
     * Part image matching getTypeTitle's key mapping, including the etc fallback.
     */
    private Drawable getTypeImage() {
        if(getType().equals("cheek")) {
            return getContext().getResources().getDrawable(R.drawable.cate_analysis_cheek);
        } else if(getType().equals("forehead")) {
            return getContext().getResources().getDrawable(R.drawable.cate_analysis_forehead);
        } else {
            return getContext().getResources().getDrawable(R.drawable.cate_analysis_etc);
        }
    }

    /**
     * Condition title by key; any key other than "makeup" or "skincare" gets the none-skincare
     * title, matching the nothing entry read by getConditionValue.
     */
    private String getConditionTitle() {
        if(getType().equals("makeup")) {
            return getContext().getResources().getString(R.string.data_condition_makeup);
        } else if(getType().equals("skincare")) {
            return getContext().getResources().getString(R.string.data_condition_skincare);
        } else {
            return getContext().getResources().getString(R.string.data_condition_none_skincare);
        }
    }

    /**
     * Condition image with the same key mapping as getConditionTitle.
     */
    private Drawable getConditionImage() {
        if(getType().equals("makeup")) {
            return getContext().getResources().getDrawable(R.drawable.cate_analysis_makeup);
        } else if(getType().equals("skincare")) {
            return getContext().getResources().getDrawable(R.drawable.cate_analysis_skincare);
        } else {
            return getContext().getResources().getDrawable(R.drawable.cate_analysis_none_skincare);
        }
    }

    /**
     * Place title by key; the "home" key gets the home title and any unmatched key gets the
     * outside title, matching getPlaceValue.
     */
    private String getPlaceTitle() {
        if(getType().equals("office")) {
            return getContext().getResources().getString(R.string.data_place_office);
        } else if(getType().equals("home")) {
            return getContext().getResources().getString(R.string.data_place_home);
        } else {
            return getContext().getResources().getString(R.string.data_place_outside);
        }
    }

    /**
     * Place image with the same key mapping as getPlaceTitle.
     */
    private Drawable getPlaceImage() {
        if(getType().equals("office")) {
            return getContext().getResources().getDrawable(R.drawable.cate_analysis_office);
        } else if(getType().equals("home")) {
            return getContext().getResources().getDrawable(R.drawable.cate_analysis_home);
        } else {
            return getContext().getResources().getDrawable(R.drawable.cate_analysis_outside);
        }
    }

    /**
     * Time title by key; any key other than "morning" or "afternoon" gets the dawn title, matching
     * the dawn entry read by getTimeValue.
     */
    private String getTimeTitle() {
        if(getType().equals("morning")) {
            return getContext().getResources().getString(R.string.data_time_morning);
        } else if(getType().equals("afternoon")) {
            return getContext().getResources().getString(R.string.data_time_afternoon);
        } else {
            return getContext().getResources().getString(R.string.data_time_dawn);
        }
    }

    /**
     * Time image with the same key mapping as getTimeTitle.
     */
    private Drawable getTimeImage() {
        if(getType().equals("morning")) {
            return getContext().getResources().getDrawable(R.drawable.cate_analysis_morning);
        } else if(getType().equals("afternoon")) {
            return getContext().getResources().getDrawable(R.drawable.cate_analysis_afternoon);
        } else {
            return getContext().getResources().getDrawable(R.drawable.cate_analysis_dawn);
        }
    }
}
