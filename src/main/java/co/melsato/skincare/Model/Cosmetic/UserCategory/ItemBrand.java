/*
 * Holds a brand name that Gson fills from "name" and moves it between Android components as a
 * Parcelable. The Parcel constructor reads exactly the one string that writeToParcel writes, so
 * adding a field means changing both sides in the same order.
 */
package co.melsato.skincare.Model.Cosmetic.UserCategory;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An item's brand.
 */
public class ItemBrand implements Parcelable {
    @SerializedName("name")
    String name;

    public String getName() {
        return name;
    }

    public ItemBrand() {
    }

    protected ItemBrand(Parcel in) {
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Looked up by name when unparcelling; newArray backs typed arrays of this class.
     */
    public static final Creator<ItemBrand> CREATOR = new Creator<ItemBrand>() {
        @Override
        public ItemBrand createFromParcel(Parcel in) {
            return new ItemBrand(in);
        }

        @Override
        public ItemBrand[] newArray(int size) {
            return new ItemBrand[size];
        }
    };
}
