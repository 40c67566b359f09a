/*
 * Holds one cosmetic item's catalog data, filled by Gson and parcelable. It covers id, name,
 * brand, category, image, a double avgIndex100, a creation date, a price with currency, and
 * several descriptive strings. Most fields parcel as strings. createdAt has no direct Parcel type,
 * so it travels as epoch milliseconds. price starts at Float.MAX_VALUE, so an item whose JSON has
 * no price keeps that value, which callers of getPrice can test for.
 */
package co.melsato.skincare.Model.Cosmetic.DetailRevision;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class CosmeticDetailItems implements Parcelable {

    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("brand")
    String brand;
    @SerializedName("category")
    String category;
    @SerializedName("image")
    String image;
    @SerializedName("categoryName")
    String categoryName;
    @SerializedName("avgIndex100")
    double avgIndex100;
    @SerializedName("createdAt")
    Date createdAt;
    @SerializedName("price")
    float price = Float.MAX_VALUE;
    @SerializedName("currency")
    String currency;
    @SerializedName("capacity")
    String capacity;
    @SerializedName("type")
    String type;
    @SerializedName("title")
    String title;
    @SerializedName("weight")
    String weight;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getCurrency() {
        return currency;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public String getBrand() {
        return brand;
    }

    public String getWeight() {
        return weight;
    }

    public CosmeticDetailItems() {}

    protected CosmeticDetailItems(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.brand = in.readString();
        this.category = in.readString();
        this.image = in.readString();
        this.categoryName = in.readString();
        this.avgIndex100 = in.readDouble();
        // On the write side, -1 stands for a null createdAt, so it maps back to null. Any other
        // value is milliseconds since the epoch; for example, 0 becomes the epoch start itself.
        long tmpCreatedAt = in.readLong();
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        this.price = in.readFloat();
        this.currency = in.readString();
        this.capacity = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.weight = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.brand);
        dest.writeString(this.category);
        dest.writeString(this.image);
        dest.writeString(this.categoryName);
        dest.writeDouble(this.avgIndex100);
        // getTime gives milliseconds since the epoch. A missing date is written as -1 so the
        // reader can restore null.
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
        // The float price is written right after the date's long, and the reader takes the float
        // in the same position. A MAX_VALUE price round-trips unchanged.
        dest.writeFloat(this.price);
        dest.writeString(this.currency);
        dest.writeString(this.capacity);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.weight);
    }

    public static final Creator<CosmeticDetailItems> CREATOR = new Creator<CosmeticDetailItems>() {
        @Override
        public CosmeticDetailItems createFromParcel(Parcel source) {return new CosmeticDetailItems(source);}

        @Override
        public CosmeticDetailItems[] newArray(int size) {return new CosmeticDetailItems[size];}
    };
}
