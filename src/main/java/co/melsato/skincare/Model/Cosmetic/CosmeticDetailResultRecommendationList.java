/*
 * One reviewer's entry for a recommendation: name, username, age and skin type as strings, plus a
 * star rating with its comment. Instances come from the public no-arg constructor or from a
 * Parcel.
 */
package co.melsato.skincare.Model.Cosmetic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CosmeticDetailResultRecommendationList implements Parcelable {
    @SerializedName("name")
    String name;
    @SerializedName("username")
    String username;
    /**
     * age is a string, not a number, so it is parcelled with writeString and whatever format the
     * JSON used is kept as is.
     */
    @SerializedName("age")
    String age;
    @SerializedName("skin_type")
    String skin_type;
    @SerializedName("star")
    int star;
    @SerializedName("star_comment")
    String star_comment;
    public CosmeticDetailResultRecommendationList()
    {

    }



    /**
     * Reads five strings and one int in the order writeToParcel writes them. star sits fifth,
     * between skin_type and star_comment.
     */
    protected CosmeticDetailResultRecommendationList(Parcel in) {
        name = in.readString();
        username = in.readString();
        age = in.readString();
        skin_type = in.readString();
        star = in.readInt();
        star_comment = in.readString();
    }

    public static final Creator<CosmeticDetailResultRecommendationList> CREATOR = new Creator<CosmeticDetailResultRecommendationList>() {
        @Override
        public CosmeticDetailResultRecommendationList createFromParcel(Parcel in) {
            return new CosmeticDetailResultRecommendationList(in);
        }

        @Override
        public CosmeticDetailResultRecommendationList[] newArray(int size) {
            return new CosmeticDetailResultRecommendationList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(username);
        dest.writeString(age);
        dest.writeString(skin_type);
        dest.writeInt(star);
        dest.writeString(star_comment);
    }
}
