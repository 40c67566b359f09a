/*
 * A fluent builder for a Picasso Transformation. Setters store dp values converted to pixels using
 * the system display density. build copies the settings into a new anonymous Transformation. That
 * transformation paints the source through a BitmapShader into a rounded rectangle or oval on a
 * new bitmap, optionally strokes a border, and returns the new bitmap.
 */
package co.melsato.skincare.Widget.RoundImageView;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Builds a Picasso Transformation that rounds a bitmap's corners (or cuts it to an oval) and
 * draws an optional border.
 */
public class RoundedTransformationBuilder {

    /**
     * System density, not an activity's, so values follow the device's default display metrics.
     */
    private final float mDensity = Resources.getSystem().getDisplayMetrics().density;
    /**
     * With the defaults, the result is an unrounded copy of the image with no border.
     */
    private float mCornerRadius = 0f;
    private float mBorderWidth = 0f;
    private int mBorderColor = 0;
    private boolean mOval = false;

    public RoundedTransformationBuilder cornerRadiusDp(float radius) {
        mCornerRadius = radius * mDensity;
        return this;
    }

    public RoundedTransformationBuilder borderWidthDp(float width) {
        mBorderWidth = width * mDensity;
        return this;
    }

    public RoundedTransformationBuilder borderColor(int color) {
        mBorderColor = color;
        return this;
    }

    public RoundedTransformationBuilder oval(boolean oval) {
        mOval = oval;
        return this;
    }

    public Transformation build() {
        // Copied into finals so changes to the builder after build do not affect a Transformation
        // already built.
        final float radius = mCornerRadius;
        final float borderWidth = mBorderWidth;
        final int borderColor = mBorderColor;
        final boolean oval = mOval;
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // ARGB_8888 leaves the area outside the shape transparent.
                Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // CLAMP with the source's own size maps the image pixel for pixel onto the shape.
                paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
                if (oval) {
                    canvas.drawOval(rect, paint);
                } else {
                    canvas.drawRoundRect(rect, radius, radius, paint);
                }
                if (borderWidth > 0) {
                    Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
                    border.setStyle(Paint.Style.STROKE);
                    border.setStrokeWidth(borderWidth);
                    border.setColor(borderColor);
                    // Insetting by half the stroke width keeps the whole border inside the bitmap.
                    // For example, a 4px border is drawn along a rectangle 2px in from each edge.
                    rect.inset(borderWidth / 2f, borderWidth / 2f);
                    if (oval) {
                        canvas.drawOval(rect, border);
                    } else {
                        canvas.drawRoundRect(rect, radius, radius, border);
                    }
                }
                // Picasso expects the source to be recycled when a different bitmap is returned.
                source.recycle();
                return output;
            }

            @Override
            public String key() {
                // Picasso uses this key for caching, so it includes every setting. Builds with
                // equal settings share cached results.
                return "rounded(r=" + radius + ", b=" + borderWidth + ", c=" + borderColor + ", o=" + oval + ")";
            }
        };
    }
}
