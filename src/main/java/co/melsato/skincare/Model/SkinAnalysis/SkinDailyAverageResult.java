/*
 * Holds one day's skin values from JSON: the date as raw text, a condition value with its minimum
 * and maximum, and the value under the key "index100". Every field is exposed through a getter.
 * The Parcel layout is one string followed by four floats in declaration order.
 */
package co.melsato.skincare.Model.SkinAnalysis;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SkinDailyAverageResult implements Parcelable {

    /**
     * The date stays a String, unlike the Date in ReceiveSkinRecordResultData, so no date parsing
     * happens and callers get the text as it came in the JSON.
     */
    @SerializedName("diagnosis_date")
    String diagnosis_date;

    @SerializedName("condition")
    float condition;

    @SerializedName("min_condition")
    float min_condition;

    @SerializedName("max_condition")
    float max_condition;

    @SerializedName("index100")
    float index100;

    public String getDiagnosis_date() {
        return diagnosis_date;
    }

    public float getCondition() {
        return condition;
    }

    public float getMax_condition() {
        return max_condition;
    }

    public float getMin_condition() {
        return min_condition;
    }

    public float getIndex100() {
        return index100;
    }

    protected SkinDailyAverageResult(Parcel in) {
        diagnosis_date = in.readString();
        condition = in.readFloat();
        // Min is read before max here and written in the same order in writeToParcel. The getters
        // list max first, but only the Parcel order matters for a round trip.
        min_condition = in.readFloat();
        max_condition = in.readFloat();
        index100 = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(diagnosis_date);
        dest.writeFloat(condition);
        dest.writeFloat(min_condition);
        dest.writeFloat(max_condition);
        dest.writeFloat(index100);
    }

    public static final Parcelable.Creator<SkinDailyAverageResult> CREATOR = new Parcelable.Creator<SkinDailyAverageResult>() {
        @Override
        public SkinDailyAverageResult createFromParcel(Parcel in) {
            return new SkinDailyAverageResult(in);
        }

        @Override
        public SkinDailyAverageResult[] newArray(int size) {
            return new SkinDailyAverageResult[size];
        }
    };
}
