/*
 * Holds a JSON response that Gson fills through the serialized names "message" and "result", and
 * can be passed between Android components as a Parcelable. The nested SkinTypeResult is written
 * and read as its own parcelable. Only result has a getter.
 */
package co.melsato.skincare.Model.SkinType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SkinType implements Parcelable{

    @SerializedName("message")
    String message;

    @SerializedName("result")
    SkinTypeResult result;

    public SkinType(){}

    /**
     * Reads the fields in the order writeToParcel writes them, first the string and then the
     * nested parcelable; swapping the two would misread the parcel.
     */
    protected SkinType(Parcel in) {
        message = in.readString();
        result = in.readParcelable(SkinTypeResult.class.getClassLoader());
    }

    public static final Creator<SkinType> CREATOR = new Creator<SkinType>() {
        @Override
        public SkinType createFromParcel(Parcel in) {
            return new SkinType(in);
        }

        @Override
        public SkinType[] newArray(int size) {
            return new SkinType[size];
        }
    };

    public SkinTypeResult getResult() {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeParcelable(result, flags);
    }
}
