/*
 * Holds a water intake response that Gson fills from JSON by the SerializedName keys, and passes
 * it between Android components as a Parcelable. writeToParcel and the Parcel constructor handle
 * the same five fields in the same order, and the format depends on that order. The nested entries
 * are parcelled through ReceiveWaterIntakeResult's own CREATOR.
 */
package co.melsato.skincare.Model.WaterIntake;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class ReceiveWaterIntake implements Parcelable {

    @SerializedName("message")
    String message;

    @SerializedName("result")
    String result;

    @SerializedName("water_unit")
    String water_unit;

    /**
     * Parcelled through Java serialization, so a null Date is written as null and read back as
     * null.
     */
    @SerializedName("water_createAt")
    Date water_createAt;

    @SerializedName("water_results")
    ArrayList<ReceiveWaterIntakeResult> receiveWaterIntakeResult;


    public String getResult() {
        return result;
    }

    public ArrayList<ReceiveWaterIntakeResult> getReceiveWaterIntakeResult() {
        return receiveWaterIntakeResult;
    }


    public ReceiveWaterIntake() {
    }

    protected ReceiveWaterIntake(Parcel in) {
        message = in.readString();
        result = in.readString();
        water_unit = in.readString();
        water_createAt = (Date)in.readSerializable();
        // createTypedArrayList builds each element with ReceiveWaterIntakeResult.CREATOR, so that
        // class's field order decides how these list bytes are read; a list written as null comes
        // back as null.
        receiveWaterIntakeResult = in.createTypedArrayList(ReceiveWaterIntakeResult.CREATOR);

    }

    public static final Creator<ReceiveWaterIntake> CREATOR = new Creator<ReceiveWaterIntake>() {
        @Override
        public ReceiveWaterIntake createFromParcel(Parcel in) {
            return new ReceiveWaterIntake(in);
        }

        @Override
        public ReceiveWaterIntake[] newArray(int size) {
            return new ReceiveWaterIntake[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(result);
        dest.writeString(water_unit);
        dest.writeSerializable(water_createAt);
        dest.writeTypedList(receiveWaterIntakeResult);
    }

}
