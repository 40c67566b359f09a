/*
 * Bundles three JSON parts: a list of ReceiverAfterStartNoticeData, an AppVersionData and a
 * receiveUserFirmWareData. Gson maps them by serialized name. result_data and app_version carry
 * @Expose, which matters only for a Gson built with excludeFieldsWithoutExposeAnnotation, where
 * firmware_data_home would be skipped. Parceling writes the list with writeTypedList and the other
 * two as nested parcelables.
 */
package co.melsato.skincare.Model.User;

import android.os.Parcel;
import android.os.Parcelable;

import co.melsato.skincare.Model.Device.ReceiverAfterStart.ReceiverAfterStartNoticeData;
import co.melsato.skincare.Model.Setting.receiveUserFirmWareData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NoticeData implements Parcelable {

    @Expose
    @SerializedName("result_data")
    ArrayList<ReceiverAfterStartNoticeData> result_data;

    @Expose
    @SerializedName("app_version")
    AppVersionData app_version;


    @SerializedName("firmware_data_home")
    receiveUserFirmWareData firmware_data_home;

    public receiveUserFirmWareData getFirmware_data_home() {
        return firmware_data_home;
    }

    public NoticeData(){

    }


    public AppVersionData getApp_version() {
        return app_version;
    }

    public ArrayList<ReceiverAfterStartNoticeData> getResult_data() {
        return result_data;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count and each item without its class name, so reading
        // needs the element type's CREATOR, as the Parcel constructor supplies.
        dest.writeTypedList(this.result_data);
        dest.writeParcelable(this.app_version, flags);
        dest.writeParcelable(this.firmware_data_home, flags);
    }

    /**
     * Reads the typed list, then app_version, then firmware_data_home, matching the order in
     * writeToParcel; each nested parcelable is loaded with its own class's loader.
     */
    protected NoticeData(Parcel in) {
        this.result_data = in.createTypedArrayList(ReceiverAfterStartNoticeData.CREATOR);
        this.app_version = in.readParcelable(AppVersionData.class.getClassLoader());
        this.firmware_data_home = in.readParcelable(receiveUserFirmWareData.class.getClassLoader());
    }

    public static final Creator<NoticeData> CREATOR = new Creator<NoticeData>() {
        @Override
        public NoticeData createFromParcel(Parcel source) {
            return new NoticeData(source);
        }

        @Override
        public NoticeData[] newArray(int size) {
            return new NoticeData[size];
        }
    };
}
