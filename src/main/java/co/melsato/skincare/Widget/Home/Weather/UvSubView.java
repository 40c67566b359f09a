/*
 * Renders the compact UV card: today's peak UV index coloured by band, the change with an up or
 * down icon, and a comment. The data and tooltip listener come through chained setters and are
 * applied in onAttachedToWindow, which skips rendering while no data is set. Integer.MAX_VALUE
 * marks a missing value.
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

import co.melsato.skincare.Model.Home.DashBoard.DashBoardUv;
import co.melsato.skincare.R;
import co.melsato.skincare.Widget.View.VerticalImageSpan;

/**
 * 자외선 보호 상세 보기 페이지
 */
public class UvSubView extends RelativeLayout implements View.OnClickListener {

    private DashBoardUv mDashBoardUv;

    private TextView mValueText, mDiffText, mCommentText;

    private LinearLayout mLayout;

    /**
     * Optional; when null, taps on the card do nothing.
     */
    private DbToolTipListener mListener;

    public UvSubView(Context context) {
        super(context);
        init(context);
    }

    public UvSubView setUvData(DashBoardUv uvData) {
        mDashBoardUv = uvData;
        return this;
    }

    public UvSubView setListener(DbToolTipListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Inflates the layout and caches its children; only the sub layout gets the click listener,
     * matching the single id checked in onClick.
     */
    private void init(Context context) {
        inflate(context, R.layout.db_uv_sub_view, this);

        mValueText = (TextView) findViewById(R.id.db_uv_text);
        mDiffText = (TextView) findViewById(R.id.db_uv_diff);
        mCommentText = (TextView) findViewById(R.id.db_uv_sub_subtext);
        mLayout = (LinearLayout) findViewById(R.id.db_uv_sub_layout);
        mLayout.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if(mDashBoardUv != null) {
            onCheckNoneData();
        }
    }


    private void onCheckNoneData() {
        if (mDashBoardUv.getMaxToday() != Integer.MAX_VALUE) {
            mValueText.setText(Integer.toString(mDashBoardUv.getMaxToday()));
            mValueText.setTextColor(getColor(mDashBoardUv.getMaxToday()));
        } else {
            // A missing peak shows "-" in the high-UV colour.
            mValueText.setText("-");
            mValueText.setTextColor(getResources().getColor(R.color.high_uv_color));
        }
        // A missing difference leaves the change text as inflated.
        if (mDashBoardUv.getDifferenceValue() != Integer.MAX_VALUE) {
            if (mDashBoardUv.getDifferenceValue() > 0) {
                // The change text comes from a format resource. The icon span replaces the
                // second-to-last character of the result, so that resource's final two characters
                // decide where the icon lands.
                SpannableStringBuilder ssb = new SpannableStringBuilder(String.format(getResources().getString(R.string.db_uv_diff_txt), mDashBoardUv.getDifferenceValue()));
                // If loading or placing the drawable throws, the stack trace is printed and the
                // formatted text is still set, only without the icon.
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

            } else if (mDashBoardUv.getDifferenceValue() == 0) {
                // Zero uses its own format resource and no icon.
                mDiffText.setText(String.format(getResources().getString(R.string.db_eq_uv_diff_txt), mDashBoardUv.getDifferenceValue()));
            } else {
                // The signed value is formatted as given, with the down icon on the same character
                // position as in the positive case.
                SpannableStringBuilder ssb = new SpannableStringBuilder(String.format(getResources().getString(R.string.db_uv_diff_txt), mDashBoardUv.getDifferenceValue()));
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
        if (mDashBoardUv.getComment() != null) {
            mCommentText.setText(mDashBoardUv.getComment());
        } else {
            mCommentText.setText(R.string.no_data_text);
            mCommentText.setTextColor(getResources().getColor(R.color.black_2f));
        }
    }

    /**
     * Colour bands: 0-2 low, 3-5 mid, 6-7 middle. 8 and above and any negative value use the
     * high-UV colour.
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
        // The tapped view is passed to onShowToolTip when a listener is set.
        switch (v.getId()) {
            case R.id.db_uv_sub_layout:
                if(mListener != null) {
                    mListener.onShowToolTip(v);
                }
                break;
        }
    }
}
