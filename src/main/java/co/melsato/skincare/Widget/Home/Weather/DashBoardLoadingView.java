/*
 * Wraps a loading indicator whose animation follows window attachment. It is shown when the view
 * is attached and hidden when it is detached, so callers only add or remove this view.
 */
package co.melsato.skincare.Widget.Home.Weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import co.melsato.skincare.R;

import com.wang.avi.AVLoadingIndicatorView;

/**
 * PACKAGE : co.melsato.skincare.Widget.Home.Weather
 */
public class DashBoardLoadingView extends LinearLayout {

    private AVLoadingIndicatorView mAVLoadingIndicatorView;

    public DashBoardLoadingView(Context context) {
        this(context, null);
    }

    public DashBoardLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashBoardLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context ctx) {
        inflate(ctx, R.layout.view_db_weather_loading, DashBoardLoadingView.this);
        mAVLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.item_db_weather_progress);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAVLoadingIndicatorView.show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with show() on attach, so each attach cycle starts and ends the indicator.
        mAVLoadingIndicatorView.hide();
    }
}
