/*
 * Groups child rows under a category name as a Parent for the expandable RecyclerView widget.
 * getChildList returns the constructor's list without copying it, and the group reports that it is
 * not expanded at first.
 */
package co.melsato.skincare.Model.Cosmetic.DetailRevision;

import co.melsato.skincare.Widget.RecyclerView.expandable.model.Parent;

import java.util.List;

public class CosmeticRevisionSortItem  implements Parent<CosmeticRevisionSortChildItem> {
    private String mCategoryName;
    private List<CosmeticRevisionSortChildItem> items;

    public CosmeticRevisionSortItem(String category_name, List<CosmeticRevisionSortChildItem> items) {
        mCategoryName = category_name;
        this.items = items;
    }

    @Override
    public List<CosmeticRevisionSortChildItem> getChildList() {
        return items;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

}
