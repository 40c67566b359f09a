/*
 * Holds one skin-color result as read from JSON through the Gson field names, and passes it
 * between Android components as a Parcelable. The parcel constructor reads value, keyword and
 * comments back in the same order writeToParcel writes them, so the two must change together.
 * comments is written as a nested Parcelable and restored with the SkinColorComments class loader.
 */
package co.melsato.skincare.View.Fragment.SkinType.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SkinTypeResultSkinColor implements Parcelable {
    @SerializedName("value")
    int value;
    @SerializedName("keyword")
    String keyword;
    @SerializedName("comments")
    SkinColorComments comments;

    public int getValue() {
        return value;
    }

    public String getKeyword() {
        return keyword;
    }

    public SkinColorComments getComments() {
        return comments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.value);
        dest.writeString(this.keyword);
        // writeParcelable records the nested object's class, so a null comments field is written
        // as null and read back as null.
        dest.writeParcelable(this.comments, flags);
    }

    public SkinTypeResultSkinColor() {
    }

    protected SkinTypeResultSkinColor(Parcel in) {
        this.value = in.readInt();
        this.keyword = in.readString();
        this.comments = in.readParcelable(SkinColorComments.class.getClassLoader());
    }

    /**
     * Android calls CREATOR to rebuild instances from a Parcel; newArray only allocates an empty
     * array of the given size.
     */
    public static final Parcelable.Creator<SkinTypeResultSkinColor> CREATOR = new Parcelable.Creator<SkinTypeResultSkinColor>() {
        @Override
        public SkinTypeResultSkinColor createFromParcel(Parcel source) {
            return new SkinTypeResultSkinColor(source);
        }

        @Override
        public SkinTypeResultSkinColor[] newArray(int size) {
            return new SkinTypeResultSkinColor[size];
        }
    };
}
