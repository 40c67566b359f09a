/*
 * Groups the home screen's five sections (tip, skin, weather, water and period), each parsed by
 * Gson from its snake_case key and each itself Parcelable. writeToParcel nests every section with
 * writeParcelable. The constructor reads them back in the same order using each section type's
 * class loader, so reordering only one side breaks the round trip.
 */
package co.melsato.skincare.Model.Home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReceiveHomeResult implements Parcelable{

    @SerializedName("tip_result")
    TipResult tipResult;
    @SerializedName("skin_result")
    SkinResult skinResult;
    @SerializedName("weather_result")
    WeatherResult weatherResult;
    @SerializedName("water_result")
    WaterResult waterResult;
    @SerializedName("period_result")
    PeriodResult periodResult;

    /**
     * A section that was null when written reads back as null here, so a response lacking some
     * sections survives the parcel with those fields empty.
     */
    protected ReceiveHomeResult(Parcel in) {
        tipResult = in.readParcelable(TipResult.class.getClassLoader());
        skinResult = in.readParcelable(SkinResult.class.getClassLoader());
        weatherResult = in.readParcelable(WeatherResult.class.getClassLoader());
        waterResult = in.readParcelable(WaterResult.class.getClassLoader());
        periodResult = in.readParcelable(PeriodResult.class.getClassLoader());
    }

    public static final Creator<ReceiveHomeResult> CREATOR = new Creator<ReceiveHomeResult>() {
        @Override
        public ReceiveHomeResult createFromParcel(Parcel in) {
            return new ReceiveHomeResult(in);
        }

        @Override
        public ReceiveHomeResult[] newArray(int size) {
            return new ReceiveHomeResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(tipResult, flags);
        dest.writeParcelable(skinResult, flags);
        dest.writeParcelable(weatherResult, flags);
        dest.writeParcelable(waterResult, flags);
        dest.writeParcelable(periodResult, flags);
    }
}
