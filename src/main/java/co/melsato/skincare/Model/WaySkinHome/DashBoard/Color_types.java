/*
 * Holds one color's totals, a care count and a care time, which care_all_types stores under the
 * keys "0", "1" and "2". Both ints are parcelled count first, then time, and the Parcel
 * constructor reads them in that order. A JSON key that is missing leaves its int at 0, since
 * neither field sets another default.
 */
package co.melsato.skincare.Model.WaySkinHome.DashBoard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * "0": {     "care_count": Number,
 * "care_time": Number     },
 */

public class Color_types implements Parcelable {

    @SerializedName("care_count")
    int care_count;

    @SerializedName("care_time")
    int care_time;

    public int getCare_count() {
        return care_count;
    }

    public int getCare_time() {
        return care_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.care_count);
        dest.writeInt(this.care_time);
    }

    public Color_types() {
    }

    protected Color_types(Parcel in) {
        this.care_count = in.readInt();
        this.care_time = in.readInt();
    }

    public static final Parcelable.Creator<Color_types> CREATOR = new Parcelable.Creator<Color_types>() {
        @Override
        public Color_types createFromParcel(Parcel source) {
            return new Color_types(source);
        }

        @Override
        public Color_types[] newArray(int size) {
            return new Color_types[size];
        }
    };
}
