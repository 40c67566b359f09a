/*
 * Splits results by location into three AnalysisData entries, which Gson parses and which pass
 * through a Parcel in the order home, office, outside.
 */
package co.melsato.skincare.Model.SkinAnalysis.Analysis;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnalysisPlace implements Parcelable {

    public static final Creator<AnalysisPlace> CREATOR = new Creator<AnalysisPlace>() {
        @Override
        public AnalysisPlace createFromParcel(Parcel source) {
            return new AnalysisPlace(source);
        }

        @Override
        public AnalysisPlace[] newArray(int size) {
            return new AnalysisPlace[size];
        }
    };
    /**
     * The JSON key is home while the Java field and getter use house. Gson maps by the annotation,
     * so renaming the field does not affect parsing.
     */
    @SerializedName("home")
    private AnalysisData house;
    @SerializedName("office")
    private AnalysisData office;
    @SerializedName("outside")
    private AnalysisData outside;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.house, flags);
        dest.writeParcelable(this.office, flags);
        dest.writeParcelable(this.outside, flags);
    }

    public AnalysisPlace() {
    }

    protected AnalysisPlace(Parcel in) {
        // Reads mirror the write order. All three entries are AnalysisData, so reordering them
        // would shift values between locations without any error.
        this.house = in.readParcelable(AnalysisData.class.getClassLoader());
        this.office = in.readParcelable(AnalysisData.class.getClassLoader());
        this.outside = in.readParcelable(AnalysisData.class.getClassLoader());
    }

    public AnalysisData getHouse() {
        return house;
    }

    public AnalysisData getOffice() {
        return office;
    }

    public AnalysisData getOutside() {
        return outside;
    }
}
