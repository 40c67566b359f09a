/*
 * Draws a vertical column of ten icons and, when a value from 0 to 9 is set, a marker beside the
 * row at that index. The value comes from the styleable "value" attribute or from setValue, with
 * -1 meaning unset. The value chooses each row's icon in drawPopularity and the marker in onDraw.
 * onSizeChanged fills the ten row centres through updatePositions, and onDraw moves the canvas to
 * each centre before drawing that row.
 */
package co.melsato.skincare.Widget.RatingBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;

import co.melsato.skincare.R;

public class PopularityView extends View {
    private int verticalSpacing;
    private float itemWidth, itemHeight;

    private PointF[] points;
    private Drawable[] popularityDrawable;
    private Drawable[] popularityDrawable1;
    private Drawable defaultDrawable;
    private Drawable defaultPointDrawable;
    private Drawable defaultPointDrawable1;
    /**
     * Width and height of every row icon in pixels, filled from dimension resources in init.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * -1 means unset; otherwise it is a row index from 0 to 9, since onDraw reads points[mValue].
     */
    private int mValue = -1;

    public PopularityView(Context context) {
        this(context, null);
    }

    public PopularityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopularityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PopularityView, 0, 0);
            try {
                mValue = ta.getInt(R.styleable.PopularityView_value, -1);
            } finally {
                ta.recycle();
            }
        }

        defaultDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_current_popularity, null);
        defaultPointDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_pop_values, null);
        defaultPointDrawable1 = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_pop_values_bad, null);

        popularityDrawable = new Drawable[2]; // 좋은 피부
        popularityDrawable[0] = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_current_popularity, null);
        popularityDrawable[1] = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_current_popularity_good, null);

        popularityDrawable1 = new Drawable[2]; // 나쁜 피부
        popularityDrawable1[0] = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_current_popularity, null);
        popularityDrawable1[1] = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_current_popularity_not, null);

        verticalSpacing = getResources().getDimensionPixelOffset(R.dimen.popularity_item_margin);
        if (mWidth == 0) {
            mWidth = getResources().getDimensionPixelOffset(R.dimen.popularity_item_max);
        }
        if (mHeight == 0) {
            mHeight = getResources().getDimensionPixelOffset(R.dimen.popularity_item_margin);
        }
        // One reusable point per row; they stay at (0, 0) until the first onSizeChanged sets them.
        points = new PointF[10];
        for (int i = 0; i < 10; i++) {
            points[i] = new PointF();
        }
        if (mValue != -1) {
            setValue(mValue);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemWidth = w / 10.0f + defaultPointDrawable.getIntrinsicWidth() + getResources().getDimensionPixelOffset(R.dimen.popularity_item_margin);
        itemHeight = h / 10.0f;
        updatePositions();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored. Width fits one icon, the marker and the gap between them,
        // plus padding. Height fits ten rows and ten gaps, plus two extra row heights and padding:
        // with mHeight and verticalSpacing both 20 and no padding, 200 + 200 + 40 = 440.
        int width = mWidth + getPaddingLeft() + getPaddingRight() + defaultPointDrawable.getIntrinsicWidth() + getResources().getDimensionPixelOffset(R.dimen.popularity_item_margin);
        int height = mHeight * 10 + verticalSpacing * 10 + getPaddingTop() + getPaddingBottom() + mHeight * 2;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < 10; i++) {
            PointF pos = points[i];
            canvas.save();
            canvas.translate(pos.x, pos.y);
            drawPopularity(canvas, i);
            canvas.restore();
        }

        if (mValue != -1) {
            // 버퍼 부분에 값 표시해주기 위해 아래는 그려줍니다.
            canvas.translate(points[mValue].x + mWidth + getResources().getDimensionPixelOffset(R.dimen.popularity_item_margin), points[mValue].y - (mHeight * 2));
            // Values 0 to 4 use defaultPointDrawable1 and 5 to 9 use defaultPointDrawable, each
            // drawn at its intrinsic size.
            switch (mValue) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    defaultPointDrawable1.setBounds(0, 0, defaultPointDrawable1.getIntrinsicWidth(), defaultPointDrawable1.getIntrinsicHeight());
                    defaultPointDrawable1.draw(canvas);
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    defaultPointDrawable.setBounds(0, 0, defaultPointDrawable.getIntrinsicWidth(), defaultPointDrawable.getIntrinsicHeight());
                    defaultPointDrawable.draw(canvas);
                    break;
            }
        }
    }

    /**
     * Rows below mValue get the first drawable of a pair and the rest get the second. For mValue
     * 3, rows 0 to 2 use popularityDrawable[0] and rows 3 to 9 use popularityDrawable[1]. For
     * mValue 7, rows 0 to 6 use popularityDrawable1[0] and rows 7 to 9 use popularityDrawable1[1].
     * Value 0 paints every row with popularityDrawable[1].
     */
    private void drawPopularity(Canvas canvas, int position) {
        if (mValue != -1) {
            switch (mValue) {
                case 0:
                    drawPopularity(canvas, popularityDrawable[1]);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    // position / mValue is 0 exactly when position is below mValue; mValue is at
                    // least 1 in this branch.
                    drawPopularity(canvas, (position / mValue) == 0 ? popularityDrawable[0] : popularityDrawable[1]);
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    // mValue 보다 작은 위치는 첫 번째 이미지, 나머지는 두 번째 이미지로 그려줌
                    drawPopularity(canvas, (position / mValue) == 0 ? popularityDrawable1[0] : popularityDrawable1[1]);
                    break;
            }
        } else {
            // -1 값은 셋팅이 안된 상태 모든 아이템 그려줌
            drawPopularity(canvas, popularityDrawable[0]);
        }
    }

    /**
     * Draws one icon at mWidth by mHeight, shifted up by half its height so it is centred on the
     * row point.
     */
    private void drawPopularity(Canvas canvas, Drawable smile) {
        canvas.save();
        canvas.translate(0, -mHeight / 2);
        smile.setBounds(0, 0, mWidth, mHeight);
        smile.draw(canvas);
        canvas.restore();
    }

    /**
     * Each y is the running top plus half a row plus verticalSpacing, and top then grows by one
     * row and one gap. With mHeight 20 and verticalSpacing 20, rows sit at y 30, 70, 110 and so
     * on. Both branches of the if do the same.
     */
    private void updatePositions() {
        float top = 0f;
        for (int i = 0; i < 10; i++) {
            float x = 0;
            float y = top + mHeight / 2;

            top += mHeight;
            if (i > 0) {
                y += verticalSpacing;
                top += verticalSpacing;
            } else {
                y += verticalSpacing;
                top += verticalSpacing;
            }

            points[i].set(x, y);
        }
    }
    /**
     * Repaints without requesting layout; the measured size does not depend on the value.
     */
    public void setValue(int value) {
        mValue = value;
        invalidate();
    }

}
