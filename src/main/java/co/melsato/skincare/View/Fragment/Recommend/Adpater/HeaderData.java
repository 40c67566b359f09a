/*
 * Parent model for one expandable group that carries a header item shown on the group's header
 * card, a category title, and a child list. Unlike EnvHeaderData, the group starts collapsed.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater;

import co.melsato.skincare.Model.Cosmetic.MySkinItemResult;
import co.melsato.skincare.Widget.RecyclerView.expandable.model.Parent;

import java.util.ArrayList;
import java.util.List;

public class HeaderData implements Parent<MySkinItemResult> {
    private ArrayList<MySkinItemResult> items;
    /**
     * Kept apart from items, so it is not one of the expandable children.
     */
    private MySkinItemResult headerItem;

    private String category;

    /**
     * Stores the caller's list reference directly, so changes the caller makes to it later appear
     * in the group.
     */
    public HeaderData(MySkinItemResult headeritem, ArrayList<MySkinItemResult> item, String category) {
        items = item;
        this.category = category;
        headerItem = headeritem;
    }

    @Override
    public List<MySkinItemResult> getChildList() {
        return items;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    public String getCategory() {
        return category;
    }

    public MySkinItemResult getHeaderItem() {
        return headerItem;
    }
}
