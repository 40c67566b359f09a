/*
 * Groups brand items under a header string, which Gson fills from the "header" and "items" keys.
 * It parcels the header followed by the typed item list, and the Parcel constructor reads them
 * back in that order.
 */
package co.melsato.skincare.Model.Cosmetic.Search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BrandListResult implements Parcelable {
    @SerializedName("header")
    String header;
    @SerializedName("items")
    ArrayList<BrandListResultItems> items;

    protected BrandListResult(Parcel in) {
        header = in.readString();
        // Items are rebuilt with the item class's CREATOR, and a null list written by
        // writeTypedList comes back as null rather than empty.
        items = in.createTypedArrayList(BrandListResultItems.CREATOR);
    }

    public static final Creator<BrandListResult> CREATOR = new Creator<BrandListResult>() {
        @Override
        public BrandListResult createFromParcel(Parcel in) {
            return new BrandListResult(in);
        }

        @Override
        public BrandListResult[] newArray(int size) {
            return new BrandListResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(header);
        dest.writeTypedList(items);
    }

    public ArrayList<BrandListResultItems> getItems() {
        return items;
    }

    public String getHeader() {
        return header;
    }
}
