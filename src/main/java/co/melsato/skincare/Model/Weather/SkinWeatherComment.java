/*
 * Wraps a single message string from the "message" JSON key and passes it through a Parcel as that
 * one string.
 */
package co.melsato.skincare.Model.Weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SkinWeatherComment implements Parcelable {
    @SerializedName("message")
    public String message;

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString in the Parcel constructor returns it as null.
        dest.writeString(this.message);
    }

    public SkinWeatherComment() {
    }

    protected SkinWeatherComment(Parcel in) {
        this.message = in.readString();
    }

    public static final Parcelable.Creator<SkinWeatherComment> CREATOR = new Parcelable.Creator<SkinWeatherComment>() {
        @Override
        public SkinWeatherComment createFromParcel(Parcel source) {
            return new SkinWeatherComment(source);
        }

        @Override
        public SkinWeatherComment[] newArray(int size) {
            return new SkinWeatherComment[size];
        }
    };
}
