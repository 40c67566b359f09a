/*
 * Centres the left compound drawable and the text together as one block. onDraw lays the content
 * out from the start edge, measures drawable, gap and text, and shifts the canvas right by half
 * the leftover space.
 */
package co.melsato.skincare.Widget.Button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Button that keeps its left drawable next to the text, the pair centred together, instead of at
 * the button's left edge.
 */
public class CenteredDrawableButton extends AppCompatButton {

    public CenteredDrawableButton(Context context) {
        super(context);
    }

    public CenteredDrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenteredDrawableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // Start gravity puts the pair at the left padding, so the translate below alone
            // decides the centring.
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            float textWidth = getPaint().measureText(getText().toString());
            float contentWidth = left.getIntrinsicWidth() + getCompoundDrawablePadding() + textWidth;
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth;
            canvas.save();
            // Example: width 300, padding 20 each side, drawable 24, gap 8 and text 100 give
            // content 132, free 128 and a shift of 64. Content wider than the space gets no shift.
            canvas.translate(Math.max(0f, free / 2f), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
