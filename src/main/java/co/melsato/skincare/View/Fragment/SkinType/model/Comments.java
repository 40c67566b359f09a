/*
 * Holds a title and a comment text that Gson fills from the JSON keys named in the annotations,
 * and travels between Android components as a Parcelable.
 */
package co.melsato.skincare.View.Fragment.SkinType.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A titled comment of the skin colour result.
 */
public class Comments implements Parcelable {
    @SerializedName("title")
    String title;
    @SerializedName("comment")
    String comment;

    public String getTitle() {
        return title;
    }

    public String getComment() {
        return comment;
    }

    public Comments() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, title then comment, and
     * changing one order without the other swaps the two values.
     */
    protected Comments(Parcel in) {
        title = in.readString();
        comment = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(comment);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Comments> CREATOR = new Creator<Comments>() {
        @Override
        public Comments createFromParcel(Parcel in) {
            return new Comments(in);
        }

        @Override
        public Comments[] newArray(int size) {
            return new Comments[size];
        }
    };
}
