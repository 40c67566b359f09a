/*
 * Pairs an index type string with its average and level objects, which Gson fills and which pass
 * between components as a Parcelable. writeToParcel writes type, average_index and level in that
 * order, and the Parcel constructor reads them in the same order. Swapping either side would
 * misread the stream.
 */
package co.melsato.skincare.Model.Cosmetic.WeathContent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The weather index a content is about (type: uv, humidity, pm10, temperature), its average
 * and its level.
 */
public class Weather implements Parcelable {
    @SerializedName("type")
    String type;
    @SerializedName("average_index")
    WeatherAvgIndex average_index;
    @SerializedName("level")
    WeatherLevel level;

    public String getType() {
        return type;
    }

    public WeatherAvgIndex getAverage_index() {
        return average_index;
    }

    public WeatherLevel getLevel() {
        return level;
    }

    public Weather() {
    }

    protected Weather(Parcel in) {
        type = in.readString();
        // writeParcelable stores the concrete class name, so the reader needs a class loader that
        // can resolve it. A null field round-trips as null.
        average_index = in.readParcelable(WeatherAvgIndex.class.getClassLoader());
        level = in.readParcelable(WeatherLevel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeParcelable(average_index, flags);
        dest.writeParcelable(level, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Weather> CREATOR = new Creator<Weather>() {
        @Override
        public Weather createFromParcel(Parcel in) {
            return new Weather(in);
        }

        @Override
        public Weather[] newArray(int size) {
            return new Weather[size];
        }
    };
}
