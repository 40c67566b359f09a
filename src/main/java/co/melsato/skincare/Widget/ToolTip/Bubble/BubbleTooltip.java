/*
 * Builds and shows a popup speech bubble that explains one weather reading: UV, humidity, PM10
 * dust or temperature. Callers set options through chained setters and then call show(view). show
 * runs onLoad, which sets the arrow side and, based on the tooltip type, calls one loader. The
 * loader fills the title, the current value, the change since the previous reading, and optional
 * high/low and device rows. Each loader turns raw numbers into colors and level labels through
 * threshold helpers. The bubble is wrapped in a PopupWindow shown at the origin, and a one-shot
 * global layout listener moves it beside the anchor once its size is known.
 */
package co.melsato.skincare.Widget.ToolTip.Bubble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import co.melsato.skincare.Model.Home.DashBoard.DashBoardWeatherResult;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Widget.ToolTip.OnDismissListener;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;

/**
 * Extends LinearLayout so it can be created from code or from XML, but init never adds children to
 * it. Everything displayed lives in the separately inflated mBubbleLayout, which reaches the
 * screen only through popupWindow.
 */
public class BubbleTooltip extends LinearLayout {

    private static final String TAG = BubbleTooltip.class.getSimpleName();
    /**
     * Inflated once in init without a parent and reused by every show call; all the text views and
     * rows below are looked up inside it.
     */
    private BubbleLayout mBubbleLayout;
    /**
     * Read by onLoad and by the layout listener in show. The three BOTTOM values share one library
     * arrow direction and differ only in how the popup is placed horizontally.
     */
    private ARROW_DIRECTION mArrowDirection = ARROW_DIRECTION.TOP;
    private PopupWindow popupWindow;
    private DashBoardWeatherResult mWeatherResult;
    private TextView mTitleTextView;
    private TextView mCurrentTextView;
    private TextView mPreviousTextView;
    private LinearLayout mPreviousLayout;

    private TextView mDeviceTextView;
    private LinearLayout mDeviceLayout;

    private TextView mTodayHighLowTextView;
    private LinearLayout mHighLowLayout;
    private TextView mDustSourceTextView;

    /**
     * Selects which loader onLoad runs; it defaults to UV when setCurrentType is never called.
     */
    private TOOLTIP_TYPE mTooltipType = TOOLTIP_TYPE.UV;
    /**
     * Label arrays are loaded once in init. The level helpers index into them with 0 to 4 for UV
     * and humidity, and 0 to 3 for dust.
     */
    private String[] mUvRealTimeLevel, mHumidityRealTimeLevel, mDustTextArray;
    private OnDismissListener mListener;
    /**
     * Set true when the posted show runnable runs and false by dismiss; it is what isShowing()
     * reports.
     */
    private boolean isShowing = false;
    /**
     * Window coordinates of the anchor, captured in show before the popup appears and read later
     * by the layout listener to place the bubble.
     */
    private int[] location;

    public enum ARROW_DIRECTION {
        TOP,
        BOTTOM_LEFT,
        BOTTOM_CENTER,
        BOTTOM_RIGHT
    }

    public enum TOOLTIP_TYPE {
        UV,
        HUMIDITY,
        DUST,
        TEMP
    }


    public BubbleTooltip(Context context) {
        this(context, null);
    }

    public BubbleTooltip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTooltip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each setter only stores its value and returns this for chaining. The value takes effect on
     * the next show call, because onLoad and the layout listener read the fields there.
     */
    public BubbleTooltip setArrowDirection(ARROW_DIRECTION direction) {
        this.mArrowDirection = direction;
        return this;
    }

    public BubbleTooltip setWeatherData(DashBoardWeatherResult weatherResult) {
        this.mWeatherResult = weatherResult;
        return this;
    }

    public BubbleTooltip setCurrentType(TOOLTIP_TYPE type) {
        this.mTooltipType = type;
        return this;
    }

    public BubbleTooltip setDismissListener(OnDismissListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Inflates the bubble layout, caches its child views and reads the three label arrays. It runs
     * once from the three-argument constructor, which the other two constructors reach by
     * delegation.
     */
    private void init(Context context) {
        mBubbleLayout = (BubbleLayout) LayoutInflater.from(context).inflate(2131427455, null);
        mTitleTextView = (TextView) mBubbleLayout.findViewById(R.id.bubble_bubbletooltip_titletextview);
        mCurrentTextView = (TextView) mBubbleLayout.findViewById(R.id.bubble_bubbletooltip_currenttextview);
        mPreviousTextView = (TextView) mBubbleLayout.findViewById(R.id.bubble_bubbletooltip_previoustextview);
        mTodayHighLowTextView = (TextView) mBubbleLayout.findViewById(R.id.bubble_bubbletooltip_todayhighlow_textview);
        mHighLowLayout = (LinearLayout) mBubbleLayout.findViewById(R.id.bubble_bubbletooltip_highlow_layout);
        mDeviceTextView = (TextView) mBubbleLayout.findViewById(R.id.bubble_bubbletooltip_wearabledevice_textview);
        mDeviceLayout = (LinearLayout) mBubbleLayout.findViewById(R.id.bubble_bubbletooltip_device_layout);
        mPreviousLayout = (LinearLayout) mBubbleLayout.findViewById(R.id.bubble_bubbletooltip_previous_layout);
        mDustSourceTextView = (TextView) mBubbleLayout.findViewById(R.id.bubble_bubbletooltip_dust_comment_textview);

        mUvRealTimeLevel = getContext().getResources().getStringArray(2130903121);
        mHumidityRealTimeLevel = getContext().getResources().getStringArray(2130903049);
        mDustTextArray = getContext().getResources().getStringArray(2130903132);


    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.e(TAG, "onAttachedToWindow");
    }

    // Integer.MAX_VALUE marks a value that is not available
    private void onNoneCheckData() {
        // The current Celsius value is shown as the number followed by the suffix resource and
        // colored by getCelsiusColor; when unavailable it becomes a dash in a fixed color.
        if (mWeatherResult.getTemperature().getCurrentValueC() != Integer.MAX_VALUE) {

            StringBuilder buffer = new StringBuilder(Integer.toString(mWeatherResult.getTemperature().getCurrentValueC()));
            buffer.append(getResources().getString(2131690218));
            mCurrentTextView.setText(buffer.toString());
            mCurrentTextView.setTextColor(getCelsiusColor(mWeatherResult.getTemperature().getCurrentValueC()));
        } else {
            mCurrentTextView.setText("-");
            mCurrentTextView.setTextColor(getResources().getColor(2131100493));
        }

        // The change since the previous reading picks one of three texts. A positive value goes
        // into one format string, zero uses a fixed string, and a negative value is made positive
        // with Math.abs and goes into a second format string, so -4 is shown as 4 plus the suffix.
        // The whole row is hidden when the value is unavailable.
        if (mWeatherResult.getTemperature().getDifferenceValueC() != Integer.MAX_VALUE) {
            mPreviousLayout.setVisibility(View.VISIBLE);

            if (mWeatherResult.getTemperature().getDifferenceValueC() > 0) {

                StringBuilder buffer = new StringBuilder(Integer.toString(mWeatherResult.getTemperature().getDifferenceValueC()));
                buffer.append(getResources().getString(2131690218));
                mPreviousTextView.setText(String.format(getContext().getResources().getString(2131689899), buffer.toString()));
            } else if (mWeatherResult.getTemperature().getDifferenceValueC() == 0) {
                mPreviousTextView.setText(2131689904);
            } else {
                StringBuilder buffer = new StringBuilder(Integer.toString(Math.abs(mWeatherResult.getTemperature().getDifferenceValueC())));
                buffer.append(getResources().getString(2131690218));
                mPreviousTextView.setText(String.format(getContext().getResources().getString(2131689902), buffer.toString()));
            }
        } else {
            mPreviousLayout.setVisibility(View.GONE);
        }

        // The minimum goes into the high/low row and the maximum into the device row. Each row is
        // hidden on its own when its value is unavailable, so either one can appear without the
        // other.
        if (mWeatherResult.getTemperature().getMinValueC() != Integer.MAX_VALUE) {
            String buffer = getContext().getResources().getString(2131689903);
            String buffer1 = Integer.toString(mWeatherResult.getTemperature().getMinValueC());
            String buffer2 = getResources().getString(2131690218);

            mHighLowLayout.setVisibility(VISIBLE);
            mTodayHighLowTextView.setText(buffer + buffer1 + buffer2);
        } else {
            mHighLowLayout.setVisibility(GONE);
        }

        if (mWeatherResult.getTemperature().getMaxValueC() != Integer.MAX_VALUE) {
            String buffer = getContext().getResources().getString(2131689900);
            String buffer1 = Integer.toString(mWeatherResult.getTemperature().getMaxValueC());
            String buffer2 = getResources().getString(2131690218);

            mDeviceLayout.setVisibility(VISIBLE);
            mDeviceTextView.setText(buffer + buffer1 + buffer2);
        } else {
            mDeviceLayout.setVisibility(GONE);
        }
    }


    /**
     * Fahrenheit counterpart of onNoneCheckData, with the same rows and three-way difference
     * texts. It uses the F values, the Fahrenheit suffix resource and getFahrenheitColor.
     */
    private void onNoneCheckDataF() {
        if (mWeatherResult.getTemperature().getCurrentValueC() != Integer.MAX_VALUE) {

            StringBuilder buffer = new StringBuilder(Integer.toString(mWeatherResult.getTemperature().getCurrentValueF()));
            buffer.append(getResources().getString(2131690219));
            mCurrentTextView.setText(buffer.toString());
            mCurrentTextView.setTextColor(getFahrenheitColor(mWeatherResult.getTemperature().getCurrentValueF()));
        } else {
            mCurrentTextView.setText("-");
            mCurrentTextView.setTextColor(getResources().getColor(2131100493));
        }

        if (mWeatherResult.getTemperature().getDifferenceValueF() != Integer.MAX_VALUE) {
            mPreviousLayout.setVisibility(View.VISIBLE);

            if (mWeatherResult.getTemperature().getDifferenceValueF() > 0) {
                StringBuilder buffer = new StringBuilder(Integer.toString(mWeatherResult.getTemperature().getDifferenceValueF()));
                buffer.append(getResources().getString(2131690219));
                mPreviousTextView.setText(String.format(getContext().getResources().getString(2131689899), buffer.toString()));
            } else if (mWeatherResult.getTemperature().getDifferenceValueF() == 0) {
                mPreviousTextView.setText(2131689904);
            } else {
                StringBuilder buffer = new StringBuilder(Integer.toString(Math.abs(mWeatherResult.getTemperature().getDifferenceValueF())));
                buffer.append(getResources().getString(2131690219));
                mPreviousTextView.setText(String.format(getContext().getResources().getString(2131689902), buffer.toString()));
            }
        } else {
            mPreviousLayout.setVisibility(View.GONE);
        }

        if (mWeatherResult.getTemperature().getMinValueC() != Integer.MAX_VALUE) {
            String buffer = getContext().getResources().getString(2131689903);
            String buffer1 = Integer.toString(mWeatherResult.getTemperature().getMinValueF());
            String buffer2 = getResources().getString(2131690219);

            mHighLowLayout.setVisibility(VISIBLE);
            mTodayHighLowTextView.setText(buffer + buffer1 + buffer2);
        } else {
            mHighLowLayout.setVisibility(GONE);
        }

        if (mWeatherResult.getTemperature().getMaxValueC() != Integer.MAX_VALUE) {
            String buffer = getContext().getResources().getString(2131689900);
            String buffer1 = Integer.toString(mWeatherResult.getTemperature().getMaxValueF());
            String buffer2 = getResources().getString(2131690219);

            mDeviceLayout.setVisibility(VISIBLE);
            mDeviceTextView.setText(buffer + buffer1 + buffer2);
        } else {
            mDeviceLayout.setVisibility(GONE);
        }
    }

    /**
     * Today's UV maximum is shown with its level label in brackets. For example, 7 gives "7 ("
     * plus the label at index 2 plus ")" and the color for the 6–7 band.
     */
    private void onUvLoad() {
        if (mWeatherResult.getUv().getMaxToday() != Integer.MAX_VALUE) {
            StringBuilder buffer = new StringBuilder((String.format("%d", mWeatherResult.getUv().getMaxToday())));
            buffer.append(" (");
            buffer.append(mUvRealTimeLevel[getCurrentUvLevel(mWeatherResult.getUv().getMaxToday())]);
            buffer.append(")");
            mCurrentTextView.setText(buffer.toString());
            mCurrentTextView.setTextColor(getUVColor(mWeatherResult.getUv().getMaxToday()));

        } else {
            mCurrentTextView.setText("-");
            mCurrentTextView.setTextColor(getResources().getColor(2131099941));
        }

        // The difference uses the same three-way texts as temperature, but the number carries no
        // suffix.
        if (mWeatherResult.getUv().getDifferenceValue() != Integer.MAX_VALUE) {
            mPreviousLayout.setVisibility(View.VISIBLE);

            if (mWeatherResult.getUv().getDifferenceValue() > 0) {
                StringBuilder buffer = new StringBuilder(Integer.toString(mWeatherResult.getUv().getDifferenceValue()));
                mPreviousTextView.setText(String.format(getContext().getResources().getString(2131689899), buffer.toString()));
            } else if (mWeatherResult.getUv().getDifferenceValue() == 0) {
                mPreviousTextView.setText(2131689904);
            } else {
                StringBuilder buffer = new StringBuilder(Integer.toString(Math.abs(mWeatherResult.getUv().getDifferenceValue())));
                mPreviousTextView.setText(String.format(getContext().getResources().getString(2131689902), buffer.toString()));

            }
        } else {
            mPreviousLayout.setVisibility(View.GONE);
        }

        // The high/low row never applies to UV, so it is hidden before the device row is decided.
        mHighLowLayout.setVisibility(GONE);
        // The device row appears only when the device value is available and the "waystatus"
        // preference equals "connected". It shows a label resource, ": ", the value and that
        // value's UV level label in brackets.
        if (mWeatherResult.getUv().getWayValue() != Integer.MAX_VALUE && PreferencesManager.getInstance()
                .getStringValue("waystatus").equals("connected")) {
            mDeviceLayout.setVisibility(VISIBLE);
            StringBuilder buffer = new StringBuilder(getContext().getResources().getString(2131690806));
            buffer.append(": ");
            buffer.append(Integer.toString(mWeatherResult.getUv().getWayValue()));

            buffer.append(" (");
            buffer.append(mUvRealTimeLevel[getCurrentUvLevel(mWeatherResult.getUv().getWayValue())]);
            buffer.append(")");

            mDeviceTextView.setText(buffer.toString());
        } else {
            mDeviceLayout.setVisibility(GONE);
        }
    }

    /**
     * Works like onUvLoad, but the current value and the differences carry a suffix resource.
     * Labels come from the humidity array through getCurrentHumidityLevel, so a reading of 65
     * gives index 3.
     */
    private void onHumidityLoad() {

        if (mWeatherResult.getHumidity().getCurrentValue() != Integer.MAX_VALUE) {
            StringBuilder buffer = new StringBuilder(Integer.toString(mWeatherResult.getHumidity().getCurrentValue()));
            buffer.append(getContext().getResources().getString(2131690001));
            buffer.append(" (");
            buffer.append(mHumidityRealTimeLevel[getCurrentHumidityLevel(mWeatherResult.getHumidity().getCurrentValue())]);
            buffer.append(")");
            mCurrentTextView.setText(buffer.toString());
            mCurrentTextView.setTextColor(getHumidityColor(mWeatherResult.getHumidity().getCurrentValue()));
        } else {
            mCurrentTextView.setText("-");
            mCurrentTextView.setTextColor(getResources().getColor(2131099935));
        }

        if (mWeatherResult.getHumidity().getDifferenceValue() != Integer.MAX_VALUE) {
            mPreviousLayout.setVisibility(View.VISIBLE);

            if (mWeatherResult.getHumidity().getDifferenceValue() > 0) {
                StringBuilder buffer = new StringBuilder(Integer.toString(mWeatherResult.getHumidity().getDifferenceValue()));
                buffer.append(getContext().getResources().getString(2131690001));
                mPreviousTextView.setText(String.format(getContext().getResources().getString(2131689899), buffer.toString()));

            } else if (mWeatherResult.getHumidity().getDifferenceValue() == 0) {
                mPreviousTextView.setText(2131689904);
            } else {
                StringBuilder buffer = new StringBuilder(Integer.toString(Math.abs(mWeatherResult.getHumidity().getDifferenceValue())));
                buffer.append(getContext().getResources().getString(2131690001));
                mPreviousTextView.setText(String.format(getContext().getResources().getString(2131689902), buffer.toString()));
            }
        } else {
            mPreviousLayout.setVisibility(View.GONE);
        }

        mHighLowLayout.setVisibility(GONE);
        // Same gate as the UV device row: an available value and a "connected" waystatus
        // preference. Here the humidity level label is used.
        if (mWeatherResult.getHumidity().getWayValue() != Integer.MAX_VALUE && PreferencesManager.getInstance()
                .getStringValue("waystatus").equals("connected")) {
            mDeviceLayout.setVisibility(VISIBLE);
            StringBuilder buffer = new StringBuilder(getContext().getResources().getString(2131690806));
            buffer.append(": ");
            buffer.append(Integer.toString(mWeatherResult.getHumidity().getWayValue()));
            buffer.append(" (");
            buffer.append(mHumidityRealTimeLevel[getCurrentHumidityLevel(mWeatherResult.getHumidity().getWayValue())]);
            buffer.append(")");

            mDeviceTextView.setText(buffer.toString());
        } else {
            mDeviceLayout.setVisibility(GONE);
        }
    }

    /**
     * Shows the current PM10 value with the label from getDustIndex; 75 gives index 2 and the
     * 51–100 color. Differences carry no suffix, and both the high/low and device rows are always
     * hidden.
     */
    private void onDustLoad() {
        if (mWeatherResult.getPm10().getCurrentValue() != Integer.MAX_VALUE) {
            StringBuilder buffer = new StringBuilder(Integer.toString(mWeatherResult.getPm10().getCurrentValue()));
            buffer.append(" (");
            buffer.append(mDustTextArray[getDustIndex(mWeatherResult.getPm10().getCurrentValue())]);
            buffer.append(")");
            mCurrentTextView.setText(buffer.toString());
            mCurrentTextView.setTextColor(getDustColor(mWeatherResult.getPm10().getCurrentValue()));
        } else {
            mCurrentTextView.setText("-");
            mCurrentTextView.setTextColor(getResources().getColor(2131100371));
        }

        if (mWeatherResult.getPm10().getDifferenceValue() != Integer.MAX_VALUE) {
            mPreviousLayout.setVisibility(View.VISIBLE);

            if (mWeatherResult.getPm10().getDifferenceValue() > 0) {

                StringBuilder buffer = new StringBuilder(Integer.toString(mWeatherResult.getPm10().getDifferenceValue()));
                mPreviousTextView.setText(String.format(getContext().getResources().getString(2131689899), buffer.toString()));

            } else if (mWeatherResult.getPm10().getDifferenceValue() == 0) {
                mPreviousTextView.setText(2131689904);
            } else {
                StringBuilder buffer = new StringBuilder(Integer.toString(Math.abs(mWeatherResult.getPm10().getDifferenceValue())));
                mPreviousTextView.setText(String.format(getContext().getResources().getString(2131689902), buffer.toString()));
            }
        } else {
            mPreviousLayout.setVisibility(View.GONE);
        }

        mHighLowLayout.setVisibility(GONE);
        mDeviceLayout.setVisibility(GONE);
    }

    /**
     * Colors by the bands 0–30, 31–50 and 51–100; anything else, including negatives and values
     * above 100, gets the last color. The band edges match getDustIndex, so text and color agree.
     */
    private int getDustColor(int value) {

        if (value >= 0 && value <= 30) {
            return getResources().getColor(2131099930);
        } else if (value >= 31 && value <= 50) {
            return getResources().getColor(2131099931);
        } else if (value >= 51 && value <= 100) {
            return getResources().getColor(2131100373);
        } else {
            return getResources().getColor(2131099932);
        }
    }

    /**
     * Bands are 0–19, 20–39, 40–60 and 61–80; anything else, including negatives, falls to the
     * final branch. The second band and the final branch return the same color resource.
     */
    private int getHumidityColor(int value) {
        if (value >= 0 && value <= 19) {
            return getResources().getColor(2131099933);
        } else if (value >= 20 && value <= 39) {
            return getResources().getColor(2131100373);
        } else if (value >= 40 && value <= 60) {
            return getResources().getColor(2131099935);
        } else if (value >= 61 && value <= 80) {
            return getResources().getColor(2131100493);
        } else {
            return getResources().getColor(2131100373);
        }
    }

    /**
     * Maps the temperature's text color string: exactly "RED", exactly "GREY", or otherwise a
     * third color. The comparisons are case-sensitive.
     */
    private int getTempColor() {

        if (mWeatherResult.getTemperature().getTextColor().equals("RED")) {
            return getContext().getResources().getColor(2131099936);
        } else if (mWeatherResult.getTemperature().getTextColor().equals("GREY")) {
            return getContext().getResources().getColor(2131100493);
        } else {
            return getContext().getResources().getColor(2131099938);
        }
    }

    /**
     * Checks run in order and the first match wins; the first four tests all return the same color
     * and only the fallback differs. For example, current 2 with yesterday's minimum 13 gives 13 -
     * 2 = 11 ≥ 10, so the first color. Max 28 and min 21 (range 7) with current 20 passes none of
     * the tests and gets the fallback.
     */
    private int getCelsiusColor(int currentValue) {

        if (currentValue <= -12) {
            return getResources().getColor(2131099936);
        } else if (currentValue <= 3 && (mWeatherResult.getTemperature().getMinYesterdayValueC() - currentValue) >= 10) {
            return getResources().getColor(2131099936);
        } else if (mWeatherResult.getTemperature().getMaxValueC() >= 33) {
            return getResources().getColor(2131099936);
        } else if ((mWeatherResult.getTemperature().getMaxValueC() - mWeatherResult.getTemperature().getMinValueC()) >= 8) {
            return getResources().getColor(2131099936);
        } else {
            return getResources().getColor(2131100493);
        }
    }


    // Converts to Celsius and applies the same rules as getCelsiusColor
    private int getFahrenheitColor(int value) {
        // The double result is cast to int, which truncates toward zero. For example, 50°F gives
        // (50 - 32) / 1.8 = 10, 30°F gives -1.11 truncated to -1, and a maximum of 95°F gives 35,
        // which meets the 33 test.
        int temp = (int) ((double) ((double) (value - 32) / 1.8));
        int temp1 = (int) ((double) ((double) (mWeatherResult.getTemperature().getMaxValueF() - 32) / 1.8));
        // The daily range is converted as a difference, without the 32 offset. A 15°F spread gives
        // 15 / 1.8 = 8.33, truncated to 8, which meets the 8 test.
        int temp2 = (mWeatherResult.getTemperature().getMaxValueF() - mWeatherResult.getTemperature().getMinValueF());
        temp2 = (int) ((double) temp2 / 1.8);

        if (temp <= -12) {
            return getResources().getColor(2131099936);
        } else if (temp <= 3 && (mWeatherResult.getTemperature().getMinYesterdayValueC() - temp) >= 10) {
            return getResources().getColor(2131099936);
        } else if (temp1 >= 33) {
            return getResources().getColor(2131099936);
        } else if (temp2 >= 8) {
            return getResources().getColor(2131099936);
        } else {
            return getResources().getColor(2131100493);
        }
    }

    /**
     * Bands are 0–2, 3–5 and 6–7; 8 and above, as well as negatives, fall to the last color.
     */
    private int getUVColor(int value) {
        if (value >= 0 && value <= 2) {
            return getResources().getColor(2131099939);
        } else if (value >= 3 && value <= 5) {
            return getResources().getColor(2131100493);
        } else if (value >= 6 && value <= 7) {
            return getResources().getColor(2131100373);
        } else {
            return getResources().getColor(2131099941);
        }
    }


    /**
     * Bands 0–2, 3–5, 6–7 and 8–10 map to 0–3; anything else, including negatives and values over
     * 10, returns 4.
     */
    private int getCurrentUvLevel(int value) {
        if (value >= 0 && value <= 2) {
            return 0;
        } else if (value >= 3 && value <= 5) {
            return 1;
        } else if (value >= 6 && value <= 7) {
            return 2;
        } else if (value >= 8 && value <= 10) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Bands 0–20, 21–39, 40–60 and 61–79 map to 0–3; anything else returns 4, so 80 gives 4.
     */
    private int getCurrentHumidityLevel(int value) {
        if (value >= 0 && value <= 20) {
            return 0;
        } else if (value >= 21 && value <= 39) {
            return 1;
        } else if (value >= 40 && value <= 60) {
            return 2;
        } else if (value >= 61 && value <= 79) {
            return 3;
        } else {
            return 4;
        }
    }


    /**
     * Public, unlike the other helpers. The bands 0–30, 31–50 and 51–100 give 0–2, and any other
     * value, negatives included, gives 3.
     */
    public int getDustIndex(int currentValue) {

        if (currentValue >= 0 && currentValue <= 30) {
            return 0;
        } else if (currentValue >= 31 && currentValue <= 50) {
            return 1;
        } else if (currentValue >= 51 && currentValue <= 100) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Full screen width in pixels from the display metrics. It is used only to align the
     * BOTTOM_RIGHT bubble against the right edge.
     */
    private int getDisplayWidth() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    private void onLoad() {
        // The arrow side is set before the data check, so it applies even when no weather data is
        // present.
        switch (mArrowDirection) {
            case TOP:
                mBubbleLayout.setArrowDirection(ArrowDirection.TOP);
                break;
            case BOTTOM_LEFT:
            case BOTTOM_CENTER:
            case BOTTOM_RIGHT:
                mBubbleLayout.setArrowDirection(ArrowDirection.BOTTOM);
                break;
        }

        // With no data, or with a null sub-object for the chosen type, the title and value views
        // keep their previous contents.
        if (mWeatherResult != null) {

            switch (mTooltipType) {

                case UV:
                    if (mWeatherResult.getUv() != null) {
                        mTitleTextView.setText(2131689906);
                        mDustSourceTextView.setVisibility(View.GONE);
                        onUvLoad();
                    }
                    break;
                case HUMIDITY:
                    if (mWeatherResult.getHumidity() != null) {
                        mTitleTextView.setText(2131689901);
                        mDustSourceTextView.setVisibility(View.GONE);
                        onHumidityLoad();
                    }
                    break;
                case DUST:
                    if (mWeatherResult.getPm10() != null) {
                        mTitleTextView.setText(2131689898);

                        // The dust comment view is made visible only when the comment is
                        // non-empty; the other three cases hide it.
                        if (!TextUtils.isEmpty(mWeatherResult.getPm10().getPm10AttributionsComment())) {
                            mDustSourceTextView.setVisibility(VISIBLE);
                            mDustSourceTextView.setText(mWeatherResult.getPm10().getPm10AttributionsComment());
                        }
                        onDustLoad();
                    }
                    break;
                case TEMP:
                    if (mWeatherResult.getTemperature() != null) {
                        mTitleTextView.setText(2131689905);
                        mDustSourceTextView.setVisibility(View.GONE);
                        // Picks the unit: a true "celsius" preference gives Celsius, otherwise a
                        // true "fahrenheit" preference gives Fahrenheit, and when neither is set
                        // Celsius is used.
                        if (PreferencesManager.getInstance().getBooleanValue("celsius")) {
                            onNoneCheckData();
                        } else if (PreferencesManager.getInstance().getBooleanValue("fahrenheit")) {
                            onNoneCheckDataF();
                        } else {
                            onNoneCheckData();
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Call this after the setters. Content is rebuilt on every call, and a new PopupWindow is
     * created around the shared bubble layout each time.
     */
    public BubbleTooltip show(final View view) {
        LogUtil.e(TAG, "show");
        onLoad();
        mBubbleLayout.invalidate();
        popupWindow = BubblePopupHelper.create(getContext(), mBubbleLayout);
        // Forwards the popup's dismissal to the listener from setDismissListener, if one is set;
        // the isShowing flag is not changed here.
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtil.e(TAG, "onDismiss");

                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        });
        location = new int[2];
        view.getLocationInWindow(location);

        // Position the popup once the bubble has been measured
        mBubbleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so positioning runs once. The update calls below
                // cause further layouts that would otherwise re-run this code.
                mBubbleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int diff = 0;
                int r_x;

                popupWindow.setClippingEnabled(true);
                switch (mArrowDirection) {
                    case TOP:
                        // TOP centers the bubble under the anchor. For example, an anchor at x 100
                        // with width 200 and a bubble width of 300 give diff -100 and x 50, which
                        // puts both centers at 200. The y value is the anchor's bottom edge, and
                        // the arrow sits at the bubble's middle less an arrow offset resource.
                        mBubbleLayout.setArrowPosition(mBubbleLayout.getWidth() / 2 - getContext().getResources().getDimensionPixelOffset(2131165330));
                        diff = view.getWidth() - mBubbleLayout.getWidth();
                        popupWindow.update(location[0] + diff / 2
                                , view.getHeight() + location[1], popupWindow.getWidth(), popupWindow.getHeight(), true);
                        break;

                    case BOTTOM_LEFT:
                        // BOTTOM_LEFT pins the popup's x to a fixed offset resource and moves the
                        // arrow instead. The arrow is set to the anchor's half-width, plus the
                        // offset also added to y, minus the x offset and the arrow offset. Adding
                        // the popup x back gives an arrow window position that does not depend on
                        // the anchor's own x.
                        r_x = view.getWidth() / 2;
                        mBubbleLayout.setArrowPosition(r_x + getContext().getResources().getDimensionPixelOffset(2131165333)
                                - getContext().getResources().getDimensionPixelOffset(2131165331) - getContext().getResources().getDimensionPixelOffset(2131165330));
                        // All three bottom cases use the same y: the anchor's top minus the bubble
                        // height plus an offset resource. This places the bubble above the anchor,
                        // overlapping it by that offset.
                        popupWindow.update(getContext().getResources().getDimensionPixelOffset(2131165331), location[1] - mBubbleLayout.getHeight() + getContext().getResources().getDimensionPixelOffset(2131165333), popupWindow.getWidth(), popupWindow.getHeight(), true);
                        break;

                    case BOTTOM_CENTER:
                        mBubbleLayout.setArrowPosition(mBubbleLayout.getWidth() / 2 - getContext().getResources().getDimensionPixelOffset(2131165330));
                        diff = view.getWidth() - mBubbleLayout.getWidth();
                        popupWindow.update(location[0] + diff / 2
                                , location[1] - mBubbleLayout.getHeight() + getContext().getResources().getDimensionPixelOffset(2131165333), popupWindow.getWidth(), popupWindow.getHeight(), true);
                        break;

                    case BOTTOM_RIGHT:

                        // BOTTOM_RIGHT measures r_x from the bubble's right side, mirroring the
                        // BOTTOM_LEFT arrow formula.
                        r_x = view.getWidth() / 2 + getContext().getResources().getDimensionPixelOffset(2131165333)
                                - getContext().getResources().getDimensionPixelOffset(2131165331);

                        mBubbleLayout.setArrowPosition(mBubbleLayout.getWidth() - r_x - getContext().getResources().getDimensionPixelOffset(2131165330));

                        // The bubble's right edge sits one x offset in from the screen's right
                        // edge. For example, a 1080-pixel screen, a 400-pixel bubble and a
                        // 20-pixel offset give x = 660.
                        int x = getDisplayWidth() - (mBubbleLayout.getWidth() + getContext().getResources().getDimensionPixelOffset(2131165331));
                        popupWindow.update(x, location[1] - mBubbleLayout.getHeight() + getContext().getResources().getDimensionPixelOffset(2131165333), popupWindow.getWidth(), popupWindow.getHeight(), true);
                        break;
                }
            }
        });

        // Showing is posted to the main looper, so showAtLocation runs on the UI thread after the
        // current message, with the layout listener already registered. The popup first appears at
        // 0,0 and is moved when its layout completes.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                isShowing = true;
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            }
        });
        return this;
    }

    /**
     * Resets the flag read by isShowing.
     */
    public void dismiss() {
        isShowing = false;
    }

    public boolean isShowing() {
        return isShowing;
    }
}
