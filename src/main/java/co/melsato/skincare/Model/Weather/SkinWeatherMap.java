/*
 * Holds a Gson-mapped weather response made of a skin comment, weather data and a message string,
 * and lets Android pass it between components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: weather, comment, then message.
 */
package co.melsato.skincare.Model.Weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SkinWeatherMap implements Parcelable {
    @SerializedName("comment")
    private SkinWeatherComment comment;

    @SerializedName("weather")
    private SkinWeatherData weather;

    @SerializedName("message")
    private String message;

    public SkinWeatherComment getComment() {
        return comment;
    }

    public SkinWeatherData getWeather() {
        return weather;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is weather, comment, message, which differs from the field
        // declaration order. The Parcel constructor reads in exactly this order, so changing one
        // side without the other would assign values to the wrong fields.
        dest.writeParcelable(this.weather, flags);
        dest.writeParcelable(this.comment, flags);
        dest.writeString(this.message);
    }

    public SkinWeatherMap() {
    }

    protected SkinWeatherMap(Parcel in) {
        // Each nested Parcelable is read with its own class's loader, which it needs to find its
        // CREATOR.
        this.weather = in.readParcelable(SkinWeatherData.class.getClassLoader());
        this.comment = in.readParcelable(SkinWeatherComment.class.getClassLoader());
        this.message = in.readString();
    }

    public static final Parcelable.Creator<SkinWeatherMap> CREATOR = new Parcelable.Creator<SkinWeatherMap>() {
        @Override
        public SkinWeatherMap createFromParcel(Parcel source) {
            return new SkinWeatherMap(source);
        }

        @Override
        public SkinWeatherMap[] newArray(int size) {
            return new SkinWeatherMap[size];
        }
    };
}
