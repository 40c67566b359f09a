/*
 * Parent model for one expandable group: a category name plus its list of MySkinItemResult
 * children, which starts out expanded.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater;

import co.melsato.skincare.Model.Cosmetic.MySkinItemResult;
import co.melsato.skincare.Widget.RecyclerView.expandable.model.Parent;

import java.util.ArrayList;
import java.util.List;

public class EnvHeaderData implements Parent<MySkinItemResult> {

    ArrayList<MySkinItemResult> items;
    String mCategoryName;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up in
     * the group.
     */
    public EnvHeaderData(ArrayList<MySkinItemResult> item, String caterogy) {
        items = item;
        mCategoryName = caterogy;
    }

    @Override
    public List<MySkinItemResult> getChildList() {
        return items;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return true;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, and NullPointerException
     * if the list is null.
     */
    public MySkinItemResult getSkinItem(int position) {
        return items.get(position);
    }

    public String getCategoryName() {
        return mCategoryName;
    }
}
