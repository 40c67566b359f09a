/*
 * Holds the oil-type part of a skin result as read from JSON by Gson: a String value, a keyword
 * and a comment. SkinTypeResultSkinType passes it along inside its own Parcelable. Unlike
 * skin_type, value here is text rather than an int. keyword has no getter but is still written to
 * and read from the parcel, in the order value, keyword, comment.
 */
package co.melsato.skincare.View.Fragment.SkinType.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class skin_oil_type implements Parcelable {

    @SerializedName("value")
    String value;

    @SerializedName("keyword")
    String keyword;

    @SerializedName("comment")
    String comment;

    public String getValue() {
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
        dest.writeString(this.value);
        dest.writeString(this.keyword);
        dest.writeString(this.comment);
    }

    public skin_oil_type() {
    }

    /**
     * All three fields are Strings, so a read order that differs from writeToParcel would not
     * throw; it would only shuffle the texts.
     */
    protected skin_oil_type(Parcel in) {
        this.value = in.readString();
        this.keyword = in.readString();
        this.comment = in.readString();
    }

    public static final Parcelable.Creator<skin_oil_type> CREATOR = new Parcelable.Creator<skin_oil_type>() {
        @Override
        public skin_oil_type createFromParcel(Parcel source) {
            return new skin_oil_type(source);
        }

        @Override
        public skin_oil_type[] newArray(int size) {
            return new skin_oil_type[size];
        }
    };
}
