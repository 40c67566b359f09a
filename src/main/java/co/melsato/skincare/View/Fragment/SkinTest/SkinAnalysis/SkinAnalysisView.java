/*
 * Renders one skin-analysis card: a main circular score for the selected item, two smaller scores
 * for the other two items of the same group, and a circle comparing against the average of all
 * users. A caller stores the item key with setType, the group with setExtraType and the two data
 * records with setData; nothing is drawn at that point, because onAttachedToWindow reads these
 * fields and dispatches to onFace, onCondition, onTime or onPlace. Each of those sets the title,
 * description and icon, then gets scores through the getValue/getCircleValue and
 * getAvgValue/getAvgCircleValue dispatchers, which choose a per-group helper from the same extra
 * type. getIndex turns a score into a band index, and that index selects a label and colour from
 * two resource arrays loaded in init.
 */
package co.melsato.skincare.View.Fragment.SkinTest.SkinAnalysis;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.SkinAnalysis.Analysis.AnalysisAllUserData;
import co.melsato.skincare.Model.SkinAnalysis.Analysis.AnalysisMyData;
import co.melsato.skincare.R;
import co.melsato.skincare.Widget.Progress.CircleProgressBar;

import com.daasuu.bl.BubbleLayout;
import com.devspark.robototextview.widget.RobotoTextView;

/**
 * Builds its own children by inflating a layout into itself, so instances work the same whether
 * created in code or declared in XML.
 */
public class SkinAnalysisView extends LinearLayout {
    private BubbleLayout mBubbleLayout;
    private TextView mPartTextView;
    private TextView mPartTextDescView;
    private ImageView mPartImageView;
    /**
     * Ring for the current user's score of the selected item; mPartAvgCircleView below is the ring
     * for the all-user average.
     */
    private CircleProgressBar mPartCircleView;
    private CircleProgressBar mPartAvgCircleView;
    private RobotoTextView mPartValueView;
    private RobotoTextView mPartAvgValueView;
    private RobotoTextView mPartValuePercentView;
    private RobotoTextView mPartAvgValuePercentView;
    private TextView mPartValueTextView;
    private TextView mPartAvgTextView;
    /**
     * Original colours of the average caption, captured once in init so onAllUserUpdate can put
     * them back after the empty state has greyed that text.
     */
    private ColorStateList mPartAvgTextColors;
    /**
     * Containers for the two side scores; each ends up with one child after a render because every
     * update clears the slot before adding.
     */
    private LinearLayout mSubLeftView;
    private LinearLayout mSubRightView;
    /**
     * Tells onSubEmptyUpdate which side slot receives the placeholder view.
     */
    public enum SKIN_EMPTY_TYPE {
        EMPTY_LEFT,
        EMPTY_RIGHT
    }
    /**
     * Item key within the group, such as cheek, makeup, morning or home; every render path calls
     * equals on it, so it must be set before the view is attached.
     */
    private String mType;
    /**
     * Colours indexed by the band from getIndex, read together with mResultTextArray by the same
     * index; each array needs an entry for every band a score can reach, six (0 to 5) for scores
     * from 0 to 100.
     */
    private int[] mResultTextColorArray;
    private String[] mResultTextArray;
    /**
     * Defaults to the face-part group, so a view whose extra type is never set renders through
     * onFace.
     */
    private SKIN_ANALYSIS_TYPE mExtraType = SKIN_ANALYSIS_TYPE.SKIN_ANALYSIS_PART;

    /**
     * Group of the card; every dispatcher switches on this to pick the matching helper.
     */
    public enum SKIN_ANALYSIS_TYPE {
        SKIN_ANALYSIS_PART, SKIN_ANALYSIS_CONDITION, SKIN_ANALYSIS_TIME, SKIN_ANALYSIS_PLACE
    }
    /**
     * Current user's aggregates; when null, the main and side areas keep whatever the inflated
     * layout shows.
     */
    private AnalysisMyData my_data;
    /**
     * Aggregates over all users; when null, the average caption and ring are left untouched.
     */
    private AnalysisAllUserData all_user_data;

    public SkinAnalysisView(Context context) {
        this(context, null);
    }

    public SkinAnalysisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so init runs exactly once per instance.
     */
    public SkinAnalysisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        // Passing this as the root attaches the layout's views as children, which is why the
        // findViewById calls below can find them.
        inflate(context, R.layout.layout_skin_analysis, this);
        mBubbleLayout = (BubbleLayout)findViewById(R.id.layout_skin_analysis_bubble);
        mPartTextDescView = (TextView)findViewById(R.id.text_skin_analysis_part_desc);
        mPartTextView = (TextView)findViewById(R.id.text_skin_analysis_part_title);
        mPartImageView = (ImageView)findViewById(R.id.image_skin_analysis_part_type);
        mPartCircleView = (CircleProgressBar)findViewById(R.id.progress_skin_analysis_part_value);
        mPartValueView = (RobotoTextView)findViewById(R.id.text_skin_analysis_value);
        mPartValuePercentView = (RobotoTextView)findViewById(R.id.text_skin_analysis_percent);
        mPartValueTextView = (TextView)findViewById(R.id.text_skin_analysis_value_desc);
        mPartAvgCircleView = (CircleProgressBar)findViewById(R.id.progress_skin_analysis_part_avg_value);
        mPartAvgValueView = (RobotoTextView)findViewById(R.id.text_skin_analysis_avg_value);
        mPartAvgValuePercentView = (RobotoTextView)findViewById(R.id.text_skin_analysis_avg_percent);
        mPartAvgTextView = (TextView)findViewById(R.id.text_skin_analysis_part_avg_value_desc);
        // Must run after the caption view is found and before any render changes its colour, so
        // the saved value is the layout's own.
        mPartAvgTextColors = mPartAvgTextView.getTextColors();

        mSubLeftView = (LinearLayout)findViewById(R.id.layout_skin_analysis_subleft);
        mSubRightView = (LinearLayout)findViewById(R.id.layout_skin_analysis_subright);

        // Both arrays come from resources and are indexed by the same band, so their order must
        // match.
        mResultTextArray = getResources().getStringArray(R.array.result_category);
        mResultTextColorArray = getResources().getIntArray(R.array.result_category_color);
    }

    /**
     * Moves the arrow of the bubble container; the null check skips the call if the layout has no
     * such view.
     */
    public void setPosition(float position) {
        if(mBubbleLayout != null) {
            mBubbleLayout.setArrowPosition(position);
        }
    }

    /**
     * Only stores the key; it takes effect at the next attach.
     */
    public void setType(String type) {
        mType = type;
    }

    /**
     * Only stores the group; as with setType, it is read at the next attach.
     */
    public void setExtraType(SKIN_ANALYSIS_TYPE ex) {
        mExtraType = ex;
    }

    public SKIN_ANALYSIS_TYPE getExtraType() {
        return mExtraType;
    }

    public String getType() {
        return mType;
    }

    /**
     * Keeps references to both records without drawing; data set after the view is already
     * attached is shown only when it is attached again.
     */
    public void setData(AnalysisMyData my_data, AnalysisAllUserData all_user_data) {
        this.my_data = my_data;
        this.all_user_data = all_user_data;
    }

    /**
     * Rendering happens on each attach, so a view that is detached and reattached redraws from the
     * current fields; the side slots are cleared first, so nothing piles up.
     */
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
     * The trailing return is required because Java does not treat a switch over an enum as
     * exhaustive; it reuses the part computation as the fallback.
     */
    private float getValue(String type) {
        switch (getExtraType()) {
            case SKIN_ANALYSIS_PART:
                return getPartValue(type);
            case SKIN_ANALYSIS_CONDITION:
                return getConditionValue(type);
            case SKIN_ANALYSIS_TIME:
                return getTimeValue(type);
            case SKIN_ANALYSIS_PLACE:
                return getPlaceValue(type);
        }
        return getPartValue(type);
    }
    /**
     * Gives the whole-number form of the same score, used for the ring progress and the number
     * shown, while getValue feeds the band choice.
     */
    private int getCircleValue(String type) {
        switch (getExtraType()) {
            case SKIN_ANALYSIS_PART:
                return getPartCircleValue(type);
            case SKIN_ANALYSIS_CONDITION:
                return getConditionCircleValue(type);
            case SKIN_ANALYSIS_TIME:
                return getTimeCircleValue(type);
            case SKIN_ANALYSIS_PLACE:
                return getPlaceCircleValue(type);
        }
        return getPartCircleValue(type);
    }
    /**
     * Mean per entry rounded to two decimals: total over count, times 100, rounded, then divided
     * by 100; a total of 150 and a count of 2 give 75.0. Any key other than cheek or forehead
     * reads the etc record, and the chosen record is not null-checked here.
     */
    private float getPartValue(String value) {
        float rt = 0f;
        if(value.equals("cheek")) {
            rt = (float)(Math.round(my_data.getFace().getCheek().getTotal() / my_data.getFace().getCheek().getCount() * 100.0) / 100.0);
        }
        else if(value.equals("forehead")) {
            rt = (float)(Math.round(my_data.getFace().getForehead().getTotal() / my_data.getFace().getForehead().getCount() * 100.0) / 100.0);
        }
        else {
            rt = (float)(Math.round(my_data.getFace().getEtc().getTotal() / my_data.getFace().getEtc().getCount() * 100.0) / 100.0);
        }
        return rt;
    }
    /**
     * Same two-decimal mean for the condition group: makeup and skincare read their own records,
     * and any other key reads the nothing record.
     */
    private float getConditionValue(String value) {
        float rt = 0f;
        if(value.equals("makeup")) {
            rt = (float)(Math.round(my_data.getMakeup().getMakeup().getTotal() / my_data.getMakeup().getMakeup().getCount() * 100.0) / 100.0);
        }
        else if(value.equals("skincare")) {
            rt = (float)(Math.round(my_data.getMakeup().getSkincare().getTotal() / my_data.getMakeup().getSkincare().getCount() * 100.0) / 100.0);
        }
        else {
            rt = (float)(Math.round(my_data.getMakeup().getNothing().getTotal() / my_data.getMakeup().getNothing().getCount() * 100.0) / 100.0);
        }
        return rt;
    }
    /**
     * Same two-decimal mean for the time group: morning and afternoon read their own records, and
     * any other key reads the dawn record.
     */
    private float getTimeValue(String value) {
        float rt = 0f;
        if(value.equals("morning")) {
            rt = (float)(Math.round(my_data.getTime().getMorning().getTotal() / my_data.getTime().getMorning().getCount() * 100.0) / 100.0);
        }
        else if(value.equals("afternoon")) {
            rt = (float)(Math.round(my_data.getTime().getAfternoon().getTotal() / my_data.getTime().getAfternoon().getCount() * 100.0) / 100.0);
        }
        else {
            rt = (float)(Math.round(my_data.getTime().getDawn().getTotal() / my_data.getTime().getDawn().getCount() * 100.0) / 100.0);
        }
        return rt;
    }
    /**
     * Same two-decimal mean for the place group; the key home reads the house record, office its
     * own, and any other key reads the outside record.
     */
    private float getPlaceValue(String value) {
        float rt = 0f;
        if(value.equals("home")) {
            rt = (float)(Math.round(my_data.getPlace().getHouse().getTotal() / my_data.getPlace().getHouse().getCount() * 100.0) / 100.0);
        }
        else if(value.equals("office")) {
            rt = (float)(Math.round(my_data.getPlace().getOffice().getTotal() / my_data.getPlace().getOffice().getCount() * 100.0) / 100.0);
        }
        else {
            rt = (float)(Math.round(my_data.getPlace().getOutside().getTotal() / my_data.getPlace().getOutside().getCount() * 100.0) / 100.0);
        }
        return rt;
    }
    /**
     * Whole-number mean for the ring and its label: the inner Math.round gives the nearest whole
     * number and the outer one brings it to int, so 79.6 becomes 80 and 79.5 rounds up to 80. Key
     * fallback matches getPartValue.
     */
    private int getPartCircleValue(String value) {
        int rt = 0;
        if(value.equals("cheek")) {
            rt = Math.round(Math.round(my_data.getFace().getCheek().getTotal() / my_data.getFace().getCheek().getCount()));
        }
        else if(value.equals("forehead")) {
            rt = Math.round(Math.round(my_data.getFace().getForehead().getTotal() / my_data.getFace().getForehead().getCount()));
        }
        else {
            rt = Math.round(Math.round(my_data.getFace().getEtc().getTotal() / my_data.getFace().getEtc().getCount()));
        }
        return rt;
    }
    /**
     * Whole-number counterpart of getConditionValue, with the same key fallback to the nothing
     * record.
     */
    private int getConditionCircleValue(String value) {
        int rt = 0;
        if(value.equals("makeup")) {
            rt = Math.round(Math.round(my_data.getMakeup().getMakeup().getTotal() / my_data.getMakeup().getMakeup().getCount()));
        }
        else if(value.equals("skincare")) {
            rt = Math.round(Math.round(my_data.getMakeup().getSkincare().getTotal() / my_data.getMakeup().getSkincare().getCount()));
        }
        else {
            rt = Math.round(Math.round(my_data.getMakeup().getNothing().getTotal() / my_data.getMakeup().getNothing().getCount()));
        }
        return rt;
    }
    /**
     * Whole-number counterpart of getTimeValue, with the same key fallback to the dawn record.
     */
    private int getTimeCircleValue(String value) {
        int rt = 0;
        if(value.equals("morning")) {
            rt = Math.round(Math.round(my_data.getTime().getMorning().getTotal() / my_data.getTime().getMorning().getCount()));
        }
        else if(value.equals("afternoon")) {
            rt = Math.round(Math.round(my_data.getTime().getAfternoon().getTotal() / my_data.getTime().getAfternoon().getCount()));
        }
        else {
            rt = Math.round(Math.round(my_data.getTime().getDawn().getTotal() / my_data.getTime().getDawn().getCount()));
        }
        return rt;
    }
    /**
     * Whole-number counterpart of getPlaceValue, with home mapped to the house record and fallback
     * to outside.
     */
    private int getPlaceCircleValue(String value) {
        int rt = 0;
        if(value.equals("home")) {
            rt = Math.round(Math.round(my_data.getPlace().getHouse().getTotal() / my_data.getPlace().getHouse().getCount()));
        }
        else if(value.equals("office")) {
            rt = Math.round(Math.round(my_data.getPlace().getOffice().getTotal() / my_data.getPlace().getOffice().getCount()));
        }
        else {
            rt = Math.round(Math.round(my_data.getPlace().getOutside().getTotal() / my_data.getPlace().getOutside().getCount()));
        }
        return rt;
    }
    /**
     * Returns the literal -1 when no all-user average exists; the render methods compare against
     * -1f to choose the empty state.
     */
    private float getAvgValue(String type) {
        switch (getExtraType()) {
            case SKIN_ANALYSIS_PART:
                return getAvgPartValue(type);
            case SKIN_ANALYSIS_CONDITION:
                return getAvgConditionValue(type);
            case SKIN_ANALYSIS_TIME:
                return getAvgTimeValue(type);
            case SKIN_ANALYSIS_PLACE:
                return getAvgPlaceValue(type);
        }
        return getAvgPartValue(type);
    }
    /**
     * Yields -1 when the face group, the chosen record or its total is missing or zero; otherwise
     * the same two-decimal mean as getPartValue. A real total of 0 is therefore shown as no
     * average rather than as 0.
     */
    private float getAvgPartValue(String value) {
        float rt = -1;
        if(value.equals("cheek")) {
            if(all_user_data.getFace() == null || all_user_data.getFace().getCheek() == null || all_user_data.getFace().getCheek().getTotal() == 0) {
                rt = -1;
            } else {
                rt = (float)(Math.round(all_user_data.getFace().getCheek().getTotal() / all_user_data.getFace().getCheek().getCount() * 100.0) / 100.0);
            }
        }
        else if(value.equals("forehead")) {
            if(all_user_data.getFace() == null || all_user_data.getFace().getForehead() == null || all_user_data.getFace().getForehead().getTotal() == 0) {
                rt = -1;
            } else {
                rt = (float)(Math.round(all_user_data.getFace().getForehead().getTotal() / all_user_data.getFace().getForehead().getCount() * 100.0) / 100.0);
            }
        }
        else {
            if(all_user_data.getFace() == null || all_user_data.getFace().getEtc() == null || all_user_data.getFace().getEtc().getTotal() == 0) {
                rt = -1;
            } else {
                rt = (float)(Math.round(all_user_data.getFace().getEtc().getTotal() / all_user_data.getFace().getEtc().getCount() * 100.0) / 100.0);
            }
        }
        return rt;
    }
    /**
     * Same null and zero-total rule as getAvgPartValue, applied to the makeup, skincare and
     * nothing records.
     */
    private float getAvgConditionValue(String value) {
        float rt = -1;
        if(value.equals("makeup")) {
            if(all_user_data.getMakeup() == null || all_user_data.getMakeup().getMakeup() == null || all_user_data.getMakeup().getMakeup().getTotal() == 0) {
                rt = -1;
            } else {
                rt = (float)(Math.round(all_user_data.getMakeup().getMakeup().getTotal() / all_user_data.getMakeup().getMakeup().getCount() * 100.0) / 100.0);
            }
        }
        else if(value.equals("skincare")) {
            if(all_user_data.getMakeup() == null || all_user_data.getMakeup().getSkincare() == null || all_user_data.getMakeup().getSkincare().getTotal() == 0) {
                rt = -1;
            } else {
                rt = (float)(Math.round(all_user_data.getMakeup().getSkincare().getTotal() / all_user_data.getMakeup().getSkincare().getCount() * 100.0) / 100.0);
            }
        }
        else {
            if(all_user_data.getMakeup() == null || all_user_data.getMakeup().getNothing() == null || all_user_data.getMakeup().getNothing().getTotal() == 0) {
                rt = -1;
            } else {
                rt = (float)(Math.round(all_user_data.getMakeup().getNothing().getTotal() / all_user_data.getMakeup().getNothing().getCount() * 100.0) / 100.0);
            }
        }
        return rt;
    }
    /**
     * Same null and zero-total rule as getAvgPartValue, applied to the morning, afternoon and dawn
     * records.
     */
    private float getAvgTimeValue(String value) {
        float rt = -1;
        if(value.equals("morning")) {
            if(all_user_data.getTime() == null || all_user_data.getTime().getMorning() == null || all_user_data.getTime().getMorning().getTotal() == 0) {
                rt = -1;
            } else {
                rt = (float)(Math.round(all_user_data.getTime().getMorning().getTotal() / all_user_data.getTime().getMorning().getCount() * 100.0) / 100.0);
            }
        }
        else if(value.equals("afternoon")) {
            if(all_user_data.getTime() == null || all_user_data.getTime().getAfternoon() == null || all_user_data.getTime().getAfternoon().getTotal() == 0) {
                rt = -1;
            } else {
                rt = (float)(Math.round(all_user_data.getTime().getAfternoon().getTotal() / all_user_data.getTime().getAfternoon().getCount() * 100.0) / 100.0);
            }
        }
        else {
            if(all_user_data.getTime() == null || all_user_data.getTime().getDawn() == null || all_user_data.getTime().getDawn().getTotal() == 0) {
                rt = -1;
            } else {
                rt = (float)(Math.round(all_user_data.getTime().getDawn().getTotal() / all_user_data.getTime().getDawn().getCount() * 100.0) / 100.0);
            }
        }
        return rt;
    }
    // Place averages are not split by location; the overall place sum is used for every type.
    private float getAvgPlaceValue(String value) {
        float rt = -1;
        // A zero sum counts as no data, the same rule the other average helpers apply to a zero
        // total.
        if(all_user_data.getPlace() == null || all_user_data.getPlace().getSum() == 0) {
            rt = -1;
        } else {
            rt = (float)(Math.round(all_user_data.getPlace().getSum() / all_user_data.getPlace().getCount() * 100.0) / 100.0);
        }
        return rt;
    }
    /**
     * Called only after getAvgValue returned something other than -1, which means the record read
     * here exists and has a non-zero total; that is why the helpers below skip null checks.
     */
    private int getAvgCircleValue(String type) {
        switch (getExtraType()) {
            case SKIN_ANALYSIS_PART:
                return getAvgPartCircleValue(type);
            case SKIN_ANALYSIS_CONDITION:
                return getAvgConditionCircleValue(type);
            case SKIN_ANALYSIS_TIME:
                return getAvgTimeCircleValue(type);
            case SKIN_ANALYSIS_PLACE:
                return getAvgPlaceCircleValue(type);
        }
        return getAvgPartCircleValue(type);
    }
    /**
     * Whole-number all-user mean for the face group, rounded the same way as getPartCircleValue.
     */
    private int getAvgPartCircleValue(String value) {
        int rt = 0;
        if(value.equals("cheek")) {
            rt = Math.round(Math.round(all_user_data.getFace().getCheek().getTotal() / all_user_data.getFace().getCheek().getCount()));
        }
        else if(value.equals("forehead")) {
            rt = Math.round(Math.round(all_user_data.getFace().getForehead().getTotal() / all_user_data.getFace().getForehead().getCount()));
        }
        else {
            rt = Math.round(Math.round(all_user_data.getFace().getEtc().getTotal() / all_user_data.getFace().getEtc().getCount()));
        }
        return rt;
    }
    /**
     * Whole-number all-user mean for the condition group, with the same key fallback to the
     * nothing record.
     */
    private int getAvgConditionCircleValue(String value) {
        int rt = 0;
        if(value.equals("makeup")) {
            rt = Math.round(Math.round(all_user_data.getMakeup().getMakeup().getTotal() / all_user_data.getMakeup().getMakeup().getCount()));
        }
        else if(value.equals("skincare")) {
            rt = Math.round(Math.round(all_user_data.getMakeup().getSkincare().getTotal() / all_user_data.getMakeup().getSkincare().getCount()));
        }
        else {
            rt = Math.round(Math.round(all_user_data.getMakeup().getNothing().getTotal() / all_user_data.getMakeup().getNothing().getCount()));
        }
        return rt;
    }
    /**
     * Whole-number all-user mean for the time group, with the same key fallback to the dawn
     * record.
     */
    private int getAvgTimeCircleValue(String value) {
        int rt = 0;
        if(value.equals("morning")) {
            rt = Math.round(Math.round(all_user_data.getTime().getMorning().getTotal() / all_user_data.getTime().getMorning().getCount()));
        }
        else if(value.equals("afternoon")) {
            rt = Math.round(Math.round(all_user_data.getTime().getAfternoon().getTotal() / all_user_data.getTime().getAfternoon().getCount()));
        }
        else {
            rt = Math.round(Math.round(all_user_data.getTime().getDawn().getTotal() / all_user_data.getTime().getDawn().getCount()));
        }
        return rt;
    }
    /**
     * Ignores the key and uses the overall place sum over count, matching getAvgPlaceValue so the
     * ring and the band agree.
     */
    private int getAvgPlaceCircleValue(String value) {
        int rt = 0;
        rt = Math.round(Math.round(all_user_data.getPlace().getSum() / all_user_data.getPlace().getCount()));
        return rt;
    }
    /**
     * The main score comes from the selected key; the left and right slots show the other two face
     * items in the order cheek, forehead, etc, and a side whose record is null gets a placeholder
     * instead of a score.
     */
    private void onFace() {
        mPartTextDescView.setText(R.string.skin_analysis_part_title_desc);
        mPartTextView.setText(getTypeTitle());
        mPartImageView.setBackground(getTypeImage());
        if (my_data != null) {
            // Only the side records are null-checked; the face group and the selected key's record
            // must exist, as the value helpers read them directly.
            if (getType().equals("cheek")) {
                onMainUpdate(getIndex(getValue(getType())), getCircleValue(getType()));
                if(my_data.getFace().getForehead() != null) {
                    onSubLeftUpdate(getIndex(getValue("forehead")), getCircleValue("forehead"),
                            getContext().getResources().getString(R.string.subject_part_3));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_LEFT, getContext().getResources().getString(R.string.subject_part_3));
                }
                // The literal etc does not match cheek or forehead, so the value helpers route it
                // to the etc record through their fallback branch.
                if(my_data.getFace().getEtc() != null) {
                    onSubRightUpdate(getIndex(getValue("etc")), getCircleValue("etc"),
                            getContext().getResources().getString(R.string.subject_part_1));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_RIGHT, getContext().getResources().getString(R.string.subject_part_1));
                }
            } else if (getType().equals("forehead")) {
                onMainUpdate(getIndex(getValue(getType())), getCircleValue(getType()));
                if(my_data.getFace().getCheek() != null) {
                    onSubLeftUpdate(getIndex(getValue("cheek")), getCircleValue("cheek"),
                            getContext().getResources().getString(R.string.subject_part_2));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_LEFT, getContext().getResources().getString(R.string.subject_part_2));
                }
                if(my_data.getFace().getEtc() != null) {
                    onSubRightUpdate(getIndex(getValue("etc")), getCircleValue("etc"),
                            getContext().getResources().getString(R.string.subject_part_1));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_RIGHT, getContext().getResources().getString(R.string.subject_part_1));
                }
            } else {
                onMainUpdate(getIndex(getValue(getType())), getCircleValue(getType()));
                if(my_data.getFace().getCheek() != null) {
                    onSubLeftUpdate(getIndex(getValue("cheek")), getCircleValue("cheek"),
                            getContext().getResources().getString(R.string.subject_part_2));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_LEFT, getContext().getResources().getString(R.string.subject_part_2));
                }
                if(my_data.getFace().getForehead() != null) {
                    onSubRightUpdate(getIndex(getValue("forehead")), getCircleValue("forehead"),
                            getContext().getResources().getString(R.string.subject_part_3));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_RIGHT, getContext().getResources().getString(R.string.subject_part_3));
                }
            }
        }
        // Caption first, then the ring: in the empty case onAllUserUpdate replaces this caption
        // with the no-average text, so this order decides which text remains.
        if (all_user_data != null) {
            // The format string takes the item title, and the same title is then searched for so
            // it can be styled.
            String str_html = String.format(getContext().getResources().getString(R.string.total_all_user_average), getTypeTitle());
            int index = str_html.indexOf(getTypeTitle());
            SpannableStringBuilder ssb = new SpannableStringBuilder(str_html);
            // The styled range starts one character before the title and ends one after it, so the
            // formatted text needs a character on each side of the title; a title of length 5
            // found at index 10 styles indices 9 to 16, end exclusive.
            ssb.setSpan(new StyleSpan(Typeface.BOLD), index-1, index + getTypeTitle().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorPrimary)), index-1, index + getTypeTitle().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPartAvgTextView.setText(ssb);
            // Exact float comparison works because the average helpers assign the literal -1 for
            // the no-data case.
            if (getAvgValue(getType()) == -1f) {
                onAllUserUpdate(-1, -1);
            } else {
                onAllUserUpdate(getIndex(getAvgValue(getType())), getAvgCircleValue(getType()));
            }
        }

    }
    /**
     * Mirrors onFace for the condition group, with side order makeup, skincare, nothing and the
     * same placeholder rule for a null side record.
     */
    private void onCondition() {
        mPartTextDescView.setText(R.string.skin_analysis_condition_title_desc);
        mPartTextView.setText(getConditionTitle());
        mPartImageView.setBackground(getConditionImage());
        if (my_data != null) {
            if (getType().equals("makeup")) {
                onMainUpdate(getIndex(getValue(getType())), getCircleValue(getType()));
                if(my_data.getMakeup().getSkincare() != null) {
                    onSubLeftUpdate(getIndex(getValue("skincare")), getCircleValue("skincare"),
                            getContext().getResources().getString(R.string.subject_condition_3));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_LEFT, getContext().getResources().getString(R.string.subject_condition_3));
                }
                // The literal nothing falls through to the nothing record in the condition
                // helpers, which check only makeup and skincare.
                if(my_data.getMakeup().getNothing() != null) {
                    onSubRightUpdate(getIndex(getValue("nothing")), getCircleValue("nothing"),
                            getContext().getResources().getString(R.string.subject_condition_1));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_RIGHT, getContext().getResources().getString(R.string.subject_condition_1));
                }
            } else if (getType().equals("skincare")) {
                onMainUpdate(getIndex(getValue(getType())), getCircleValue(getType()));
                if(my_data.getMakeup().getMakeup() != null) {
                    onSubLeftUpdate(getIndex(getValue("makeup")), getCircleValue("makeup"),
                            getContext().getResources().getString(R.string.subject_condition_2));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_LEFT, getContext().getResources().getString(R.string.subject_condition_2));
                }
                if(my_data.getMakeup().getNothing() != null) {
                    onSubRightUpdate(getIndex(getValue("nothing")), getCircleValue("nothing"),
                            getContext().getResources().getString(R.string.subject_condition_1));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_RIGHT, getContext().getResources().getString(R.string.subject_condition_1));
                }
            } else {
                onMainUpdate(getIndex(getValue(getType())), getCircleValue(getType()));
                if(my_data.getMakeup().getMakeup() != null) {
                    onSubLeftUpdate(getIndex(getValue("makeup")), getCircleValue("makeup"),
                            getContext().getResources().getString(R.string.subject_condition_2));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_LEFT, getContext().getResources().getString(R.string.subject_condition_2));
                }
                if(my_data.getMakeup().getSkincare() != null) {
                    onSubRightUpdate(getIndex(getValue("skincare")), getCircleValue("skincare"),
                            getContext().getResources().getString(R.string.subject_condition_3));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_RIGHT, getContext().getResources().getString(R.string.subject_condition_3));
                }
            }
        }
        if (all_user_data != null) {
            // Same bold, coloured title span as in onFace, with the condition title inserted into
            // the shared caption format.
            String str_html = String.format(getContext().getResources().getString(R.string.total_all_user_average), getConditionTitle());
            int index = str_html.indexOf(getConditionTitle());
            SpannableStringBuilder ssb = new SpannableStringBuilder(str_html);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), index-1, index + getConditionTitle().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorPrimary)), index-1, index + getConditionTitle().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPartAvgTextView.setText(ssb);
            if (getAvgValue(getType()) == -1f) {
                onAllUserUpdate(-1, -1);
            } else {
                onAllUserUpdate(getIndex(getAvgValue(getType())), getAvgCircleValue(getType()));
            }
        }
    }
    /**
     * Mirrors onFace for the time group, with side order morning, afternoon, dawn.
     */
    private void onTime() {
        mPartTextDescView.setText(R.string.skin_analysis_time_title_desc);
        mPartTextView.setText(getTimeTitle());
        mPartImageView.setBackground(getTimeImage());
        if (my_data != null) {
            if (getType().equals("morning")) {
                onMainUpdate(getIndex(getValue(getType())), getCircleValue(getType()));
                if(my_data.getTime().getAfternoon() != null) {
                    onSubLeftUpdate(getIndex(getValue("afternoon")), getCircleValue("afternoon"),
                            getContext().getResources().getString(R.string.subject_time_2));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_LEFT, getContext().getResources().getString(R.string.subject_time_2));
                }
                // The literal dawn reaches the dawn record through the fallback branch of the time
                // helpers.
                if(my_data.getTime().getDawn() != null) {
                    onSubRightUpdate(getIndex(getValue("dawn")), getCircleValue("dawn"),
                            getContext().getResources().getString(R.string.subject_time_3));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_RIGHT, getContext().getResources().getString(R.string.subject_time_3));
                }
            } else if (getType().equals("afternoon")) {
                onMainUpdate(getIndex(getValue(getType())), getCircleValue(getType()));
                if(my_data.getTime().getMorning() != null) {
                    onSubLeftUpdate(getIndex(getValue("morning")), getCircleValue("morning"),
                            getContext().getResources().getString(R.string.subject_time_1));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_LEFT, getContext().getResources().getString(R.string.subject_time_1));
                }
                if(my_data.getTime().getDawn() != null) {
                    onSubRightUpdate(getIndex(getValue("dawn")), getCircleValue("dawn"),
                            getContext().getResources().getString(R.string.subject_time_3));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_RIGHT, getContext().getResources().getString(R.string.subject_time_3));
                }
            } else {
                onMainUpdate(getIndex(getValue(getType())), getCircleValue(getType()));
                if(my_data.getTime().getMorning() != null) {
                    onSubLeftUpdate(getIndex(getValue("morning")), getCircleValue("morning"),
                            getContext().getResources().getString(R.string.subject_time_1));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_LEFT, getContext().getResources().getString(R.string.subject_time_1));
                }
                if(my_data.getTime().getAfternoon() != null) {
                    onSubRightUpdate(getIndex(getValue("afternoon")), getCircleValue("afternoon"),
                            getContext().getResources().getString(R.string.subject_time_2));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_RIGHT, getContext().getResources().getString(R.string.subject_time_2));
                }
            }
        }
        if (all_user_data != null) {
            // Same title span as onFace, using the time title.
            String str_html = String.format(getContext().getResources().getString(R.string.total_all_user_average), getTimeTitle());
            int index = str_html.indexOf(getTimeTitle());
            SpannableStringBuilder ssb = new SpannableStringBuilder(str_html);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), index-1, index + getTimeTitle().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorPrimary)), index-1, index + getTimeTitle().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPartAvgTextView.setText(ssb);
            if (getAvgValue(getType()) == -1f) {
                onAllUserUpdate(-1, -1);
            } else {
                onAllUserUpdate(getIndex(getAvgValue(getType())), getAvgCircleValue(getType()));
            }
        }
    }
    /**
     * Mirrors onFace for the place group, with side order home, office, outside.
     */
    private void onPlace() {
        mPartTextDescView.setText(R.string.skin_analysis_place_title_desc);
        mPartTextView.setText(getPlaceTitle());
        mPartImageView.setBackground(getPlaceImage());
        if (my_data != null) {
            if (getType().equals("home")) {
                onMainUpdate(getIndex(getValue(getType())), getCircleValue(getType()));
                if(my_data.getPlace().getOffice() != null) {
                    onSubLeftUpdate(getIndex(getValue("office")), getCircleValue("office"),
                            getContext().getResources().getString(R.string.subject_office));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_LEFT, getContext().getResources().getString(R.string.subject_office));
                }
                // The literal outside reaches the outside record through the fallback branch of
                // the place helpers.
                if(my_data.getPlace().getOutside() != null) {
                    onSubRightUpdate(getIndex(getValue("outside")), getCircleValue("outside"),
                            getContext().getResources().getString(R.string.subject_outside));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_RIGHT, getContext().getResources().getString(R.string.subject_outside));
                }
            } else if (getType().equals("office")) {
                onMainUpdate(getIndex(getValue(getType())), getCircleValue(getType()));
                if(my_data.getPlace().getHouse() != null) {
                    onSubLeftUpdate(getIndex(getValue("home")), getCircleValue("home"),
                            getContext().getResources().getString(R.string.subject_home));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_LEFT, getContext().getResources().getString(R.string.subject_home));
                }
                if(my_data.getPlace().getOutside() != null) {
                    onSubRightUpdate(getIndex(getValue("outside")), getCircleValue("outside"),
                            getContext().getResources().getString(R.string.subject_outside));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_RIGHT, getContext().getResources().getString(R.string.subject_outside));
                }
            } else {
                onMainUpdate(getIndex(getValue(getType())), getCircleValue(getType()));
                if(my_data.getPlace().getHouse() != null) {
                    onSubLeftUpdate(getIndex(getValue("home")), getCircleValue("home"),
                            getContext().getResources().getString(R.string.subject_home));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_LEFT, getContext().getResources().getString(R.string.subject_home));
                }
                if(my_data.getPlace().getOffice() != null) {
                    onSubRightUpdate(getIndex(getValue("office")), getCircleValue("office"),
                            getContext().getResources().getString(R.string.subject_office));
                } else {
                    onSubEmptyUpdate(SKIN_EMPTY_TYPE.EMPTY_RIGHT, getContext().getResources().getString(R.string.subject_office));
                }
            }
        }
        if (all_user_data != null) {
            // A fixed caption with no title span, since the place average comes from one overall
            // sum rather than per location.
            mPartAvgTextView.setText(R.string.total_all_user_average_place);
            if (getAvgValue(getType()) == -1f) {
                onAllUserUpdate(-1, -1);
            } else {
                onAllUserUpdate(getIndex(getAvgValue(getType())), getAvgCircleValue(getType()));
            }
        }
    }
    /**
     * Only delegates; the rendered content stays and is overwritten on the next attach.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    // Maps a score to its result band (one band per 20 points).
    private int getIndex(float data) { return (int)Math.floor(data / 20.0f + 1) - 1; }
    /**
     * The index must be a valid band for both resource arrays; 78.5 gives band 3 (78.5 / 20 + 1 =
     * 4.925, floored to 4, minus 1). The band comes from the two-decimal value while the shown
     * number is the rounded int, so 79.6 uses band 3 yet displays 80.
     */
    private void onMainUpdate(int index, int data) {
        mPartCircleView.setColor(mResultTextColorArray[index]);
        // The duration is set before the animation starts so this 3000 ms run uses it.
        mPartCircleView.setProgressDuration(3000L);
        mPartCircleView.setProgressWithAnimation(data);
        mPartValueView.setText(Integer.toString(data));
        mPartValueView.setTextColor(mResultTextColorArray[index]);
        mPartValuePercentView.setTextColor(mResultTextColorArray[index]);
        // Label and colour come from the same band index, so the text and ring colour stay
        // matched.
        mPartValueTextView.setText(mResultTextArray[index]);
        mPartValueTextView.setTextColor(mResultTextColorArray[index]);
    }
    /**
     * Clears the slot first so repeated attaches never stack side scores, then adds a fresh
     * centred SkinAnalysisSubView carrying the band, the whole-number value and the item label.
     */
    private void onSubLeftUpdate(int index, int data, String title) {
        mSubLeftView.removeAllViews();
        LinearLayout.LayoutParams parentMainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parentMainParams.gravity = Gravity.CENTER;

        SkinAnalysisSubView mSkinAnalysisSubView = new SkinAnalysisSubView(getContext());
        mSkinAnalysisSubView.setLayoutParams(parentMainParams);
        mSkinAnalysisSubView.setIndex(index);
        mSkinAnalysisSubView.setValue(data);
        mSkinAnalysisSubView.setTitleString(title);

        mSubLeftView.addView(mSkinAnalysisSubView);
    }
    /**
     * Same steps as onSubLeftUpdate for the right slot.
     */
    private void onSubRightUpdate(int index, int data, String title) {
        mSubRightView.removeAllViews();
        LinearLayout.LayoutParams parentMainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parentMainParams.gravity = Gravity.CENTER;

        SkinAnalysisSubView mSkinAnalysisSubView = new SkinAnalysisSubView(getContext());
        mSkinAnalysisSubView.setLayoutParams(parentMainParams);
        mSkinAnalysisSubView.setIndex(index);
        mSkinAnalysisSubView.setValue(data);
        mSkinAnalysisSubView.setTitleString(title);

        mSubRightView.addView(mSkinAnalysisSubView);
    }
    /**
     * Builds a placeholder carrying only the item label, used when the current user has no record
     * for that side item.
     */
    private void onSubEmptyUpdate(SKIN_EMPTY_TYPE type, String title) {
        LinearLayout.LayoutParams parentMainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parentMainParams.gravity = Gravity.CENTER;

        SkinAnalysisSubNoneView mSkinAnalysisSubNoneView = new SkinAnalysisSubNoneView(getContext());
        mSkinAnalysisSubNoneView.setLayoutParams(parentMainParams);
        mSkinAnalysisSubNoneView.setString(title);
        // The chosen slot is cleared before the placeholder is added, which keeps one child per
        // slot as the score path does.
        switch (type) {
            case EMPTY_LEFT:
                mSubLeftView.removeAllViews();
                mSubLeftView.addView(mSkinAnalysisSubNoneView);
                break;
            case EMPTY_RIGHT:
                mSubRightView.removeAllViews();
                mSubRightView.addView(mSkinAnalysisSubNoneView);
                break;
        }
    }
    /**
     * The pair (-1, -1) is the no-average signal from the render methods; any other index must be
     * a valid band.
     */
    private void onAllUserUpdate(int index, int data) {
        // Greys the caption, fills the ring completely in grey and shows the empty marker, so the
        // card still has a full circle when there is nothing to compare against.
        if (index == -1 && data == -1) {
            mPartAvgTextView.setTextColor(getContext().getResources().getColor(R.color.color_skin_analysis_sub_text));
            mPartAvgTextView.setText(R.string.total_all_user_average_none);
            mPartAvgCircleView.setProgress(100.0f);
            mPartAvgCircleView.setColor(getContext().getResources().getColor(R.color.color_grey));
            mPartAvgValueView.setText(R.string.skin_analysis_sub_avg_empty);
            mPartAvgValueView.setTextColor(getContext().getResources().getColor(R.color.color_skin_analysis_sub_text));
            // The percent sign is hidden here because the empty marker replaces the number.
            mPartAvgValuePercentView.setVisibility(GONE);
        } else {
            // Colour and label follow the band of the all-user score, as in onMainUpdate, with the
            // same 3000 ms animated fill.
            mPartAvgCircleView.setColor(mResultTextColorArray[index]);
            mPartAvgCircleView.setProgressDuration(3000L);
            mPartAvgCircleView.setProgressWithAnimation(data);
            mPartAvgValueView.setText(Integer.toString(data));
            mPartAvgValueView.setTextColor(mResultTextColorArray[index]);
            mPartAvgValuePercentView.setTextColor(mResultTextColorArray[index]);
            // Visibility and caption colour are put back because the same view may have shown the
            // empty state on an earlier attach.
            mPartAvgValuePercentView.setVisibility(VISIBLE);
            mPartAvgTextView.setTextColor(mPartAvgTextColors);
        }
    }
    /**
     * cheek and forehead get their own titles and any other key gets the part_1 title, matching
     * the fallback of the part value helpers.
     */
    private String getTypeTitle() {
        return getType().equals("cheek") ? getContext().getResources().getString(R.string.subject_part_2) :
                getType().equals("forehead") ? getContext().getResources().getString(R.string.subject_part_3) :
                        getContext().getResources().getString(R.string.subject_part_1);
    }
    /**
     * Icon follows the same key rule as getTypeTitle, with the other icon for any key that is not
     * cheek or forehead.
     */
    private Drawable getTypeImage() {
        return getType().equals("cheek") ? getContext().getResources().getDrawable(R.drawable.ic_satistics_cheek) :
                getType().equals("forehead") ? getContext().getResources().getDrawable(R.drawable.ic_satistics_forehead) :
                        getContext().getResources().getDrawable(R.drawable.ic_satistics_other);
    }
    /**
     * makeup and skincare get their own titles and any other key the condition_1 title, matching
     * the nothing fallback of the condition helpers.
     */
    private String getConditionTitle() {
        return getType().equals("makeup") ? getContext().getResources().getString(R.string.subject_condition_2) :
                getType().equals("skincare") ? getContext().getResources().getString(R.string.subject_condition_3) :
                        getContext().getResources().getString(R.string.subject_condition_1);
    }
    /**
     * Icon follows the same key rule as getConditionTitle, with the nothing icon as the fallback.
     */
    private Drawable getConditionImage() {
        return getType().equals("makeup") ? getContext().getResources().getDrawable(R.drawable.ic_satistics_makeup) :
                getType().equals("skincare") ? getContext().getResources().getDrawable(R.drawable.ic_satistics_skincare) :
                        getContext().getResources().getDrawable(R.drawable.ic_satistics_nothing);
    }
    /**
     * office is checked before home here, while the value helpers check home first; the outcome is
     * the same, and any other key gets the outside title.
     */
    private String getPlaceTitle() {
        return getType().equals("office") ? getContext().getResources().getString(R.string.subject_office) :
                getType().equals("home") ? getContext().getResources().getString(R.string.subject_home) :
                        getContext().getResources().getString(R.string.subject_outside);
    }
    /**
     * Icon follows the same key rule as getPlaceTitle, with the outside icon as the fallback.
     */
    private Drawable getPlaceImage() {
        return getType().equals("office") ? getContext().getResources().getDrawable(R.drawable.ic_satistics_office) :
                getType().equals("home") ? getContext().getResources().getDrawable(R.drawable.ic_satistics_home) :
                        getContext().getResources().getDrawable(R.drawable.ic_satistics_outside);
    }
    /**
     * morning and afternoon get their own titles and any other key the time_3 title, matching the
     * dawn fallback of the time helpers.
     */
    private String getTimeTitle() {
        return getType().equals("morning") ? getContext().getResources().getString(R.string.subject_time_1) :
                getType().equals("afternoon") ? getContext().getResources().getString(R.string.subject_time_2) :
                        getContext().getResources().getString(R.string.subject_time_3);
    }
    /**
     * Icon follows the same key rule as getTimeTitle, with the dawn icon as the fallback.
     */
    private Drawable getTimeImage() {
        return getType().equals("morning") ? getContext().getResources().getDrawable(R.drawable.ic_satistics_morning) :
                getType().equals("afternoon") ? getContext().getResources().getDrawable(R.drawable.ic_satistics_afternoon) :
                        getContext().getResources().getDrawable(R.drawable.ic_satistics_dawn);
    }
}
