/*
 * Holds a way_result string and two lists read from JSON, the way strings and the way_lastDate
 * dates, for use inside ReceiveUserSetting, and carries them through a Parcel.
 */
package co.melsato.skincare.Model.Setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class receiveUserWayData implements Parcelable {
    @SerializedName("way_result")
    String mWayResult;
    
    @SerializedName("way")
    ArrayList<String> way;

    @SerializedName("way_lastDate")
    ArrayList<Date> way_lastDate;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mWayResult);
        // The string list uses Parcel's string-list form, while the date list goes through Java
        // serialization. Both are read back in the same order, and a null list comes back null.
        dest.writeStringList(this.way);
        dest.writeSerializable(this.way_lastDate);
    }

    protected receiveUserWayData(Parcel in) {
        this.mWayResult = in.readString();
        this.way = in.createStringArrayList();
        this.way_lastDate = (ArrayList<Date>) in.readSerializable();
    }

    public static final Parcelable.Creator<receiveUserWayData> CREATOR = new Parcelable.Creator<receiveUserWayData>() {
        @Override
        public receiveUserWayData createFromParcel(Parcel source) {
            return new receiveUserWayData(source);
        }

        @Override
        public receiveUserWayData[] newArray(int size) {
            return new receiveUserWayData[size];
        }
    };
}
