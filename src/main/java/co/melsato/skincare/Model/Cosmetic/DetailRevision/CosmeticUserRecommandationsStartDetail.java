/*
 * Represents one row of the per-star breakdown: a count, a star value and its text label. Gson
 * fills it from JSON, and the Parcelable code writes count, star and text and reads them back in
 * that order.
 */
package co.melsato.skincare.Model.Cosmetic.DetailRevision;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CosmeticUserRecommandationsStartDetail implements Parcelable {
    @SerializedName("count")
    int count= -1;
    @SerializedName("star")
    int star = -1;
    @SerializedName("text")
    String text;

    public int getCount() {
        return count;
    }

    public String getText() {
        return text;
    }

    public CosmeticUserRecommandationsStartDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeInt(this.star);
        dest.writeString(this.text);
    }

    /**
     * Must read the two ints before the string, matching writeToParcel; swapping count and star on
     * one side alone would silently exchange their values.
     */
    protected CosmeticUserRecommandationsStartDetail(Parcel in) {
        this.count = in.readInt();
        this.star = in.readInt();
        this.text = in.readString();
    }

    public static final Parcelable.Creator<CosmeticUserRecommandationsStartDetail> CREATOR = new Parcelable.Creator<CosmeticUserRecommandationsStartDetail>() {
        @Override
        public CosmeticUserRecommandationsStartDetail createFromParcel(Parcel source) {
            return new CosmeticUserRecommandationsStartDetail(source);
        }

        @Override
        public CosmeticUserRecommandationsStartDetail[] newArray(int size) {
            return new CosmeticUserRecommandationsStartDetail[size];
        }
    };
}
