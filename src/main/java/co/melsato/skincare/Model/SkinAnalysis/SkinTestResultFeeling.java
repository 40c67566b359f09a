/*
 * Holds a moisture string, a comment and a list of tag strings from JSON, with no getters. It
 * parcels them as two strings followed by a string list.
 */
package co.melsato.skincare.Model.SkinAnalysis;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SkinTestResultFeeling implements Parcelable {

    @SerializedName("moist")
    private String moist;

    @SerializedName("comment")
    private String comment;

    @SerializedName("tags")
    private List<String> tags;

    public SkinTestResultFeeling() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.moist);
        dest.writeString(this.comment);
        // writeStringList stores the count and then each string, and createStringArrayList
        // rebuilds them as an ArrayList whatever List type was written. A null list comes back as
        // null.
        dest.writeStringList(this.tags);
    }

    protected SkinTestResultFeeling(Parcel in) {
        this.moist = in.readString();
        this.comment = in.readString();
        this.tags = in.createStringArrayList();
    }

    public static final Parcelable.Creator<SkinTestResultFeeling> CREATOR = new Parcelable.Creator<SkinTestResultFeeling>() {
        @Override
        public SkinTestResultFeeling createFromParcel(Parcel source) {
            return new SkinTestResultFeeling(source);
        }

        @Override
        public SkinTestResultFeeling[] newArray(int size) {
            return new SkinTestResultFeeling[size];
        }
    };
}
