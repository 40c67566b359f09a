/*
 * Holds an hour and a minute that Gson fills from "hour" and "min", and parcels them as two ints,
 * hour first. The values are stored as received, with no range checked.
 */
package co.melsato.skincare.Model.Setting.SkinTestAlarm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One skin test alarm time, 24-hour clock.
 */
public class SkinTestAlarmTimes implements Parcelable {
    @SerializedName("hour")
    int hour;
    @SerializedName("min")
    int min;

    public int getHour() {
        return hour;
    }

    public int getMin() {
        return min;
    }

    public SkinTestAlarmTimes() {
    }

    /**
     * Reads in the order that writeToParcel writes: hour, then min. Swapping the two would
     * exchange the values without any error.
     */
    protected SkinTestAlarmTimes(Parcel in) {
        hour = in.readInt();
        min = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hour);
        dest.writeInt(min);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SkinTestAlarmTimes> CREATOR = new Creator<SkinTestAlarmTimes>() {
        @Override
        public SkinTestAlarmTimes createFromParcel(Parcel in) {
            return new SkinTestAlarmTimes(in);
        }

        @Override
        public SkinTestAlarmTimes[] newArray(int size) {
            return new SkinTestAlarmTimes[size];
        }
    };
}
