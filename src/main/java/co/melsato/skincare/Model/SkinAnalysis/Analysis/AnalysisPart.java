/*
 * Splits results into three AnalysisData entries keyed cheek, forehead and etc. Gson parses them,
 * and they pass through a Parcel as nested parcelables that are written and read in that order.
 */
package co.melsato.skincare.Model.SkinAnalysis.Analysis;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnalysisPart implements Parcelable {

    public static final Creator<AnalysisPart> CREATOR = new Creator<AnalysisPart>() {
        @Override
        public AnalysisPart createFromParcel(Parcel source) {
            return new AnalysisPart(source);
        }

        @Override
        public AnalysisPart[] newArray(int size) {
            return new AnalysisPart[size];
        }
    };
    @SerializedName("cheek")
    private AnalysisData cheek;
    @SerializedName("forehead")
    private AnalysisData forehead;
    @SerializedName("etc")
    private AnalysisData etc;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Because cheek, forehead and etc are all AnalysisData, the Parcel cannot tell them apart.
        // Only the matching order in the constructor keeps, for example, a cheek total of 5 from
        // being read back as the forehead total.
        dest.writeParcelable(this.cheek, flags);
        dest.writeParcelable(this.forehead, flags);
        dest.writeParcelable(this.etc, flags);
    }

    public AnalysisPart() {
    }

    protected AnalysisPart(Parcel in) {
        this.cheek = in.readParcelable(AnalysisData.class.getClassLoader());
        this.forehead = in.readParcelable(AnalysisData.class.getClassLoader());
        this.etc = in.readParcelable(AnalysisData.class.getClassLoader());
    }

    /**
     * These getters return null when the JSON omitted the key or a null was parcelled.
     */
    public AnalysisData getCheek() {
        return cheek;
    }

    public AnalysisData getEtc() {
        return etc;
    }

    public AnalysisData getForehead() {
        return forehead;
    }
}
