/*
 * Wraps a server message and a SendWayWeatherResult taken from the "weather_result" JSON key. It
 * carries both through a Parcel, the message first and then the nested result.
 */
package co.melsato.skincare.Model.Weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SendWayWeather implements Parcelable{


    @SerializedName("message")
    String message;

    @SerializedName("weather_result")
    SendWayWeatherResult weather_result;

    public SendWayWeather() {    }

    public SendWayWeatherResult getWeather_result() {
        return weather_result;
    }

    protected SendWayWeather(Parcel in) {
        message = in.readString();
        // readParcelable uses the nested class's loader. A null weather_result that was written
        // with writeParcelable comes back as null.
        weather_result = (SendWayWeatherResult) in.readParcelable(SendWayWeatherResult.class.getClassLoader());
    }

    public static final Creator<SendWayWeather> CREATOR = new Creator<SendWayWeather>() {
        @Override
        public SendWayWeather createFromParcel(Parcel in) {
            return new SendWayWeather(in);
        }

        @Override
        public SendWayWeather[] newArray(int size) {
            return new SendWayWeather[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        // This call must stay after writeString(message) to match the read order.
        dest.writeParcelable(weather_result, flags);
    }
}
