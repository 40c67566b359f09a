/*
 * Describes one observation in the water intake response: the day, the amount taken and the
 * target, nested in ReceiveWaterIntake's list. Its Parcel form writes the date, then the intake,
 * then the target. That matches the constructor's read order rather than the field declaration
 * order.
 */
package co.melsato.skincare.Model.WaterIntake;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReceiveWaterIntakeResult implements Parcelable {


    /**
     * Starts at -1 because Gson builds the object through the no-arg constructor, so a response
     * without this key keeps -1. That sets a missing target apart from an aim of 0.
     */
    @SerializedName("total_water_aim")
    int total_water_aim = -1;

    @SerializedName("observation_date")
    String observation_date;

    @SerializedName("water_intake")
    float water_intake;

    public ReceiveWaterIntakeResult() {
    }

    protected ReceiveWaterIntakeResult(Parcel in) {
        observation_date = in.readString();
        water_intake = in.readFloat();
        total_water_aim = in.readInt();
    }

    public static final Creator<ReceiveWaterIntakeResult> CREATOR = new Creator<ReceiveWaterIntakeResult>() {
        @Override
        public ReceiveWaterIntakeResult createFromParcel(Parcel in) {
            return new ReceiveWaterIntakeResult(in);
        }

        @Override
        public ReceiveWaterIntakeResult[] newArray(int size) {
            return new ReceiveWaterIntakeResult[size];
        }
    };

    public int getTotal_water_aim() {
        return total_water_aim;
    }

    public float getWater_intake() {
        return water_intake;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(observation_date);
        parcel.writeFloat(water_intake);
        parcel.writeInt(total_water_aim);
    }
}
