/*
 * Describes one day of weather from the "weather_result" list: UV, a humidity range, PM10, Celsius
 * and Fahrenheit temperature ranges, and a date string. Every numeric field defaults to
 * Integer.MAX_VALUE, so a reading the JSON leaves out can be told apart from a real 0. In the
 * Parcel, basic_date is written first and the eight ints follow in declaration order. The Parcel
 * constructor reads that same sequence.
 */
package co.melsato.skincare.Model.Weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EnvironmentRecordWeather implements Parcelable {

    /**
     * Integer.MAX_VALUE is the no-value marker for this field and the seven int fields below it.
     * Test for the marker before doing arithmetic, since Integer.MAX_VALUE + 1 wraps to
     * Integer.MIN_VALUE.
     */
    @SerializedName("uv")
    int uv = Integer.MAX_VALUE;
    @SerializedName("min_humidity")
    int min_humidity = Integer.MAX_VALUE;
    @SerializedName("max_humidity")
    int max_humidity = Integer.MAX_VALUE;
    @SerializedName("pm10")
    int pm10 = Integer.MAX_VALUE;
    @SerializedName("min_temperatureC")
    int min_temperatureC = Integer.MAX_VALUE;
    @SerializedName("max_temperatureC")
    int max_temperatureC = Integer.MAX_VALUE;
    @SerializedName("min_temperatureF")
    int min_temperatureF = Integer.MAX_VALUE;
    @SerializedName("max_temperatureF")
    int max_temperatureF = Integer.MAX_VALUE;
    @SerializedName("basic_date")
    String basic_date;

    /**
     * Gson builds instances through a no-arg constructor when one exists, so the markers are in
     * place before any JSON value is applied. Keys missing from the JSON keep their markers.
     */
    public EnvironmentRecordWeather() {
        uv = Integer.MAX_VALUE;
        min_humidity = Integer.MAX_VALUE;
        max_humidity = Integer.MAX_VALUE;
        pm10 = Integer.MAX_VALUE;
        min_temperatureC = Integer.MAX_VALUE;
        max_temperatureC = Integer.MAX_VALUE;
        min_temperatureF = Integer.MAX_VALUE;
        max_temperatureF = Integer.MAX_VALUE;
    }

    protected EnvironmentRecordWeather(Parcel in) {
        // basic_date leads the Parcel even though it is declared last, and writeToParcel writes it
        // in the same leading slot.
        basic_date = in.readString();
        uv = in.readInt();
        min_humidity = in.readInt();
        max_humidity = in.readInt();
        pm10 = in.readInt();
        min_temperatureC = in.readInt();
        max_temperatureC = in.readInt();
        min_temperatureF = in.readInt();
        max_temperatureF = in.readInt();
    }

    public static final Creator<EnvironmentRecordWeather> CREATOR = new Creator<EnvironmentRecordWeather>() {
        @Override
        public EnvironmentRecordWeather createFromParcel(Parcel in) {
            return new EnvironmentRecordWeather(in);
        }

        @Override
        public EnvironmentRecordWeather[] newArray(int size) {
            return new EnvironmentRecordWeather[size];
        }
    };


    public String getBasic_date() {
        return basic_date;
    }

    public int getMin_humidity() {
        return min_humidity;
    }

    public int getUv() {
        // Returns Integer.MAX_VALUE when the JSON carried no uv value.
        return uv;
    }

    public int getPm10() {
        return pm10;
    }

    public int getMax_temperatureC() {
        return max_temperatureC;
    }

    public int getMin_temperatureC() {
        return min_temperatureC;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string goes first, then the ints from uv through max_temperatureF, mirroring the
        // Parcel constructor.
        dest.writeString(basic_date);
        dest.writeInt(uv);
        dest.writeInt(min_humidity);
        dest.writeInt(max_humidity);
        dest.writeInt(pm10);
        dest.writeInt(min_temperatureC);
        dest.writeInt(max_temperatureC);
        dest.writeInt(min_temperatureF);
        dest.writeInt(max_temperatureF);
    }
}
