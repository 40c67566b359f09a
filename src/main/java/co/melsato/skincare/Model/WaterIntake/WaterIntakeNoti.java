/*
 * Holds water reminder settings: a start, an end, an interval and an agree flag. The Parcel layout
 * is agree as one byte, then start, end and interval as ints, and the constructor must read them
 * in that same order or every later value shifts.
 */
package co.melsato.skincare.Model.WaterIntake;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WaterIntakeNoti implements Parcelable {

    /**
     * start, end and interval all default to -1. Because Gson fills the object through the no-arg
     * constructor, the -1 survives when the JSON lacks a key, so -1 marks an absent value.
     */
    @SerializedName("start")
    int start = -1;

    @SerializedName("end")
    int end = -1;

    @SerializedName("interval")
    int interval = -1;

    @SerializedName("agree")
    boolean agree;

    public WaterIntakeNoti() {
    }

    public boolean isAgree() {
        return agree;
    }

    protected WaterIntakeNoti(Parcel in) {
        // Any nonzero byte reads back as true, and writeToParcel only emits 1 or 0.
        agree = in.readByte() != 0;
        start = in.readInt();
        end = in.readInt();
        interval = in.readInt();
    }

    public static final Creator<WaterIntakeNoti> CREATOR = new Creator<WaterIntakeNoti>() {
        @Override
        public WaterIntakeNoti createFromParcel(Parcel in) {
            return new WaterIntakeNoti(in);
        }

        @Override
        public WaterIntakeNoti[] newArray(int size) {
            return new WaterIntakeNoti[size];
        }
    };

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getInterval() {
        return interval;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (agree ? 1 : 0));
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeInt(interval);
    }

}
