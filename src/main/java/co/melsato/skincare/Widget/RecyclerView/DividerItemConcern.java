package co.melsato.skincare.Widget.RecyclerView;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The given divider between the rows of the concern list.
 */
public class DividerItemConcern extends DividerItem {

    public DividerItemConcern(Context context, int orientation, Drawable divider) {
        super(context, orientation, divider);
    }
}
