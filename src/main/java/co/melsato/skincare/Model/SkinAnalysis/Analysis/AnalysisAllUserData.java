/*
 * Groups four nested results (time, face, makeup and place) that Gson parses and that move through
 * a Parcel. Each nested object parcels itself, and this class writes them in a fixed order and
 * reads them back in that same order. Unlike AnalysisMyData, its place part is an AnalysisAllPlace
 * holding a single sum and count rather than a split by location.
 */
package co.melsato.skincare.Model.SkinAnalysis.Analysis;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnalysisAllUserData implements Parcelable {

    public static final Creator<AnalysisAllUserData> CREATOR = new Creator<AnalysisAllUserData>() {
        @Override
        public AnalysisAllUserData createFromParcel(Parcel source) {
            return new AnalysisAllUserData(source);
        }

        @Override
        public AnalysisAllUserData[] newArray(int size) {
            return new AnalysisAllUserData[size];
        }
    };
    @SerializedName("time")
    private AnalysisTime time;
    @SerializedName("face")
    private AnalysisPart face;
    @SerializedName("makeup")
    private AnalysisMakeUp makeup;
    @SerializedName("place")
    private AnalysisAllPlace place;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores a null marker for a missing object, so any of these four fields
        // may be null and reads back as null.
        dest.writeParcelable(this.time, flags);
        dest.writeParcelable(this.face, flags);
        dest.writeParcelable(this.makeup, flags);
        dest.writeParcelable(this.place, flags);
    }

    public AnalysisAllUserData() {
    }

    protected AnalysisAllUserData(Parcel in) {
        // Each read passes the nested type's class loader so the Parcel can find that type's
        // CREATOR, and the read order must match the write order above.
        this.time = in.readParcelable(AnalysisTime.class.getClassLoader());
        this.face = in.readParcelable(AnalysisPart.class.getClassLoader());
        this.makeup = in.readParcelable(AnalysisMakeUp.class.getClassLoader());
        this.place = in.readParcelable(AnalysisAllPlace.class.getClassLoader());
    }

    public AnalysisAllPlace getPlace() {
        return place;
    }

    public AnalysisTime getTime() {
        return time;
    }

    public AnalysisPart getFace() {
        return face;
    }

    public AnalysisMakeUp getMakeup() {
        return makeup;
    }
}
