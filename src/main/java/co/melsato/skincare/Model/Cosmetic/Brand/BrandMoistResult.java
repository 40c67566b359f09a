/*
 * Gson model of a name paired with a float value. It is parcelled as the name string followed by
 * the value float.
 */
package co.melsato.skincare.Model.Cosmetic.Brand;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A named moisture value.
 */
public class BrandMoistResult implements Parcelable {
    @SerializedName("name")
    String name;
    /**
     * If the "value" key is missing from the JSON, Gson leaves this at the float default of 0.
     */
    @SerializedName("value")
    float value;

    public String getName() {
        return name;
    }

    public float getValue() {
        return value;
    }

    public BrandMoistResult() {
    }

    protected BrandMoistResult(Parcel in) {
        name = in.readString();
        // The read order must mirror writeToParcel: first the name, then the value.
        value = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeFloat(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BrandMoistResult> CREATOR = new Creator<BrandMoistResult>() {
        @Override
        public BrandMoistResult createFromParcel(Parcel in) {
            return new BrandMoistResult(in);
        }

        @Override
        public BrandMoistResult[] newArray(int size) {
            return new BrandMoistResult[size];
        }
    };
}
