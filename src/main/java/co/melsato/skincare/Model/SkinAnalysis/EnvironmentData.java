/*
 * Holds three environment readings as floats. It has no Gson annotations, so it is built with the
 * three-argument constructor or restored from a Parcel. Either way the values follow one order:
 * uv, humidity, temp.
 */
package co.melsato.skincare.Model.SkinAnalysis;

import android.os.Parcel;
import android.os.Parcelable;

public class EnvironmentData implements Parcelable {

    private float uv; //자외선
    private float humidity; //습도
    private float temp;  //기온

    /**
     * Swapping two float arguments here still compiles, so callers must keep the order uv,
     * humidity, temp.
     */
    public EnvironmentData(float uv, float humidity, float temp) {
        this.uv = uv;
        this.humidity = humidity;
        this.temp = temp;
    }

    public EnvironmentData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.uv);
        dest.writeFloat(this.humidity);
        dest.writeFloat(this.temp);
    }

    /**
     * These reads mirror writeToParcel float for float; reordering either method alone would put
     * humidity into uv and so on.
     */
    protected EnvironmentData(Parcel in) {
        this.uv = in.readFloat();
        this.humidity = in.readFloat();
        this.temp = in.readFloat();
    }

    public static final Parcelable.Creator<EnvironmentData> CREATOR = new Parcelable.Creator<EnvironmentData>() {
        @Override
        public EnvironmentData createFromParcel(Parcel in) {
            return new EnvironmentData(in);
        }

        @Override
        public EnvironmentData[] newArray(int size) {
            return new EnvironmentData[size];
        }
    };

    public float getHumidity() {
        return humidity;
    }

    public float getTemp() {
        return temp;
    }

    public float getUv() {
        return uv;
    }
}
