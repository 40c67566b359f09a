/*
 * Top-level response for the water notification settings: the WaterIntake found under "result"
 * plus a server message. writeToParcel emits result, then message, and the Parcel constructor
 * reads them back in that order. A null result is written as a null parcelable and returns as
 * null.
 */
package co.melsato.skincare.Model.WaterIntake;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WaterIntakeResult implements Parcelable {

    @SerializedName("result")
    WaterIntake result;

    @SerializedName("message")
    String message;

    public WaterIntake getResult() {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(result, flags);
        dest.writeString(message);
    }

    public WaterIntakeResult() {
    }

    protected WaterIntakeResult(Parcel in) {
        result = in.readParcelable(WaterIntake.class.getClassLoader());
        message = in.readString();
    }

    public static final Creator<WaterIntakeResult> CREATOR = new Creator<WaterIntakeResult>() {
        @Override
        public WaterIntakeResult createFromParcel(Parcel source) {
            return new WaterIntakeResult(source);
        }

        @Override
        public WaterIntakeResult[] newArray(int size) {
            return new WaterIntakeResult[size];
        }
    };
}
