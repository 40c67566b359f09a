/*
 * Represents one entry of the "way_result" list: an EnvironmentRecordWayId under the JSON key
 * "_id" and a min/max pair of floats. writeToParcel emits the id as a nested Parcelable, then min
 * and max, and the Parcel constructor reads them back in that sequence.
 */
package co.melsato.skincare.Model.Weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EnvironmentRecordWay implements Parcelable {

    @SerializedName("_id")
    EnvironmentRecordWayId _id;
    @SerializedName("min")
    float min;
    @SerializedName("max")
    float max;

    public EnvironmentRecordWayId get_id() {
        return _id;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    protected EnvironmentRecordWay(Parcel in) {
        // The id's class loader lets readParcelable find EnvironmentRecordWayId. A null id that
        // was written with writeParcelable reads back as null.
        _id = (EnvironmentRecordWayId) in.readParcelable(EnvironmentRecordWayId.class.getClassLoader());
        min = in.readFloat();
        max = in.readFloat();
    }

    public static final Creator<EnvironmentRecordWay> CREATOR = new Creator<EnvironmentRecordWay>() {
        @Override
        public EnvironmentRecordWay createFromParcel(Parcel in) {
            return new EnvironmentRecordWay(in);
        }

        @Override
        public EnvironmentRecordWay[] newArray(int size) {
            return new EnvironmentRecordWay[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(_id, flags);
        // min comes before max both here and in the reader. Reordering only one side would
        // silently exchange the two values.
        dest.writeFloat(min);
        dest.writeFloat(max);
    }
}
