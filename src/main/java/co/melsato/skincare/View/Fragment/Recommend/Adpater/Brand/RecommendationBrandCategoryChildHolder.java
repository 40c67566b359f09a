/*
 * Child holder that rebuilds one LinearLayout with a RecommendationBrandItemView for each row of
 * the child item's search results. It relays each card's tap as a RecommendDetailListener call.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.Brand;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import co.melsato.skincare.R;
import co.melsato.skincare.Interface.RecommendDetailListener;
import co.melsato.skincare.Model.Cosmetic.Search.SearchResultRowItems;
import co.melsato.skincare.Widget.RecyclerView.expandable.ChildViewHolder;

public class RecommendationBrandCategoryChildHolder extends ChildViewHolder
{

	private RecommendDetailListener	mListener;

	private LinearLayout	mLayout;

	public RecommendationBrandCategoryChildHolder( View itemView )
	{
		super( itemView );
		mLayout = (LinearLayout) itemView.findViewById( R.id.item_detail_recommendation_brand_root );
	}

	public RecommendationBrandCategoryChildHolder setListener( RecommendDetailListener listener )
	{
		mListener = listener;
		return this;
	}

	public void bind( Context context, RecommendationBrandSortChildItem item )
	{
		// Clearing first keeps a recycled holder from stacking cards left over from an earlier
		// bind.
		mLayout.removeAllViews();
		for (int i = 0; i < item.getItem().getResults().size(); i++)
		{
			// Each card receives its index and the total count so that it can hide its divider
			// when it is last. For example, with 3 results the card at index 2 hides it. Each
			// card's listener reads mListener only at tap time.
			mLayout.addView( new RecommendationBrandItemView( context ).setItem( (SearchResultRowItems) item.getItem().getResults().get( i ) ).setSize( i ).setCount( item.getItem().getResults().size() ).setListener( new RecommendationBrandItemView.onItemClickListener()
			{
				@Override
				public void onItem( String id )
				{
					if (mListener != null)
					{
						mListener.onRecommendDetail( id );
					}
				}
			} ) );
		}
	}

}
