/*
 * Wraps a server reply for the skin-test alarm setting. Gson fills the nested result and the
 * message from the annotated JSON keys, and the Parcelable methods let the object pass between
 * Android components. writeToParcel and the Parcel constructor must handle the fields in the same
 * order: result first, then message.
 */
package co.melsato.skincare.Model.Setting.SkinTestAlarm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SkinTestAlarm implements Parcelable {

    @SerializedName("result")
    SkinTestAlarmResult result;

    @SerializedName("message")
    String message;

    public SkinTestAlarmResult getResult() {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.result, flags);
        dest.writeString(this.message);
    }

    public SkinTestAlarm() {
    }

    protected SkinTestAlarm(Parcel in) {
        // The result class's own loader is passed so the nested Parcelable type can be resolved
        // when the parcel is read in another component.
        this.result = in.readParcelable(SkinTestAlarmResult.class.getClassLoader());
        this.message = in.readString();
    }

    public static final Parcelable.Creator<SkinTestAlarm> CREATOR = new Parcelable.Creator<SkinTestAlarm>() {
        @Override
        public SkinTestAlarm createFromParcel(Parcel source) {
            return new SkinTestAlarm(source);
        }

        @Override
        public SkinTestAlarm[] newArray(int size) {
            return new SkinTestAlarm[size];
        }
    };
}
