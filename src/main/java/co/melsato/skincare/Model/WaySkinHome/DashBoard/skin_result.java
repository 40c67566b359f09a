/*
 * Holds three floats under the keys today, week and month, plus a nested skin_recent, all filled
 * by Gson and passed as a Parcelable. The floats start at -1, so a key missing from the JSON
 * leaves -1. In the Parcel the nested skin_recent comes first and the three floats follow. This
 * order differs from declaration order, and writeToParcel and the Parcel constructor both follow
 * it.
 */
package co.melsato.skincare.Model.WaySkinHome.DashBoard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class skin_result implements Parcelable {

    @SerializedName("today")
    private float today = -1f;
    @SerializedName("week")
    private float week = -1f;
    @SerializedName("month")
    private float month = -1f;
    @SerializedName("recent")
    private skin_recent recent;

    public skin_result() {
    }

    protected skin_result(Parcel in) {
        // readParcelable returns null when a null recent was written, so getRecent can return null
        // after a round trip as well.
        this.recent = in.readParcelable(skin_recent.class.getClassLoader());
        this.today = in.readFloat();
        this.week = in.readFloat();
        this.month = in.readFloat();
    }

    public skin_recent getRecent() {
        return recent;
    }

    public float getToday() {
        return today;
    }

    public float getWeek() {
        return week;
    }

    public float getMonth() {
        return month;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.recent, flags);
        dest.writeFloat(this.today);
        dest.writeFloat(this.week);
        dest.writeFloat(this.month);
    }

    public static final Parcelable.Creator<skin_result> CREATOR = new Parcelable.Creator<skin_result>() {
        @Override
        public skin_result createFromParcel(Parcel source) {
            return new skin_result(source);
        }

        @Override
        public skin_result[] newArray(int size) {
            return new skin_result[size];
        }
    };

}
