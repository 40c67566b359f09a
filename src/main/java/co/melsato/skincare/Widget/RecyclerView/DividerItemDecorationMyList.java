package co.melsato.skincare.Widget.RecyclerView;

import android.content.Context;

/**
 * The theme's list divider between the rows of this list.
 */
public class DividerItemDecorationMyList extends DividerItemDecoration {

    public DividerItemDecorationMyList(Context context, int orientation) {
        super(context, orientation);
    }
}
