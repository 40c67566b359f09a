/*
 * Holds one tag made of a key, a text and a checked flag, parsed by Gson and parcelled in that
 * order. AnalysisFeeling stores a list of these through this CREATOR.
 */
package co.melsato.skincare.Model.SkinAnalysis.Analysis;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnalysisTag implements Parcelable {

    public static final Creator<AnalysisTag> CREATOR = new Creator<AnalysisTag>() {
        @Override
        public AnalysisTag createFromParcel(Parcel source) {
            return new AnalysisTag(source);
        }

        @Override
        public AnalysisTag[] newArray(int size) {
            return new AnalysisTag[size];
        }
    };
    @SerializedName("tagKey")
    String tagKey;
    @SerializedName("tagText")
    String tagText;
    /**
     * If the tagChecked key is missing, the flag stays false.
     */
    @SerializedName("tagChecked")
    boolean tagChecked;

    public boolean isTagChecked() {
        return tagChecked;
    }

    public String getTagKey() {
        return tagKey;
    }

    public String getTagText() {
        return tagText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tagKey);
        dest.writeString(this.tagText);
        // The flag is stored as one byte: 1 for true and 0 for false.
        dest.writeByte(this.tagChecked ? (byte) 1 : (byte) 0);
    }

    public AnalysisTag() {
    }

    protected AnalysisTag(Parcel in) {
        this.tagKey = in.readString();
        this.tagText = in.readString();
        // Any nonzero byte reads back as true, so only 0 gives false.
        this.tagChecked = in.readByte() != 0;
    }
}
