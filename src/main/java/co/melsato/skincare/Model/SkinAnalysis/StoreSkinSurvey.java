/*
 * Holds a message, a result string and a nested SkinResult, parsed by Gson and carried through a
 * Parcel in that order.
 */
package co.melsato.skincare.Model.SkinAnalysis;

import android.os.Parcel;
import android.os.Parcelable;

import co.melsato.skincare.Model.Home.SkinResult;

import com.google.gson.annotations.SerializedName;

public class StoreSkinSurvey implements Parcelable {

    public static final Creator<StoreSkinSurvey> CREATOR = new Creator<StoreSkinSurvey>() {
        @Override
        public StoreSkinSurvey createFromParcel(Parcel in) {
            return new StoreSkinSurvey(in);
        }

        @Override
        public StoreSkinSurvey[] newArray(int size) {
            return new StoreSkinSurvey[size];
        }
    };
    @SerializedName("message")
    String message;
    @SerializedName("result")
    String result;
    @SerializedName("skin_result")
    SkinResult skin_result;

    /**
     * The reads follow the write order: two strings, then the nested parcelable. readParcelable
     * rebuilds that object from the class name stored in the Parcel, using the given class loader.
     */
    protected StoreSkinSurvey(Parcel in) {
        message = in.readString();
        result = in.readString();
        skin_result = in.readParcelable(ReceiveSkinRecordResultData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(result);
        dest.writeParcelable(skin_result, flags);
    }

    /**
     * Returns the nested skin_result, which is null if the JSON had no skin_result key.
     */
    public SkinResult getSkin_results() {
        return skin_result;
    }
}
