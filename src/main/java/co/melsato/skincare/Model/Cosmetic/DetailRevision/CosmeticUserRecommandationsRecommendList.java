/*
 * Represents one user's recommendation of a product: a rating, a comment, the creation time,
 * profile details and a list of strings under common_ground. Gson maps the JSON keys onto the
 * fields, and the Parcelable code copies them to and from a Parcel.
 */
package co.melsato.skincare.Model.Cosmetic.DetailRevision;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class CosmeticUserRecommandationsRecommendList implements Parcelable {
    @SerializedName("star")
    int star = -1;
    @SerializedName("_id")
    String _id;
    @SerializedName("star_comment")
    String star_comment;
    @SerializedName("createdAt")
    Date createdAt;
    @SerializedName("name")
    String name;
    @SerializedName("skin_type")
    String skin_type;
    @SerializedName("sex")
    String sex;
    @SerializedName("common_ground")
    ArrayList<String> common_ground;

    public CosmeticUserRecommandationsRecommendList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order follows these write calls, not the field declarations: _id is written
        // before star here, and the constructor reads them in that same order.
        dest.writeString(this._id);
        dest.writeInt(this.star);
        dest.writeString(this.star_comment);
        // Date is not Parcelable, so it travels through Java serialization; a null date is written
        // and read back as null.
        dest.writeSerializable(this.createdAt);
        dest.writeString(this.name);
        dest.writeString(this.skin_type);
        dest.writeString(this.sex);
        dest.writeStringList(this.common_ground);
    }

    protected CosmeticUserRecommandationsRecommendList(Parcel in) {
        this._id = in.readString();
        this.star = in.readInt();
        this.star_comment = in.readString();
        // readSerializable returns a Serializable, hence the cast, which holds because only a Date
        // or null is written at this position.
        this.createdAt = (Date) in.readSerializable();
        this.name = in.readString();
        this.skin_type = in.readString();
        this.sex = in.readString();
        this.common_ground = in.createStringArrayList();
    }

    public static final Parcelable.Creator<CosmeticUserRecommandationsRecommendList> CREATOR = new Parcelable.Creator<CosmeticUserRecommandationsRecommendList>() {
        @Override
        public CosmeticUserRecommandationsRecommendList createFromParcel(Parcel source) {
            return new CosmeticUserRecommandationsRecommendList(source);
        }

        @Override
        public CosmeticUserRecommandationsRecommendList[] newArray(int size) {
            return new CosmeticUserRecommandationsRecommendList[size];
        }
    };
}
