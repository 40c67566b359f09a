/*
 * Pairs two BrandMoistResult values that Gson reads from the keys wayskin and brand, and parcels
 * them as two nested Parcelables in that order so the Parcel constructor can rebuild both.
 */
package co.melsato.skincare.Model.Cosmetic.Brand;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BrandMoist implements Parcelable {

    @SerializedName("wayskin")
    BrandMoistResult wayskin;
    @SerializedName("brand")
    BrandMoistResult brand;

    public BrandMoistResult getWayskin() {
        return wayskin;
    }

    public BrandMoistResult getBrand() {
        return brand;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.wayskin, flags);
        dest.writeParcelable(this.brand, flags);
    }

    public BrandMoist() {
    }

    protected BrandMoist(Parcel in) {
        // Both reads use BrandMoistResult's class loader to find its CREATOR, and because the two
        // fields share a type, only the order set in writeToParcel tells them apart; reordering
        // either side would swap wayskin and brand.
        this.wayskin = in.readParcelable(BrandMoistResult.class.getClassLoader());
        this.brand = in.readParcelable(BrandMoistResult.class.getClassLoader());
    }

    public static final Creator<BrandMoist> CREATOR = new Creator<BrandMoist>() {
        @Override
        public BrandMoist createFromParcel(Parcel source) {
            return new BrandMoist(source);
        }

        @Override
        public BrandMoist[] newArray(int size) {
            return new BrandMoist[size];
        }
    };
}
