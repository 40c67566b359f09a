/*
 * Parcelable wrapper around one RecommendationItem, used as a child entry under a region category.
 * The item is written as a nested parcelable and read back with RecommendationItem's class loader.
 * The no-argument constructor leaves the item null.
 */
package co.melsato.skincare.View.Fragment.Recommend.Adpater.Region;

import android.os.Parcel;
import android.os.Parcelable;

import co.melsato.skincare.Model.Cosmetic.RecommendationItem;

public class RecommendRegionSortChildItem implements Parcelable {
	private RecommendationItem mItem;

	public RecommendRegionSortChildItem() {

	}

	public RecommendRegionSortChildItem(RecommendationItem item) {
		mItem = item;
	}

	public RecommendationItem getItem() {
		return mItem;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.mItem, flags);
	}

	/**
	 * Reads back the single field written by writeToParcel; the class loader lets the nested item
	 * be unmarshalled.
	 */
	protected RecommendRegionSortChildItem(Parcel in) {
		this.mItem = in.readParcelable(RecommendationItem.class
				.getClassLoader());
	}

	/**
	 * Lets the platform rebuild instances and typed arrays from a parcel.
	 */
	public static final Creator<RecommendRegionSortChildItem> CREATOR = new Creator<RecommendRegionSortChildItem>() {
		public RecommendRegionSortChildItem createFromParcel(Parcel source) {
			return new RecommendRegionSortChildItem(source);
		}

		public RecommendRegionSortChildItem[] newArray(int size) {
			return new RecommendRegionSortChildItem[size];
		}
	};
}
