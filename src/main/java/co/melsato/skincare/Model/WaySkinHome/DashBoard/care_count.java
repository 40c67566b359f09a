/*
 * Holds care counts for a week and a month, parcelled as week then month. Both start at -1, and
 * because Gson uses the no-arg constructor, the -1 remains when a key is absent. That marks a
 * missing count apart from a real count of 0.
 */
package co.melsato.skincare.Model.WaySkinHome.DashBoard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * "week": Number,
 * "month": Number
 */

public class care_count implements Parcelable {

    @SerializedName("week")
    private int week = -1;

    @SerializedName("month")
    private int month = -1;

    public care_count() {
    }


    protected care_count(Parcel in) {
        week = in.readInt();
        month = in.readInt();
    }

    public static final Creator<care_count> CREATOR = new Creator<care_count>() {
        @Override
        public care_count createFromParcel(Parcel in) {
            return new care_count(in);
        }

        @Override
        public care_count[] newArray(int size) {
            return new care_count[size];
        }
    };

    public int getWeek() {
        return week;
    }

    public int getMonth() {
        return month;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(week);
        parcel.writeInt(month);
    }
}
