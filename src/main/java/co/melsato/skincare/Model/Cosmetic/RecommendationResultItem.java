/*
 * Models one recommended product from JSON: ids, name, brand, category, image, price with
 * currency, capacity, weight, a creation Date and a double score avgIndex100. It is parcelled as a
 * stream of strings with a double, a long for the date and a float for the price after
 * categoryName, and the Parcel constructor must consume exactly the same sequence.
 */
package co.melsato.skincare.Model.Cosmetic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class RecommendationResultItem implements Parcelable {

    public static final Creator<RecommendationResultItem> CREATOR = new Creator<RecommendationResultItem>() {
        @Override
        public RecommendationResultItem createFromParcel(Parcel source) {
            return new RecommendationResultItem(source);
        }

        @Override
        public RecommendationResultItem[] newArray(int size) {
            return new RecommendationResultItem[size];
        }
    };
    @SerializedName("price")
    float price = Float.MAX_VALUE;
    @SerializedName("_id")
    String _id;
    @SerializedName("categoryName")
    String categoryName;
    @SerializedName("currency")
    String currency;
    @SerializedName("capacity")
    String capacity;
    @SerializedName("weight")
    String weight;
    @SerializedName("title")
    String title;
    @SerializedName("type")
    String type;
    @SerializedName("image")
    String image;
    @SerializedName("id")
    String id;
    @SerializedName("brand")
    String brand;
    @SerializedName("createdAt")
    Date createdAt;
    @SerializedName("avgIndex100")
    double avgIndex100;
    @SerializedName("category")
    String category;
    @SerializedName("name")
    String name;

    public RecommendationResultItem() {
    }

    protected RecommendationResultItem(Parcel in) {
        this._id = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.brand = in.readString();
        this.category = in.readString();
        this.image = in.readString();
        this.categoryName = in.readString();
        this.avgIndex100 = in.readDouble();
        // The date travels as epoch milliseconds, with -1 marking a null Date. A -1 from
        // writeToParcel comes back here as null, and any other value, such as 0, becomes new
        // Date(0).
        long tmpCreatedAt = in.readLong();
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        // price takes whatever float was written, so a Float.MAX_VALUE default on the sending side
        // arrives unchanged.
        this.price = in.readFloat();
        this.currency = in.readString();
        this.capacity = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.weight = in.readString();
        this.capacity = in.readString();
    }


    public String get_Id() {
        return _id;
    }

    public String getId() {
        return id;
    }

    public float getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCapacity() {
        return capacity;
    }


    public String get_id() {
        return id;
    }

    public String getBrandName() {
        return brand;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.brand);
        dest.writeString(this.category);
        dest.writeString(this.image);
        dest.writeString(this.categoryName);
        dest.writeDouble(this.avgIndex100);
        // getTime gives milliseconds since the epoch, and because a long cannot hold null, a
        // missing date is encoded as -1.
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
        dest.writeFloat(this.price);
        dest.writeString(this.currency);
        dest.writeString(this.capacity);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.weight);
        dest.writeString(this.capacity);
    }
}
