/*
 * Holds the skin part of a user analysis as two parallel groups: one under the my_ prefix and one
 * under the all_user_ prefix. Each group has a keyword string, a string list and an index list. A
 * star, a score and a comment sit alongside them. Gson fills the object from JSON. writeToParcel
 * writes the three plain values, then each group as keyword, string list and index list, and the
 * constructor reads them back in that sequence.
 */
package co.melsato.skincare.Model.Cosmetic.DetailRevision;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CosmeticDetailItemUserAnalysisSkin implements Parcelable {

    /**
     * star and score start at -1, so a reply without them keeps -1 instead of 0.
     */
    @SerializedName("star")
    int star = -1;
    @SerializedName("score")
    float score = -1.f;
    @SerializedName("star_comment")
    String star_comment;
    @SerializedName("my_keyword")
    String my_keyword;
    @SerializedName("my_type")
    ArrayList<String> my_type;
    @SerializedName("my_type_index")
    ArrayList<Integer> my_type_index;
    @SerializedName("all_user_keyword")
    String all_user_keyword;
    @SerializedName("all_user_type")
    ArrayList<String> all_user_type;
    @SerializedName("all_user_type_index")
    ArrayList<Integer> all_user_type_index;

    public CosmeticDetailItemUserAnalysisSkin() {}

    protected CosmeticDetailItemUserAnalysisSkin(Parcel in) {
        this.star = in.readInt();
        this.score = in.readFloat();
        this.star_comment = in.readString();
        this.my_keyword = in.readString();
        this.my_type = in.createStringArrayList();
        // The index lists are written with writeList, which tags each element's type, and read
        // into a list created beforehand. A null index list therefore comes back empty, while the
        // string lists written with writeStringList come back null.
        this.my_type_index = new ArrayList<Integer>();
        in.readList(this.my_type_index, Integer.class.getClassLoader());
        this.all_user_keyword = in.readString();
        this.all_user_type = in.createStringArrayList();
        this.all_user_type_index = new ArrayList<Integer>();
        in.readList(this.all_user_type_index, Integer.class.getClassLoader());
    }

    public String getAll_user_keyword() {
        return all_user_keyword;
    }

    public String getMy_keyword() {
        return my_keyword;
    }

    public ArrayList<String> getMy_type() {
        return my_type;
    }

    public ArrayList<Integer> getMy_type_index() {
        return my_type_index;
    }

    public ArrayList<String> getAll_user_type() {
        return all_user_type;
    }

    public ArrayList<Integer> getAll_user_type_index() {
        return all_user_type_index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.star);
        dest.writeFloat(this.score);
        dest.writeString(this.star_comment);
        dest.writeString(this.my_keyword);
        // Within each group the string list comes right before its index list, matching the
        // constructor's reads. Both groups must keep this same internal order.
        dest.writeStringList(this.my_type);
        dest.writeList(this.my_type_index);
        dest.writeString(this.all_user_keyword);
        dest.writeStringList(this.all_user_type);
        dest.writeList(this.all_user_type_index);
    }

    public static final Creator<CosmeticDetailItemUserAnalysisSkin> CREATOR =
            new Creator<CosmeticDetailItemUserAnalysisSkin>() {
                @Override
                public CosmeticDetailItemUserAnalysisSkin createFromParcel(Parcel source) {
                    return new CosmeticDetailItemUserAnalysisSkin(source);
                }

                @Override
                public CosmeticDetailItemUserAnalysisSkin[] newArray(int size) {
                    return new CosmeticDetailItemUserAnalysisSkin[size];
                }
            };
}
