/*
 * Carries a reply message, a numeric code and a count named newContentsCount, filled by Gson from
 * the matching JSON keys. The same three values are written to and read from a Parcel in one fixed
 * order.
 */
package co.melsato.skincare.Model.Default;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DefaultResponseMessage implements Parcelable {
    @SerializedName("message")
    String message;
    @SerializedName("code")
    int code;
    /**
     * Because this is a primitive int, it stays 0 when the JSON omits the key.
     */
    @SerializedName("newContentsCount")
    int newContentsCount;

    public String getMessage(){
        return message;
    }

    public int getCode(){
        return code;
    }

    public int getNewContentsCount(){ return newContentsCount; }

    /**
     * The order (string, int, int) must match writeToParcel exactly, or code and newContentsCount
     * would swap.
     */
    protected DefaultResponseMessage(Parcel in) {
        message = in.readString();
        code = in.readInt();
        newContentsCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeInt(code);
        dest.writeInt(newContentsCount);
    }

    /**
     * Called by Android to rebuild an instance; it delegates to the Parcel constructor.
     */
    public static final Creator<DefaultResponseMessage> CREATOR = new Creator<DefaultResponseMessage>() {
        @Override
        public DefaultResponseMessage createFromParcel(Parcel in) {
            return new DefaultResponseMessage(in);
        }

        @Override
        public DefaultResponseMessage[] newArray(int size) {
            return new DefaultResponseMessage[size];
        }
    };
}
