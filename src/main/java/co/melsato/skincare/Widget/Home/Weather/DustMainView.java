/*
 * Renders the main PM10 card from a DashBoardPm10 record. It shows the current value with a colour
 * and a level label, the change value with an arrow, a comment, and an optional source line. The
 * setters only store their values, and onAttachedToWindow fills the views, so setters must run
 * before attachment. Integer.MAX_VALUE in the current or difference value is treated as missing.
 * Taps on the location area go to the DbToolTipListener, and taps on the source text show a toast.
 */
package co.melsato.skincare.Widget.Home.Weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.melsato.skincare.Model.Home.DashBoard.DashBoardPm10;
import co.melsato.skincare.R;

import com.devspark.robototextview.widget.RobotoTextView;

/**
 * PACKAGE : co.melsato.skincare.Widget.Home.Weather
 */
public class DustMainView extends LinearLayout {

    private RelativeLayout mLayout;
    private TextView mDustValueText;
    private TextView mDustValueText1;
    private TextView mDustDiffText;
    private TextView mCommentText;
    private TextView mLocationText;

    private LinearLayout mDustSourceLayout;
    private TextView mDustSourceText;

    private DashBoardPm10 mDashBoardPm10;

    /**
     * Static, so every instance shares this array and each init reloads it. getDustIndex returns 0
     * to 3 as an index into it, so it needs at least four entries.
     */
    private static String[] mPm10ArrayText;
    private String mLocationString;

    private DbToolTipListener mListener;

    public DustMainView(Context context) {
        super(context);
        init(context);
    }


    public DustMainView setDashBoardDust(DashBoardPm10 dust) {
        mDashBoardPm10 = dust;
        return DustMainView.this;
    }

    public DustMainView setLocationText(String location) {
        mLocationString = location;
        return DustMainView.this;
    }

    public DustMainView setListener(DbToolTipListener listener) {
        mListener = listener;
        return DustMainView.this;
    }


    private void init(Context ctx) {
        inflate(ctx, R.layout.view_db_weather_pm10, DustMainView.this);
        mDustValueText = (RobotoTextView) findViewById(R.id.item_db_pm10_index_text);
        mDustValueText1 = (TextView) findViewById(R.id.item_db_pm10_index_text1);
        mDustDiffText = (RobotoTextView) findViewById(R.id.item_db_pm10_diff_text);
        mCommentText = (TextView) findViewById(R.id.item_db_pm10_comment_text);
        mLocationText = (TextView) findViewById(R.id.item_db_weather_location_text);


        mDustSourceLayout = (LinearLayout) findViewById(R.id.item_db_pm10_origin_layout);
        mDustSourceText = (TextView) findViewById(R.id.item_db_pm10_origin_value_text);
        mLayout = (RelativeLayout) findViewById(R.id.item_db_weather_location_layout);

        mPm10ArrayText = getResources().getStringArray(R.array.pm10_array);

        mLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShowToolTip(v);
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A null or empty location leaves the layout's default text.
        if (mLocationString != null && !mLocationString.isEmpty()) {
            mLocationText.setText(mLocationString);
        }


        // Without data, the value, difference and comment views keep their layout defaults.
        if (mDashBoardPm10 != null) {
            onCheckNoneData();
        }
    }

    private void onCheckNoneData() {
        // MAX_VALUE marks a missing reading. Both value texts then show "-" in the default colour
        // instead of a number and a level label.
        if (mDashBoardPm10.getCurrentValue() != Integer.MAX_VALUE) {
            mDustValueText.setText(String.format("%d", mDashBoardPm10.getCurrentValue()));
            mDustValueText.setTextColor(getColor(mDashBoardPm10.getCurrentValue()));
            // The label uses the same ranges as the colour. For example, 45 gives index 1 and the
            // normal colour.
            mDustValueText1.setText(mPm10ArrayText[getDustIndex(mDashBoardPm10.getCurrentValue())]);
            mDustValueText1.setTextColor(getColor(mDashBoardPm10.getCurrentValue()));
        } else {
            mDustValueText.setText("-");
            mDustValueText.setTextColor(getResources().getColor(R.color.default_text_color));
            mDustValueText1.setText("-");
            mDustValueText1.setTextColor(getResources().getColor(R.color.default_text_color));
        }

        // A missing difference leaves the diff text untouched. A positive value such as 7 shows
        // the up arrow with "7" in the more_toxic format. A negative value such as -7 shows the
        // down arrow with its absolute value 7 in the less_toxic format. Zero shows the flat arrow
        // and a fixed string.
        if (mDashBoardPm10.getDifferenceValue() != Integer.MAX_VALUE) {
            if (mDashBoardPm10.getDifferenceValue() > 0) {
                mDustDiffText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_arrow_up, 0, 0, 0);
                mDustDiffText.setText(String.format(getContext().getResources().getString(R.string.more_toxic),
                        Integer.toString(mDashBoardPm10.getDifferenceValue())));
            } else if (mDashBoardPm10.getDifferenceValue() == 0) {
                mDustDiffText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_arrow_same, 0, 0, 0);
                mDustDiffText.setText(R.string.same_yesterday);
            } else {
                mDustDiffText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_arrow_down, 0, 0, 0);
                mDustDiffText.setText(String.format(getContext().getResources().getString(R.string.less_toxic),
                        Integer.toString(Math.abs(mDashBoardPm10.getDifferenceValue()))));
            }
        }


        if (mDashBoardPm10.getComment() != null) {
            mCommentText.setText(mDashBoardPm10.getComment());
        } else {
            // A null comment falls back to the no-data string in its own colour. An empty but
            // non-null comment is shown as it is.
            mCommentText.setText(R.string.home_db_no_data);
            mCommentText.setTextColor(getResources().getColor(R.color.db_no_data_text_color));
        }

        if (!TextUtils.isEmpty(mDashBoardPm10.getPm10Attributions())) {
            mDustSourceLayout.setVisibility(View.VISIBLE);
            mDustSourceText.setText(mDashBoardPm10.getPm10Attributions());
        } else {
            mDustSourceLayout.setVisibility(View.GONE);
        }

        // This listener is set even when the source layout is hidden. The comment is read from the
        // current mDashBoardPm10 when the tap happens, and the toast appears only if that comment
        // is non-empty.
        mDustSourceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queues the toast on the main thread's message queue, so it appears after the
                // click dispatch returns.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(mDashBoardPm10.getPm10AttributionsComment())) {
                            Toast.makeText(getContext(), mDashBoardPm10.getPm10AttributionsComment(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }



    /**
     * Maps a PM10 value to a label index. 0 to 30 gives 0, 31 to 50 gives 1 and 51 to 100 gives 2.
     * Anything else, including negatives and values above 100, gives 3, so 120 gives 3.
     */
    public int getDustIndex(int value) {
        int index;

        if (value >= 0 && value <= 30) {
            index = 0;
        } else if (value >= 31 && value <= 50) {
            index = 1;
        } else if (value >= 51 && value <= 100) {
            index = 2;
        } else {
            index = 3;
        }

        return index;
    }

    /**
     * Uses the same ranges as getDustIndex so that colour and label agree. Negative values fall
     * through to the very-bad colour.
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


}
