/*
 * Groups three AnalysisData results keyed makeup, skincare and nothing, parsed by Gson and carried
 * through a Parcel as nested parcelables. All three fields share one type, so the constructor must
 * read them in exactly the order writeToParcel writes them. A mismatch would not fail but would
 * put each result under the wrong getter.
 */
package co.melsato.skincare.Model.SkinAnalysis.Analysis;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnalysisMakeUp implements Parcelable {

    public static final Creator<AnalysisMakeUp> CREATOR = new Creator<AnalysisMakeUp>() {
        @Override
        public AnalysisMakeUp createFromParcel(Parcel source) {
            return new AnalysisMakeUp(source);
        }

        @Override
        public AnalysisMakeUp[] newArray(int size) {
            return new AnalysisMakeUp[size];
        }
    };
    @SerializedName("makeup")
    private AnalysisData makeup;
    @SerializedName("skincare")
    private AnalysisData skincare;
    @SerializedName("nothing")
    private AnalysisData nothing;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each call stores a null marker for a missing field, so a JSON key that was absent comes
        // back as null after the round trip.
        dest.writeParcelable(this.makeup, flags);
        dest.writeParcelable(this.skincare, flags);
        dest.writeParcelable(this.nothing, flags);
    }

    public AnalysisMakeUp() {
    }

    protected AnalysisMakeUp(Parcel in) {
        this.makeup = in.readParcelable(AnalysisData.class.getClassLoader());
        this.skincare = in.readParcelable(AnalysisData.class.getClassLoader());
        this.nothing = in.readParcelable(AnalysisData.class.getClassLoader());
    }

    public AnalysisData getMakeup() {
        return makeup;
    }

    public AnalysisData getNothing() {
        return nothing;
    }

    public AnalysisData getSkincare() {
        return skincare;
    }
}
