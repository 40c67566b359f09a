/*
 * Has the same shape as SkinType but wraps a SkinTypeCompleteResult. Gson fills message and result
 * from JSON, and the Parcelable methods copy both through a parcel, handing the nested result to
 * its own writeToParcel and CREATOR. Only result is exposed.
 */
package co.melsato.skincare.Model.SkinType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SkinTypeComplete implements Parcelable{

    @SerializedName("message")
    String message;

    @SerializedName("result")
    SkinTypeCompleteResult result;

    public SkinTypeComplete(){}

    /**
     * Read order must match writeToParcel: the message string comes first, then the nested
     * parcelable, which is loaded with SkinTypeCompleteResult's class loader.
     */
    protected SkinTypeComplete(Parcel in) {
        message = in.readString();
        result = in.readParcelable(SkinTypeCompleteResult.class.getClassLoader());
    }

    public static final Creator<SkinTypeComplete> CREATOR = new Creator<SkinTypeComplete>() {
        @Override
        public SkinTypeComplete createFromParcel(Parcel in) {
            return new SkinTypeComplete(in);
        }

        @Override
        public SkinTypeComplete[] newArray(int size) {
            return new SkinTypeComplete[size];
        }
    };

    public SkinTypeCompleteResult getResult() {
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
