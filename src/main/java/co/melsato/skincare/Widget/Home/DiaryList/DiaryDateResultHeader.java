/*
 * Groups a day's skin results under one date string, as a parent item for the expandable list.
 * getChildList returns the list given to the constructor as it is, and every group starts
 * expanded.
 */
package co.melsato.skincare.Widget.Home.DiaryList;

import co.melsato.skincare.Model.Home.SkinResult;
import co.melsato.skincare.Widget.RecyclerView.expandable.model.Parent;

import java.util.ArrayList;
import java.util.List;

public class DiaryDateResultHeader implements Parent<SkinResult>
{
    private String date;
    private List<SkinResult> items;

    /**
     * Leaves date and items null, so getChildList and getDate return null until some other code
     * sets them.
     */
    public DiaryDateResultHeader()
    {

    }

    public DiaryDateResultHeader(String date, ArrayList<SkinResult> item)
    {
        this.date = date;
        this.items = item;
    }

    @Override
    public List<SkinResult> getChildList()
    {
        return items;
    }

    @Override
    public boolean isInitiallyExpanded()
    {
        return true;
    }

    public String getDate()
    {
        return date;
    }
}
