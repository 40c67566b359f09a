/*
 * Holds a recommendation section: a star rating and comment, a criterion string and a list of
 * CosmeticDetailResultRecommendationList entries. It also holds an id, a check flag and one
 * separate entry, which carry no SerializedName. All seven fields travel through the Parcel in
 * declaration order.
 */
package co.melsato.skincare.Model.Cosmetic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CosmeticDetailResultRecommendation implements Parcelable {

    @SerializedName("star")
    int star;
    @SerializedName("star_comment")
    String star_comment;
    @SerializedName("criterion")
    String criterion;
    @SerializedName("recommend_list")
    ArrayList<CosmeticDetailResultRecommendationList> recommend_list;

    private String id;

    /**
     * Starts false; in this class only the Parcel constructor changes it.
     */
    private boolean isCheck = false;

    private CosmeticDetailResultRecommendationList myRecommendList;

    protected CosmeticDetailResultRecommendation(Parcel in) {
        star = in.readInt();
        star_comment = in.readString();
        criterion = in.readString();
        recommend_list = in.createTypedArrayList(CosmeticDetailResultRecommendationList.CREATOR);
        id = in.readString();
        // Stored as one byte, because the write side turns true into 1 and false into 0. Any
        // non-zero byte reads back as true.
        isCheck = in.readByte() != 0;
        // myRecommendList may be null; writeParcelable and readParcelable carry that through as
        // null.
        myRecommendList = in.readParcelable(CosmeticDetailResultRecommendationList.class.getClassLoader());
    }

    public static final Creator<CosmeticDetailResultRecommendation> CREATOR = new Creator<CosmeticDetailResultRecommendation>() {
        @Override
        public CosmeticDetailResultRecommendation createFromParcel(Parcel in) {
            return new CosmeticDetailResultRecommendation(in);
        }

        @Override
        public CosmeticDetailResultRecommendation[] newArray(int size) {
            return new CosmeticDetailResultRecommendation[size];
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
        dest.writeString(criterion);
        dest.writeTypedList(recommend_list);
        dest.writeString(id);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeParcelable(myRecommendList, flags);
    }

}
