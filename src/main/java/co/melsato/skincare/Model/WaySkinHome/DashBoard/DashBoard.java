/*
 * Top-level dashboard response that combines a skin_result section, the Care section and a
 * message, and Gson fills it by the JSON keys. For parcelling, writeToParcel emits skin_result,
 * care_result and message in that order. The Parcel constructor reads them back in the same order,
 * using readParcelable with each nested class's loader.
 */
package co.melsato.skincare.Model.WaySkinHome.DashBoard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DashBoard implements Parcelable {

    @SerializedName("skin_result")
    private skin_result skin_result;

    @SerializedName("care_result")
    private Care care_result;

    @SerializedName("message")
    private String message;


    public skin_result getSkin_result() {
        return skin_result;
    }

    public Care getCare_result() {
        return care_result;
    }

    public DashBoard() {
    }

    protected DashBoard(Parcel in) {
        // A null section is written as a null parcelable and read back as null.
        skin_result = in.readParcelable(skin_result.class.getClassLoader());
        care_result = in.readParcelable(Care.class.getClassLoader());
        message = in.readString();
    }

    public static final Creator<DashBoard> CREATOR = new Creator<DashBoard>() {
        @Override
        public DashBoard createFromParcel(Parcel in) {
            return new DashBoard(in);
        }

        @Override
        public DashBoard[] newArray(int size) {
            return new DashBoard[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(skin_result, flags);
        dest.writeParcelable(care_result, flags);
        dest.writeString(message);
    }
}
