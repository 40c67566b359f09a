/*
 * Describes one recommended review entry: star rating, creation time, author fields, tags,
 * common-ground items, age, skin keywords and comment. Gson maps it from JSON, and it moves
 * between components as a Parcelable. The nested lists are written through their own CREATORs and
 * the keywords object through writeParcelable, so each nested type controls its own bytes. The
 * eleven values are written and read in one fixed sequence that both methods must share.
 */
package co.melsato.skincare.Model.Cosmetic.Evaluation;

import android.os.Parcel;
import android.os.Parcelable;

import co.melsato.skincare.Model.Cosmetic.SkinType.SkinTypeKeyWords;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class EvaluateResultRecommendList implements Parcelable {
    @SerializedName("_id")
    String _id;
    @SerializedName("star")
    int star;
    /**
     * Gson leaves this null when the "createdAt" key is absent, and the Parcel methods below
     * handle that case.
     */
    @SerializedName("createdAt")
    Date createdAt;
    @SerializedName("username")
    String username;
    @SerializedName("name")
    String name;
    @SerializedName("tags")
    ArrayList<EvaluateResultRecommendListTags> tags;
    @SerializedName("star_comment")
    String star_comment;
    @SerializedName("common_ground")
    ArrayList<EvaluateResultRecommendListGroup> common_ground;
    @SerializedName("age")
    String age;
    @SerializedName("keywords")
    SkinTypeKeyWords keywords;
    @SerializedName("comment")
    String comment;

    public int getStar() {
        return star;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getName() {
        return name;
    }

    public String getStar_comment() {
        return star_comment;
    }

    public ArrayList<EvaluateResultRecommendListGroup> getCommon_ground() {
        return common_ground;
    }

    public String getAge() {
        return age;
    }

    public String getComment() {
        return comment;
    }

    public SkinTypeKeyWords getKeywords() {
        return keywords;
    }

    public EvaluateResultRecommendList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeInt(this.star);
        // A Parcel has no null long, so -1 stands for a missing date. For example, a null
        // createdAt writes -1, and a Date at 5000 ms writes 5000 unchanged.
        dest.writeLong(createdAt != null ? createdAt.getTime() : -1);
        dest.writeString(this.username);
        dest.writeString(this.name);
        dest.writeTypedList(this.tags);
        dest.writeString(this.star_comment);
        dest.writeTypedList(this.common_ground);
        dest.writeString(this.age);
        // writeParcelable records the object's class name before its data and writes a null marker
        // when keywords is null.
        dest.writeParcelable(this.keywords, flags);
        dest.writeString(this.comment);
    }

    protected EvaluateResultRecommendList(Parcel in) {
        this._id = in.readString();
        this.star = in.readInt();
        long tmpCreatedAt = in.readLong();
        // Reverses the -1 marker, so a Date whose millisecond value is exactly -1 also comes back
        // as null.
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        this.username = in.readString();
        this.name = in.readString();
        this.tags = in.createTypedArrayList(EvaluateResultRecommendListTags.CREATOR);
        this.star_comment = in.readString();
        this.common_ground = in.createTypedArrayList(EvaluateResultRecommendListGroup.CREATOR);
        this.age = in.readString();
        // The class loader lets readParcelable find the keywords class and its CREATOR, and a null
        // keywords written by writeToParcel reads back as null.
        this.keywords = in.readParcelable(SkinTypeKeyWords.class.getClassLoader());
        this.comment = in.readString();
    }

    public static final Parcelable.Creator<EvaluateResultRecommendList> CREATOR = new Parcelable.Creator<EvaluateResultRecommendList>() {
        @Override
        public EvaluateResultRecommendList createFromParcel(Parcel source) {
            return new EvaluateResultRecommendList(source);
        }

        @Override
        public EvaluateResultRecommendList[] newArray(int size) {
            return new EvaluateResultRecommendList[size];
        }
    };
}
