/*
 * Holds one firmware update text as two strings, read by Gson from the JSON keys "ko" and "en",
 * and carries both through a Parcel in that order.
 */
package co.melsato.skincare.Model.Setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class receiveUserFirmwareContent implements Parcelable {
    @SerializedName("ko")
    String ko;
    @SerializedName("en")
    String en;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ko);
        dest.writeString(this.en);
    }

    public receiveUserFirmwareContent() {
    }

    /**
     * Reads ko then en to match writeToParcel, so swapping either side would exchange the two
     * texts without raising any error.
     */
    protected receiveUserFirmwareContent(Parcel in) {
        this.ko = in.readString();
        this.en = in.readString();
    }

    public static final Parcelable.Creator<receiveUserFirmwareContent> CREATOR = new Parcelable.Creator<receiveUserFirmwareContent>() {
        @Override
        public receiveUserFirmwareContent createFromParcel(Parcel source) {
            return new receiveUserFirmwareContent(source);
        }

        @Override
        public receiveUserFirmwareContent[] newArray(int size) {
            return new receiveUserFirmwareContent[size];
        }
    };
}
