/*
 * One selectable choice inside a content item, with a type, a message and an index. Gson fills it
 * from JSON, and it is parceled so it can travel inside ContentResult's typed list.
 */
package co.melsato.skincare.Model.Content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContentChoice implements Parcelable {
    @SerializedName("type")
    String type;
    @SerializedName("message")
    String message;
    @SerializedName("index")
    int index;

    /**
     * Reads type, message, then index, the same order writeToParcel uses. The CREATOR below lets
     * ContentResult rebuild its choice list with createTypedArrayList.
     */
    protected ContentChoice(Parcel in) {
        this.type = in.readString();
        this.message = in.readString();
        this.index = in.readInt();
    }

    public static final Parcelable.Creator<ContentChoice> CREATOR = new Parcelable.Creator<ContentChoice>() {
        @Override
        public ContentChoice createFromParcel(Parcel in) {
            return new ContentChoice(in);
        }

        @Override
        public ContentChoice[] newArray(int size) {
            return new ContentChoice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.message);
        dest.writeInt(this.index);
    }
}
