/*
 * Holds a code, a location and four readings (PM10, humidity, temperature and UV), each stored as
 * a string label plus a float value, filled by Gson and passed as a Parcelable. The fields are
 * public and also exposed through getters. In the Parcel the order is code, then each label
 * followed by its float, then location, and the Parcel constructor reads that same sequence.
 */
package co.melsato.skincare.Model.Weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SkinWeatherData implements Parcelable{
    @SerializedName("code")
    public String code;

    @SerializedName("pm10")
    public String pm10;

    /**
     * No default is assigned, so a pm10_value missing from the JSON reads as 0. The same holds for
     * the other float values.
     */
    @SerializedName("pm10_value")
    public float pm10_value;

    @SerializedName("humidity")
    public String humidity;

    @SerializedName("humidity_value")
    public float humidity_value;

    @SerializedName("temp")
    public String temp;

    @SerializedName("temp_value")
    public float temp_value;

    @SerializedName("uv")
    public String uv;

    @SerializedName("uv_value")
    public float uv_value;

    @SerializedName("location")
    public String location;



    public String getHumidity() {
        return humidity;
    }

    public float getHumidity_value() {
        return humidity_value;
    }

    public String getPm10() {
        return pm10;
    }

    public float getPm10_value() {
        return pm10_value;
    }

    public String getUv() {
        return uv;
    }

    public float getUv_value() {
        return uv_value;
    }

    public String getCode() {
        return code;
    }

    public String getLocation() {
        return location;
    }


    /**
     * Each reading is read as its label and then its value; for example, pm10 is followed by
     * pm10_value. A new field needs the matching slot here and in writeToParcel.
     */
    protected SkinWeatherData(Parcel in) {
        code = in.readString();
        pm10 = in.readString();
        pm10_value = in.readFloat();
        humidity = in.readString();
        humidity_value = in.readFloat();
        temp = in.readString();
        temp_value = in.readFloat();
        uv = in.readString();
        uv_value = in.readFloat();
        location = in.readString();
    }

    public static final Creator<SkinWeatherData> CREATOR = new Creator<SkinWeatherData>() {
        @Override
        public SkinWeatherData createFromParcel(Parcel in) {
            return new SkinWeatherData(in);
        }

        @Override
        public SkinWeatherData[] newArray(int size) {
            return new SkinWeatherData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // code is written first and location last, with the four label/value pairs in between,
        // mirroring the Parcel constructor.
        dest.writeString(code);
        dest.writeString(pm10);
        dest.writeFloat(pm10_value);
        dest.writeString(humidity);
        dest.writeFloat(humidity_value);
        dest.writeString(temp);
        dest.writeFloat(temp_value);
        dest.writeString(uv);
        dest.writeFloat(uv_value);
        dest.writeString(location);
    }
}
