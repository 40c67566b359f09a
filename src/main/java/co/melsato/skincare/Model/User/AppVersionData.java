/*
 * Holds the version check reply that Gson reads from "status", "lastest" and "require", and
 * carries it between components as a Parcelable. The two strings are written first, then require
 * as a 1 or 0 byte. The Parcel constructor reads the same three values in the same order.
 */
package co.melsato.skincare.Model.User;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Store version check: status is NEW_VERSION when lastest is newer than the app; require
 * makes the update mandatory.
 */
public class AppVersionData implements Parcelable {
    @SerializedName("status")
    String status;
    @SerializedName("lastest")
    String lastest;
    @SerializedName("require")
    boolean require;

    public String getStatus() {
        return status;
    }

    public String getLastest() {
        return lastest;
    }

    public boolean isRequire() {
        return require;
    }

    public AppVersionData() {
    }

    protected AppVersionData(Parcel in) {
        status = in.readString();
        lastest = in.readString();
        // Any non-zero byte reads as true.
        require = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(lastest);
        dest.writeByte(require ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppVersionData> CREATOR = new Creator<AppVersionData>() {
        @Override
        public AppVersionData createFromParcel(Parcel in) {
            return new AppVersionData(in);
        }

        @Override
        public AppVersionData[] newArray(int size) {
            return new AppVersionData[size];
        }
    };
}
