// Stand-in for android-gif-drawable (pl.droidsonroids.gif.GifImageView): an ImageView whose GIF src or background from XML becomes a GifDrawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

public class GifImageView extends ImageView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyGifAttributes(attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyGifAttributes(attrs);
    }

    /** A src or background that is a GIF resource plays as a GifDrawable; other images stay as ImageView loaded them. */
    private void applyGifAttributes(AttributeSet attrs) {
        if (attrs == null || isInEditMode()) return;
        GifDrawable src = load(attrs.getAttributeResourceValue(ANDROID_NS, "src", 0));
        if (src != null) setImageDrawable(src);
        GifDrawable background = load(attrs.getAttributeResourceValue(ANDROID_NS, "background", 0));
        if (background != null) setBackground(background);
    }

    private GifDrawable load(int resId) {
        if (resId == 0) return null;
        try {
            return new GifDrawable(getResources(), resId);
        } catch (IOException | Resources.NotFoundException e) {
            return null;
        }
    }
}
