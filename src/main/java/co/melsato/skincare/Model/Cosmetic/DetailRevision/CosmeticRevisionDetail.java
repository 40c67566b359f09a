/*
 * Wraps a reply holding one CosmeticRevisionDetailResult and a message. It is mapped from JSON and
 * parcelable, writing the nested result first and the message second.
 */
package co.melsato.skincare.Model.Cosmetic.DetailRevision;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CosmeticRevisionDetail implements Parcelable {

    @SerializedName("result")
    CosmeticRevisionDetailResult result;
    @SerializedName("message")
    String message;

    public CosmeticRevisionDetailResult getResult() {
        return result;
    }

    public CosmeticRevisionDetail() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The result is written with its class name through writeParcelable. The constructor
        // therefore reads it with CosmeticRevisionDetailResult's class loader before reading the
        // message. A null result is restored as null.
        dest.writeParcelable(this.result, flags);
        dest.writeString(this.message);
    }

    protected CosmeticRevisionDetail(Parcel in) {
        this.result = in.readParcelable(CosmeticRevisionDetailResult.class.getClassLoader());
        this.message = in.readString();
    }

    public static final Creator<CosmeticRevisionDetail> CREATOR = new Creator<CosmeticRevisionDetail>() {
        @Override
        public CosmeticRevisionDetail createFromParcel(Parcel source) {return new CosmeticRevisionDetail(source);}

        @Override
        public CosmeticRevisionDetail[] newArray(int size) {return new CosmeticRevisionDetail[size];}
    };
}
