/*
 * Holds the alarm settings inside a skin-test alarm reply: a flag, an offset and a list of time
 * entries, filled by Gson from the annotated keys. The fields go to and from a Parcel in one fixed
 * order (flag, offset, list), and the list entries are parceled through their own CREATOR.
 */
package co.melsato.skincare.Model.Setting.SkinTestAlarm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SkinTestAlarmResult implements Parcelable {

    @SerializedName("skin_test")
    boolean skin_test;

    @SerializedName("offset")
    int offset;

    @SerializedName("times")
    ArrayList<SkinTestAlarmTimes> times;

    public boolean isSkin_test() {
        return skin_test;
    }

    public ArrayList<SkinTestAlarmTimes> getTimes() {
        return times;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.skin_test ? (byte) 1 : (byte) 0);
        dest.writeInt(this.offset);
        dest.writeTypedList(this.times);
    }

    public SkinTestAlarmResult() {
    }

    protected SkinTestAlarmResult(Parcel in) {
        this.skin_test = in.readByte() != 0;
        this.offset = in.readInt();
        this.times = in.createTypedArrayList(SkinTestAlarmTimes.CREATOR);
    }

    public static final Parcelable.Creator<SkinTestAlarmResult> CREATOR = new Parcelable.Creator<SkinTestAlarmResult>() {
        @Override
        public SkinTestAlarmResult createFromParcel(Parcel source) {
            return new SkinTestAlarmResult(source);
        }

        @Override
        public SkinTestAlarmResult[] newArray(int size) {
            return new SkinTestAlarmResult[size];
        }
    };
}
