/*
 * Wraps a detail response: an int code, a message and a nested CosmeticDetailResult, which is the
 * only part with a getter. The Parcel constructor reads the fields in the exact order
 * writeToParcel writes them, so the two must change together. Android rebuilds instances from a
 * Parcel through CREATOR.
 */
package co.melsato.skincare.Model.Cosmetic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CosmeticDetail implements Parcelable {
    @SerializedName("code")
    int code;
    @SerializedName("message")
    String message;
    @SerializedName("result")
    CosmeticDetailResult result;

    public CosmeticDetailResult getResult()
    {
        return this.result;
    }

    protected CosmeticDetail(Parcel in) {
        code = in.readInt();
        message = in.readString();
        // The class loader lets the nested object be rebuilt from the class name that
        // writeParcelable stored. A null result round-trips as null.
        result = in.readParcelable(CosmeticDetailResult.class.getClassLoader());
    }

    public static final Creator<CosmeticDetail> CREATOR = new Creator<CosmeticDetail>() {
        @Override
        public CosmeticDetail createFromParcel(Parcel in) {
            return new CosmeticDetail(in);
        }

        @Override
        public CosmeticDetail[] newArray(int size) {
            return new CosmeticDetail[size];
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
        dest.writeParcelable(result, flags);
    }


}
