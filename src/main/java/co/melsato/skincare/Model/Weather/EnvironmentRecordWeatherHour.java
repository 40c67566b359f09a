/*
 * Holds one hourly weather sample as ints filled by Gson: the hour, humidity, temperature in
 * Celsius and Fahrenheit, and PM10. These fields have no marker defaults, so a key missing from
 * the JSON leaves 0. writeToParcel and the Parcel constructor both use the order hour, humidity,
 * tempC, tempF, pm10.
 */
package co.melsato.skincare.Model.Weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EnvironmentRecordWeatherHour implements Parcelable {

    @SerializedName("hour")
    int hour;
    @SerializedName("humidity")
    int humidity;
    @SerializedName("tempC")
    int tempC;
    @SerializedName("tempF")
    int tempF;
    @SerializedName("pm10")
    int pm10;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each int takes a fixed four-byte slot in the Parcel. The reader's sequence must match
        // this one exactly, or every later field shifts.
        dest.writeInt(this.hour);
        dest.writeInt(this.humidity);
        dest.writeInt(this.tempC);
        dest.writeInt(this.tempF);
        dest.writeInt(this.pm10);
    }

    public EnvironmentRecordWeatherHour() {
    }

    /**
     * Returns the hour exactly as the JSON gave it; no range is enforced here.
     */
    public int getHour() {
        return hour;
    }

    public int getHumidity() {
        return humidity;
    }

    public int getPm10() {
        return pm10;
    }

    public int getTempC() {
        return tempC;
    }

    protected EnvironmentRecordWeatherHour(Parcel in) {
        this.hour = in.readInt();
        this.humidity = in.readInt();
        this.tempC = in.readInt();
        this.tempF = in.readInt();
        this.pm10 = in.readInt();
    }

    public static final Parcelable.Creator<EnvironmentRecordWeatherHour> CREATOR = new Parcelable.Creator<EnvironmentRecordWeatherHour>() {
        @Override
        public EnvironmentRecordWeatherHour createFromParcel(Parcel source) {
            return new EnvironmentRecordWeatherHour(source);
        }

        @Override
        public EnvironmentRecordWeatherHour[] newArray(int size) {
            return new EnvironmentRecordWeatherHour[size];
        }
    };
}
