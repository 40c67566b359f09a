/*
 * Describes firmware status as Gson reads it from JSON: result and version strings, an update URL
 * and a required flag, update text in a receiveUserFirmwareContent, and initializer data both as a
 * nested integer list and as a Firmware_Initializer_Raw object. ReceiveUserSetting holds two of
 * these. Writing to and reading from the Parcel go field by field in the same order.
 */
package co.melsato.skincare.Model.Setting;

import android.os.Parcel;
import android.os.Parcelable;

import co.melsato.skincare.Model.Setting.WayHome.Firmware_Initializer_Raw;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class receiveUserFirmWareData implements Parcelable {
    @SerializedName("firmware_result")
    String firmware_result;
    @SerializedName("firmware_update_content")
    receiveUserFirmwareContent firmware_update_content;
    @SerializedName("firmware_update_url")
    String firmware_update_url;
    @SerializedName("firmware_require")
    boolean firmware_require;
    @SerializedName("firmware_version")
    String firmware_version;

    /**
     * A list of integer rows, which Gson builds from a JSON array of arrays.
     */
    @SerializedName("firmware_initializer")
    ArrayList<ArrayList<Integer>> firmware_initializer;

    @SerializedName("firmware_initializer_raw")
    Firmware_Initializer_Raw firmware_initializer_raw;

    public ArrayList<ArrayList<Integer>> getFirmware_initializer() {
        return firmware_initializer;
    }

    public String getFirmware_update_url() {
        return firmware_update_url;
    }

    public String getFirmware_result() {
        return firmware_result;
    }

    public String getFirmware_version() {
        return firmware_version;
    }

    public Firmware_Initializer_Raw getFirmware_initializer_raw() {
        return firmware_initializer_raw;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firmware_result);
        dest.writeParcelable(this.firmware_update_content, flags);
        dest.writeString(this.firmware_update_url);
        dest.writeByte(this.firmware_require ? (byte) 1 : (byte) 0);
        dest.writeString(this.firmware_version);
        // writeList writes each inner ArrayList as a tagged value holding its Integer elements, so
        // the nesting survives the Parcel.
        dest.writeList(this.firmware_initializer);
        dest.writeParcelable(this.firmware_initializer_raw, flags);
    }

    public receiveUserFirmWareData() {
    }

    protected receiveUserFirmWareData(Parcel in) {
        this.firmware_result = in.readString();
        this.firmware_update_content = in.readParcelable(receiveUserFirmwareContent.class.getClassLoader());
        this.firmware_update_url = in.readString();
        this.firmware_require = in.readByte() != 0;
        this.firmware_version = in.readString();
        // The list is created before readList because readList only appends into an existing list.
        // If a null list was written, nothing is appended here, so it comes back empty rather than
        // null.
        this.firmware_initializer = new ArrayList<ArrayList<Integer>>();
        // The inner lists and their Integers are platform types, so the loader of ArrayList is
        // enough to rebuild them.
        in.readList(this.firmware_initializer, ArrayList.class.getClassLoader());
        this.firmware_initializer_raw = in.readParcelable(Firmware_Initializer_Raw.class.getClassLoader());
    }

    public static final Parcelable.Creator<receiveUserFirmWareData> CREATOR = new Parcelable.Creator<receiveUserFirmWareData>() {
        @Override
        public receiveUserFirmWareData createFromParcel(Parcel source) {
            return new receiveUserFirmWareData(source);
        }

        @Override
        public receiveUserFirmWareData[] newArray(int size) {
            return new receiveUserFirmWareData[size];
        }
    };
}
