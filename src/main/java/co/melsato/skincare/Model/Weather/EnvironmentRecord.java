/*
 * Holds a response made of a code, a message and three lists (daily weather, "way" min/max entries
 * and hourly weather), parsed by Gson and passed as a Parcelable. Each list is written with
 * writeTypedList and rebuilt with createTypedArrayList using the element class's CREATOR. The five
 * values must appear in the same order in writeToParcel and in the Parcel constructor.
 */
package co.melsato.skincare.Model.Weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EnvironmentRecord implements Parcelable {

    @SerializedName("code")
    int code;
    @SerializedName("message")
    String message;
    @SerializedName("weather_result")
    ArrayList<EnvironmentRecordWeather> weather_result;
    @SerializedName("way_result")
    ArrayList<EnvironmentRecordWay> way_result;
    @SerializedName("weather_hour_result")
    ArrayList<EnvironmentRecordWeatherHour> weather_hour_result;


    public ArrayList<EnvironmentRecordWay> getWay_result() {
        return way_result;
    }

    public ArrayList<EnvironmentRecordWeather> getWeather_result() {
        return weather_result;
    }

    public ArrayList<EnvironmentRecordWeatherHour> getWeather_hour_result() {
        return weather_hour_result;
    }

    protected EnvironmentRecord(Parcel in) {
        code = in.readInt();
        message = in.readString();
        // createTypedArrayList returns null when writeTypedList was given a null list, so a
        // missing list stays null instead of becoming empty.
        weather_result = in.createTypedArrayList(EnvironmentRecordWeather.CREATOR);
        way_result = in.createTypedArrayList(EnvironmentRecordWay.CREATOR);
        weather_hour_result = in.createTypedArrayList(EnvironmentRecordWeatherHour.CREATOR);
    }

    public static final Creator<EnvironmentRecord> CREATOR = new Creator<EnvironmentRecord>() {
        @Override
        public EnvironmentRecord createFromParcel(Parcel in) {
            return new EnvironmentRecord(in);
        }

        @Override
        public EnvironmentRecord[] newArray(int size) {
            return new EnvironmentRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is code, message, weather_result, way_result, weather_hour_result. A new
        // field has to be added at the same position in the Parcel constructor, or every later
        // value is read from the wrong place.
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeTypedList(weather_result);
        dest.writeTypedList(way_result);
        dest.writeTypedList(weather_hour_result);
    }
}
