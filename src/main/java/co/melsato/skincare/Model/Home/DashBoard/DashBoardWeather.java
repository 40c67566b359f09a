/*
 * Wraps a single DashBoardWeatherResult found under the JSON key "result" and passes it through a
 * Parcel as a nested Parcelable written with writeParcelable.
 */
package co.melsato.skincare.Model.Home.DashBoard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DashBoardWeather implements Parcelable {
    @SerializedName("result")
    private DashBoardWeatherResult result;

    public DashBoardWeatherResult getResult() {
        return result;
    }

    /**
     * readParcelable is given the class loader of DashBoardWeatherResult so it can locate that
     * type's CREATOR. A result written as null reads back as null.
     */
    protected DashBoardWeather(Parcel in) {
        result = in.readParcelable(DashBoardWeatherResult.class.getClassLoader());
    }

    public static final Creator<DashBoardWeather> CREATOR = new Creator<DashBoardWeather>() {
        @Override
        public DashBoardWeather createFromParcel(Parcel in) {
            return new DashBoardWeather(in);
        }

        @Override
        public DashBoardWeather[] newArray(int size) {
            return new DashBoardWeather[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(result, flags);
    }
}
