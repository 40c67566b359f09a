/*
 * Holds the users' recommendation summary for a product: a count, a star rating with its comment
 * and score, the per-star breakdown and the list of individual recommendations. Gson fills it from
 * JSON. It is passed between components as a Parcelable, whose write and read orders must match
 * field for field.
 */
package co.melsato.skincare.Model.Cosmetic.DetailRevision;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CosmeticUserRecommandations implements Parcelable {
    @SerializedName("count")
    int count= -1;
    @SerializedName("star_detail")
    ArrayList<CosmeticUserRecommandationsStartDetail> star_detail;
    @SerializedName("score")
    float score = -1;
    @SerializedName("star")
    int star = -1;
    @SerializedName("star_comment")
    String star_comment;
    @SerializedName("recommend_list")
    ArrayList<CosmeticUserRecommandationsRecommendList> recommend_list;

    public int getStar() {
        return star;
    }

    public String getStar_comment() {
        return star_comment;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<CosmeticUserRecommandationsRecommendList> getRecommend_list() {
        return recommend_list;
    }

    public ArrayList<CosmeticUserRecommandationsStartDetail> getStar_detail() {
        return star_detail;
    }

    public CosmeticUserRecommandations() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        // Both lists use writeTypedList, which writes a null marker for a null list; the matching
        // createTypedArrayList calls then return null, not an empty list.
        dest.writeTypedList(this.star_detail);
        dest.writeFloat(this.score);
        dest.writeInt(this.star);
        dest.writeString(this.star_comment);
        dest.writeTypedList(this.recommend_list);
    }

    /**
     * Reads count, star_detail, score, star, star_comment and recommend_list in the order they
     * were written; a new field must take the same position on both sides.
     */
    protected CosmeticUserRecommandations(Parcel in) {
        this.count = in.readInt();
        this.star_detail = in.createTypedArrayList(CosmeticUserRecommandationsStartDetail.CREATOR);
        this.score = in.readFloat();
        this.star = in.readInt();
        this.star_comment = in.readString();
        this.recommend_list = in.createTypedArrayList(CosmeticUserRecommandationsRecommendList.CREATOR);
    }

    public static final Parcelable.Creator<CosmeticUserRecommandations> CREATOR = new Parcelable.Creator<CosmeticUserRecommandations>() {
        @Override
        public CosmeticUserRecommandations createFromParcel(Parcel source) {
            return new CosmeticUserRecommandations(source);
        }

        @Override
        public CosmeticUserRecommandations[] newArray(int size) {
            return new CosmeticUserRecommandations[size];
        }
    };
}
