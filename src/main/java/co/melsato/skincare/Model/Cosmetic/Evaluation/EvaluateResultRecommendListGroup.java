/*
 * Holds a type and text pair for one common-ground item of a recommendation. Gson fills it from
 * the "type" and "text" keys, and it is parceled as two strings in that order. Only the text has a
 * getter, but the type still travels through the Parcel, so a copy keeps both values.
 */
package co.melsato.skincare.Model.Cosmetic.Evaluation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EvaluateResultRecommendListGroup implements Parcelable {
    @SerializedName("type")
    String type;
    @SerializedName("text")
    String text;

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.text);
    }

    public EvaluateResultRecommendListGroup() {
    }

    /**
     * Reads type before text, matching writeToParcel. Both values are strings, so swapping the
     * order on either side would silently exchange them.
     */
    protected EvaluateResultRecommendListGroup(Parcel in) {
        this.type = in.readString();
        this.text = in.readString();
    }

    public static final Parcelable.Creator<EvaluateResultRecommendListGroup> CREATOR = new Parcelable.Creator<EvaluateResultRecommendListGroup>() {
        @Override
        public EvaluateResultRecommendListGroup createFromParcel(Parcel source) {
            return new EvaluateResultRecommendListGroup(source);
        }

        @Override
        public EvaluateResultRecommendListGroup[] newArray(int size) {
            return new EvaluateResultRecommendListGroup[size];
        }
    };
}
