/*
 * Represents one tag with a key, display text and checked state. Gson maps it from JSON, and it is
 * carried as a Parcelable inside the evaluation classes' typed lists. The two strings are parceled
 * first and the checked flag last, as a single byte.
 */
package co.melsato.skincare.Model.Cosmetic.Evaluation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EvaluateResultRecommendListTags implements Parcelable {
    @SerializedName("tagKey")
    String tagKey;
    @SerializedName("tagText")
    String tagText;
    @SerializedName("tagChecked")
    boolean tagChecked;

    public String getTagKey() {
        return tagKey;
    }

    public String getTagText() {
        return tagText;
    }

    public boolean isTagChecked() {
        return tagChecked;
    }

    public EvaluateResultRecommendListTags() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tagKey);
        dest.writeString(this.tagText);
        // 1 means checked and 0 means unchecked, and the reader maps any nonzero byte to true.
        dest.writeByte(this.tagChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * The field order here mirrors writeToParcel exactly. Lists of tags are read back to back, so
     * a mismatch would corrupt every following tag and any field after the list.
     */
    protected EvaluateResultRecommendListTags(Parcel in) {
        this.tagKey = in.readString();
        this.tagText = in.readString();
        this.tagChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<EvaluateResultRecommendListTags> CREATOR = new Parcelable.Creator<EvaluateResultRecommendListTags>() {
        @Override
        public EvaluateResultRecommendListTags createFromParcel(Parcel source) {
            return new EvaluateResultRecommendListTags(source);
        }

        @Override
        public EvaluateResultRecommendListTags[] newArray(int size) {
            return new EvaluateResultRecommendListTags[size];
        }
    };
}
