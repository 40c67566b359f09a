/*
 * Holds a header string and a list of CosmeticDetailItems read by Gson, and carries both through a
 * Parcel. The list goes through writeTypedList and createTypedArrayList, which rely on
 * CosmeticDetailItems.CREATOR to rebuild each element. The string must stay before the list on
 * both sides.
 */
package co.melsato.skincare.Model.Cosmetic.WeathContent;

import android.os.Parcel;
import android.os.Parcelable;

import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticDetailItems;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A header and the items recommended under it.
 */
public class WeatherItems implements Parcelable {
    @SerializedName("header")
    String header;
    @SerializedName("items")
    ArrayList<CosmeticDetailItems> items;

    public String getHeader() {
        return header;
    }

    public ArrayList<CosmeticDetailItems> getItems() {
        return items;
    }

    public WeatherItems() {
    }

    protected WeatherItems(Parcel in) {
        header = in.readString();
        // Reads the elements back in the order they were written, each through
        // CosmeticDetailItems.CREATOR; a null list returns as null.
        items = in.createTypedArrayList(CosmeticDetailItems.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(header);
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WeatherItems> CREATOR = new Creator<WeatherItems>() {
        @Override
        public WeatherItems createFromParcel(Parcel in) {
            return new WeatherItems(in);
        }

        @Override
        public WeatherItems[] newArray(int size) {
            return new WeatherItems[size];
        }
    };
}
