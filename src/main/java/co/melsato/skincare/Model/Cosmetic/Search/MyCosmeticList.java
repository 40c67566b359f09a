/*
 * Wraps a response for the user's cosmetic list: a status code, a message, flags for skin_test and
 * exist, and the list of entries. Gson maps it from JSON, and it is parceled in that same field
 * order. Booleans travel as single bytes, and the entries as a typed list rebuilt through the
 * entry class's CREATOR.
 */
package co.melsato.skincare.Model.Cosmetic.Search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyCosmeticList implements Parcelable {
    @SerializedName("code")
    int code;
    @SerializedName("message")
    String message;
    @SerializedName("skin_test")
    boolean skin_test;
    @SerializedName("exist")
    boolean exist;
    @SerializedName("result")
    ArrayList<MyCosmeticListResult> result;

    protected MyCosmeticList(Parcel in) {
        code = in.readInt();
        message = in.readString();
        // Each flag takes one byte and any nonzero value reads as true, while writeToParcel writes
        // only 1 or 0.
        skin_test = in.readByte() != 0;
        exist = in.readByte() != 0;
        result = in.createTypedArrayList(MyCosmeticListResult.CREATOR);
    }

    public static final Creator<MyCosmeticList> CREATOR = new Creator<MyCosmeticList>() {
        @Override
        public MyCosmeticList createFromParcel(Parcel in) {
            return new MyCosmeticList(in);
        }

        @Override
        public MyCosmeticList[] newArray(int size) {
            return new MyCosmeticList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeByte((byte) (skin_test ? 1 : 0));
        dest.writeByte((byte) (exist ? 1 : 0));
        // A null result list round-trips as null rather than empty, so getResult can return null
        // after a Parcel copy.
        dest.writeTypedList(result);
    }

    public boolean isExist() {
        return exist;
    }

    public ArrayList<MyCosmeticListResult> getResult() {
        return result;
    }

    public boolean isSkin_test() {
        return skin_test;
    }
}
