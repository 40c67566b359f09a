/*
 * Holds a list of recommended evaluations and an extendable flag. Gson fills both from JSON
 * through the serialized names, and Android components pass the object as a Parcelable.
 * writeToParcel and the Parcel constructor must use the same field order: the flag byte first,
 * then the typed list.
 */
package co.melsato.skincare.Model.Cosmetic.Evaluation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EvaluateListResult implements Parcelable {
    @SerializedName("extendable")
    boolean extendable;
    @SerializedName("recommend_list")
    ArrayList<EvaluateResultRecommendList> recommend_list;

    public ArrayList<EvaluateResultRecommendList> getRecommend_list() {
        return recommend_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.extendable ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.recommend_list);
    }

    public EvaluateListResult() {
    }

    protected EvaluateListResult(Parcel in) {
        this.extendable = in.readByte() != 0;
        // A null list written by writeTypedList reads back as null, not as an empty list.
        this.recommend_list = in.createTypedArrayList(EvaluateResultRecommendList.CREATOR);
    }

    public static final Parcelable.Creator<EvaluateListResult> CREATOR = new Parcelable.Creator<EvaluateListResult>() {
        @Override
        public EvaluateListResult createFromParcel(Parcel source) {
            return new EvaluateListResult(source);
        }

        @Override
        public EvaluateListResult[] newArray(int size) {
            return new EvaluateListResult[size];
        }
    };
}
