// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting): a plain chart view that draws its data sets (bars, candles, lines) over x labels and y grid lines, highlights a tapped value and shows the marker there. It neither drags nor zooms.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T mData;
    /** Data set types in the order they are drawn. */
    protected Class<?>[] mDrawOrder = {BarDataSet.class, CandleDataSet.class, LineDataSet.class};
    protected boolean mDrawBarShadow = false;

    /**
     * Empty by default, so no text is drawn until one is set, unlike the library, which starts
     * with the text "Description" and draws it until cleared.
     */
    private String mDescription = "";
    private String mNoDataText = "No chart data available.";
    private boolean mDrawGridBackground = true;
    private boolean mTouchEnabled = true;
    private MarkerView mMarkerView;
    private OnChartValueSelectedListener mSelectionListener;
    /**
     * Kept only so that callers can configure it: onDraw never draws it, while the library draws
     * an enabled legend with the chart.
     */
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private float[] mCustomOffsets;
    private float mPhaseY = 1f;
    private ValueAnimator mAnimator;
    private Highlight mHighlight;
    private float mDownX;
    private float mDownY;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMin;
    private float mMax;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Text drawn at the bottom right; empty draws none. */
    public void setDescription(String description) {
        mDescription = description != null ? description : "";
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** This chart neither drags nor zooms, so the four settings below change nothing. */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Fixed distances in pixels between the view's edges and the drawing area. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    /** The stand-in queues no viewport moves, so there is nothing to drop. */
    public void clearAllViewportJobs() {
    }

    /** Grows the values from the bottom of the axis over the given time. */
    public void animateY(int durationMillis) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /** Highlights the entry at xIndex of the given data set and tells the listener. */
    public void highlightValue(int xIndex, int dataSetIndex) {
        DataSet<? extends Entry> set = mData != null ? mData.getDataSetByIndex(dataSetIndex) : null;
        Entry e = set != null ? set.getEntryForXIndex(xIndex) : null;
        select(e == null ? null : new Highlight(xIndex, dataSetIndex), e);
    }

    private void select(Highlight h, Entry e) {
        mHighlight = h;
        if (mSelectionListener != null) {
            if (h == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, h.getDataSetIndex(), h);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float slop = dp(8);
                if (Math.abs(event.getX() - mDownX) < slop && Math.abs(event.getY() - mDownY) < slop) {
                    onTap(event.getX(), event.getY());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Highlights the highlightable entry nearest to the tap in the tapped column; a second tap clears it. */
    private void onTap(float x, float y) {
        prepare();
        RectF c = mViewPortHandler.getContentRect();
        int count = getXCount();
        int xIndex = count > 0 ? (int) Math.floor((x - c.left) / (c.width() / count)) : -1;
        Highlight best = null;
        Entry bestEntry = null;
        float bestDistance = Float.MAX_VALUE;
        List<? extends DataSet<? extends Entry>> sets = mData.getDataSets();
        for (int i = 0; xIndex >= 0 && xIndex < count && i < sets.size(); i++) {
            DataSet<? extends Entry> set = sets.get(i);
            Entry e = set.isHighlightEnabled() ? set.getEntryForXIndex(xIndex) : null;
            if (e != null && Math.abs(toY(e.getVal(), 1f) - y) < bestDistance) {
                bestDistance = Math.abs(toY(e.getVal(), 1f) - y);
                best = new Highlight(xIndex, i);
                bestEntry = e;
            }
        }
        if (best != null && best.equalTo(mHighlight)) {
            best = null;
        }
        select(best, bestEntry);
    }

    private int getXCount() {
        int count = mData.getXValCount();
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                count = Math.max(count, set.getEntryForIndex(i).getXIndex() + 1);
            }
        }
        return count;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Works out the drawing area and the left axis range that the data is drawn against. */
    private void prepare() {
        if (mCustomOffsets != null) {
            mViewPortHandler.setChartDimens(getWidth(), getHeight(), mCustomOffsets[0], mCustomOffsets[1], mCustomOffsets[2], mCustomOffsets[3]);
        } else {
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            // The side margins allow for a fixed four-digit label width whenever labels are on,
            // even for labels drawn inside the chart; the library measures each axis's own longest
            // label instead.
            float left = dp(8) + (mAxisLeft.isDrawLabelsEnabled() ? mTextPaint.measureText("0000") : 0);
            float right = dp(8) + (mAxisRight.isDrawLabelsEnabled() ? mTextPaint.measureText("0000") : 0);
            float bottom = dp(8) + (mXAxis.isDrawLabelsEnabled() ? mTextPaint.getFontSpacing() * 2 : 0);
            mViewPortHandler.setChartDimens(getWidth(), getHeight(), left, dp(8), right, bottom);
        }
        // Every data set is drawn against this left-axis range; the library draws each set against
        // the axis it depends on, so here the right axis only labels its own range.
        float[] range = mAxisLeft.getRange(mData.getYMin(), mData.getYMax());
        mMin = range[0];
        mMax = range[1];
    }

    private float toY(float value, float phase) {
        RectF c = mViewPortHandler.getContentRect();
        // The animated value grows from the axis minimum here; for example, with a minimum of 10,
        // a value of 30 shows as 20 at phase 0.5. The library instead multiplies each value by the
        // phase, so growth starts at zero.
        float shown = mMin + (value - mMin) * phase;
        float span = mMax - mMin == 0f ? 1f : mMax - mMin;
        return c.bottom - (shown - mMin) / span * c.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        prepare();
        RectF c = mViewPortHandler.getContentRect();
        int count = getXCount();
        float slot = count > 0 ? c.width() / count : c.width();

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, mPaint);
        }
        drawYAxis(canvas, mAxisLeft, true, c);
        drawYAxis(canvas, mAxisRight, false, c);
        drawLimitLines(canvas, c, true);

        List<? extends DataSet<? extends Entry>> sets = mData.getDataSets();
        int barSets = 0;
        for (DataSet<? extends Entry> set : sets) {
            if (set instanceof BarDataSet) {
                barSets++;
            }
        }
        // Candles are drawn before lines in this order, while the library's combined chart draws
        // lines first and candles over them.
        for (Class<?> type : mDrawOrder) {
            int barIndex = 0;
            for (int i = 0; i < sets.size(); i++) {
                DataSet<? extends Entry> set = sets.get(i);
                if (!type.isInstance(set)) {
                    continue;
                }
                if (set instanceof BarDataSet) {
                    drawBars(canvas, (BarDataSet) set, c, slot, barIndex++, barSets);
                } else if (set instanceof CandleDataSet) {
                    drawCandles(canvas, (CandleDataSet) set, c, slot);
                } else if (set instanceof LineDataSet) {
                    drawLine(canvas, (LineDataSet) set, c, slot);
                }
                drawValues(canvas, set, i, c, slot);
            }
        }
        drawLimitLines(canvas, c, false);
        drawXAxis(canvas, c, slot, count);

        if (!mDescription.isEmpty()) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextSize(dp(9));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - dp(4), getHeight() - dp(4), mTextPaint);
        }
        drawHighlight(canvas, c, slot);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left, RectF c) {
        if (!axis.isEnabled()) {
            return;
        }
        float[] range = left ? new float[]{mMin, mMax} : axis.getRange(mData.getYMin(), mData.getYMax());
        float span = range[1] - range[0] == 0f ? 1f : range[1] - range[0];
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(0.5f));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setTypeface(axis.getTypeface());
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        mTextPaint.setTextAlign(left == inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float labelX = left ? (inside ? c.left + dp(4) : c.left - dp(4)) : (inside ? c.right - dp(4) : c.right + dp(4));
        for (float step : axis.getSteps(range[0], range[1])) {
            float y = c.bottom - (step - range[0]) / span * c.height();
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.rgb(220, 220, 220));
                canvas.drawLine(c.left, y, c.right, y, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                String label = axis.getFormattedLabel(step);
                if (label != null) {
                    canvas.drawText(label, labelX, y + mTextPaint.getTextSize() / 3f, mTextPaint);
                }
            }
        }
        if (axis.isDrawZeroLineEnabled() && range[0] <= 0 && range[1] >= 0) {
            float y = c.bottom + range[0] / span * c.height();
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(c.left, y, c.right, y, mPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            float x = left ? c.left : c.right;
            canvas.drawLine(x, c.top, x, c.bottom, mPaint);
        }
    }

    private void drawLimitLines(Canvas canvas, RectF c, boolean behind) {
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (axis.isDrawLimitLinesBehindDataEnabled() != behind) {
                continue;
            }
            float[] range = axis == mAxisLeft ? new float[]{mMin, mMax} : axis.getRange(mData.getYMin(), mData.getYMax());
            float span = range[1] - range[0] == 0f ? 1f : range[1] - range[0];
            for (LimitLine line : axis.getLimitLines()) {
                float y = c.bottom - (line.getLimit() - range[0]) / span * c.height();
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(line.getLineColor());
                mPaint.setStrokeWidth(dp(line.getLineWidth()));
                // Only the line is drawn; the library also draws a limit line's label and can dash
                // the line.
                canvas.drawLine(c.left, y, c.right, y, mPaint);
            }
        }
    }

    private void drawBars(Canvas canvas, BarDataSet set, RectF c, float slot, int barIndex, int barSets) {
        float width = slot * (1f - set.getBarSpace()) / barSets;
        float base = toY(Math.max(mMin, Math.min(mMax, 0f)), 1f);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float left = c.left + e.getXIndex() * slot + slot * set.getBarSpace() / 2f + barIndex * width;
            if (mDrawBarShadow) {
                mPaint.setColor(Color.rgb(215, 215, 215));
                canvas.drawRect(left, c.top, left + width, c.bottom, mPaint);
            }
            mPaint.setColor(set.getColor(i));
            float top = toY(e.getVal(), mPhaseY);
            canvas.drawRect(left, Math.min(top, base), left + width, Math.max(top, base), mPaint);
        }
    }

    private void drawCandles(Canvas canvas, CandleDataSet set, RectF c, float slot) {
        for (int i = 0; i < set.getEntryCount(); i++) {
            CandleEntry e = set.getEntryForIndex(i);
            float center = c.left + (e.getXIndex() + 0.5f) * slot;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(set.getShadowColor());
            canvas.drawLine(center, toY(e.getHigh(), mPhaseY), center, toY(e.getLow(), mPhaseY), mPaint);
            float half = slot * (0.5f - set.getBarSpace());
            float open = toY(e.getOpen(), mPhaseY);
            float close = toY(e.getClose(), mPhaseY);
            mPaint.setColor(e.getClose() < e.getOpen() ? set.getDecreasingColor() : set.getColor(i));
            if (open == close) {
                canvas.drawLine(center - half, open, center + half, open, mPaint);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(center - half, Math.min(open, close), center + half, Math.max(open, close), mPaint);
            }
        }
    }

    private void drawLine(Canvas canvas, LineDataSet set, RectF c, float slot) {
        Path path = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = c.left + (e.getXIndex() + 0.5f) * slot;
            float y = toY(e.getVal(), mPhaseY);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        mPaint.setColor(set.getColor());
        canvas.drawPath(path, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // Circles are always drawn here, whereas the library skips them for a set whose circles
        // are turned off.
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = c.left + (e.getXIndex() + 0.5f) * slot;
            float y = toY(e.getVal(), mPhaseY);
            mPaint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, dp(set.getCircleRadius()), mPaint);
            if (set.isDrawCircleHoleEnabled()) {
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, dp(set.getCircleRadius()) / 2f, mPaint);
            }
        }
    }

    private void drawValues(Canvas canvas, DataSet<? extends Entry> set, int dataSetIndex, RectF c, float slot) {
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTypeface(null);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float value = e instanceof CandleEntry ? ((CandleEntry) e).getHigh() : e.getVal();
            // Without a formatter this prints one decimal in the default locale, while the library
            // gives each set a default formatter whose number of decimals follows the data's
            // range.
            String text = set.getValueFormatter() != null
                    ? set.getValueFormatter().getFormattedValue(e.getVal(), e, dataSetIndex, mViewPortHandler)
                    : String.format("%.1f", e.getVal());
            if (text != null) {
                canvas.drawText(text, c.left + (e.getXIndex() + 0.5f) * slot, toY(value, mPhaseY) - dp(5), mTextPaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas, RectF c, float slot, int count) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(0.5f));
        mPaint.setColor(Color.rgb(220, 220, 220));
        boolean bottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP && mXAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(c.left, bottom ? c.bottom : c.top, c.right, bottom ? c.bottom : c.top, mPaint);
        }
        List<String> labels = mData.getXVals();
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mTextPaint.setTypeface(mXAxis.getTypeface());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        int skip = mXAxis.getLabelsToSkip();
        if (!mXAxis.isLabelsToSkipCustom()) {
            float widest = 0f;
            for (String label : labels) {
                for (String line : label.split("\n")) {
                    widest = Math.max(widest, mTextPaint.measureText(line));
                }
            }
            float needed = widest + mXAxis.getSpaceBetweenLabels() * mTextPaint.measureText("h");
            skip = slot > 0 ? Math.max(0, (int) Math.ceil(needed / slot) - 1) : 0;
        }
        float lineHeight = mTextPaint.getFontSpacing();
        for (int i = 0; i < count; i += skip + 1) {
            float x = c.left + (i + 0.5f) * slot;
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.rgb(220, 220, 220));
                canvas.drawLine(x, c.top, x, c.bottom, mPaint);
            }
            if (!mXAxis.isDrawLabelsEnabled() || i >= labels.size()) {
                continue;
            }
            String label = labels.get(i);
            mTextPaint.setColor(mXAxis.getLabelColor(label));
            String[] lines = label.split("\n");
            for (int l = 0; l < lines.length; l++) {
                float y = bottom ? c.bottom + dp(4) + lineHeight * (l + 1) - mTextPaint.descent()
                        : c.top - dp(4) - lineHeight * (lines.length - 1 - l);
                canvas.drawText(lines[l], x, y, mTextPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas, RectF c, float slot) {
        DataSet<? extends Entry> set = mHighlight != null ? mData.getDataSetByIndex(mHighlight.getDataSetIndex()) : null;
        Entry e = set != null ? set.getEntryForXIndex(mHighlight.getXIndex()) : null;
        if (e == null || !set.isHighlightEnabled()) {
            return;
        }
        float x = c.left + (e.getXIndex() + 0.5f) * slot;
        float y = toY(e instanceof CandleEntry ? ((CandleEntry) e).getHigh() : e.getVal(), mPhaseY);
        if (!(set instanceof LineDataSet) || ((LineDataSet) set).isDrawHighlightIndicatorsEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(set.getHighLightColor());
            if (set instanceof BarDataSet) {
                mPaint.setAlpha(((BarDataSet) set).getHighLightAlpha());
            }
            // Only a vertical line is drawn here, whatever the set type; the library instead
            // covers a highlighted bar with the highlight color at that alpha, and also draws a
            // horizontal line for lines and candles.
            canvas.drawLine(x, c.top, x, c.bottom, mPaint);
            mPaint.setAlpha(255);
        }
        if (mMarkerView != null) {
            mMarkerView.refreshContent(e, mHighlight);
            mMarkerView.draw(canvas, x, y);
        }
    }
}
