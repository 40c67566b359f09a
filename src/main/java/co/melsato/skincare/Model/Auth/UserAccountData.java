/*
 * Holds an account response of code, message and username. Gson fills it through the
 * SerializedName keys, and Parcelable lets it pass between Android components. Only the username
 * has a getter.
 */
package co.melsato.skincare.Model.Auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserAccountData implements Parcelable {
    @SerializedName("code")
    int code;
    @SerializedName("message")
    String message;
    @SerializedName("username")
    String username;

    /**
     * No-argument constructor leaves every field at its default so Gson can fill them.
     */
    public UserAccountData() {
    }

    public String getUsername() {
        return username;
    }

    /**
     * Reads in the same order writeToParcel writes: message, username, then code. If one order
     * changes without the other, the fields are misread from the parcel.
     */
    protected UserAccountData(Parcel in) {
        this.message = in.readString();
        this.username = in.readString();
        this.code = in.readInt();
    }

    public static final Creator<UserAccountData> CREATOR = new Creator<UserAccountData>() {
        @Override
        public UserAccountData createFromParcel(Parcel in) {
            return new UserAccountData(in);
        }

        @Override
        public UserAccountData[] newArray(int size) {
            return new UserAccountData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeString(this.username);
        dest.writeInt(this.code);
    }
}
