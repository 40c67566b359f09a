/*
 * Carries one category image URL, read by Gson from the "android" key, and lets it travel between
 * Android components as a Parcelable. writeToParcel writes the single string and the Parcel
 * constructor reads it back.
 */
package co.melsato.skincare.Model.Cosmetic.Search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A category's image URL for Android.
 */
public class CategoryImage implements Parcelable {
    @SerializedName("android")
    String android;

    public String getAndroid() {
        return android;
    }

    public CategoryImage() {
    }

    /**
     * Reached through CREATOR; reads the one string that writeToParcel writes.
     */
    protected CategoryImage(Parcel in) {
        android = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(android);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name to rebuild instances from a Parcel; newArray backs typed
     * arrays.
     */
    public static final Creator<CategoryImage> CREATOR = new Creator<CategoryImage>() {
        @Override
        public CategoryImage createFromParcel(Parcel in) {
            return new CategoryImage(in);
        }

        @Override
        public CategoryImage[] newArray(int size) {
            return new CategoryImage[size];
        }
    };
}
