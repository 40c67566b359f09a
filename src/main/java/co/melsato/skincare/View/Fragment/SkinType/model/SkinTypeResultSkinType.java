/*
 * Groups the oil, sensitivity, pigment, wrinkle and pore results of a skin test as read from JSON
 * by Gson, and carries them between Android components as a Parcelable. Oil type uses
 * skin_oil_type, whose value is a String, while the other four use skin_type, whose value is an
 * int. Each field is written as a nested Parcelable, and the parcel constructor must read them
 * back in the same order: oil_type, sensitive, pigment, wrinkle, pore.
 */
package co.melsato.skincare.View.Fragment.SkinType.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SkinTypeResultSkinType implements Parcelable {
    @SerializedName("oil_type")
    skin_oil_type oil_type;

    @SerializedName("sensitive")
    skin_type sensitive;

    @SerializedName("pigment")
    skin_type pigment;

    @SerializedName("wrinkle")
    skin_type wrinkle;

    @SerializedName("pore")
    skin_type pore;

    public skin_oil_type getOil_type() {
        return oil_type;
    }

    public skin_type getSensitive() {
        return sensitive;
    }

    public skin_type getPigment() {
        return pigment;
    }

    public skin_type getWrinkle() {
        return wrinkle;
    }

    public skin_type getPore() {
        return pore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout. The four skin_type fields share one type, so swapping
        // two lines here without the matching reads would silently swap their values.
        dest.writeParcelable(this.oil_type, flags);
        dest.writeParcelable(this.sensitive, flags);
        dest.writeParcelable(this.pigment, flags);
        dest.writeParcelable(this.wrinkle, flags);
        dest.writeParcelable(this.pore, flags);
    }

    public SkinTypeResultSkinType() {
    }

    protected SkinTypeResultSkinType(Parcel in) {
        // Each read passes the concrete class's loader so that class's CREATOR can be found; a
        // field written as null comes back null.
        this.oil_type = in.readParcelable(skin_oil_type.class.getClassLoader());
        this.sensitive = in.readParcelable(skin_type.class.getClassLoader());
        this.pigment = in.readParcelable(skin_type.class.getClassLoader());
        this.wrinkle = in.readParcelable(skin_type.class.getClassLoader());
        this.pore = in.readParcelable(skin_type.class.getClassLoader());
    }

    public static final Parcelable.Creator<SkinTypeResultSkinType> CREATOR = new Parcelable.Creator<SkinTypeResultSkinType>() {
        @Override
        public SkinTypeResultSkinType createFromParcel(Parcel source) {
            return new SkinTypeResultSkinType(source);
        }

        @Override
        public SkinTypeResultSkinType[] newArray(int size) {
            return new SkinTypeResultSkinType[size];
        }
    };
}
