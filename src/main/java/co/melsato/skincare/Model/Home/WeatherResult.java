/*
 * Holds the weather section: a "weather_exist" string, uv and humidity as floats with their int
 * stages, and a pm10 int with its comment. Gson parses it through the empty constructor, so absent
 * numbers are 0 and absent strings null. The Parcel constructor mirrors writeToParcel, alternating
 * float and int reads exactly as written.
 */
package co.melsato.skincare.Model.Home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WeatherResult implements Parcelable {

    @SerializedName("weather_exist")
    String weather_exist;
    @SerializedName("uv")
    float uv;
    @SerializedName("uv_stage")
    int uv_stage;
    @SerializedName("humidity")
    float humidity;
    @SerializedName("humidity_stage")
    int humidity_stage;

    @SerializedName("pm10")
    int pm10;
    @SerializedName("pm10_comment")
    String pm10_comment;

    public WeatherResult() {
    }

    /**
     * Sequence: weather_exist, uv (float), uv_stage (int), humidity (float), humidity_stage (int),
     * pm10 (int), pm10_comment. Reading a float where an int was written would shift every later
     * field.
     */
    protected WeatherResult(Parcel in) {
        weather_exist = in.readString();
        uv = in.readFloat();
        uv_stage = in.readInt();
        humidity = in.readFloat();
        humidity_stage = in.readInt();
        pm10 = in.readInt();
        pm10_comment = in.readString();
    }

    public static final Creator<WeatherResult> CREATOR = new Creator<WeatherResult>() {
        @Override
        public WeatherResult createFromParcel(Parcel in) {
            return new WeatherResult(in);
        }

        @Override
        public WeatherResult[] newArray(int size) {
            return new WeatherResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(weather_exist);
        dest.writeFloat(uv);
        dest.writeInt(uv_stage);
        dest.writeFloat(humidity);
        dest.writeInt(humidity_stage);
        dest.writeInt(pm10);
        dest.writeString(pm10_comment);
    }
}
