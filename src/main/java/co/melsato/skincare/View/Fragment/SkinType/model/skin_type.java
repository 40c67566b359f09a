/*
 * Holds one scored skin trait as read from JSON by Gson: an int value, a keyword and a comment.
 * SkinTypeResultSkinType uses it for sensitivity, pigment, wrinkle and pore. It travels as a
 * Parcelable in the order value, keyword, comment, and the parcel constructor must read the fields
 * back in that same order. keyword is parcelled but has no getter.
 */
package co.melsato.skincare.View.Fragment.SkinType.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class skin_type implements Parcelable {

    /**
     * When the JSON lacks this key, the int keeps its default of 0, so 0 is both a possible score
     * and the value for "absent".
     */
    @SerializedName("value")
    int value;

    @SerializedName("keyword")
    String keyword;

    @SerializedName("comment")
    String comment;

    public int getValue() {
        return value;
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
        dest.writeInt(this.value);
        dest.writeString(this.keyword);
        dest.writeString(this.comment);
    }

    public skin_type() {
    }

    protected skin_type(Parcel in) {
        this.value = in.readInt();
        this.keyword = in.readString();
        this.comment = in.readString();
    }

    public static final Parcelable.Creator<skin_type> CREATOR = new Parcelable.Creator<skin_type>() {
        @Override
        public skin_type createFromParcel(Parcel source) {
            return new skin_type(source);
        }

        @Override
        public skin_type[] newArray(int size) {
            return new skin_type[size];
        }
    };
}
