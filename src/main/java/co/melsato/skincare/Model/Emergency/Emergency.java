/*
 * Holds an on/off flag and a nested EmergencyContent from Gson, parcelled so the notice can be
 * handed between components. The flag goes first as one byte, then the content object, and the
 * Parcel constructor reads them in that order.
 */
package co.melsato.skincare.Model.Emergency;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Whether an emergency notice is on, and its text.
 */
public class Emergency implements Parcelable {
    @SerializedName("enable")
    boolean enable;
    @SerializedName("content")
    EmergencyContent content;

    public boolean isEnable() {
        return enable;
    }

    public EmergencyContent getContent() {
        return content;
    }

    public Emergency() {
    }

    protected Emergency(Parcel in) {
        // Any non-zero byte counts as true; writeToParcel only ever writes 1 or 0.
        enable = in.readByte() != 0;
        // A null content written by writeParcelable comes back as null.
        content = in.readParcelable(EmergencyContent.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(enable ? (byte) 1 : (byte) 0);
        dest.writeParcelable(content, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Emergency> CREATOR = new Creator<Emergency>() {
        @Override
        public Emergency createFromParcel(Parcel in) {
            return new Emergency(in);
        }

        @Override
        public Emergency[] newArray(int size) {
            return new Emergency[size];
        }
    };
}
