/*
 * Splits results into three AnalysisData entries keyed morning, afternoon and dawn. Gson parses
 * them, and they pass through a Parcel in that order.
 */
package co.melsato.skincare.Model.SkinAnalysis.Analysis;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnalysisTime implements Parcelable {

    public static final Creator<AnalysisTime> CREATOR = new Creator<AnalysisTime>() {
        @Override
        public AnalysisTime createFromParcel(Parcel source) {
            return new AnalysisTime(source);
        }

        @Override
        public AnalysisTime[] newArray(int size) {
            return new AnalysisTime[size];
        }
    };
    @SerializedName("morning")
    private AnalysisData morning;
    @SerializedName("afternoon")
    private AnalysisData afternoon;
    @SerializedName("dawn")
    private AnalysisData dawn;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These three writes and the three reads in the Parcel constructor must stay in the same
        // order. Since all three share one type, a swap would move, say, the morning count into
        // afternoon without throwing any exception.
        dest.writeParcelable(this.morning, flags);
        dest.writeParcelable(this.afternoon, flags);
        dest.writeParcelable(this.dawn, flags);
    }

    public AnalysisTime() {
    }

    protected AnalysisTime(Parcel in) {
        this.morning = in.readParcelable(AnalysisData.class.getClassLoader());
        this.afternoon = in.readParcelable(AnalysisData.class.getClassLoader());
        this.dawn = in.readParcelable(AnalysisData.class.getClassLoader());
    }

    /**
     * Each getter returns null if its key was missing from the JSON.
     */
    public AnalysisData getAfternoon() {
        return afternoon;
    }

    public AnalysisData getDawn() {
        return dawn;
    }

    public AnalysisData getMorning() {
        return morning;
    }
}
