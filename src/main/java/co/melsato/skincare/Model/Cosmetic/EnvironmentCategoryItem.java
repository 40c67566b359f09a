/*
 * Groups MySkinItemResult entries under a category name and serves them as the children of a
 * Parent in the expandable RecyclerView model. Parcel order is the category, then the typed item
 * list.
 */
package co.melsato.skincare.Model.Cosmetic;

import android.os.Parcel;
import android.os.Parcelable;

import co.melsato.skincare.Widget.RecyclerView.expandable.model.Parent;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentCategoryItem implements Parcelable, Parent<MySkinItemResult> {
    @SerializedName("category")
    String category;
    @SerializedName("items")
    ArrayList<MySkinItemResult> items;

    public String getCategory()
    {
        return this.category;
    }
    public ArrayList<MySkinItemResult> getItems()
    {
        return this.items;
    }


    protected EnvironmentCategoryItem(Parcel in) {
        category = in.readString();
        // Items are rebuilt with MySkinItemResult.CREATOR, matching writeTypedList.
        items = in.createTypedArrayList(MySkinItemResult.CREATOR);
    }

    public static final Creator<EnvironmentCategoryItem> CREATOR = new Creator<EnvironmentCategoryItem>() {
        @Override
        public EnvironmentCategoryItem createFromParcel(Parcel in) {
            return new EnvironmentCategoryItem(in);
        }

        @Override
        public EnvironmentCategoryItem[] newArray(int size) {
            return new EnvironmentCategoryItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeTypedList(items);
    }

    /**
     * Returns the list object the items field holds, not a copy, so changes through either
     * reference affect both. Returns null when no items were set.
     */
    @Override
    public List<MySkinItemResult> getChildList() {
        return items;
    }

    /**
     * Every category reports false here.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
