/*
 * Holds a sum and a count that Gson reads from JSON, and moves them between Android components
 * through a Parcel. The two ints are written and read in the same order, sum then count, so the
 * Parcel constructor must mirror writeToParcel.
 */
package co.melsato.skincare.Model.SkinAnalysis.Analysis;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnalysisAllPlace implements Parcelable {

    public static final Creator<AnalysisAllPlace> CREATOR = new Creator<AnalysisAllPlace>() {
        @Override
        public AnalysisAllPlace createFromParcel(Parcel source) {
            return new AnalysisAllPlace(source);
        }

        @Override
        public AnalysisAllPlace[] newArray(int size) {
            return new AnalysisAllPlace[size];
        }
    };
    /**
     * If the JSON lacks either key, that int keeps its default of 0.
     */
    @SerializedName("sum")
    private int sum;
    @SerializedName("count")
    private int count;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sum);
        dest.writeInt(this.count);
    }

    public AnalysisAllPlace() {
    }

    protected AnalysisAllPlace(Parcel in) {
        this.sum = in.readInt();
        this.count = in.readInt();
    }

    public int getCount() {
        return count;
    }

    public int getSum() {
        return sum;
    }
}
