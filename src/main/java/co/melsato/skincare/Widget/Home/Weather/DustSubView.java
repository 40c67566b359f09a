/*
 * Renders a compact PM10 card from a DashBoardPm10 record: the current value in a range colour,
 * its change with an up or down icon drawn inside the text, and a comment. setDustData only stores
 * the record, which is drawn in onAttachedToWindow, and Integer.MAX_VALUE marks a missing value. A
 * tap on the mini layout goes to the DbToolTipListener with that layout as the anchor.
 */
package co.melsato.skincare.Widget.Home.Weather;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Home.DashBoard.DashBoardPm10;
import co.melsato.skincare.R;
import co.melsato.skincare.Widget.View.VerticalImageSpan;

/**
 * PACKAGE : co.melsato.skincare.Widget.Home.Weather
 */
public class DustSubView extends RelativeLayout implements View.OnClickListener {

    private LinearLayout mLayout;
    private TextView mValueText;
    private TextView mDiffText;
    private TextView mCommentText;

    /**
     * Must be set before attachment. When it is null, all binding is skipped and the layout
     * defaults stay.
     */
    private DashBoardPm10 mDashBoardPm10;

    private DbToolTipListener mListener;

    public DustSubView(Context context) {
        super(context);
        init(context);
    }


    public DustSubView setDustData(DashBoardPm10 dust) {
        mDashBoardPm10 = dust;
        return DustSubView.this;
    }

    public DustSubView setListener(DbToolTipListener listener) {
        mListener = listener;
        return DustSubView.this;
    }


    private void init(Context ctx) {
        inflate(ctx, R.layout.view_db_weather_mini, DustSubView.this);
        mValueText = (TextView) findViewById(R.id.item_db_weather_mini_value_text);
        mDiffText = (TextView) findViewById(R.id.item_db_weather_mini_diff_text);
        mCommentText = (TextView) findViewById(R.id.item_db_weather_mini_comment_text);
        mLayout = (LinearLayout) findViewById(R.id.item_db_weather_mini_layout);
        mLayout.setOnClickListener(DustSubView.this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mDashBoardPm10 != null) {
            onCheckNoneData();
        }
    }

    private void onCheckNoneData() {
        if (mDashBoardPm10.getCurrentValue() != Integer.MAX_VALUE) {
            mValueText.setText(Integer.toString(mDashBoardPm10.getCurrentValue()));
            mValueText.setTextColor(getColor(mDashBoardPm10.getCurrentValue()));
        } else {
            mValueText.setText("-");
            // A missing value shows "-" in the very-bad colour.
            mValueText.setTextColor(getResources().getColor(R.color.db_text_color_very_bad));
        }

        // When the difference is MAX_VALUE, the diff text stays as laid out.
        if (mDashBoardPm10.getDifferenceValue() != Integer.MAX_VALUE) {
            if (mDashBoardPm10.getDifferenceValue() > 0) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(String.format(getResources().getString(R.string.yesterday_diff), mDashBoardPm10.getDifferenceValue()));
                try {
                    Drawable d = getResources().getDrawable(R.drawable.home_list_up);
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    VerticalImageSpan span = new VerticalImageSpan(d);
                    // The span covers only the second-to-last character (start length-2, end
                    // length-1), and the icon is drawn over it. For example, a 10-character result
                    // puts the icon on index 8. A result shorter than two characters throws, the
                    // catch logs it, and the plain text is still set below.
                    ssb.setSpan(span, ssb.length() - 2, ssb.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                mDiffText.setText(ssb);
            } else if (mDashBoardPm10.getDifferenceValue() == 0) {
                // Zero uses its own format string and is passed the value 0.
                mDiffText.setText(String.format(getResources().getString(R.string.same_yesterday1), mDashBoardPm10.getDifferenceValue()));
            } else {
                // A negative change reuses the same format with the absolute value, so -12 gives
                // 12. Only the down icon differs.
                SpannableStringBuilder ssb = new SpannableStringBuilder(String.format(getResources().getString(R.string.yesterday_diff), Math.abs(mDashBoardPm10.getDifferenceValue())));
                try {
                    Drawable d = getResources().getDrawable(R.drawable.home_list_down);
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    VerticalImageSpan span = new VerticalImageSpan(d);
                    ssb.setSpan(span, ssb.length() - 2, ssb.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                mDiffText.setText(ssb);
            }
        }

        if (mDashBoardPm10.getComment() != null) {
            mCommentText.setText(mDashBoardPm10.getComment());
        } else {
            mCommentText.setText(R.string.home_db_no_data);
            // A null comment falls back to the no-data string and colour.
            mCommentText.setTextColor(getResources().getColor(R.color.db_no_data_text_color));
        }
    }


    /**
     * Same ranges as the main card: 0 to 30 is good, 31 to 50 normal and 51 to 100 bad. Anything
     * else, including negatives, is very bad, so 75 gives the bad colour.
     */
    private int getColor(int value) {
        int color;

        if (value >= 0 && value <= 30) { //GOOD
            color = getResources().getColor(R.color.db_text_color_good);
        } else if (value >= 31 && value <= 50) { //Normal
            color = getResources().getColor(R.color.db_text_color_normal);
        } else if (value >= 51 && value <= 100) { //BAD
            color = getResources().getColor(R.color.db_text_color_bad);
        } else {//very BAD
            color = getResources().getColor(R.color.db_text_color_very_bad);
        }

        return color;
    }

    @Override
    public void onClick(View v) {
        // Only the mini layout registers this handler, and a null listener makes the tap do
        // nothing.
        switch (v.getId()) {
            case R.id.item_db_weather_mini_layout:
                if (mListener != null) {
                    mListener.onShowToolTip(v);
                }
                break;
        }
    }
}
