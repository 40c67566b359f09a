/*
 * Carries one cosmetic's detail: identifying strings, a float price, star ratings, four nested
 * sections and a list of MySkinItemResult entries. Only brand, name and image have getters. The
 * Parcel constructor and writeToParcel walk one shared sequence of primitives, nested Parcelables
 * and a typed list. A Parcel holds values without field names, so each read must sit at the same
 * position as its write.
 */
package co.melsato.skincare.Model.Cosmetic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CosmeticDetailResult implements Parcelable {
    @SerializedName("id")
    String id;
    @SerializedName("brand")
    String brand;
    @SerializedName("name")
    String name;
    @SerializedName("image")
    String image;
    @SerializedName("weight")
    String weight;
    @SerializedName("price")
    float price;
    @SerializedName("star")
    int star;
    @SerializedName("star_comment")
    String star_comment;
    @SerializedName("description")
    String description;
    @SerializedName("my_item")
    int my_item;
    @SerializedName("moist")
    CosmeticDetailMoist moist;
    @SerializedName("myskin")
    CosmeticDetailResultMySkin myskin;
    @SerializedName("popularity")
    CosmeticDetailResultPopularity popularity;
    @SerializedName("recommendation")
    CosmeticDetailResultRecommendation recommendation;
    @SerializedName("items")
    ArrayList<MySkinItemResult> items;

    public String getBrand()
    {
        return this.brand;
    }

    public String getName()
    {
        return this.name;
    }

    public String getImage()
    {
        return this.image;
    }



    /**
     * Reads in the order writeToParcel writes: ten scalar fields, then four nested objects, then
     * the item list. To add a field, insert its read and its write at matching positions;
     * otherwise every later value shifts.
     */
    protected CosmeticDetailResult(Parcel in) {
        id = in.readString();
        brand = in.readString();
        name = in.readString();
        image = in.readString();
        weight = in.readString();
        price = in.readFloat();
        star = in.readInt();
        star_comment = in.readString();
        description = in.readString();
        my_item = in.readInt();
        // Each nested object is rebuilt with its own class's loader from the class name that
        // writeParcelable recorded. A null section comes back as null.
        moist = in.readParcelable(CosmeticDetailMoist.class.getClassLoader());
        myskin = in.readParcelable(CosmeticDetailResultMySkin.class.getClassLoader());
        popularity = in.readParcelable(CosmeticDetailResultPopularity.class.getClassLoader());
        recommendation = in.readParcelable(CosmeticDetailResultRecommendation.class.getClassLoader());
        // Uses MySkinItemResult.CREATOR directly, because writeTypedList stores no class names. A
        // null list is written as a -1 count and comes back null; an empty list comes back empty.
        items = in.createTypedArrayList(MySkinItemResult.CREATOR);
    }

    public static final Creator<CosmeticDetailResult> CREATOR = new Creator<CosmeticDetailResult>() {
        @Override
        public CosmeticDetailResult createFromParcel(Parcel in) {
            return new CosmeticDetailResult(in);
        }

        @Override
        public CosmeticDetailResult[] newArray(int size) {
            return new CosmeticDetailResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(brand);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(weight);
        dest.writeFloat(price);
        dest.writeInt(star);
        dest.writeString(star_comment);
        dest.writeString(description);
        dest.writeInt(my_item);
        // flags is passed through so the nested objects see the same write context as this one.
        dest.writeParcelable(moist, flags);
        dest.writeParcelable(myskin, flags);
        dest.writeParcelable(popularity, flags);
        dest.writeParcelable(recommendation, flags);
        dest.writeTypedList(items);
    }

}
