/*
 * Wraps a message and a list of per-day skin averages from JSON. It parcels the message first,
 * then the list through the element type's CREATOR.
 */
package co.melsato.skincare.Model.SkinAnalysis;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SkinDailyAverage implements Parcelable {

    @SerializedName("message")
    String message;

    /**
     * The JSON key is plural while the field and getter are singular; renaming the field leaves
     * parsing unchanged as long as the annotation stays.
     */
    @SerializedName("skin_results")
    ArrayList<SkinDailyAverageResult> skin_result;

    public ArrayList<SkinDailyAverageResult> getSkin_result() {
        return skin_result;
    }

    protected SkinDailyAverage(Parcel in) {
        message = in.readString();
        // createTypedArrayList builds each element with SkinDailyAverageResult.CREATOR, matching
        // the writeTypedList call in writeToParcel.
        skin_result = in.createTypedArrayList(SkinDailyAverageResult.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeTypedList(skin_result);
    }

    public static final Parcelable.Creator<SkinDailyAverage> CREATOR = new Parcelable.Creator<SkinDailyAverage>() {
        @Override
        public SkinDailyAverage createFromParcel(Parcel in) {
            return new SkinDailyAverage(in);
        }

        @Override
        public SkinDailyAverage[] newArray(int size) {
            return new SkinDailyAverage[size];
        }
    };
}
