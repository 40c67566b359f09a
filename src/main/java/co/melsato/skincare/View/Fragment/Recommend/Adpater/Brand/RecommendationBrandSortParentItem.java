/*
 * Parent model for the brand list: a category name shown by the parent holder, plus the child
 * items the expandable adapter lists beneath it.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.Brand;

import co.melsato.skincare.Widget.RecyclerView.expandable.model.Parent;

import java.util.List;

public class RecommendationBrandSortParentItem implements Parent<RecommendationBrandSortChildItem>
{
	private String								mCategoryName;

	private List<RecommendationBrandSortChildItem>	items;

	public RecommendationBrandSortParentItem( String category, List<RecommendationBrandSortChildItem> item )
	{
		mCategoryName = category;
		// The list is stored by reference, so later changes to the caller's list show up in
		// getChildList.
		items = item;
	}

	@Override
	public List<RecommendationBrandSortChildItem> getChildList()
	{
		return items;
	}

	@Override
	public boolean isInitiallyExpanded()
	{
		// Every category starts collapsed.
		return false;
	}

	public String getCategoryName()
	{
		return mCategoryName;
	}
}
