/*
 * Holds a moisture string, a comment and a list of tags parsed by Gson, and parcels them in that
 * order. The tag list is written with writeTypedList and rebuilt with createTypedArrayList through
 * AnalysisTag.CREATOR, so each tag is stored without its class name.
 */
package co.melsato.skincare.Model.SkinAnalysis.Analysis;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AnalysisFeeling implements Parcelable {

    public static final Creator<AnalysisFeeling> CREATOR = new Creator<AnalysisFeeling>() {
        @Override
        public AnalysisFeeling createFromParcel(Parcel source) {
            return new AnalysisFeeling(source);
        }

        @Override
        public AnalysisFeeling[] newArray(int size) {
            return new AnalysisFeeling[size];
        }
    };
    /**
     * These fields are package-private, so code in the same package can read them directly as well
     * as through the getters.
     */
    @SerializedName("moist")
    String moist;
    @SerializedName("comment")
    String comment;
    @SerializedName("tags")
    ArrayList<AnalysisTag> tags;

    public AnalysisFeeling() {

    }

    public String getMoist() {
        return moist;
    }

    public String getComment() {
        return comment;
    }

    public ArrayList<AnalysisTag> getTags() {
        return tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.moist);
        dest.writeString(this.comment);
        // A null list is written as a length of -1 and is read back as null, not as an empty list.
        dest.writeTypedList(this.tags);
    }

    protected AnalysisFeeling(Parcel in) {
        this.moist = in.readString();
        this.comment = in.readString();
        this.tags = in.createTypedArrayList(AnalysisTag.CREATOR);
    }
}
