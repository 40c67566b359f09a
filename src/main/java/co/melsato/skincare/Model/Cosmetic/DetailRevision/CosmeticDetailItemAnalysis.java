/*
 * Holds an analysis of a cosmetic item as parallel string and index lists, one pair under
 * item_type and one under my_type, plus a score, a star value and a comment. Gson fills the object
 * and it is parcelable. score and star start at -1, so when the JSON omits them they keep -1, not
 * 0, because Gson keeps the initializer values set through the no-arg constructor.
 */
package co.melsato.skincare.Model.Cosmetic.DetailRevision;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CosmeticDetailItemAnalysis implements Parcelable {

    @SerializedName("item_type")
    ArrayList<String> item_type;
    @SerializedName("item_type_index")
    ArrayList<Integer> item_type_index;
    @SerializedName("my_type")
    ArrayList<String> my_type;
    @SerializedName("my_type_index")
    ArrayList<Integer> my_type_index;
    @SerializedName("score")
    float score = -1.f;
    @SerializedName("star")
    int star = -1;
    @SerializedName("star_comment")
    String star_comment;

    public CosmeticDetailItemAnalysis() {}

    protected CosmeticDetailItemAnalysis(Parcel in) {
        this.item_type = in.createStringArrayList();
        // readList fills a list that already exists, so the list is created first. writeList tags
        // each element with its type, so the Integer values round-trip. A null index list is read
        // back here as an empty list, while the string lists can come back null.
        this.item_type_index = new ArrayList<Integer>();
        in.readList(this.item_type_index, Integer.class.getClassLoader());
        this.my_type = in.createStringArrayList();
        this.my_type_index = new ArrayList<Integer>();
        in.readList(this.my_type_index, Integer.class.getClassLoader());
        this.score = in.readFloat();
        this.star = in.readInt();
        this.star_comment = in.readString();
    }

    public ArrayList<String> getItem_type() {
        return item_type;
    }

    public ArrayList<Integer> getItem_type_index() {
        return item_type_index;
    }

    public ArrayList<String> getMy_type() {
        return my_type;
    }

    public ArrayList<Integer> getMy_type_index() {
        return my_type_index;
    }

    public int getStar() {
        return star;
    }

    public String getStar_comment() {
        return star_comment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order matches the Parcel constructor field for field: the four lists first,
        // then the float, the int and the comment.
        dest.writeStringList(this.item_type);
        dest.writeList(this.item_type_index);
        dest.writeStringList(this.my_type);
        dest.writeList(this.my_type_index);
        dest.writeFloat(this.score);
        dest.writeInt(this.star);
        dest.writeString(this.star_comment);
    }

    public static final Creator<CosmeticDetailItemAnalysis> CREATOR = new Creator<CosmeticDetailItemAnalysis>() {
        @Override
        public CosmeticDetailItemAnalysis createFromParcel(Parcel source) {
            return new CosmeticDetailItemAnalysis(source);
        }

        @Override
        public CosmeticDetailItemAnalysis[] newArray(int size) {
            return new CosmeticDetailItemAnalysis[size];
        }
    };
}
