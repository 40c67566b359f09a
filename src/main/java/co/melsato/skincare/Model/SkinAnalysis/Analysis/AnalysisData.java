/*
 * Holds a total and a count parsed by Gson and parcelled as two ints, total first. It is the leaf
 * value reused by the time, face, makeup and place groupings.
 */
package co.melsato.skincare.Model.SkinAnalysis.Analysis;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnalysisData implements Parcelable {

    public static final Creator<AnalysisData> CREATOR = new Creator<AnalysisData>() {
        @Override
        public AnalysisData createFromParcel(Parcel source) {
            return new AnalysisData(source);
        }

        @Override
        public AnalysisData[] newArray(int size) {
            return new AnalysisData[size];
        }
    };
    @SerializedName("total")
    private int total;
    @SerializedName("count")
    private int count;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        dest.writeInt(this.count);
    }

    public AnalysisData() {
    }

    /**
     * Reads follow the order writeToParcel used. Both values are ints, so swapping the reads would
     * silently exchange total and count.
     */
    protected AnalysisData(Parcel in) {
        this.total = in.readInt();
        this.count = in.readInt();
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }
}
