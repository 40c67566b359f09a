/*
 * Adds a prefix and a suffix to a TextView it does not subclass. initAttrs reads the XML drawables
 * and must come before init, which sizes and installs them. Every setter for a decoration ends in
 * updateTextSize, which sizes, tints and installs both decorations as the left and right compound
 * drawables. Nothing in the delegate watches the view, so decorations only follow a new text size
 * or drawable state when updateTextSize or updateTextColor is called again. The prefix and suffix
 * fields are read by sizing, tinting, the getters and the touch hit test.
 */
package co.melsato.skincare.Widget.TextView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconDrawable;

/**
 * Shows a prefix before and a suffix after a TextView's text, as its left and right compound
 * drawables. Each is an icon, a text or the drawable given in XML (android:drawableLeft/Right),
 * sized to the text and coloured by its own colours or, by default, the text colours.
 */
public class EnhancedTextDelegate {

    /**
     * Index 0 of the TypedArray is drawableLeft and index 1 is drawableRight, following the order
     * of this array.
     */
    private static final int[] ATTRS = {android.R.attr.drawableLeft, android.R.attr.drawableRight};

    private final TextView mView;
    private Drawable mPrefix;
    private Drawable mSuffix;
    private ColorStateList mPrefixColors;
    private ColorStateList mSuffixColors;
    private OnClickDrawableListener mOnClickDrawableListener;
    /**
     * Becomes true the first time a decoration is installed. From then on the view's left and
     * right drawables are always rewritten, so clearing a decoration also removes it from the
     * view.
     */
    private boolean mShown = false;

    public EnhancedTextDelegate(TextView view) {
        mView = view;
    }

    /**
     * Only the drawables are read here; they are not sized or shown until init or another call
     * reaches updateTextSize.
     */
    public void initAttrs(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyle, 0);
        mPrefix = a.getDrawable(0);
        mSuffix = a.getDrawable(1);
        a.recycle();
    }

    public void init() {
        updateTextSize();
    }

    /**
     * Resizes icon and text decorations to the current text size and shows them again.
     */
    public void updateTextSize() {
        // Icons take whole pixels, so a text size of 14.6px gives 15px icons, while text
        // decorations keep the exact float size.
        int size = Math.round(mView.getTextSize());
        resize(mPrefix, size);
        resize(mSuffix, size);
        updateTextColor();
        // Leaves the view's own compound drawables alone until there is a decoration to show.
        if (mPrefix == null && mSuffix == null && !mShown) {
            return;
        }
        mShown = true;
        // The top and bottom compound drawables are read back from the view and kept, so only left
        // and right are replaced.
        mView.setCompoundDrawables(mPrefix, mView.getCompoundDrawables()[1], mSuffix, mView.getCompoundDrawables()[3]);
    }

    private void resize(Drawable drawable, int size) {
        if (drawable instanceof IconDrawable) {
            ((IconDrawable) drawable).sizePx(size);
        } else if (drawable instanceof TextDrawable) {
            ((TextDrawable) drawable).setTextSize(mView.getTextSize());
        }
        // Every non-null decoration, including one from XML, gets bounds of its intrinsic size at
        // the origin. setCompoundDrawables draws with these bounds, and the touch hit test reads
        // their widths.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    /**
     * Colours each decoration for the view's current drawable state. A decoration without its own
     * colours takes the text colour when it is an icon or a text.
     */
    public void updateTextColor() {
        tint(mPrefix, mPrefixColors);
        tint(mSuffix, mSuffixColors);
    }

    private void tint(Drawable drawable, ColorStateList colors) {
        if (drawable == null) {
            return;
        }
        // An XML drawable with no colours of its own is left untinted, while icons and texts fall
        // back to the text's ColorStateList.
        if (colors == null && (drawable instanceof IconDrawable || drawable instanceof TextDrawable)) {
            colors = mView.getTextColors();
        }
        if (colors != null) {
            // The colour is picked for the view's current state and falls back to the default
            // colour when no state matches. SRC_IN keeps the drawable's shape and alpha but
            // replaces its colours.
            int color = colors.getColorForState(mView.getDrawableState(), colors.getDefaultColor());
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }

    public Drawable getPrefixDrawable() {
        return mPrefix;
    }

    public Drawable getSuffixDrawable() {
        return mSuffix;
    }

    public void setPrefixIcon(Icon icon) {
        // A null icon removes the prefix. A new drawable is created on each call, and
        // updateTextSize sizes, tints and installs it.
        mPrefix = icon == null ? null : new IconDrawable(mView.getContext(), icon);
        updateTextSize();
    }

    public void setSuffixIcon(Icon icon) {
        mSuffix = icon == null ? null : new IconDrawable(mView.getContext(), icon);
        updateTextSize();
    }

    public void setPrefixText(String prefix) {
        // TextDrawable copies the view's paint, so the typeface matches the text as it is now;
        // later size changes only reach it through updateTextSize.
        mPrefix = prefix == null ? null : new TextDrawable(prefix, mView.getPaint());
        updateTextSize();
    }

    public void setSuffixText(String suffix) {
        mSuffix = suffix == null ? null : new TextDrawable(suffix, mView.getPaint());
        updateTextSize();
    }

    public void setPrefixTextRes(int prefixRes) {
        setPrefixText(mView.getContext().getString(prefixRes));
    }

    public void setSuffixTextRes(int suffixRes) {
        setSuffixText(mView.getContext().getString(suffixRes));
    }

    public void setPrefixColors(ColorStateList colors) {
        mPrefixColors = colors;
        // Only recolours; the size and placement of the decorations are left as they are.
        updateTextColor();
    }

    public void setSuffixColors(ColorStateList colors) {
        mSuffixColors = colors;
        updateTextColor();
    }

    public void setPrefixColors(int colorsRes) {
        // Takes a colour state list resource id, not a colour value; setPrefixColor takes a plain
        // colour.
        setPrefixColors(mView.getResources().getColorStateList(colorsRes));
    }

    public void setSuffixColors(int colorsRes) {
        setSuffixColors(mView.getResources().getColorStateList(colorsRes));
    }

    public void setPrefixColor(int color) {
        // A single colour becomes a ColorStateList with that colour for every state.
        setPrefixColors(ColorStateList.valueOf(color));
    }

    public void setSuffixColor(int color) {
        setSuffixColors(ColorStateList.valueOf(color));
    }

    public void setPrefixColorRes(int colorRes) {
        // Resolves the resource to one colour, then follows the same path as setPrefixColor.
        setPrefixColor(mView.getResources().getColor(colorRes));
    }

    public void setSuffixColorRes(int colorRes) {
        setSuffixColor(mView.getResources().getColor(colorRes));
    }

    /**
     * A tap released on the prefix or the suffix goes to the listener instead of the text.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setOnClickDrawableListener(OnClickDrawableListener listener) {
        mOnClickDrawableListener = listener;
        // Setting a listener replaces any touch listener the view had, and null clears it.
        mView.setOnTouchListener(listener == null ? null : new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the release is inspected. Returning false lets the TextView handle every
                // other event, and any release outside the decorations, as usual.
                if (event.getAction() != MotionEvent.ACTION_UP || mOnClickDrawableListener == null) {
                    return false;
                }
                float x = event.getX();
                // The hit test is horizontal only. With 16px left padding and a 40px prefix, a
                // release at x ≤ 56 counts as a prefix tap at any height. The prefix is checked
                // first, so it wins where the two zones overlap.
                if (mPrefix != null && x <= mView.getPaddingLeft() + mPrefix.getBounds().width()) {
                    mOnClickDrawableListener.onClickDrawable(mPrefix, DrawablePosition.PREFIX);
                    // Returning true consumes the release, so the TextView's own click does not
                    // follow.
                    return true;
                }
                if (mSuffix != null && x >= mView.getWidth() - mView.getPaddingRight() - mSuffix.getBounds().width()) {
                    mOnClickDrawableListener.onClickDrawable(mSuffix, DrawablePosition.SUFFIX);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * A one-line text drawn with a copy of the view's text paint.
     */
    private static class TextDrawable extends Drawable {
        private final String mText;
        private final Paint mPaint;

        TextDrawable(String text, Paint paint) {
            mText = text;
            // The paint is copied, so changing this drawable's size, alpha or colour filter leaves
            // the view's own text paint untouched. Left alignment makes the x given to drawText
            // the text's left edge.
            mPaint = new Paint(paint);
            mPaint.setTextAlign(Paint.Align.LEFT);
        }

        void setTextSize(float size) {
            mPaint.setTextSize(size);
        }

        @Override
        public int getIntrinsicWidth() {
            return (int) Math.ceil(mPaint.measureText(mText));
        }

        @Override
        public int getIntrinsicHeight() {
            // Height is the font's ascent-to-descent span rounded up, e.g. an ascent of -11.2 and
            // a descent of 2.9 give 15.
            return (int) Math.ceil(mPaint.descent() - mPaint.ascent());
        }

        @Override
        public void draw(Canvas canvas) {
            // Ascent is negative, so the baseline sits below the top by its size and the text's
            // top meets the top of the bounds: with top 0 and ascent -11.2, the baseline is at
            // 11.2.
            canvas.drawText(mText, getBounds().left, getBounds().top - mPaint.ascent(), mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
            // Tinting can happen while the drawable is already shown, so it asks its host to
            // redraw.
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Translucent because only the glyphs are drawn and the rest of the bounds stays
            // clear.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
