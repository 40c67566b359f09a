/*
 * Holds one integer from the JSON key "careTime" and parcels it as a single int.
 */
package co.melsato.skincare.Model.Setting.WayHome;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class skinCare implements Parcelable {

    @SerializedName("careTime")
    int careTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel layout is just this one int, so the reading constructor makes exactly one
        // readInt. Adding a field means changing both methods at the same position.
        dest.writeInt(this.careTime);
    }

    public skinCare() {
    }

    protected skinCare(Parcel in) {
        this.careTime = in.readInt();
    }

    public static final Parcelable.Creator<skinCare> CREATOR = new Parcelable.Creator<skinCare>() {
        @Override
        public skinCare createFromParcel(Parcel source) {
            return new skinCare(source);
        }

        @Override
        public skinCare[] newArray(int size) {
            return new skinCare[size];
        }
    };
}
