/*
 * Holds one search result row with a price, id, image, brand and category names, product name,
 * capacity and currency. Gson maps it from JSON, and it is parceled as seven strings followed by
 * the price. The price field is declared first but written last, so the read and write methods fix
 * the byte order, not the declarations.
 */
package co.melsato.skincare.Model.Cosmetic.Search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchResultRowItems implements Parcelable {
    @SerializedName("price")
    float price = Float.MAX_VALUE;
    @SerializedName("_id")
    String _id;
    @SerializedName("image")
    String image;
    @SerializedName("BrandName")
    String BrandName;
    @SerializedName("CategoryName")
    String CategoryName;
    @SerializedName("name")
    String name;
    @SerializedName("capacity")
    String capacity;
    @SerializedName("currency")
    String currency;

    public SearchResultRowItems() {
    }

    public String get_id() {
        return _id;
    }

    public String getBrandName() {
        return BrandName;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCapacity() {
        return capacity;
    }

    public float getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(image);
        dest.writeString(BrandName);
        dest.writeString(CategoryName);
        dest.writeString(name);
        dest.writeString(capacity);
        dest.writeString(currency);
        // Writing price last keeps the seven strings together, and the constructor also reads it
        // last. For example, a Float.MAX_VALUE price round-trips unchanged.
        dest.writeFloat(price);
    }

    protected SearchResultRowItems(Parcel in) {
        _id = in.readString();
        image = in.readString();
        BrandName = in.readString();
        CategoryName = in.readString();
        name = in.readString();
        capacity = in.readString();
        currency = in.readString();
        price = in.readFloat();
    }

    public static final Creator<SearchResultRowItems> CREATOR = new Creator<SearchResultRowItems>() {
        @Override
        public SearchResultRowItems createFromParcel(Parcel source) {
            return new SearchResultRowItems(source);
        }

        @Override
        public SearchResultRowItems[] newArray(int size) {
            return new SearchResultRowItems[size];
        }
    };
}
