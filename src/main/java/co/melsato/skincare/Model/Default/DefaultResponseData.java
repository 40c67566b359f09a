/*
 * Holds the common fields of a server reply: Gson fills them from the JSON keys message, code,
 * result, city and way_validId. The same five values are then copied into and out of an Android
 * Parcel in one fixed order. Only the message, code and result are exposed through getters.
 */
package co.melsato.skincare.Model.Default;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DefaultResponseData implements Parcelable{
    /**
     * The JSON key "message" is stored under the name mResponseMessage, and getMessage returns it.
     */
    @SerializedName("message")
    String mResponseMessage;
    @SerializedName("code")
    int mCode;
    @SerializedName("result")
    String result;
    @SerializedName("city")
    String city;
    @SerializedName("way_validId")
    String way_validId;

    public String getMessage(){
        return mResponseMessage;
    }

    public int getCode(){
        return mCode;
    }

    public String getResult(){
        return result;
    }

    /**
     * Reads one string, one int and three strings, in the same order writeToParcel writes them.
     * Reordering only one side would shift every later value into the wrong field.
     */
    protected DefaultResponseData(Parcel in) {
        mResponseMessage = in.readString();
        mCode = in.readInt();
        result = in.readString();
        city = in.readString();
        way_validId = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mResponseMessage);
        dest.writeInt(mCode);
        dest.writeString(result);
        dest.writeString(city);
        dest.writeString(way_validId);
    }

    /**
     * Android needs this CREATOR to rebuild instances from a Parcel; it hands the Parcel to the
     * protected constructor.
     */
    public static final Creator<DefaultResponseData> CREATOR = new Creator<DefaultResponseData>() {
        @Override
        public DefaultResponseData createFromParcel(Parcel in) {
            return new DefaultResponseData(in);
        }

        @Override
        public DefaultResponseData[] newArray(int size) {
            return new DefaultResponseData[size];
        }
    };
}
