/*
 * A DividerItem whose drawable is android:listDivider from the context's theme.
 */
package co.melsato.skincare.Widget.RecyclerView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * DividerItem with the theme's list divider (android:listDivider).
 */
public class DividerItemDecoration extends DividerItem {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation, listDivider(context));
    }

    static Drawable listDivider(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.listDivider});
        Drawable divider = a.getDrawable(0);
        // If the theme has no list divider, getDrawable gives null and the decoration draws and
        // reserves nothing.
        a.recycle();
        return divider;
    }
}
