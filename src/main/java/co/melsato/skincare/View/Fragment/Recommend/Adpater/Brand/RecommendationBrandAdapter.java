/*
 * Drives an expandable recycler list. Each parent row shows a category name. The first child under
 * each parent lays out the product cards of one search result, and any later child gets an empty
 * placeholder. The base adapter asks getParentViewType and getChildViewType for a type, creates a
 * holder for that type and then binds it. The create and bind switches test the same type values,
 * so the type mapping and both switches must change together. A product tap passes from the item
 * view through the child holder's RecommendDetailListener up to the OnBranItemListener given to
 * setListener.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.Brand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.melsato.skincare.R;
import co.melsato.skincare.Interface.RecommendDetailListener;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Detail.CosmeticDetailEmptyChildHolder;
import co.melsato.skincare.Widget.RecyclerView.expandable.ChildViewHolder;
import co.melsato.skincare.Widget.RecyclerView.expandable.ExpandableRecyclerAdapter;
import co.melsato.skincare.Widget.RecyclerView.expandable.ParentViewHolder;
import co.melsato.skincare.Widget.RecyclerView.expandable.model.Parent;

import java.util.List;

public class RecommendationBrandAdapter extends ExpandableRecyclerAdapter
{

	private Context						mContext;

	private LayoutInflater				mInflater;

	private OnBranItemListener			mListener;

	private String						mRecommendationText;

	/**
	 * itemList goes to the base adapter as is. Its parents must be
	 * RecommendationBrandSortParentItem, because the parent bind casts every parent to that type.
	 */
	public RecommendationBrandAdapter( Context context, List itemList )
	{
		super( itemList );

		mContext = context;
		mInflater = LayoutInflater.from( context );
	}

	public RecommendationBrandAdapter setRecommedationText( String type )
	{
		mRecommendationText = type;
		return this;
	}

	/**
	 * Returns this so it can be chained after construction. A null listener is allowed; taps are
	 * then dropped in onBindChildViewHolder.
	 */
	public RecommendationBrandAdapter setListener( OnBranItemListener listener )
	{
		mListener = listener;
		return this;
	}

	@Override
	public ParentViewHolder onCreateParentViewHolder( ViewGroup parentViewGroup, int viewType )
	{
		// getParentViewType only yields 0, so every parent row uses this one layout and holder.
		return new RecommendationBrandCategoryParentHolder( mInflater.inflate( R.layout.item_detail_recommendation_category_expand_lists, parentViewGroup, false ) );
	}

	@Override
	public ChildViewHolder onCreateChildViewHolder( ViewGroup childViewGroup, int viewType )
	{
		ChildViewHolder childViewHolder;

		// Type 7 gets the product-card holder. Any other value, such as the 9 returned for later
		// children, gets the empty placeholder, which the child bind leaves untouched.
		switch (viewType)
		{
			case 7:
				childViewHolder = new RecommendationBrandCategoryChildHolder( mInflater.inflate( R.layout.item_detail_recommendation_category_expand, childViewGroup,
						false ) );
				break;
			default:
				childViewHolder = new CosmeticDetailEmptyChildHolder( mInflater.inflate( R.layout.view_empty, childViewGroup, false ) );
				break;
		}

		return childViewHolder;
	}

	@Override
	public void onBindParentViewHolder( ParentViewHolder parentViewHolder, int parentPosition, Parent parent )
	{

		int viewType = getParentViewType( parentPosition );
		switch (viewType)
		{
			// Because getParentViewType returns 0 for every position, every parent reaches this
			// cast.
			case 0:
				RecommendationBrandCategoryParentHolder categoryParentHolder = (RecommendationBrandCategoryParentHolder) parentViewHolder;
				categoryParentHolder.bind( mContext, (RecommendationBrandSortParentItem) parent, parentPosition );
				break;
		}
	}

	@Override
	public void onBindChildViewHolder( ChildViewHolder childViewHolder, int parentPosition, int childPosition, Object childList )
	{
		int viewType = getChildViewType( parentPosition, childPosition );
		switch (viewType)
		{
			case 7:
				RecommendationBrandCategoryChildHolder brandCategoryChildHolder = (RecommendationBrandCategoryChildHolder) childViewHolder;
				// A fresh listener is attached on every bind, replacing the one a recycled holder
				// carried. It reads mListener only when tapped, so a listener set after binding
				// still receives the tap.
				brandCategoryChildHolder.setListener( new RecommendDetailListener()
				{
					@Override
					public void onRecommendDetail( String id )
					{
						if (mListener != null)
						{
							mListener.onItemClick( id );
						}
					}

					@Override
					public void onSkinTypeTest()
					{

					}
				} ).bind( mContext, (RecommendationBrandSortChildItem) childList );
				break;
		}
	}

	@Override
	public boolean isParentViewType( int viewType )
	{
		// Must agree with getParentViewType, which returns only 0, so the base adapter can tell
		// parent rows from child rows.
		return viewType == 0;
	}

	@Override
	public int getParentViewType( int parentPosition )
	{
		return 0;
	}

	@Override
	public int getChildViewType( int parentPosition, int childPosition )
	{
		// Only the child index decides the type unless the parent index exceeds the base adapter's
		// getItemCount(). For example, parent 0 child 0 gives 7, parent 0 child 2 gives 9, and
		// parent 3 child 0 gives 7 when 3 is not above the count.
		switch (parentPosition)
		{
			case 0:
				switch (childPosition)
				{
					case 0:
						return 7;
					default:
						return 9;
				}
			default:
				if (parentPosition > getItemCount())
					return 9;

				switch (childPosition)
				{
					case 0:
						return 7;
					default:
						return 9;
				}
		}
	}

	public interface OnBranItemListener
	{
		void onItemClick( String id );
	}
}
