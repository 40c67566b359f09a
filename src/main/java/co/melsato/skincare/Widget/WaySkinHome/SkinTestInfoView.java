/*
 * Renders a skin-test summary card: a circular gauge with the latest condition score, how long ago
 * that test was taken, and three read-only bars for today, week and month scores. Callers hand in
 * a DashBoard and a listener through chainable setters. init inflates the layout, finds the views
 * and wires the two buttons, but the data is drawn only in onAttachedToWindow, so setItem must
 * come before the view is attached. Scores are sorted into five bands (0-20, 21-40, 41-60, 61-80,
 * everything else) by parallel helpers that pick a label, color, bar drawable and thumb icon.
 */
package co.melsato.skincare.Widget.WaySkinHome;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import co.melsato.skincare.Model.WaySkinHome.DashBoard.DashBoard;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Widget.Progress.CircleProgressBar;

import java.util.Date;
import java.util.Locale;

public class SkinTestInfoView extends LinearLayout {

    /**
     * Receives the two button clicks. It may stay null, in which case clicks do nothing.
     */
    private onWayHomeSkinTestCardListener mListener;

    private Button mRecordDetailBtn;
    private Button  mCareTestBtn;

    private TextView mRecentText;
    private TextView mRecentValueText;
    private TextView mRecentStepValueText;
    private CircleProgressBar  mRecentCircleProgress;
    private TextView mPercentText;

    private TextView mTodayText;
    private TextView mWeekText;
    private TextView mMonthText;

    private TextView mTodayPercentText;
    private TextView mWeekPercentText;
    private TextView mMonthPercentText;

    private SeekBar mTodayProgressbar;
    private SeekBar mWeekProgressbar;
    private SeekBar mMonthProgressbar;

    private View mdivider;

    /**
     * Read only in onAttachedToWindow. Replacing it on an already attached view does not redraw
     * anything.
     */
    private DashBoard mDashBoard;

    /**
     * The record button sends onList with an empty string, and the test button sends onSkinTest.
     */
    public interface onWayHomeSkinTestCardListener{
        public void onList(String uuid);
        public void onSkinTest();
    }

    public SkinTestInfoView(Context context) {
        this(context, null);
    }

    public SkinTestInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinTestInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SkinTestInfoView setListener(onWayHomeSkinTestCardListener listener) {
        this.mListener  = listener;
        return this;
    }

    /**
     * Only stores the board. onAttachedToWindow is the one place that reads it, so call this
     * before the view is attached.
     */
    public SkinTestInfoView setItem(DashBoard dashBoard) {
        this.mDashBoard = dashBoard;

        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.item_skin_test_info_layout, this);

        mRecentText = (TextView) findViewById(R.id.recent_text);
        mRecentValueText = (TextView) findViewById(R.id.recent_value_text);
        mRecentStepValueText = (TextView) findViewById(R.id.recent_step_value_text);
        mRecentCircleProgress = (CircleProgressBar) findViewById(R.id.recent_circle_progress) ;
        mPercentText = (TextView) findViewById(R.id.percent_text);

        mTodayText = (TextView) findViewById(R.id.today_text);
        mWeekText = (TextView) findViewById(R.id.week_text);
        mMonthText = (TextView) findViewById(R.id.month_text);

        mTodayPercentText = (TextView) findViewById(R.id.today_percent_text);
        mWeekPercentText = (TextView) findViewById(R.id.week_percent_text);
        mMonthPercentText = (TextView) findViewById(R.id.month_percent_text);

        mTodayProgressbar = (SeekBar) findViewById(R.id.today_progressbar);
        mWeekProgressbar = (SeekBar) findViewById(R.id.week_progressbar);
        mMonthProgressbar = (SeekBar) findViewById(R.id.month_progressbar);

        mRecordDetailBtn = (Button) this.findViewById(R.id.record_btn);
        mCareTestBtn = (Button) this.findViewById(R.id.test_btn);
        mdivider = (View) findViewById(R.id.divider3);

        // Read once at construction. The test button and its divider show only when the stored
        // status equals "connected" exactly, and a later status change does not toggle them.
        String deviceState = PreferencesManager.getInstance().getStringValue("way_skin_home_status");

        if (deviceState.equals("connected")) {
            this.mdivider.setVisibility(View.VISIBLE);
            this.mCareTestBtn.setVisibility(View.VISIBLE);
        } else {
            this.mdivider.setVisibility(View.GONE);
            this.mCareTestBtn.setVisibility(View.GONE);
        }

        mRecordDetailBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onList("");
                }
            }
        });

        mCareTestBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onSkinTest();
                }
            }
        });

        // The bars only display scores. Disabling them keeps the user from dragging the thumbs.
        mTodayProgressbar.setEnabled(false);
        mWeekProgressbar.setEnabled(false);
        mMonthProgressbar.setEnabled(false);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A null board leaves every widget as inflated.
        if(mDashBoard != null) {
            if ((mDashBoard.getSkin_result() != null) && (mDashBoard.getSkin_result().getRecent() != null)) {

                float value;
                // Scores above 99 are capped, so 100 shows as 99. Math.round then turns, for
                // example, 72.6 into 73, and 72.4 into 72.
                if(mDashBoard.getSkin_result().getRecent().getCondition_index100() > 99.0f){
                    value = 99.0f;
                }else {
                    value = mDashBoard.getSkin_result().getRecent().getCondition_index100();
                }
                int roundIntValue = Math.round(value);

                mRecentValueText.setText(String.valueOf(roundIntValue));

                // Sets the band label and colors, then starts the count-up animation, which
                // overwrites the number just written.
                onMoistureText(roundIntValue);

                if (mDashBoard.getSkin_result().getRecent().getDiagnosis_date_local() != null) {

                    long diff = 0;

                    Date compareDate;

                    long diffRecentDate;

                    StringBuilder builder;

                    // The elapsed time is divided by the milliseconds in a day and truncated, so
                    // 47 hours gives 1 day. Math.abs turns a diagnosis time in the future into a
                    // positive count as well.
                    long compareTime = mDashBoard.getSkin_result().getRecent().getDiagnosis_date_local().getTime();
                    long mNow = System.currentTimeMillis();
                    compareDate = new Date(mNow);

                    diff = compareDate.getTime() - compareTime;
                    diffRecentDate = diff / (24 * 60 * 60 * 1000);
                    diffRecentDate = Math.abs(diffRecentDate);

                    builder = new StringBuilder(getResources().getString(R.string.str_msg_latest_skin_test));

                    // At 30 days or more the count is shown in months by integer division, so 45
                    // and 59 days both read as 1 month. Below that, 0 reads as today, 1 as
                    // yesterday, and 2 through 29 as a day count.
                    if (diffRecentDate >= 30) {
                        diffRecentDate = diffRecentDate / 30;
                        builder.append(String.format(Locale.getDefault(),
                                getResources().getString(R.string.str_do_skin_test_x_month), diffRecentDate));
                    } else if (diffRecentDate <= 1) {
                        if (diffRecentDate == 0) {
                            builder.append(getResources().getString(R.string.str_board_no_condition_today));
                        } else {
                            builder.append(getResources().getString(R.string.str_board_no_condition_yesterday));
                        }
                    } else {
                        builder.append(String.format(Locale.getDefault(),
                                getResources().getString(R.string.str_board_no_condition_x_day), diffRecentDate));
                    }

                    mRecentText.setText(builder.toString());
                }
            }

            // -1 marks a missing score for the period. The text is the band label, a space, then
            // the number. The color span starts at the label length plus one, so only the number
            // is colored: label "Good" with 72 gives "Good 72" and span 5 to 7.
            if((mDashBoard.getSkin_result() != null) && (mDashBoard.getSkin_result().getToday() != -1)) {
                StringBuilder todaybuilder = new StringBuilder();

                todaybuilder.append(getValueString((int) mDashBoard.getSkin_result().getToday()));
                todaybuilder.append(" ");
                todaybuilder.append(Integer.toString((int)mDashBoard.getSkin_result().getToday()));

                SpannableStringBuilder todaysb = new SpannableStringBuilder(todaybuilder.toString());
                todaysb.setSpan(new ForegroundColorSpan(getColor((int) mDashBoard.getSkin_result().getToday())), getValueString((int) mDashBoard.getSkin_result().getToday()).length() + 1, todaybuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTodayText.setText(todaysb);

                mTodayPercentText.setVisibility(VISIBLE);
                mTodayPercentText.setTextColor(getColor((int) mDashBoard.getSkin_result().getToday()));

                mTodayProgressbar.setProgressDrawable(getProgressDrawable((int) mDashBoard.getSkin_result().getToday()));
                mTodayProgressbar.setThumb(getProgressThumb((int) mDashBoard.getSkin_result().getToday()));
                mTodayProgressbar.setProgress((int) mDashBoard.getSkin_result().getToday());
            }else{
                mTodayProgressbar.setThumb(null);
                mTodayPercentText.setVisibility(GONE);
            }

            // Same construction as the today row, using the week score.
            if((mDashBoard.getSkin_result() != null) && (mDashBoard.getSkin_result().getWeek() != -1)) {
                StringBuilder weekbuilder = new StringBuilder();

                weekbuilder.append(getValueString((int) mDashBoard.getSkin_result().getWeek()));
                weekbuilder.append(" ");
                weekbuilder.append(Integer.toString((int)mDashBoard.getSkin_result().getWeek()));

                SpannableStringBuilder weeksb = new SpannableStringBuilder(weekbuilder.toString());
                weeksb.setSpan(new ForegroundColorSpan(getColor((int) mDashBoard.getSkin_result().getWeek())), getValueString((int) mDashBoard.getSkin_result().getWeek()).length() +1, weekbuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mWeekText.setText(weeksb);

                mWeekPercentText.setVisibility(VISIBLE);
                mWeekPercentText.setTextColor(getColor((int) mDashBoard.getSkin_result().getWeek()));

                mWeekProgressbar.setProgressDrawable(getProgressDrawable((int) mDashBoard.getSkin_result().getWeek()));
                mWeekProgressbar.setThumb(getProgressThumb((int) mDashBoard.getSkin_result().getWeek()));
                mWeekProgressbar.setProgress((int) mDashBoard.getSkin_result().getWeek());
            }else{
                mWeekProgressbar.setThumb(null);
                mWeekPercentText.setVisibility(GONE);
            }

            // Same construction as the today row, using the month score.
            if((mDashBoard.getSkin_result() != null) && (mDashBoard.getSkin_result().getMonth() != -1)) {
                StringBuilder monthbuilder = new StringBuilder();

                monthbuilder.append(getValueString((int) mDashBoard.getSkin_result().getMonth()));
                monthbuilder.append(" ");
                monthbuilder.append(Integer.toString((int)mDashBoard.getSkin_result().getMonth()));

                SpannableStringBuilder monthsb = new SpannableStringBuilder(monthbuilder.toString());
                monthsb.setSpan(new ForegroundColorSpan(getColor((int) mDashBoard.getSkin_result().getMonth())), getValueString((int) mDashBoard.getSkin_result().getMonth()).length() +1, monthbuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mMonthText.setText(monthsb);

                mMonthPercentText.setVisibility(VISIBLE);
                mMonthPercentText.setTextColor(getColor((int) mDashBoard.getSkin_result().getMonth()));

                mMonthProgressbar.setProgressDrawable(getProgressDrawable((int) mDashBoard.getSkin_result().getMonth()));
                mMonthProgressbar.setThumb(getProgressThumb((int) mDashBoard.getSkin_result().getMonth()));
                mMonthProgressbar.setProgress((int) mDashBoard.getSkin_result().getMonth());
            }else{
                mMonthProgressbar.setThumb(null);
                mMonthPercentText.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Chooses the label and one color by the same five bands as getValueString and getColor. It
     * applies that color to the label, the percent text, the gauge and the number. Because the
     * values are ints, 20 falls in the first band and 21 in the second. Values outside 0 to 80,
     * negatives included, take the last branch.
     */
    private void onMoistureText(int skinCondition){

        if (skinCondition >= 0 && skinCondition <= 20) {
            mRecentStepValueText.setText(R.string.dashboard_item_health_rank_bad);
            mRecentStepValueText.setTextColor(getResources().getColor(R.color.bad_level_1));
            mPercentText.setTextColor(getResources().getColor(R.color.bad_level_1));
            mRecentCircleProgress.setColor(getResources().getColor(R.color.bad_level_1));
            mRecentValueText.setTextColor(getResources().getColor(R.color.bad_level_1));
        } else if (skinCondition > 20 && skinCondition <= 40) {
            mRecentStepValueText.setText(R.string.dashboard_item_health_rank_worst);
            mRecentStepValueText.setTextColor(getResources().getColor(R.color.worst_level_2));
            mPercentText.setTextColor(getResources().getColor(R.color.worst_level_2));
            mRecentCircleProgress.setColor(getResources().getColor(R.color.worst_level_2));
            mRecentValueText.setTextColor(getResources().getColor(R.color.worst_level_2));
        } else if (skinCondition > 40 && skinCondition <= 60) {
            mRecentStepValueText.setText(R.string.dashboard_item_health_rank_normal);
            mRecentStepValueText.setTextColor(getResources().getColor(R.color.normal_level_3));
            mPercentText.setTextColor(getResources().getColor(R.color.normal_level_3));
            mRecentCircleProgress.setColor(getResources().getColor(R.color.normal_level_3));
            mRecentValueText.setTextColor(getResources().getColor(R.color.normal_level_3));
        } else if (skinCondition > 60 && skinCondition <= 80) {
            mRecentStepValueText.setText(R.string.dashboard_item_health_rank_good);
            mRecentStepValueText.setTextColor(getResources().getColor(R.color.good_level_4));
            mPercentText.setTextColor(getResources().getColor(R.color.good_level_4));
            mRecentCircleProgress.setColor(getResources().getColor(R.color.good_level_4));
            mRecentValueText.setTextColor(getResources().getColor(R.color.good_level_4));
        } else {
            mRecentStepValueText.setText(R.string.dashboard_item_health_rank_best);
            mRecentStepValueText.setTextColor(getResources().getColor(R.color.best_level_5));
            mPercentText.setTextColor(getResources().getColor(R.color.best_level_5));
            mRecentCircleProgress.setColor(getResources().getColor(R.color.best_level_5));
            mRecentValueText.setTextColor(getResources().getColor(R.color.best_level_5));
        }

        // The gauge fills over 3000 ms while the number counts up over 1400 ms, so the number
        // finishes first.
        mRecentCircleProgress.setProgressDuration(3000); // 3초
        mRecentCircleProgress.setProgressWithAnimation(skinCondition); // 프로그래스바 애니메이션 적용
        TextCountAnimation(skinCondition);
    }

    /**
     * Counts the number text up from 0 to the score. setObjectValues has no default evaluator for
     * these values, so one is set here. It rounds each frame: at fraction 0.5 toward 73 it yields
     * round(36.5) = 37.
     */
    private void TextCountAnimation(int skinCondition) {

        ValueAnimator productionAnimator = new ValueAnimator();
        productionAnimator.setObjectValues(0, skinCondition);
        productionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRecentValueText.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        productionAnimator.setEvaluator(new TypeEvaluator<Integer>() {
            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                return Math.round(startValue + (endValue - startValue) * fraction);
            }
        });
        productionAnimator.setDuration(1400);
        productionAnimator.start();
    }

    /**
     * Band color for a score. Negative values fall to the last branch, as scores above 80 do.
     */
    private int getColor(int value){
        if (value >= 0 && value <= 20) {
            return getResources().getColor(R.color.bad_level_1);
        } else if (value > 20 && value <= 40) {
            return getResources().getColor(R.color.worst_level_2);
        } else if (value > 40 && value <= 60) {
            return getResources().getColor(R.color.normal_level_3);
        } else if (value > 60 && value <= 80) {
            return getResources().getColor(R.color.good_level_4);
        } else {
            return getResources().getColor(R.color.best_level_5);
        }
    }

    /**
     * Band label, using the same thresholds as getColor. It supplies the row prefix whose length
     * places the color span.
     */
    private String getValueString(int value){
        if (value >= 0 && value <= 20) {
            return getResources().getString(R.string.dashboard_item_health_rank_bad);
        } else if (value > 20 && value <= 40) {
            return getResources().getString(R.string.dashboard_item_health_rank_worst);
        } else if (value > 40 && value <= 60) {
            return getResources().getString(R.string.dashboard_item_health_rank_normal);
        } else if (value > 60 && value <= 80) {
            return getResources().getString(R.string.dashboard_item_health_rank_good);
        } else {
            return getResources().getString(R.string.dashboard_item_health_rank_best);
        }
    }

    /**
     * Bar drawable by band. 21 to 60 share one resource, and 61 and up (plus negatives) share
     * another, so only three drawables are ever used.
     */
    private Drawable getProgressDrawable(int value){
        if (value >= 0 && value <= 20) {
            return getResources().getDrawable(R.drawable.progress_seekbar_1);
        } else if (value > 20 && value <= 40) {
            return getResources().getDrawable(R.drawable.progress_seekbar_2);
        } else if (value > 40 && value <= 60) {
            return getResources().getDrawable(R.drawable.progress_seekbar_2);
        } else if (value > 60 && value <= 80) {
            return getResources().getDrawable(R.drawable.progress_seekbar_0);
        } else {
            return getResources().getDrawable(R.drawable.progress_seekbar_0);
        }
    }

    /**
     * Thumb icon by band, grouped the same way as getProgressDrawable: one icon for 0-20, one for
     * 21-60, one for the rest.
     */
    private Drawable getProgressThumb(int value){
        if (value >= 0 && value <= 20) {
            return getResources().getDrawable(R.drawable.icon_state_bad_1);
        } else if (value > 20 && value <= 40) {
            return getResources().getDrawable(R.drawable.icon_state_normal_2);
        } else if (value > 40 && value <= 60) {
            return getResources().getDrawable(R.drawable.icon_state_normal_2);
        } else if (value > 60 && value <= 80) {
            return getResources().getDrawable(R.drawable.icon_state_good_4);
        } else {
            return getResources().getDrawable(R.drawable.icon_state_good_4);
        }
    }
}
