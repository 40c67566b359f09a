/*
 * Carries three float values from the JSON keys "a", "b" and "c" and exposes them through plain
 * getters. In a Parcel they take three consecutive floats in the order a, b, c. Parcel values
 * carry no names, so reading them in another order would swap values without any error.
 */
package co.melsato.skincare.Model.Setting.WayHome;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class equation implements Parcelable {

    @SerializedName("a")
    float a;

    @SerializedName("b")
    float b;

    @SerializedName("c")
    float c;

    public float getA() {
        return a;
    }

    public float getB() {
        return b;
    }

    public float getC() {
        return c;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.a);
        dest.writeFloat(this.b);
        dest.writeFloat(this.c);
    }

    public equation() {
    }

    protected equation(Parcel in) {
        this.a = in.readFloat();
        this.b = in.readFloat();
        this.c = in.readFloat();
    }

    public static final Parcelable.Creator<equation> CREATOR = new Parcelable.Creator<equation>() {
        @Override
        public equation createFromParcel(Parcel source) {
            return new equation(source);
        }

        @Override
        public equation[] newArray(int size) {
            return new equation[size];
        }
    };
}
