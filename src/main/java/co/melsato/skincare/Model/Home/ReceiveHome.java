/*
 * Top-level home reply: a message plus five nested results, read by Gson from the keys
 * result_data, skin_result, weather_result, water_result and period_result. Each nested result is
 * parceled as a Parcelable, so each of those types must implement Parcelable. Of the nested parts,
 * only the skin result has a getter.
 */
package co.melsato.skincare.Model.Home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReceiveHome implements Parcelable {
    @SerializedName("message")
    String message;

    /**
     * The field is named result but is filled from the JSON key "result_data".
     */
    @SerializedName("result_data")
    ReceiveHomeResult result;

    @SerializedName("skin_result")
    SkinResult skinResult;

    @SerializedName("weather_result")
    WeatherResult weatherResult;

    @SerializedName("water_result")
    WaterResult waterResult;

    @SerializedName("period_result")
    PeriodResult periodResult;

    public ReceiveHome(){}

    /**
     * Reads the message and then the five nested results, in writeToParcel's order. Each
     * readParcelable gets its type's class loader so that type's CREATOR can be found. A nested
     * result that was null when written reads back as null.
     */
    protected ReceiveHome(Parcel in) {
        message = in.readString();
        result = in.readParcelable(ReceiveHomeResult.class.getClassLoader());
        skinResult = in.readParcelable(SkinResult.class.getClassLoader());
        weatherResult = in.readParcelable(WeatherResult.class.getClassLoader());
        waterResult = in.readParcelable(WaterResult.class.getClassLoader());
        periodResult = in.readParcelable(PeriodResult.class.getClassLoader());
    }

    public SkinResult getSkinResult(){
        return skinResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor: the message first, then result, skin,
     * weather, water and period.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeParcelable(result, flags);
        dest.writeParcelable(skinResult, flags);
        dest.writeParcelable(weatherResult, flags);
        dest.writeParcelable(waterResult, flags);
        dest.writeParcelable(periodResult, flags);
    }

    public static final Creator<ReceiveHome> CREATOR = new Creator<ReceiveHome>() {
        @Override
        public ReceiveHome createFromParcel(Parcel in) {
            return new ReceiveHome(in);
        }

        @Override
        public ReceiveHome[] newArray(int size) {
            return new ReceiveHome[size];
        }
    };
}
