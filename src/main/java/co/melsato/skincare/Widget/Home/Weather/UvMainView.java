/*
 * Builds the main UV card: today's peak UV index with a level label, the device's UV reading when
 * present, the change in UV, a location line and a comment. Data and options come in through
 * chained setters, and onAttachedToWindow renders them through onCheckNoneData. Level labels come
 * from a string-array resource indexed by getCurrentUvLevel, while getColor maps the same bands to
 * colours. Integer.MAX_VALUE marks a missing reading.
 */
package co.melsato.skincare.Widget.Home.Weather;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Home.DashBoard.DashBoardUv;
import co.melsato.skincare.R;

import com.devspark.robototextview.widget.RobotoTextView;

/**
 *
 *  * 자외선 상세보기 페이지
 */
public class UvMainView extends LinearLayout implements View.OnClickListener {

    /**
     * Must be set before the view is attached, since onCheckNoneData reads it without a null
     * check.
     */
    private DashBoardUv mDashBoardUv;

    private TextView mUvValueText, mUvValueText1, mUvDiffText, mDeviceUvText, mLocationText;
    private TextView mUvDiffText1;
    private RobotoTextView mCommentText;


    private RelativeLayout mLayout, mUvDiffLayout;

    private DbToolTipListener mListener;

    /**
     * Optional; null or empty keeps whatever the layout already shows for the location.
     */
    private String mLocationString;

    /**
     * Level labels loaded once in init. getCurrentUvLevel returns indexes 0 to 4, so the array
     * needs at least five entries.
     */
    private String[] mUvRealTimeLevel;

    public UvMainView(Context context) {
        super(context);
        init(context);
    }


    public UvMainView setDashBoardUv(DashBoardUv uvData) {
        mDashBoardUv = uvData;
        return this;
    }

    public UvMainView setLocationText(String locationText) {
        this.mLocationString = locationText;
        return this;
    }

    private boolean isClick = false;

    public UvMainView setListener(DbToolTipListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Inflates the layout and caches its children. The value and comment widgets are cast to the
     * Roboto text view type, so the layout has to declare them with that type or the cast throws.
     */
    private void init(Context context) {
        inflate(context, R.layout.db_uv_main_view, this);


        mUvValueText = (RobotoTextView) findViewById(R.id.db_uv_value_text);
        mUvValueText1 = (TextView) findViewById(R.id.db_uv_value_text1);
        mUvDiffText = (TextView) findViewById(R.id.db_uv_diff_value);

        mDeviceUvText = (TextView) findViewById(R.id.db_device_uv_text);
        mCommentText = (RobotoTextView) findViewById(R.id.db_uv_subtext);
        mLocationText = (TextView) findViewById(R.id.db_uv_location);

        mLayout = (RelativeLayout) findViewById(R.id.db_uv_layout);
        mUvDiffLayout = (RelativeLayout) findViewById(R.id.db_uv_diff_layout);
        mUvDiffText1 = (TextView) findViewById(R.id.db_uv_diff_value1);

        mUvRealTimeLevel = getContext().getResources().getStringArray(R.array.db_real_time_uv_level);
        mLayout.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mLocationString != null && !mLocationString.isEmpty()) {
            mLocationText.setText(mLocationString);
        }
        // Runs on every attach, so re-attaching the view re-applies whatever data is set at that
        // moment.
        onCheckNoneData();

    }


    private void onCheckNoneData() {
        if (mDashBoardUv.getMaxToday() != Integer.MAX_VALUE) {
            mUvValueText.setText(String.format("%d", mDashBoardUv.getMaxToday()));
            mUvValueText.setTextColor(getColor(Math.round(mDashBoardUv.getMaxToday())));

            mUvValueText1.setText(mUvRealTimeLevel[getCurrentUvLevel(Math.round(mDashBoardUv.getMaxToday()))]);
            mUvValueText1.setTextColor(getColor(Math.round(mDashBoardUv.getMaxToday())));
        } else {
            // A missing peak shows "-" in the high-UV colour and leaves the level label beside it
            // untouched.
            mUvValueText.setText("-");
            mUvValueText.setTextColor(getResources().getColor(R.color.high_uv_color));
        }
        // With a device reading, the change appears in the device block and the standalone change
        // text is hidden. Without one, the device block is hidden and the change moves to the
        // standalone text. Both branches render the change the same way.
        if (mDashBoardUv.getWayValue() != Integer.MAX_VALUE) {
            mUvDiffLayout.setVisibility(VISIBLE);
            mUvDiffText1.setVisibility(GONE);

            // Builds the device line: a reading of 4 becomes the label, a newline, then "4("
            // followed by the level-1 label and ")".
            StringBuilder mStringBuilder = new StringBuilder(getContext().getResources().getString(R.string.weather_device_uv));
            mStringBuilder.append("\n");
            mStringBuilder.append(mDashBoardUv.getWayValue());
            mStringBuilder.append("(");
            mStringBuilder.append(mUvRealTimeLevel[getCurrentUvLevel(Math.round(mDashBoardUv.getWayValue()))]);
            mStringBuilder.append(")");
            mDeviceUvText.setText(mStringBuilder.toString());
            if (mDashBoardUv.getDifferenceValue() != Integer.MAX_VALUE) {
                // Positive changes use the up icon and the increase string, negative ones the down
                // icon and the decrease string with the magnitude, and zero the equal icon and a
                // fixed string. The number reaches the format resource as a string argument, and a
                // missing difference leaves the text as it was.
                if (mDashBoardUv.getDifferenceValue() > 0) {

                    mUvDiffText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.db_weather_uv_top, 0, 0, 0);

                    mUvDiffText.setText(String.format(getContext().getResources().getString(R.string.weather_rainy_uv_txt),
                            Integer.toString(mDashBoardUv.getDifferenceValue())));
                } else if (mDashBoardUv.getDifferenceValue() == 0) {
                    mUvDiffText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.db_weather_uv_eq, 0, 0, 0);
                    mUvDiffText.setText(R.string.weather_uv_eq_txt);
                } else {
                    mUvDiffText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.db_weather_uv_bottom, 0, 0, 0);
                    mUvDiffText.setText(String.format(getContext().getResources().getString(R.string.weather_rainy_uv_txt_diff),
                            Integer.toString(Math.abs(mDashBoardUv.getDifferenceValue()))));
                }
            }
        } else {
            mUvDiffLayout.setVisibility(GONE);
            mUvDiffText1.setVisibility(VISIBLE);
            if (mDashBoardUv.getDifferenceValue() != Integer.MAX_VALUE) {
                if (mDashBoardUv.getDifferenceValue() > 0) {

                    mUvDiffText1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.db_weather_uv_top, 0, 0, 0);

                    mUvDiffText1.setText(String.format(getContext().getResources().getString(R.string.weather_rainy_uv_txt),
                            Integer.toString(mDashBoardUv.getDifferenceValue())));
                } else if (mDashBoardUv.getDifferenceValue() == 0) {
                    mUvDiffText1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.db_weather_uv_eq, 0, 0, 0);
                    mUvDiffText1.setText(R.string.weather_uv_eq_txt);
                } else {
                    mUvDiffText1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.db_weather_uv_bottom, 0, 0, 0);
                    mUvDiffText1.setText(String.format(getContext().getResources().getString(R.string.weather_rainy_uv_txt_diff),
                            Integer.toString(Math.abs(mDashBoardUv.getDifferenceValue()))));
                }
            }
        }

        if (mDashBoardUv.getComment() != null) {
            mCommentText.setText(mDashBoardUv.getComment());
        } else {
            mCommentText.setText(R.string.no_data_text);
            mCommentText.setTextColor(getResources().getColor(R.color.black_2f));
        }
    }

    /**
     * Maps a UV index to a label index by band: 0-2 gives 0, 3-5 gives 1, 6-7 gives 2, 8-10 gives
     * 3. Anything else, including 11 and above or negative values, falls into 4.
     */
    private int getCurrentUvLevel(int uvValue) {
        if (uvValue >= 0 && uvValue <= 2) {
            return 0;
        } else if (uvValue >= 3 && uvValue <= 5) {
            return 1;
        } else if (uvValue >= 6 && uvValue <= 7) {
            return 2;
        } else if (uvValue >= 8 && uvValue <= 10) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Same bands as getCurrentUvLevel but with four colours, so 8 and above, and also negative
     * values, share the high-UV colour.
     */
    private int getColor(int uvValue) {
        return uvValue >= 0 && uvValue <= 2 ? getResources().getColor(R.color.low_uv_color) :
                uvValue >= 3 && uvValue <= 5 ? getResources().getColor(R.color.mid_uv_color) :
                        uvValue >= 6 && uvValue <= 7 ? getResources().getColor(R.color.middle_uv_color) :
                                getResources().getColor(R.color.high_uv_color);

    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        // Only the card layout registers this listener; the tapped view is passed to onShowToolTip
        // when a listener is set.
        switch (v.getId()) {
            case R.id.db_uv_layout:
                if (mListener != null) {
                    mListener.onShowToolTip(v);
                }
                break;
        }
    }
}
