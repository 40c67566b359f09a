/*
 * Gson model of a title and a list of RecommendationItem groups. It is parcelled as the title
 * string followed by a typed list.
 */
package co.melsato.skincare.Model.Cosmetic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A titled list of recommendation groups.
 */
public class Recommendation implements Parcelable {
    @SerializedName("title")
    String title;
    @SerializedName("results")
    ArrayList<RecommendationItem> results;

    public String getTitle() {
        return title;
    }

    public ArrayList<RecommendationItem> getResults() {
        return results;
    }

    public Recommendation() {
    }

    protected Recommendation(Parcel in) {
        title = in.readString();
        // Each element is rebuilt with RecommendationItem.CREATOR, and a list written as null
        // comes back as null.
        results = in.createTypedArrayList(RecommendationItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // writeTypedList writes the size and then each item without its class name, which is why
        // reading needs the element CREATOR.
        dest.writeTypedList(results);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Recommendation> CREATOR = new Creator<Recommendation>() {
        @Override
        public Recommendation createFromParcel(Parcel in) {
            return new Recommendation(in);
        }

        @Override
        public Recommendation[] newArray(int size) {
            return new Recommendation[size];
        }
    };
}
