/*
 * Holds one dashboard weather reading that Gson fills from JSON through the SerializedName keys,
 * and passes it between Android components as a Parcelable. The four nested readings are written
 * and read as nested parcelables, and the city name as a string. Both sides use the same order, so
 * any new field must go in at the same position in writeToParcel and in the Parcel constructor.
 */
package co.melsato.skincare.Model.Home.DashBoard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DashBoardWeatherResult implements android.os.Parcelable {

    @SerializedName("uv") private DashBoardUv uv;
    @SerializedName("pm10") private DashBoardPm10 pm10;
    @SerializedName("humidity") private DashBoardHumidity humidity;
    @SerializedName("temperature") private DashBoardTemperature temperature;
    @SerializedName("city_name") private String city_name;

    public DashBoardHumidity getHumidity() {
        return humidity;
    }
    public DashBoardPm10 getPm10() {
        return pm10;
    }
    public DashBoardTemperature getTemperature() {
        return temperature;
    }
    public DashBoardUv getUv() {
        return uv;
    }
    public String getCity_name() {
        return city_name;
    }


    /**
     * Starts with empty nested readings so a freshly built instance returns non-null objects from
     * the four getters. When Gson creates the object through this no-arg constructor, keys missing
     * from the JSON keep these empty objects; city_name stays null.
     */
    public DashBoardWeatherResult() {
        this.uv = new DashBoardUv();
        this.pm10 = new DashBoardPm10();
        this.humidity = new DashBoardHumidity();
        this.temperature = new DashBoardTemperature();
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.uv, flags);
        dest.writeParcelable(this.pm10, flags);
        dest.writeParcelable(this.humidity, flags);
        dest.writeParcelable(this.temperature, flags);
        dest.writeString(this.city_name);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Each nested reading is
     * rebuilt with its own class's loader, and a reading written as null comes back as null.
     */
    protected DashBoardWeatherResult(Parcel in) {
        this.uv = in.readParcelable(DashBoardUv.class.getClassLoader());
        this.pm10 = in.readParcelable(DashBoardPm10.class.getClassLoader());
        this.humidity = in.readParcelable(DashBoardHumidity.class.getClassLoader());
        this.temperature = in.readParcelable(DashBoardTemperature.class.getClassLoader());
        this.city_name = in.readString();
    }

    public static final Parcelable.Creator<DashBoardWeatherResult> CREATOR = new Parcelable.Creator<DashBoardWeatherResult>() {
        @Override
        public DashBoardWeatherResult createFromParcel(Parcel source) {
            return new DashBoardWeatherResult(source);
        }
        @Override
        public DashBoardWeatherResult[] newArray(int size) {
            return new DashBoardWeatherResult[size];
        }
    };
}
