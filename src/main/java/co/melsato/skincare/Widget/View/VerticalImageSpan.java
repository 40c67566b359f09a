/*
 * Draws an image span so that its vertical middle lines up with the middle of the font's
 * ascent-to-descent box. getSize widens the line's font metrics when the drawable is taller than
 * the text, so the line makes room for it. draw then centres the drawable within the line's
 * top-to-bottom band.
 */
package co.melsato.skincare.Widget.View;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan centred on the middle of the text line rather than sitting on the baseline.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        // The drawable's bounds must be set before use, and their right edge is the advance width
        // returned below.
        android.graphics.Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drawableHeight = rect.height();
            // Example: ascent −40 and descent 10 give fontHeight 50 and centerY −15. A 70-pixel
            // drawable pushes ascent to −50 and descent to 20, while a 30-pixel one leaves both
            // unchanged.
            int centerY = pfm.ascent + fontHeight / 2;
            fm.ascent = Math.min(pfm.ascent, centerY - drawableHeight / 2);
            fm.top = fm.ascent;
            fm.descent = Math.max(pfm.descent, centerY + drawableHeight / 2);
            fm.bottom = fm.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Centres the drawable between the line's top and bottom; for example top 0, bottom 60 and
        // a 40-pixel drawable give transY 10.
        int transY = (bottom - top - drawable.getBounds().height()) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
