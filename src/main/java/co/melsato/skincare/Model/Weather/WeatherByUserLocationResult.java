/*
 * Carries one weather reading for the user's location: date, UV index, humidity, Celsius and
 * Fahrenheit temperatures, pm10, a plain temp and the city name. Gson maps it from JSON, and
 * Android passes it between components as a Parcelable. The Parcel constructor reads the eight
 * fields in the same order writeToParcel writes them. Only humidity, uv and the two unit
 * temperatures have getters.
 */
package co.melsato.skincare.Model.Weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WeatherByUserLocationResult implements Parcelable {

    @SerializedName("date")
    String date;
    @SerializedName("uv")
    float uv;
    /**
     * Humidity and the temperatures are held as strings, so callers must parse them if they need
     * numbers.
     */
    @SerializedName("humidity")
    String humidity;
    @SerializedName("temp_C")
    String temp_C;
    @SerializedName("temp_F")
    String temp_F;
    @SerializedName("pm10")
    String pm10;
    @SerializedName("temp")
    String temp;

    public WeatherByUserLocationResult(){}

    public String getHumidity(){
        return humidity;
    }

    public float getUv() {
        return uv;
    }

    public String getTemp_C(){ return temp_C; }

    public String getTemp_F() {
        return temp_F;
    }

    /**
     * city_name is declared after the getters but is still the last field written and read in the
     * parcel, after temp.
     */
    @SerializedName("city_name")
    String city_name;

    protected WeatherByUserLocationResult(Parcel in) {
        date = in.readString();
        // uv is the only primitive field. It is read with readFloat to match writeFloat in
        // writeToParcel, and it stays 0 when the JSON has no uv value.
        uv = in.readFloat();
        humidity = in.readString();
        temp_C = in.readString();
        temp_F = in.readString();
        pm10 = in.readString();
        temp = in.readString();
        city_name = in.readString();
    }

    public static final Creator<WeatherByUserLocationResult> CREATOR = new Creator<WeatherByUserLocationResult>() {
        @Override
        public WeatherByUserLocationResult createFromParcel(Parcel in) {
            return new WeatherByUserLocationResult(in);
        }

        @Override
        public WeatherByUserLocationResult[] newArray(int size) {
            return new WeatherByUserLocationResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeFloat(uv);
        dest.writeString(humidity);
        dest.writeString(temp_C);
        dest.writeString(temp_F);
        dest.writeString(pm10);
        dest.writeString(temp);
        dest.writeString(city_name);
    }
}
