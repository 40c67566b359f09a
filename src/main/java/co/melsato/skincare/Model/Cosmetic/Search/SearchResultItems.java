/*
 * Groups search result rows under a header. Gson maps the "header" and "items" keys into the
 * fields category and results, and the object is parceled as that string followed by the typed row
 * list. Because the JSON names differ from the field names, renaming a field does not change the
 * keys Gson reads.
 */
package co.melsato.skincare.Model.Cosmetic.Search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchResultItems implements Parcelable {
    @SerializedName("header")
    String category;
    @SerializedName("items")
    ArrayList<SearchResultRowItems> results;

    public SearchResultItems() {
    }

    protected SearchResultItems(Parcel in) {
        category = in.readString();
        // Rows are rebuilt through the row class's CREATOR in the order they were written, and a
        // null list comes back as null.
        results = in.createTypedArrayList(SearchResultRowItems.CREATOR);
    }

    public static final Creator<SearchResultItems> CREATOR = new Creator<SearchResultItems>() {
        @Override
        public SearchResultItems createFromParcel(Parcel in) {
            return new SearchResultItems(in);
        }

        @Override
        public SearchResultItems[] newArray(int size) {
            return new SearchResultItems[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeTypedList(results);
    }

    public ArrayList<SearchResultRowItems> getResults() {
        return results;
    }

    public String getCategory() {
        return category;
    }
}
