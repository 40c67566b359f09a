/*
 * Wraps a server message and a nested WeatherByUserLocationResult taken from the "forecast_result"
 * JSON key. It carries both through a Parcel, the message string first and then the nested
 * Parcelable.
 */
package co.melsato.skincare.Model.Weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CurrentWeatherResult implements Parcelable{

    @SerializedName("message")
    String message;

    @SerializedName("forecast_result")
    WeatherByUserLocationResult forecast_result;

    public CurrentWeatherResult() {    }

    public WeatherByUserLocationResult getForecast_result() {
        return forecast_result;
    }

    protected CurrentWeatherResult(Parcel in) {
        message = in.readString();
        // The nested type's class loader lets readParcelable instantiate it, and the cast matches
        // the type that writeToParcel stores at this position.
        forecast_result = (WeatherByUserLocationResult) in.readParcelable(WeatherByUserLocationResult.class.getClassLoader());
    }

    public static final Creator<CurrentWeatherResult> CREATOR = new Creator<CurrentWeatherResult>() {
        @Override
        public CurrentWeatherResult createFromParcel(Parcel in) {
            return new CurrentWeatherResult(in);
        }

        @Override
        public CurrentWeatherResult[] newArray(int size) {
            return new CurrentWeatherResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The message must stay ahead of forecast_result to match the read order in the Parcel
        // constructor.
        dest.writeString(message);
        dest.writeParcelable(forecast_result, flags);
    }
}
