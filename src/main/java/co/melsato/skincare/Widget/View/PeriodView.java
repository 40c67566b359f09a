/*
 * Draws a fixed cycle chart. It has a left label column, a thin bar across the top, and four equal
 * blocks to the right, each with a centred label and divider lines. setMark stores a stage, a mark
 * and a cycle length, then asks for a redraw. onDraw paints the bar, labels and lines on every
 * pass. When the stage is not -1, it also recolours the block labels and places a dashed ovulation
 * marker with a caption and a centred drawable. For stages 0 and 1, 14 days span the first two
 * blocks; for stages 2 and 3, the remaining cycle−14 days span the last two.
 */
package co.melsato.skincare.Widget.View;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;

public class PeriodView extends View {
    private static final String TAG = PeriodView.class.getSimpleName();

    private Drawable mBgDrawable;
    private Drawable mHighLigtBg;

    private Paint mLinePaint;
    private Paint mLineDividerPaint;
    private Paint mTextPaint;
    private Paint mTextPaint1;
    private Paint mTextPaint2;
    private Paint mTextPaint3;

    private Paint mFillPaint;
    private Paint mHighLightPaint;
    private Paint mHighLightTextPaint, mHighLightTextPaint1;
    private Paint mHighLightCirclePaint;
    private Paint mLeftGoodTextPaint;
    private Paint mLeftBadTextPaint;

    private int mCycle = 28;
    private int mMark = 0;
    /**
     * -1 means no stage, so onDraw skips the label recolouring and the marker. setMark replaces
     * mStage, mMark and mCycle together.
     */
    private int mStage = -1;

    private float density;
    /**
     * Set in onSizeChanged and read only by the stage 2/3 branch of onHighLight, which uses it to
     * keep the marker inside the right edge.
     */
    private int mWidth = 0;
    private int mHeight = 0;

    public PeriodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PeriodView(Context context) {
        this(context, null);
    }

    public PeriodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        // 1 is View.LAYER_TYPE_SOFTWARE, so this view is drawn through a software layer.
        setLayerType(1, null);
        Resources res = getResources();
        density = context.getResources().getDisplayMetrics().density;

        mBgDrawable = res.getDrawable(R.drawable.calendar_bar);
        mHighLigtBg = res.getDrawable(R.drawable.current_stage);

        // The bounds are centred on the origin. After onHighLight translates the canvas to the
        // marker point, the drawable is centred there. For example, a 40×20 drawable gets bounds
        // (-20, -10, 20, 10).
        int thumbHalfheight = mHighLigtBg.getIntrinsicHeight() / 2;
        int thumbHalfWidth = mHighLigtBg.getIntrinsicWidth() / 2;

        mHighLigtBg.setBounds(-thumbHalfWidth, -thumbHalfheight, thumbHalfWidth, thumbHalfheight);

        Typeface tf = Typeface.createFromAsset(getResources().getAssets(),
                "fonts/NanumGothic.ttf");


        mLinePaint = new Paint();
        mLineDividerPaint = new Paint();
        mTextPaint = new Paint();
        mTextPaint1 = new Paint();
        mTextPaint2 = new Paint();
        mTextPaint3 = new Paint();
        mFillPaint = new Paint();
        mHighLightPaint = new Paint();
        mHighLightTextPaint = new Paint();
        mHighLightTextPaint1 = new Paint();
        mLeftGoodTextPaint = new Paint();
        mLeftBadTextPaint = new Paint();
        mHighLightCirclePaint = new Paint();

        // The dash pattern is 10 px on and 10 px off. Only mHighLightPaint uses it, for the
        // vertical ovulation line.
        float intervals[] = new float[]{10.0f, 10.0f};
        DashPathEffect dashPath = new DashPathEffect(intervals, 0.0f);

        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(getResources().getColor(R.color.mess_account_line));
        mLinePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.header_stroke_width));

        mLineDividerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mLineDividerPaint.setColor(getResources().getColor(R.color.important_section_border));
        mLineDividerPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.header_stroke_width));

        mHighLightPaint.setStyle(Paint.Style.STROKE);
        mHighLightPaint.setColor(getResources().getColor(R.color.report_stage_ks));
        // The highlight stroke is twice the normal line width.
        mHighLightPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.header_stroke_width) * 2);
        mHighLightPaint.setPathEffect(dashPath);

        mHighLightCirclePaint.setStyle(Paint.Style.FILL);
        mHighLightCirclePaint.setColor(getResources().getColor(R.color.report_stage_ks));

        mHighLightTextPaint.setStyle(Paint.Style.FILL);
        mHighLightTextPaint.setColor(getResources().getColor(R.color.report_stage_ks));
        mHighLightTextPaint.setTypeface(tf);
        mHighLightTextPaint.setAntiAlias(true);
        mHighLightTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.default_text_size_10sp));
        mHighLightTextPaint.setTextAlign(Paint.Align.CENTER);

        mHighLightTextPaint1.setStyle(Paint.Style.FILL);
        mHighLightTextPaint1.setColor(getResources().getColor(R.color.report_stage_ks));
        mHighLightTextPaint1.setTypeface(tf);
        mHighLightTextPaint1.setAntiAlias(true);
        mHighLightTextPaint1.setTextSize(getResources().getDimensionPixelSize(R.dimen.level9_title_money));
        mHighLightTextPaint1.setTextAlign(Paint.Align.CENTER);

        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(getResources().getColor(R.color.profile_nav_color));
        mFillPaint.setAlpha(70);

        // The four block-label paints start with identical settings so that onDrawHighLightText
        // can recolour each block label on its own.
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(getResources().getColor(R.color.report_day));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTypeface(tf);
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.level9_title_money));
        mTextPaint.setTypeface(tf);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mTextPaint1.setStyle(Paint.Style.FILL);
        mTextPaint1.setColor(getResources().getColor(R.color.report_day));
        mTextPaint1.setAntiAlias(true);
        mTextPaint1.setTypeface(tf);
        mTextPaint1.setTextSize(getResources().getDimensionPixelSize(R.dimen.level9_title_money));
        mTextPaint1.setTypeface(tf);
        mTextPaint1.setTextAlign(Paint.Align.CENTER);

        mTextPaint2.setStyle(Paint.Style.FILL);
        mTextPaint2.setColor(getResources().getColor(R.color.report_day));
        mTextPaint2.setAntiAlias(true);
        mTextPaint2.setTypeface(tf);
        mTextPaint2.setTextSize(getResources().getDimensionPixelSize(R.dimen.level9_title_money));
        mTextPaint2.setTypeface(tf);
        mTextPaint2.setTextAlign(Paint.Align.CENTER);

        mTextPaint3.setStyle(Paint.Style.FILL);
        mTextPaint3.setColor(getResources().getColor(R.color.report_day));
        mTextPaint3.setAntiAlias(true);
        mTextPaint3.setTypeface(tf);
        mTextPaint3.setTextSize(getResources().getDimensionPixelSize(R.dimen.level9_title_money));
        mTextPaint3.setTypeface(tf);
        mTextPaint3.setTextAlign(Paint.Align.CENTER);

        // These two paints draw the left-column labels. The first uses a darker colour than the
        // second, and both are centred horizontally.
        mLeftGoodTextPaint.setStyle(Paint.Style.FILL);
        mLeftGoodTextPaint.setColor(getResources().getColor(R.color.seven_black));
        mLeftGoodTextPaint.setAntiAlias(true);
        mLeftGoodTextPaint.setTypeface(tf);
        mLeftGoodTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.header_text_size));
        mLeftGoodTextPaint.setTextAlign(Paint.Align.CENTER);

        mLeftBadTextPaint.setStyle(Paint.Style.FILL);
        mLeftBadTextPaint.setTypeface(tf);
        mLeftBadTextPaint.setColor(getResources().getColor(R.color.seven_lite_black));
        mLeftBadTextPaint.setAntiAlias(true);
        mLeftBadTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.header_text_size));
        mLeftBadTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtil.e(TAG, "w = " + w);
        // Only the width is kept. Heights are read through getHeight() when drawing.
        mWidth = w;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters. Later steps draw over earlier ones, and onHighLight must stay last
        // because it translates the canvas without restoring it.
        onDrawBg(canvas);
        onDrawText(canvas);
        onLineDraw(canvas);
        if (mStage != -1) {
            onDrawHighLightText(canvas);
            onHighLight(canvas);
        }
    }

    private float getBgHeight() {
        // This is the height of the chart area above the block labels. For example, height 300,
        // label height 20 and 24dp at 48 px give 300 − 68 = 232.
        return getHeight() - (getBottomSpace() + getResources().getDimensionPixelSize(R.dimen.default_space_24dp));
    }

    private void onDrawBg(Canvas canvas) {
        // The bar covers only the area right of the left column, from y = 0 down to 10dp.
        mBgDrawable.setBounds(getLeftSpace(), 0, getWidth(), getResources().getDimensionPixelOffset(R.dimen.default_space_10dp));
        mBgDrawable.draw(canvas);
    }

    private void onDrawText(Canvas canvas) {
        Rect menstrual = new Rect();
        mLeftGoodTextPaint.getTextBounds(getContext().getResources().getString(R.string.menstrual_period), 0,
                getContext().getResources().getString(R.string.menstrual_period).length(), menstrual);

        Rect menstrual1 = new Rect();
        mLeftBadTextPaint.getTextBounds(getContext().getResources().getString(R.string.premenstrual_period), 0,
                getContext().getResources().getString(R.string.premenstrual_period).length(), menstrual1);

        // With CENTER alignment, x = half the text width puts the label's left edge at 0. Using
        // the text height as the baseline puts its top near y = 0.
        canvas.drawText(getContext().getResources().getString(R.string.menstrual_period), menstrual.width() / 2, menstrual.height(), mLeftGoodTextPaint);
        // This label's baseline sits seven 24dp steps plus one label height above the bottom,
        // which places it lower down in the left column.
        canvas.drawText(getContext().getResources().getString(R.string.premenstrual_period), menstrual1.width() / 2, getHeight() - (getBottomSpace() + getResources().getDimensionPixelSize(R.dimen.default_space_24dp) * 7), mLeftBadTextPaint);

        // space is an integer quarter of the area right of the column. With width 500 and
        // leftSpace 100, space is 100. The label centres are then 150, 250, 350 and 450, and each
        // baseline is a quarter of the label height above the bottom.
        int space = (getWidth() - getLeftSpace()) / 4;
        canvas.drawText(getResources().getString(R.string.first_block), space / 2 + getLeftSpace(), getHeight() - (getBottomSpace() / 4), mTextPaint);
        canvas.drawText(getResources().getString(R.string.second_block), space * 2 - (space / 2) + getLeftSpace(), getHeight() - (getBottomSpace() / 4), mTextPaint1);
        canvas.drawText(getResources().getString(R.string.third_block), space * 3 - (space / 2) + getLeftSpace(), getHeight() - (getBottomSpace() / 4), mTextPaint2);
        canvas.drawText(getResources().getString(R.string.fourth_block), space * 4 - (space / 2) + getLeftSpace(), getHeight() - (getBottomSpace() / 4), mTextPaint3);
    }

    private void onLineDraw(Canvas canvas) {
        // One vertical line separates the left column from the blocks and runs down to
        // getBgHeight(). The horizontal line at 10dp runs under the top bar across the full width.
        canvas.drawLine(getLeftSpace(), 0, getLeftSpace(), getBgHeight(), mLinePaint);
        canvas.drawLine(0, getResources().getDimensionPixelOffset(R.dimen.default_space_10dp), getWidth(), getResources().getDimensionPixelOffset(R.dimen.default_space_10dp), mLinePaint);

        int space = (getWidth() - getLeftSpace()) / 4;
        // i = 1..3 draws the three inner block boundaries, for example at x = 200, 300 and 400.
        // Each line runs from 18dp above getBgHeight() down to the top of the block labels.
        for (int i = 1; i < 4; i++) {
            canvas.drawLine(space * i + getLeftSpace(), getBgHeight() - getResources().getDimensionPixelOffset(R.dimen.default_space_18dp), space * i + getLeftSpace(), getHeight() - getBottomSpace(), mLineDividerPaint);
        }
    }

    private void onDrawHighLightText(Canvas canvas) {
        int i = (getWidth() - getLeftSpace()) / 4;
        // Stage k gives the label of block k the darker colour and resets the other three. Any
        // stage outside 0–3 leaves the colours unchanged. onDrawText has already drawn this pass,
        // so the new colours appear on the next draw, which the invalidate() below requests.
        switch (mStage) {
            case 0:
                mTextPaint.setColor(getResources().getColor(R.color.seven_lite_black));
                mTextPaint1.setColor(getResources().getColor(R.color.report_day));
                mTextPaint2.setColor(getResources().getColor(R.color.report_day));
                mTextPaint3.setColor(getResources().getColor(R.color.report_day));
                break;
            case 1:
                mTextPaint1.setColor(getResources().getColor(R.color.seven_lite_black));
                mTextPaint.setColor(getResources().getColor(R.color.report_day));
                mTextPaint2.setColor(getResources().getColor(R.color.report_day));
                mTextPaint3.setColor(getResources().getColor(R.color.report_day));
                break;
            case 2:
                mTextPaint2.setColor(getResources().getColor(R.color.seven_lite_black));
                mTextPaint1.setColor(getResources().getColor(R.color.report_day));
                mTextPaint.setColor(getResources().getColor(R.color.report_day));
                mTextPaint3.setColor(getResources().getColor(R.color.report_day));
                break;
            case 3:
                mTextPaint3.setColor(getResources().getColor(R.color.seven_lite_black));
                mTextPaint1.setColor(getResources().getColor(R.color.report_day));
                mTextPaint2.setColor(getResources().getColor(R.color.report_day));
                mTextPaint.setColor(getResources().getColor(R.color.report_day));
                break;
        }
        invalidate();
    }

    private void onHighLight(Canvas canvas) {
        // The block width is computed in integer division before it becomes a float. It is then
        // rescaled to a per-day width in each case below.
        float space = (getWidth() - getLeftSpace()) / 4;
        Rect menstrual = new Rect();
        mHighLightTextPaint.getTextBounds(getContext().getResources().getString(R.string.ovulation_day), 0,
                getContext().getResources().getString(R.string.ovulation_day).length(), menstrual);
        switch (mStage) {
            case 0:
            case 1:
                // Per-day width with 14 days over two blocks. With a block width of 100, this is
                // 200 / 14 ≈ 14.29 px.
                space = 2 * space / 14;
                // When exactly 14 days remain, the marker sits at getLeftSpace() + 14 * space,
                // the block-two/three boundary, for example 100 + 200 = 300.
                if (mCycle - mMark == 14) {
                    canvas.drawLine(getLeftSpace() + 14 * space, menstrual.height() * 2, getLeftSpace() + 14 * space, getBgHeight() - getResources().getDimensionPixelOffset(R.dimen.default_space_14dp), mHighLightPaint);
                    canvas.drawText(getContext().getResources().getString(R.string.ovulation_day), getLeftSpace() + 14 * space, menstrual.height(), mHighLightTextPaint);
                    // The drawable is centred on the marker's x, at twice the caption height plus
                    // 10 px from the top.
                    canvas.translate(getLeftSpace() + 14 * space, menstrual.height() * 2 + 10);
                    mHighLigtBg.draw(canvas);
                } else if (mMark > 14) {
                    canvas.drawLine(getLeftSpace() + (mCycle - mMark) * space, menstrual.height() * 2, getLeftSpace() + (mCycle - mMark) * space, getBgHeight() - getResources().getDimensionPixelOffset(R.dimen.default_space_14dp), mHighLightPaint);
                    canvas.drawText(getContext().getResources().getString(R.string.ovulation_day), getLeftSpace() + (mCycle - mMark) * space, menstrual.height(), mHighLightTextPaint);
                    canvas.translate(getLeftSpace() + (mCycle - mMark) * space, menstrual.height() * 2 + 10);
                    mHighLigtBg.draw(canvas);
                } else {
                    // Otherwise the position is mark days from leftSpace. For example, mark 5
                    // gives 100 + 71.4 ≈ 171.4.
                    canvas.drawLine(getLeftSpace() + mMark * space, menstrual.height() * 2, getLeftSpace() + mMark * space, getBgHeight() - getResources().getDimensionPixelOffset(R.dimen.default_space_14dp), mHighLightPaint);
                    canvas.drawText(getContext().getResources().getString(R.string.ovulation_day), getLeftSpace() + mMark * space, menstrual.height(), mHighLightTextPaint);
                    canvas.translate(getLeftSpace() + mMark * space, menstrual.height() * 2 + 10);
                    mHighLigtBg.draw(canvas);
                }
                break;
            case 2:
            case 3:
                // This is where block three starts. With leftSpace 100 and block width 100, it is
                // 300.
                float thirdBlockStart = getLeftSpace() + 2 * space;
                // Per-day width with the remaining cycle − 14 days over two blocks. A cycle of
                // exactly 14 makes the divisor zero, and because this is float division the result
                // is infinity rather than an exception.
                space = (2 * space) / (mCycle - 14);
                // If the computed x reaches or passes the view width, the marker is pinned 6dp
                // inside the right edge. For example, cycle 30 and mark 0 give 300 + 16 × 12.5 =
                // 500, which is at least 500, so x becomes mWidth − 6dp.
                if (mWidth <= thirdBlockStart + (mCycle - mMark - 14) * space) {
                    canvas.drawLine(mWidth - getResources().getDimensionPixelOffset(R.dimen.default_space_6dp), menstrual.height() * 2, mWidth - getResources().getDimensionPixelOffset(R.dimen.default_space_6dp), getBgHeight() - getResources().getDimensionPixelOffset(R.dimen.default_space_14dp), mHighLightPaint);
                    canvas.drawText(getContext().getResources().getString(R.string.ovulation_day), mWidth - getResources().getDimensionPixelOffset(R.dimen.default_space_6dp), menstrual.height(), mHighLightTextPaint);
                    canvas.translate(mWidth - getResources().getDimensionPixelOffset(R.dimen.default_space_6dp), menstrual.height() * 2 + 10);
                } else {
                    // For example, cycle 30 and mark 10 give an offset of 6 × 12.5 = 75, so x =
                    // 100 + 200 + 75 = 375.
                    canvas.drawLine(thirdBlockStart + (mCycle - mMark - 14) * space, menstrual.height() * 2, thirdBlockStart + (mCycle - mMark - 14) * space, getBgHeight() - getResources().getDimensionPixelOffset(R.dimen.default_space_14dp), mHighLightPaint);
                    canvas.drawText(getContext().getResources().getString(R.string.ovulation_day), thirdBlockStart + (mCycle - mMark - 14) * space, menstrual.height(), mHighLightTextPaint);
                    canvas.translate(thirdBlockStart + (mCycle - mMark - 14) * space, menstrual.height() * 2 + 10);
                }
                // The drawable is drawn after either branch, using the translation just applied.
                mHighLigtBg.draw(canvas);
                break;
        }
    }

    /**
     * stage is -1 for no highlight and 0–3 for a block. mark and cycle are day counts that
     * onHighLight turns into the marker's x position. Stores the values and triggers a redraw.
     */
    public void setMark(int stage, int mark, int cycle) {
        this.mStage = stage;
        this.mMark = mark;
        this.mCycle = cycle;
        invalidate();
    }

    private int getLeftSpace() {
        // The left column is 100dp wide, converted to pixels and read again on each call.
        return getResources().getDimensionPixelOffset(R.dimen.default_space_100dp);
    }

    private int getBottomSpace() {
        // The bottom space is the pixel height of the first block label at mTextPaint's size. It
        // is recomputed with a new Rect on every call.
        Rect menstrual = new Rect();
        mTextPaint.getTextBounds(getResources().getString(R.string.first_block), 0,
                getResources().getString(R.string.first_block).length(), menstrual);

        return menstrual.height();
    }
}
