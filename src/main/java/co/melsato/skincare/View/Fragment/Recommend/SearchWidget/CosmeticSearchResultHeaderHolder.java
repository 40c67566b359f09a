/*
 * Holds the header row of an expandable search group and shows the group's category text.
 * shouldItemViewClickToggleExpansion returns false for every header, and bind only sets the label.
 */
package co.melsato.skincare.View.Fragment.Recommend.SearchWidget;

import android.view.View;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Widget.RecyclerView.expandable.ParentViewHolder;

public class CosmeticSearchResultHeaderHolder extends ParentViewHolder {
    private TextView mCategoryText;

    public CosmeticSearchResultHeaderHolder(View itemView) {
        super(itemView);
        mCategoryText = (TextView) itemView.findViewById(R.id.layout_recommend_cosmetic_category_text);
    }

    public void bind(CosmeticSearchResultHeader item) {
        // A header built with the no-arg constructor has a null category, so the label is set to
        // null.
        mCategoryText.setText(item.getCategory());
    }

    @Override
    public boolean shouldItemViewClickToggleExpansion() {
        return false;
    }
}
