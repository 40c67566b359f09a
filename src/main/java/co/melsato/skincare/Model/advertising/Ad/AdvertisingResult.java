/*
 * Holds two Gson-mapped strings, dashboard_device and device_info, and passes them between Android
 * components as a Parcelable. The Parcel constructor reads them in the same order writeToParcel
 * writes them.
 */
package co.melsato.skincare.Model.advertising.Ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdvertisingResult implements Parcelable{
    @SerializedName("dashboard_device")
    String dashboard_device;

    @SerializedName("device_info")
    String device_info;

    public String getDashboard_device(){
        return dashboard_device;
    }

    public String getDevice_info() {
        return device_info;
    }


    /**
     * The class declares only this protected constructor, and CREATOR calls it when an instance is
     * rebuilt from a Parcel.
     */
    protected AdvertisingResult(Parcel in) {
        dashboard_device = in.readString();
        device_info = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances. newArray returns an array
     * of nulls of the given size.
     */
    public static final Creator<AdvertisingResult> CREATOR = new Creator<AdvertisingResult>() {
        @Override
        public AdvertisingResult createFromParcel(Parcel in) {
            return new AdvertisingResult(in);
        }

        @Override
        public AdvertisingResult[] newArray(int size) {
            return new AdvertisingResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dashboard_device);
        dest.writeString(device_info);
    }
}
