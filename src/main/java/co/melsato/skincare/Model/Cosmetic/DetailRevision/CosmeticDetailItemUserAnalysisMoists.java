/*
 * Holds the moisture part of a user analysis: two int averages (my_avg, same_item_avg), a float
 * score, an int star and a comment. It is mapped from JSON and parcelable.
 */
package co.melsato.skincare.Model.Cosmetic.DetailRevision;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CosmeticDetailItemUserAnalysisMoists implements Parcelable {

    /**
     * Every numeric field starts at -1. A reply that lacks a key therefore leaves -1, which
     * callers of getMy_avg and getSame_item_avg can tell apart from a real 0.
     */
    @SerializedName("my_avg")
    int my_avg = -1;
    @SerializedName("same_item_avg")
    int same_item_avg = -1;
    @SerializedName("score")
    float score = -1.f;
    @SerializedName("star")
    int star = -1;
    @SerializedName("star_comment")
    String star_comment;

    public CosmeticDetailItemUserAnalysisMoists() {}

    protected CosmeticDetailItemUserAnalysisMoists(Parcel in) {
        // Reads int, int, float, int, string in the write order. Reading the float with readInt
        // instead would misalign every field after it.
        this.my_avg = in.readInt();
        this.same_item_avg = in.readInt();
        this.score = in.readFloat();
        this.star = in.readInt();
        this.star_comment = in.readString();
    }

    public String getStar_comment() {
        return star_comment;
    }

    public int getSame_item_avg() {
        return same_item_avg;
    }

    public int getMy_avg() {
        return my_avg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.my_avg);
        dest.writeInt(this.same_item_avg);
        dest.writeFloat(this.score);
        dest.writeInt(this.star);
        dest.writeString(this.star_comment);
    }

    public static final Creator<CosmeticDetailItemUserAnalysisMoists> CREATOR =
            new Creator<CosmeticDetailItemUserAnalysisMoists>() {
                @Override
                public CosmeticDetailItemUserAnalysisMoists createFromParcel(Parcel source) {
                    return new CosmeticDetailItemUserAnalysisMoists(source);
                }

                @Override
                public CosmeticDetailItemUserAnalysisMoists[] newArray(int size) {
                    return new CosmeticDetailItemUserAnalysisMoists[size];
                }
            };
}
