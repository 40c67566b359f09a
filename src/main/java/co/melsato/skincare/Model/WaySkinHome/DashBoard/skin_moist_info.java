/*
 * Holds a sum and a count that Gson reads from JSON, and passes them between Android components as
 * a Parcelable. Both start at -1, so a value the JSON leaves out stays -1 rather than 0.
 */
package co.melsato.skincare.Model.WaySkinHome.DashBoard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class skin_moist_info implements Parcelable {

    @SerializedName("sum")
    float sum = -1f;
    @SerializedName("count")
    float count = -1f;

    public float getSum() {
        return sum;
    }

    public float getCount() {
        return count;
    }

    public skin_moist_info() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // sum is written before count, and the Parcel constructor reads them back in that same
        // order. Swapping either side would silently swap the two values.
        dest.writeFloat(this.sum);
        dest.writeFloat(this.count);
    }

    protected skin_moist_info(Parcel in) {
        this.sum = in.readFloat();
        this.count = in.readFloat();
    }

    public static final Parcelable.Creator<skin_moist_info> CREATOR = new Parcelable.Creator<skin_moist_info>() {
        @Override
        public skin_moist_info createFromParcel(Parcel source) {
            return new skin_moist_info(source);
        }

        @Override
        public skin_moist_info[] newArray(int size) {
            return new skin_moist_info[size];
        }
    };
}
