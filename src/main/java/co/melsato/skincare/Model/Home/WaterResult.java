/*
 * Holds the water section: a "water_exist" string, the intake so far and the total aim as ints.
 * Neither int has a MAX_VALUE default, so a missing key yields 0. The Parcel constructor reads the
 * three fields in the order writeToParcel writes them.
 */
package co.melsato.skincare.Model.Home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WaterResult implements Parcelable {

    @SerializedName("water_exist")
    String water_exist;
    @SerializedName("water_intake")
    int water_intake;
    @SerializedName("total_water_aim")
    int total_water_aim;

    public WaterResult() {
    }

    /**
     * Order is water_exist, water_intake, total_water_aim, matching writeToParcel; both sides
     * change together.
     */
    protected WaterResult(Parcel in) {
        water_exist = in.readString();
        water_intake = in.readInt();
        total_water_aim = in.readInt();
    }

    public static final Creator<WaterResult> CREATOR = new Creator<WaterResult>() {
        @Override
        public WaterResult createFromParcel(Parcel in) {
            return new WaterResult(in);
        }

        @Override
        public WaterResult[] newArray(int size) {
            return new WaterResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(water_exist);
        dest.writeInt(water_intake);
        dest.writeInt(total_water_aim);
    }
}
