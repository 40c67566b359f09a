/*
 * Holds the notice text that Gson reads from the "ko" key and parcels that single string. The
 * Parcel constructor reads back exactly what writeToParcel writes, so another language key would
 * need a matching read and write in the same order.
 */
package co.melsato.skincare.Model.Emergency;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The emergency notice text per language.
 */
public class EmergencyContent implements Parcelable {
    @SerializedName("ko")
    String ko;

    public String getKo() {
        return ko;
    }

    public EmergencyContent() {
    }

    protected EmergencyContent(Parcel in) {
        ko = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ko);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Found by name when a Parcel is turned back into this type.
     */
    public static final Creator<EmergencyContent> CREATOR = new Creator<EmergencyContent>() {
        @Override
        public EmergencyContent createFromParcel(Parcel in) {
            return new EmergencyContent(in);
        }

        @Override
        public EmergencyContent[] newArray(int size) {
            return new EmergencyContent[size];
        }
    };
}
