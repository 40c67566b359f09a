package co.melsato.skincare.Widget.RecyclerView;

import android.content.Context;

/**
 * The theme's list divider between the rows of this list.
 */
public class DividerItemDecorationSkinTestQuestion extends DividerItemDecoration {

    public DividerItemDecorationSkinTestQuestion(Context context, int orientation) {
        super(context, orientation);
    }
}
