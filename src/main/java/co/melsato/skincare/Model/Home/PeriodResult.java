/*
 * Holds four period values from JSON: period_exist, period_mark, stage and periodCycle. The fields
 * are package-private with no accessors, so only code in this package reads them directly. All
 * four are copied through a Parcel in one fixed order.
 */
package co.melsato.skincare.Model.Home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PeriodResult implements Parcelable {
    /**
     * period_exist is a String, not a boolean, so the JSON value is kept as text.
     */
    @SerializedName("period_exist")
    String period_exist;
    @SerializedName("period_mark")
    int period_mark;
    @SerializedName("stage")
    int stage;
    @SerializedName("periodCycle")
    int periodCycle;

    public PeriodResult(){}

    /**
     * Reads one string and then three ints in the order writeToParcel writes them.
     */
    protected PeriodResult(Parcel in) {
        period_exist = in.readString();
        period_mark = in.readInt();
        stage = in.readInt();
        periodCycle = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(period_exist);
        dest.writeInt(period_mark);
        dest.writeInt(stage);
        dest.writeInt(periodCycle);
    }

    /**
     * Rebuilds a PeriodResult from a Parcel through the protected constructor.
     */
    public static final Creator<PeriodResult> CREATOR = new Creator<PeriodResult>() {
        @Override
        public PeriodResult createFromParcel(Parcel in) {
            return new PeriodResult(in);
        }

        @Override
        public PeriodResult[] newArray(int size) {
            return new PeriodResult[size];
        }
    };
}
