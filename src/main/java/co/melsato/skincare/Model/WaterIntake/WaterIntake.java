/*
 * Wraps the notification settings under the "water_noti" key so that WaterIntakeResult can carry
 * them. Parcelling hands off entirely to WaterIntakeNoti, and its class loader lets readParcelable
 * resolve the class that writeParcelable recorded. A null water_noti is written as null and read
 * back as null.
 */
package co.melsato.skincare.Model.WaterIntake;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WaterIntake implements Parcelable {


    @SerializedName("water_noti")
    WaterIntakeNoti water_noti;

    public WaterIntakeNoti getWater_noti() {
        return water_noti;
    }

    public WaterIntake() {
    }

    protected WaterIntake(Parcel in) {
        water_noti = in.readParcelable(WaterIntakeNoti.class.getClassLoader());
    }

    public static final Creator<WaterIntake> CREATOR = new Creator<WaterIntake>() {
        @Override
        public WaterIntake createFromParcel(Parcel in) {
            return new WaterIntake(in);
        }

        @Override
        public WaterIntake[] newArray(int size) {
            return new WaterIntake[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(water_noti, flags);
    }

}
