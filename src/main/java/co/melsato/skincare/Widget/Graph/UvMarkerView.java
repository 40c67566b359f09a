/*
 * Fills a chart marker bubble with the tapped entry's value. The constructor finds the first
 * TextView in the inflated layout, or adds one, and gives it a rounded coloured background.
 * onImageChange sets the type and the colour, and refreshContent builds the text from the type,
 * the candle mode and the setValue value. The offsets place the bubble centred above the point.
 */
package co.melsato.skincare.Widget.Graph;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Chart marker for the weather graphs. It shows the tapped value (a candle's high and low) with
 * the unit of the series type, on a bubble coloured by type and data set: set 0 is the weather
 * forecast and set 1 the user's own measurement. For pm10 it shows the value given by setValue.
 */
public class UvMarkerView extends MarkerView {

    private final TextView mContent;
    private final GradientDrawable mBubble = new GradientDrawable();
    private boolean mCandle = false;
    private String mType = "";
    private float mValue = 0f;

    public UvMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The search is depth-first, so the first TextView in layout order is used, even one
        // nested inside inner groups.
        TextView content = findTextView(this);
        if (content == null) {
            content = new TextView(context);
            addView(content);
        }
        mContent = content;
        mContent.setTextColor(Color.WHITE);
        // 6 dp in pixels, e.g. 12 px at density 2, which gives 12 px side padding, 6 px top and
        // bottom, and a 12 px corner radius.
        int padding = Math.round(6 * getResources().getDisplayMetrics().density);
        mContent.setPadding(padding, padding / 2, padding, padding / 2);
        mBubble.setCornerRadius(padding);
        mContent.setBackground(mBubble);
        // Starts with the default dark grey bubble and an empty type, so the text has no unit
        // until a type is set.
        onImageChange("", 0);
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setCandle(boolean candle) {
        mCandle = candle;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setValue(float value) {
        mValue = value;
    }

    /**
     * Switches the bubble to the colour of the given series type and data set.
     */
    public void onImageChange(String type, int dataSetIndex) {
        mType = type;
        int color;
        switch (type) {
            case "humidity":
                color = Color.rgb(0x3D, 0x8E, 0xD8);
                break;
            case "uv":
                color = Color.rgb(0x8E, 0x5C, 0xC8);
                break;
            case "pm10":
                color = Color.rgb(0x6E, 0x6E, 0x6E);
                break;
            case "temperature":
                color = Color.rgb(0xE8, 0x7A, 0x2C);
                break;
            default:
                color = Color.DKGRAY;
                break;
        }
        // The second data set keeps the same hue at three quarters of each channel, using integer
        // division, e.g. 0x3D (61) becomes 45.
        if (dataSetIndex == 1) {
            color = Color.rgb(Color.red(color) * 3 / 4, Color.green(color) * 3 / 4, Color.blue(color) * 3 / 4);
        }
        mBubble.setColor(color);
    }

    private String unit() {
        switch (mType) {
            case "humidity":
                return "%";
            case "temperature":
                return "\u00B0";
            default:
                return "";
        }
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Candle mode needs both setCandle(true) and a CandleEntry. The text is then the rounded
        // high and low, e.g. 30.6 and 21.4 with temperature give 31° / 21°.
        if (mCandle && e instanceof CandleEntry) {
            CandleEntry candle = (CandleEntry) e;
            mContent.setText(Math.round(candle.getHigh()) + unit() + " / " + Math.round(candle.getLow()) + unit());
        } else if ("pm10".equals(mType)) {
            mContent.setText(String.valueOf(Math.round(mValue)));
        } else {
            mContent.setText(Math.round(e.getVal()) + unit());
        }
    }

    @Override
    public int getXOffset(float xpos) {
        // Half the width to the left and the full height upward put the bubble centred just above
        // the tapped point.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        return -getHeight();
    }
}
