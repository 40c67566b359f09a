/*
 * Holds a star rating with its comment and two integer averages, parcelled as star, comment, then
 * the two averages.
 */
package co.melsato.skincare.Model.Cosmetic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CosmeticDetailResultPopularity implements Parcelable {
    @SerializedName("star")
    int star;
    @SerializedName("star_comment")
    String star_comment;
    @SerializedName("avg_popularity")
    int avg_popularity;
    @SerializedName("avg_brand_new")
    int avg_brand_new;



    /**
     * This is the class's only constructor, so Java code gets instances through CREATOR. The four
     * reads mirror writeToParcel one for one. Three of the four values are ints, so reordering
     * them would give no error, only swapped values.
     */
    protected CosmeticDetailResultPopularity(Parcel in) {
        star = in.readInt();
        star_comment = in.readString();
        avg_popularity = in.readInt();
        avg_brand_new = in.readInt();
    }

    public static final Creator<CosmeticDetailResultPopularity> CREATOR = new Creator<CosmeticDetailResultPopularity>() {
        @Override
        public CosmeticDetailResultPopularity createFromParcel(Parcel in) {
            return new CosmeticDetailResultPopularity(in);
        }

        @Override
        public CosmeticDetailResultPopularity[] newArray(int size) {
            return new CosmeticDetailResultPopularity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(star);
        dest.writeString(star_comment);
        dest.writeInt(avg_popularity);
        dest.writeInt(avg_brand_new);
    }


}
