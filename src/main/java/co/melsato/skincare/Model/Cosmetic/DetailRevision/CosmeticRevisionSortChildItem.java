/*
 * Wraps one of four kinds of product detail content (item analysis, user analysis, user
 * recommendations or a list of items) so they can sit side by side as children of one group. Each
 * single-argument constructor fills its own field and leaves the other three null. Callers tell
 * the kind apart by which getter returns non-null. The Parcelable code carries all four fields,
 * nulls included, so the kind survives a round trip.
 */
package co.melsato.skincare.Model.Cosmetic.DetailRevision;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CosmeticRevisionSortChildItem implements Parcelable {
    private CosmeticDetailItemAnalysis itemAnalysis;
    private CosmeticDetailItemUserAnalysis item_user_analysis;
    private CosmeticUserRecommandations user_recommendations;
    private ArrayList<CosmeticDetailItems> items;

    public CosmeticRevisionSortChildItem(CosmeticDetailItemAnalysis item) {
        itemAnalysis = item;
    }

    public CosmeticRevisionSortChildItem(CosmeticDetailItemUserAnalysis item) {
        item_user_analysis = item;
    }

    public CosmeticRevisionSortChildItem(CosmeticUserRecommandations item) {
        user_recommendations = item;
    }

    /**
     * The list is stored as given, not copied, so later changes made by the caller show through
     * getItems.
     */
    public CosmeticRevisionSortChildItem(ArrayList<CosmeticDetailItems> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four fields are written even when null; writeParcelable and writeTypedList write a
        // null marker, so the reader restores the same single filled field.
        dest.writeParcelable(this.itemAnalysis, flags);
        dest.writeParcelable(this.item_user_analysis, flags);
        dest.writeParcelable(this.user_recommendations, flags);
        dest.writeTypedList(this.items);
    }

    /**
     * Leaves all four fields null, so every getter on such an instance returns null.
     */
    public CosmeticRevisionSortChildItem() {
    }

    /**
     * Reads in the same order as writeToParcel; changing the order on one side alone shifts every
     * later value.
     */
    protected CosmeticRevisionSortChildItem(Parcel in) {
        this.itemAnalysis = in.readParcelable(CosmeticDetailItemAnalysis.class.getClassLoader());
        this.item_user_analysis = in.readParcelable(CosmeticDetailItemUserAnalysis.class.getClassLoader());
        this.user_recommendations = in.readParcelable(CosmeticUserRecommandations.class.getClassLoader());
        this.items = in.createTypedArrayList(CosmeticDetailItems.CREATOR);
    }

    public static final Parcelable.Creator<CosmeticRevisionSortChildItem> CREATOR = new Parcelable.Creator<CosmeticRevisionSortChildItem>() {
        @Override
        public CosmeticRevisionSortChildItem createFromParcel(Parcel source) {
            return new CosmeticRevisionSortChildItem(source);
        }

        @Override
        public CosmeticRevisionSortChildItem[] newArray(int size) {
            return new CosmeticRevisionSortChildItem[size];
        }
    };

    public CosmeticDetailItemAnalysis getItemAnalysis() {
        return itemAnalysis;
    }

    public CosmeticDetailItemUserAnalysis getItem_user_analysis() {
        return item_user_analysis;
    }

    public CosmeticUserRecommandations getUser_recommendations() {
        return user_recommendations;
    }

    public ArrayList<CosmeticDetailItems> getItems() {
        return items;
    }

}
