/*
 * Wraps a single Emergency object taken from the JSON key "emergency". That object is parceled as
 * a nested Parcelable, which requires Emergency to implement Parcelable.
 */
package co.melsato.skincare.Model.Emergency;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EmergencyResult implements Parcelable {
    @SerializedName("emergency")
    Emergency emergency;

    public Emergency getEmergency() {
        return emergency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name followed by the contents. A null emergency is
        // written as a null marker and reads back as null.
        dest.writeParcelable(emergency, flags);
    }

    public static final Creator<EmergencyResult> CREATOR = new Creator<EmergencyResult>() {
        @Override
        public EmergencyResult createFromParcel(Parcel source) {
            return new EmergencyResult(source);
        }

        @Override
        public EmergencyResult[] newArray(int size) {
            return new EmergencyResult[size];
        }
    };

    public EmergencyResult() {
    }

    protected EmergencyResult(Parcel in) {
        // Passing Emergency's class loader lets readParcelable find that class and its CREATOR.
        this.emergency = in.readParcelable(Emergency.class.getClassLoader());
    }
}
