/*
 * Shows one dashboard temperature reading as a current value, its change and a comment, rendered
 * once when the view is attached to a window. Callers build it with the chained setters
 * setTemperatureData and setListener. Both must run before attachment, because onAttachedToWindow
 * is the only place the data is read. That method picks Celsius or Fahrenheit from stored
 * preferences. The matching onCelsius or onFahrenheit path then fills the number, a unit label, a
 * colour from a warning rule, and a change line with an up or down icon, with Integer.MAX_VALUE
 * marking any reading as missing.
 */
package co.melsato.skincare.Widget.Home.Weather;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Home.DashBoard.DashBoardTemperature;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Widget.View.VerticalImageSpan;

/**
 * 온도 상세보기 페이지
 */
public class TemperatureSubView extends RelativeLayout implements View.OnClickListener {

    /**
     * Source of every displayed value; while null, onAttachedToWindow leaves the inflated layout
     * as it is.
     */
    private DashBoardTemperature mDashBoardTemperature;

    private ImageView mImageView;
    private TextView mValueText, mUnitText, mDiffText, mCommentText;
    private LinearLayout mLayout;

    /**
     * Receives taps on the summary layout; may stay null, in which case taps do nothing.
     */
    private DbToolTipListener mListener;

    public TemperatureSubView(Context context) {
        super(context);
        init(context);
    }

    public TemperatureSubView setTemperatureData(DashBoardTemperature tempData) {
        mDashBoardTemperature = tempData;
        return this;
    }

    public TemperatureSubView setListener(DbToolTipListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Inflates the layout into this view and caches its children. Only the summary layout is made
     * clickable, which is why onClick checks just that id.
     */
    private void init(Context context) {
        inflate(context, R.layout.db_temperature_sub_view, this);

        mImageView = (ImageView) findViewById(R.id.db_temperature_image);
        mValueText = (TextView) findViewById(R.id.db_temperature_text);
        mUnitText = (TextView) findViewById(R.id.db_temperature_unit_text);

        mDiffText = (TextView) findViewById(R.id.db_temperature_diff);
        mCommentText = (TextView) findViewById(R.id.db_temperature_subtext);
        mLayout = (LinearLayout) findViewById(R.id.db_temperature_layout);
        mLayout.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The Celsius preference wins if both flags are set, and Celsius is also the fallback when
        // neither is set.
        if(mDashBoardTemperature != null) {
            if (PreferencesManager.getInstance().getBooleanValue("celsius")) {
                onCelsius();
            } else if (PreferencesManager.getInstance().getBooleanValue("fahrenheit")) {
                onFahrenheit();
            } else {
                onCelsius();
            }

            if (mDashBoardTemperature.getComment() != null) {
                mCommentText.setText(mDashBoardTemperature.getComment());
            } else {
                // A missing comment shows the no-data string in a neutral dark colour.
                mCommentText.setText(R.string.no_data_text);
                mCommentText.setTextColor(getResources().getColor(R.color.black_2f));
            }

        }
    }

    /**
     * Celsius rendering. The value and unit share one colour from getCelsiusColor so they read as
     * one figure, and a missing value shows "-" in the neutral blue. When the difference is
     * missing, the change text is left untouched.
     */
    private void onNoneCheckData() {
        if (mDashBoardTemperature.getCurrentValueC() != Integer.MAX_VALUE) {
            mValueText.setText(String.format("%d", mDashBoardTemperature.getCurrentValueC()));
            mValueText.setTextColor(getCelsiusColor(mDashBoardTemperature.getCurrentValueC()));
            mUnitText.setTextColor(getCelsiusColor(mDashBoardTemperature.getCurrentValueC()));
        } else {
            mValueText.setText("-");
            mValueText.setTextColor(getResources().getColor(R.color.blue_96));
            mUnitText.setTextColor(getResources().getColor(R.color.blue_96));
        }
        if (mDashBoardTemperature.getDifferenceValueC() != Integer.MAX_VALUE) {
            if (mDashBoardTemperature.getDifferenceValueC() > 0) {

                // For a difference of 3 the text is "(3℃ )", five characters. The span from
                // length-2 to length-1 covers only the space before ")", so the up icon takes the
                // space's place.
                SpannableStringBuilder ssb = new SpannableStringBuilder(String.format("(%d\u2103 )", mDashBoardTemperature.getDifferenceValueC()));
                // If loading or placing the drawable throws, the stack trace is printed and the
                // text is still set, with a plain space where the icon would be.
                try {
                    Drawable d = getResources().getDrawable(R.drawable.db_weather_temperature_top);

                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    // Replace blank spaces with image icon
                    VerticalImageSpan span = new VerticalImageSpan(d);
                    ssb.setSpan(span, ssb.length() - 2, ssb.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDiffText.setText(ssb);

            } else if (mDashBoardTemperature.getDifferenceValueC() == 0) {
                // Zero gets no trailing space and no icon, e.g. "(0℃)".
                mDiffText.setText(String.format("(%d\u2103)", mDashBoardTemperature.getDifferenceValueC() ));
            } else {

                // Negative changes show their magnitude with a down icon, so -4 becomes "(4℃ )"
                // plus the icon, and the direction is carried only by the icon.
                SpannableStringBuilder ssb = new SpannableStringBuilder(String.format("(%d\u2103 )", Math.abs(mDashBoardTemperature.getDifferenceValueC())));
                try {
                    Drawable d = getResources().getDrawable(R.drawable.db_weather_temperature_bottom);

                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    // Replace blank spaces with image icon
                    VerticalImageSpan span = new VerticalImageSpan(d);
                    ssb.setSpan(span, ssb.length() - 2, ssb.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDiffText.setText(ssb);
            }
        }
    }

    /**
     * The unit label is set here so that onNoneCheckData only has to fill the number, colours and
     * change line.
     */
    private void onCelsius() {
        mUnitText.setText(R.string.weather_celsius_txt);
        onNoneCheckData();
    }

    /**
     * Fahrenheit counterpart of onNoneCheckData, using the F readings, the ℉ sign and
     * getFahrenheitColor. The trailing-space and icon placement work the same way, e.g. a change
     * of -5 becomes "(5℉ )" with the down icon.
     */
    private void onNoneCheckDataF() {
        if (mDashBoardTemperature.getCurrentValueF() != Integer.MAX_VALUE) {
            mValueText.setText(String.format("%d", mDashBoardTemperature.getCurrentValueF()));
            mValueText.setTextColor(getFahrenheitColor(mDashBoardTemperature.getCurrentValueF()));
            mUnitText.setTextColor(getFahrenheitColor(mDashBoardTemperature.getCurrentValueF()));
        } else {
            mValueText.setText("-");
            mValueText.setTextColor(getResources().getColor(R.color.blue_96));
            mUnitText.setTextColor(getResources().getColor(R.color.blue_96));
        }
        if (mDashBoardTemperature.getDifferenceValueF() != Integer.MAX_VALUE) {
            if (mDashBoardTemperature.getDifferenceValueF() > 0) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(String.format("(%d\u2109 )", mDashBoardTemperature.getDifferenceValueF()));
                try {
                    Drawable d = getResources().getDrawable(R.drawable.db_weather_temperature_top);

                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    // Replace blank spaces with image icon
                    VerticalImageSpan span = new VerticalImageSpan(d);
                    ssb.setSpan(span, ssb.length() - 2, ssb.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDiffText.setText(ssb);

            } else if (mDashBoardTemperature.getDifferenceValueF() == 0) {
                mDiffText.setText(String.format("(%d\u2109)", mDashBoardTemperature.getDifferenceValueF()));
            } else {
                SpannableStringBuilder ssb = new SpannableStringBuilder(String.format("(%d\u2109 )", Math.abs(mDashBoardTemperature.getDifferenceValueF())));
                try {
                    Drawable d = getResources().getDrawable(R.drawable.db_weather_temperature_bottom);

                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    // Replace blank spaces with image icon
                    VerticalImageSpan span = new VerticalImageSpan(d);
                    ssb.setSpan(span, ssb.length() - 2, ssb.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDiffText.setText(ssb);
            }
        }
    }

    private void onFahrenheit() {
        mUnitText.setText(R.string.weather_fahrenheit_txt);
        onNoneCheckDataF();
    }


    private int getColor() {
        return mDashBoardTemperature.getTextColor().equals("RED") ? getResources().getColor(R.color.db_text_red) :
                mDashBoardTemperature.getTextColor().equals("GREY") ? getResources().getColor(R.color.blue_96) :
                        getResources().getColor(R.color.db_text_blue);
    }

    /**
     * Returns the neutral blue only when every calm condition holds, otherwise the red warning
     * colour. The conditions are: the value is above -12; it has not dropped 10 or more below
     * yesterday's minimum while at or under 3; today's maximum is under 33; and today's max-min
     * spread is under 8. For example, 2 with a yesterday minimum of 13 is red since 13 - 2 = 11,
     * while 20 with max 30 and min 25 is blue.
     */
    private int getCelsiusColor(int celsiusValue) {
        return (celsiusValue > -12 && !(celsiusValue <= 3 && mDashBoardTemperature.getMinYesterdayValueC() - celsiusValue >= 10)
                && mDashBoardTemperature.getMaxValueC() < 33 && mDashBoardTemperature.getMaxValueC() - mDashBoardTemperature.getMinValueC() < 8) ?
                getResources().getColor(R.color.blue_96) : getResources().getColor(R.color.db_text_red);
    }

    /**
     * The parameter receives the Fahrenheit reading. It and today's Fahrenheit maximum are
     * converted to Celsius so the getCelsiusColor thresholds apply, while yesterday's minimum is
     * read in Celsius directly. The int casts truncate toward zero, so 10℉ gives -22/1.8 = -12.2,
     * cast to -12, which fails the above -12 test and yields red. A maximum of 95℉ gives 35, also
     * red.
     */
    private int getFahrenheitColor(int celsiusValue) {
        int currentValueC = (int) ((celsiusValue - 32) / 1.8);
        int maxValueC = (int) ((mDashBoardTemperature.getMaxValueF() - 32) / 1.8);
        int diffValue = mDashBoardTemperature.getMaxValueF() - mDashBoardTemperature.getMinValueF();
        // a temperature difference converts without the 32 offset
        diffValue = (int) (diffValue / 1.8);

        return (currentValueC > -12 && !(currentValueC <= 3 && mDashBoardTemperature.getMinYesterdayValueC() - currentValueC >= 10)
                && maxValueC < 33 && diffValue < 8) ? getResources().getColor(R.color.blue_96) :
                getResources().getColor(R.color.db_text_red);

    }
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        // Only the summary layout registers this listener, and the tapped view itself is handed to
        // onShowToolTip when a listener is set.
        switch (v.getId()) {
            case R.id.db_temperature_layout:
                if (mListener != null) {
                    mListener.onShowToolTip(v);
                }
                break;
        }
    }
}
