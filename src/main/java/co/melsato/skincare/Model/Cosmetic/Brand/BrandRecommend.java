/*
 * Holds five strings of a brand recommendation that Gson fills from the matching JSON keys, and
 * copies them to and from a Parcel as five strings in one fixed order. brand_items and brand_name
 * have no getter here, but they are still written and read with the rest.
 */
package co.melsato.skincare.Model.Cosmetic.Brand;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BrandRecommend implements Parcelable {
    @SerializedName("brand_items")
    String brand_items;
    @SerializedName("brand_items_content")
    String brand_items_content;
    @SerializedName("brand_recommendation")
    String brand_recommendation;
    @SerializedName("brand_name")
    String brand_name;
    @SerializedName("search_name")
    String search_name;

    public String getSearch_name() {
        return search_name;
    }

    public String getBrand_items_content() {
        return brand_items_content;
    }

    public String getBrand_recommendation() {
        return brand_recommendation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of these strings may be null: writeString records the null and readString returns
        // null, so a key missing from the JSON stays null after a round trip.
        dest.writeString(this.brand_items);
        dest.writeString(this.brand_items_content);
        dest.writeString(this.brand_recommendation);
        dest.writeString(this.brand_name);
        dest.writeString(this.search_name);
    }

    public BrandRecommend() {
    }

    protected BrandRecommend(Parcel in) {
        // The reads follow writeToParcel exactly. Because all five values are strings, a mismatch
        // would not fail; it would only put values into the wrong fields.
        this.brand_items = in.readString();
        this.brand_items_content = in.readString();
        this.brand_recommendation = in.readString();
        this.brand_name = in.readString();
        this.search_name = in.readString();
    }

    public static final Creator<BrandRecommend> CREATOR = new Creator<BrandRecommend>() {
        @Override
        public BrandRecommend createFromParcel(Parcel source) {
            return new BrandRecommend(source);
        }

        @Override
        public BrandRecommend[] newArray(int size) {
            return new BrandRecommend[size];
        }
    };
}
