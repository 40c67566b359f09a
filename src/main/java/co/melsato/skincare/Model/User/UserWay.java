/*
 * Wraps a JSON response made of a message, a nested UserWayData and an int code, and parcels them
 * in that order so the object can be passed between Android components. Only way_data has a
 * getter.
 */
package co.melsato.skincare.Model.User;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserWay implements Parcelable{

    @SerializedName("message")
    String message;

    @SerializedName("way_data")
    UserWayData way_data;

    @SerializedName("code")
    int code;

    public UserWay(){}


    public UserWayData getWay_data() {
        return way_data;
    }

    /**
     * Order must match writeToParcel: the string, then the nested parcelable, then the int; code
     * is read last.
     */
    protected UserWay(Parcel in) {
        message = in.readString();
        way_data = in.readParcelable(UserWayData.class.getClassLoader());
        code = in.readInt();
    }

    public static final Creator<UserWay> CREATOR = new Creator<UserWay>() {
        @Override
        public UserWay createFromParcel(Parcel in) {
            return new UserWay(in);
        }

        @Override
        public UserWay[] newArray(int size) {
            return new UserWay[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeParcelable(way_data, flags);
        dest.writeInt(code);
    }
}
