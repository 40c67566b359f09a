/*
 * Parcelable wrapper around one SearchResultItems, used as the child type of
 * RecommendationBrandSortParentItem; the brand child holder expands its result rows into product
 * cards. writeToParcel and the Parcel constructor handle the single field in the same order, which
 * they must keep for round trips.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.Brand;

import android.os.Parcel;
import android.os.Parcelable;

import co.melsato.skincare.Model.Cosmetic.Search.SearchResultItems;

public class RecommendationBrandSortChildItem implements Parcelable
{
	private SearchResultItems	mItem;

	/**
	 * Leaves mItem null. The child holder's bind calls getItem().getResults() directly, so a child
	 * built this way must never be bound.
	 */
	public RecommendationBrandSortChildItem()
	{

	}

	public RecommendationBrandSortChildItem( SearchResultItems item )
	{
		mItem = item;
	}

	public SearchResultItems getItem()
	{
		return mItem;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeParcelable( this.mItem, flags );
	}

	protected RecommendationBrandSortChildItem( Parcel in )
	{
		// The SearchResultItems class loader is passed so the nested parcelable's class can be
		// resolved when it is read back.
		this.mItem = in.readParcelable( SearchResultItems.class.getClassLoader() );
	}

	/**
	 * Android's Parcelable contract needs this static CREATOR to rebuild instances and typed
	 * arrays from a Parcel.
	 */
	public static final Parcelable.Creator<RecommendationBrandSortChildItem>	CREATOR	= new Parcelable.Creator<RecommendationBrandSortChildItem>()
																						{
																							@Override
																							public RecommendationBrandSortChildItem createFromParcel( Parcel source )
																							{
																								return new RecommendationBrandSortChildItem( source );
																							}

																							@Override
																							public RecommendationBrandSortChildItem[] newArray( int size )
																							{
																								return new RecommendationBrandSortChildItem[size];
																							}
																						};
}
