/*
 * Models one evaluation: a star index, star comment strings, a list of tags and a free comment.
 * Gson reads it from JSON keys, and it is carried across Android components as a Parcelable. The
 * Parcel constructor reads the four fields in exactly the order writeToParcel writes them: int,
 * string list, typed tag list, string. Changing one side without the other shifts every later
 * read.
 */
package co.melsato.skincare.Model.Cosmetic.Evaluation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EvaluateResult implements Parcelable {
    @SerializedName("star_index")
    int star_index;
    @SerializedName("star_comments")
    ArrayList<String> star_comments;
    @SerializedName("tags")
    ArrayList<EvaluateResultRecommendListTags> tags;
    @SerializedName("comment")
    String comment;

    public int getStar_index() {
        return star_index;
    }

    public ArrayList<EvaluateResultRecommendListTags> getTags() {
        return tags;
    }

    public String getComment() {
        return comment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.star_index);
        // star_comments is parceled even though it has no getter, so it survives a round trip
        // through a Bundle or Intent.
        dest.writeStringList(this.star_comments);
        dest.writeTypedList(this.tags);
        dest.writeString(this.comment);
    }

    public EvaluateResult() {
    }

    protected EvaluateResult(Parcel in) {
        this.star_index = in.readInt();
        this.star_comments = in.createStringArrayList();
        // Tag entries are rebuilt through the tag class's CREATOR, so that class must keep its own
        // write and read order matched.
        this.tags = in.createTypedArrayList(EvaluateResultRecommendListTags.CREATOR);
        this.comment = in.readString();
    }

    public static final Parcelable.Creator<EvaluateResult> CREATOR = new Parcelable.Creator<EvaluateResult>() {
        @Override
        public EvaluateResult createFromParcel(Parcel source) {
            return new EvaluateResult(source);
        }

        @Override
        public EvaluateResult[] newArray(int size) {
            return new EvaluateResult[size];
        }
    };
}
