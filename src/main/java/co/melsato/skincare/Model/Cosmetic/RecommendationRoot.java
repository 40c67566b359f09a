/*
 * Wraps a single Recommendation that Gson reads from the recommendation key, and passes it through
 * a Parcel as one nested Parcelable.
 */
package co.melsato.skincare.Model.Cosmetic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RecommendationRoot implements Parcelable {
    @SerializedName("recommendation")
    Recommendation recommendation;

    public Recommendation getRecommendation() {
        return recommendation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.recommendation, flags);
    }

    public RecommendationRoot() {
    }

    protected RecommendationRoot(Parcel in) {
        // Recommendation's class loader lets the Parcel find that class's CREATOR from the name
        // writeParcelable stored, and a null recommendation reads back as null.
        this.recommendation = in.readParcelable(Recommendation.class.getClassLoader());
    }

    public static final Parcelable.Creator<RecommendationRoot> CREATOR = new Parcelable.Creator<RecommendationRoot>() {
        @Override
        public RecommendationRoot createFromParcel(Parcel source) {
            return new RecommendationRoot(source);
        }

        @Override
        public RecommendationRoot[] newArray(int size) {
            return new RecommendationRoot[size];
        }
    };
}
