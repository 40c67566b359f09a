/*
 * Sets the underline paint flag once at construction, so every text the view later shows is drawn
 * underlined.
 */
package co.melsato.skincare.Widget.TextView;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView whose text is always underlined, used as a text link.
 */
public class UnderlineTextView extends AppCompatTextView {

    public UnderlineTextView(Context context) {
        this(context, null);
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // OR-ing the flag keeps whatever flags the paint already has.
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
