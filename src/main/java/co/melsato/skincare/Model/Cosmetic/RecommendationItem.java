/*
 * Gson model of one recommendation group: a header string and a list of RecommendationResultItem.
 * It is parcelled in that same order. Only the header can be changed after parsing.
 */
package co.melsato.skincare.Model.Cosmetic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One recommendation group: a header and its items.
 */
public class RecommendationItem implements Parcelable {
    @SerializedName("header")
    String header;
    @SerializedName("items")
    ArrayList<RecommendationResultItem> items;

    public String getHeader() {
        return header;
    }

    /**
     * Lets a caller relabel a group after Gson has filled it in; the items list has no setter.
     */
    public void setHeader(String header) {
        this.header = header;
    }

    public ArrayList<RecommendationResultItem> getItems() {
        return items;
    }

    public RecommendationItem() {
    }

    protected RecommendationItem(Parcel in) {
        header = in.readString();
        // Reads the header and then the typed list with RecommendationResultItem.CREATOR, matching
        // writeToParcel; a null list stays null.
        items = in.createTypedArrayList(RecommendationResultItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(header);
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecommendationItem> CREATOR = new Creator<RecommendationItem>() {
        @Override
        public RecommendationItem createFromParcel(Parcel in) {
            return new RecommendationItem(in);
        }

        @Override
        public RecommendationItem[] newArray(int size) {
            return new RecommendationItem[size];
        }
    };
}
