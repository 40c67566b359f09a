/*
 * Holds year, month, day and hour as ints from Gson and parcels them in that order. The Parcel
 * constructor reads the four values back in the same order, so reordering one side would swap
 * fields without any error.
 */
package co.melsato.skincare.Model.Weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The day and hour a device environment record is grouped by.
 */
public class EnvironmentRecordWayId implements Parcelable {
    @SerializedName("year")
    int year;
    @SerializedName("month")
    int month;
    @SerializedName("day")
    int day;
    @SerializedName("hour")
    int hour;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public EnvironmentRecordWayId() {
    }

    /**
     * Four consecutive readInt calls. The stream has no field tags, so only the order identifies
     * each value.
     */
    protected EnvironmentRecordWayId(Parcel in) {
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
        hour = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
        dest.writeInt(hour);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EnvironmentRecordWayId> CREATOR = new Creator<EnvironmentRecordWayId>() {
        @Override
        public EnvironmentRecordWayId createFromParcel(Parcel in) {
            return new EnvironmentRecordWayId(in);
        }

        @Override
        public EnvironmentRecordWayId[] newArray(int size) {
            return new EnvironmentRecordWayId[size];
        }
    };
}
