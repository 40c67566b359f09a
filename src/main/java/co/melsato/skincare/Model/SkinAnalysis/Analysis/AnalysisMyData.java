/*
 * Groups time, face, makeup and place results that Gson parses and that move between components
 * through a Parcel. It has the same shape as AnalysisAllUserData, except that place is an
 * AnalysisPlace split into home, office and outside instead of a single sum and count.
 */
package co.melsato.skincare.Model.SkinAnalysis.Analysis;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnalysisMyData implements Parcelable {

    public static final Creator<AnalysisMyData> CREATOR = new Creator<AnalysisMyData>() {
        @Override
        public AnalysisMyData createFromParcel(Parcel source) {
            return new AnalysisMyData(source);
        }

        @Override
        public AnalysisMyData[] newArray(int size) {
            return new AnalysisMyData[size];
        }
    };
    @SerializedName("time")
    private AnalysisTime time;
    @SerializedName("face")
    private AnalysisPart face;
    @SerializedName("makeup")
    private AnalysisMakeUp makeup;
    @SerializedName("place")
    private AnalysisPlace place;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (time, face, makeup, place) is the order the Parcel constructor
        // reads back. A new field must be added at the same position in both places.
        dest.writeParcelable(this.time, flags);
        dest.writeParcelable(this.face, flags);
        dest.writeParcelable(this.makeup, flags);
        dest.writeParcelable(this.place, flags);
    }

    public AnalysisMyData() {
    }

    protected AnalysisMyData(Parcel in) {
        // Each nested type's class loader lets readParcelable resolve that type's CREATOR.
        this.time = in.readParcelable(AnalysisTime.class.getClassLoader());
        this.face = in.readParcelable(AnalysisPart.class.getClassLoader());
        this.makeup = in.readParcelable(AnalysisMakeUp.class.getClassLoader());
        this.place = in.readParcelable(AnalysisPlace.class.getClassLoader());
    }

    public AnalysisMakeUp getMakeup() {
        return makeup;
    }

    public AnalysisPart getFace() {
        return face;
    }

    public AnalysisPlace getPlace() {
        return place;
    }

    public AnalysisTime getTime() {
        return time;
    }
}
