/*
 * Describes one product item: type, id, brand, name, image, category and category id strings, plus
 * a star rating and comment. It is the element type of the item lists in CosmeticDetailResult and
 * EnvironmentCategoryItem. Getters cover every field except category and category_id. The Parcel
 * constructor is the only constructor, and it reads nine values in writeToParcel's order.
 */
package co.melsato.skincare.Model.Cosmetic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MySkinItemResult implements Parcelable {
    @SerializedName("type")
    String type;
    @SerializedName("id")
    String id;
    @SerializedName("brand")
    String brand;
    @SerializedName("name")
    String name;
    @SerializedName("image")
    String image;
    @SerializedName("star")
    int star = -1;

    @SerializedName("star_comment")
    String star_comment;

    @SerializedName("category")
    String category;

    @SerializedName("category_id")
    String category_id;

    protected MySkinItemResult(Parcel in) {
        type = in.readString();
        id = in.readString();
        brand = in.readString();
        name = in.readString();
        image = in.readString();
        // star is the only int among the nine values; reading it at any other position would
        // misalign strings and ints.
        star = in.readInt();
        star_comment = in.readString();
        category = in.readString();
        category_id = in.readString();
    }

    public String getId()
    {
        return id;
    }
    public String getBrand()
    {
        return brand;
    }
    public String getImage()
    {
        return image;
    }
    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return type;
    }
    public int getStar()
    {
        return star;
    }
    public String getStar_comment()
    {
        return star_comment;
    }



    public static final Creator<MySkinItemResult> CREATOR = new Creator<MySkinItemResult>() {
        @Override
        public MySkinItemResult createFromParcel(Parcel in) {
            return new MySkinItemResult(in);
        }

        @Override
        public MySkinItemResult[] newArray(int size) {
            return new MySkinItemResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(id);
        dest.writeString(brand);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeInt(star);
        dest.writeString(star_comment);
        dest.writeString(category);
        dest.writeString(category_id);
    }

}
