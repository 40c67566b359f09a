/*
 * A group in the expandable search list: a category label with its child items.
 * isInitiallyExpanded returns true, so every group starts open and its items show without a tap.
 */
package co.melsato.skincare.View.Fragment.Recommend.SearchWidget;

import co.melsato.skincare.Model.Cosmetic.Search.SearchResultRowItems;
import co.melsato.skincare.Widget.RecyclerView.expandable.model.Parent;

import java.util.ArrayList;
import java.util.List;

public class CosmeticSearchResultHeader implements Parent<SearchResultRowItems> {
    private String category;
    private List<SearchResultRowItems> items;

    /**
     * Leaves category and items null, so getChildList returns null for a header built this way.
     */
    public CosmeticSearchResultHeader() {
    }

    public CosmeticSearchResultHeader(String category, ArrayList<SearchResultRowItems> item) {
        this.category = category;
        // The list is kept by reference, so later changes to it are seen through getChildList.
        items = item;
    }

    @Override
    public List<SearchResultRowItems> getChildList() {
        return items;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return true;
    }

    public String getCategory() {
        return category;
    }
}
