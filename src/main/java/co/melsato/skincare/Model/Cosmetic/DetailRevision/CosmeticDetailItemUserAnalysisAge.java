/*
 * Holds the age part of a user analysis: two string fields (myages, myage_str), an int score that
 * defaults to -1, a comment and a nested users object, mapped from JSON and parcelable.
 */
package co.melsato.skincare.Model.Cosmetic.DetailRevision;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CosmeticDetailItemUserAnalysisAge implements Parcelable {

    @SerializedName("myages")
    String myages;
    @SerializedName("myage_str")
    String myage_str;
    @SerializedName("score")
    int score = -1;
    @SerializedName("star_comment")
    String star_comment;
    @SerializedName("users")
    CosmeticDetailItemUserAnalysisAgeUsers users;

    public CosmeticDetailItemUserAnalysisAge() {}

    protected CosmeticDetailItemUserAnalysisAge(Parcel in) {
        this.myages = in.readString();
        this.myage_str = in.readString();
        this.score = in.readInt();
        this.star_comment = in.readString();
        // users is nested through writeParcelable. It must be read with a loader that can resolve
        // CosmeticDetailItemUserAnalysisAgeUsers, and it comes back null if it was written as
        // null.
        this.users = in.readParcelable(CosmeticDetailItemUserAnalysisAgeUsers.class.getClassLoader());
    }

    public String getMyages() {
        return myages;
    }

    public String getMyage_str() {
        return myage_str;
    }

    public String getStar_comment() {
        return star_comment;
    }

    public CosmeticDetailItemUserAnalysisAgeUsers getUsers() {
        return users;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: two strings, the int score, the
        // comment, then the nested users.
        dest.writeString(this.myages);
        dest.writeString(this.myage_str);
        dest.writeInt(this.score);
        dest.writeString(this.star_comment);
        dest.writeParcelable(this.users, flags);
    }

    public static final Creator<CosmeticDetailItemUserAnalysisAge> CREATOR =
            new Creator<CosmeticDetailItemUserAnalysisAge>() {
                @Override
                public CosmeticDetailItemUserAnalysisAge createFromParcel(Parcel source) {
                    return new CosmeticDetailItemUserAnalysisAge(source);
                }

                @Override
                public CosmeticDetailItemUserAnalysisAge[] newArray(int size) {
                    return new CosmeticDetailItemUserAnalysisAge[size];
                }
            };
}
