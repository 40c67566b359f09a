/*
 * Pairs two skin_moist_info readings, one for "before" and one for "after", matching the JSON
 * shape in the Javadoc. Parcelling writes before then after, and the constructor reads them in
 * that order using skin_moist_info's class loader. Each reading parcels itself, and a missing key
 * gives a null field that comes back as null. Since both fields share one type, changing only one
 * of the two orders would swap the readings after a round trip without any error.
 */
package co.melsato.skincare.Model.WaySkinHome.DashBoard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * "skin_moist": {
 "before": {
 "skin_moist_date": Date,
 "skin_moist_date_local": Date,
 "Moisture_average": Number,
 "Oil_average": Number,
 "Elasticity_average": Number,
 "Skin_tone_concise": Number
 },
 "after": {
 "skin_moist_date": Date,
 "skin_moist_date_local": Date,
 "Moisture_average": Number,
 "Oil_average": Number,
 "Elasticity_average": Number,
 "Skin_tone_concise": Number
 }
 }
 */

public class skin_moist_before_after implements Parcelable {

    @SerializedName("before")
    skin_moist_info before;

    @SerializedName("after")
    skin_moist_info after;

    public skin_moist_info getBefore() {
        return before;
    }

    public skin_moist_info getAfter() {
        return after;
    }

    public skin_moist_before_after() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.before, flags);
        dest.writeParcelable(this.after, flags);
    }

    protected skin_moist_before_after(Parcel in) {
        this.before = in.readParcelable(skin_moist_info.class.getClassLoader());
        this.after = in.readParcelable(skin_moist_info.class.getClassLoader());
    }

    public static final Parcelable.Creator<skin_moist_before_after> CREATOR = new Parcelable.Creator<skin_moist_before_after>() {
        @Override
        public skin_moist_before_after createFromParcel(Parcel source) {
            return new skin_moist_before_after(source);
        }

        @Override
        public skin_moist_before_after[] newArray(int size) {
            return new skin_moist_before_after[size];
        }
    };
}
