/*
 * Holds one entry of the user's cosmetic list. It carries an id, category and brand names, image,
 * star rating, term fields, a status, a float index100 and an itemObject string. Gson maps these
 * from JSON, and they are parceled field by field. The parcel order differs from the declaration
 * order, with term_month placed after star, so the constructor and writeToParcel must be edited
 * together. Getters expose every field except category.
 */
package co.melsato.skincare.Model.Cosmetic.Search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyCosmeticListResult implements Parcelable {
    @SerializedName("term_month")
    int term_month = -1;
    @SerializedName("_id")
    String _id;
    @SerializedName("category")
    String category;
    @SerializedName("categoryName")
    String categoryName;
    @SerializedName("brand")
    String brand;
    @SerializedName("name")
    String name;
    @SerializedName("image")
    String image;
    @SerializedName("star")
    int star;
    @SerializedName("term_use")
    String term_use;
    @SerializedName("term_description")
    ArrayList<String> term_description;
    @SerializedName("status")
    int status;
    @SerializedName("index100")
    float index100;
    @SerializedName("itemObject")
    String itemObject;

    /**
     * Reads the thirteen values in writeToParcel's order: six strings, star, term_month, term_use,
     * the description list, status, index100, then itemObject.
     */
    protected MyCosmeticListResult(Parcel in) {
        _id = in.readString();
        category = in.readString();
        categoryName = in.readString();
        brand = in.readString();
        name = in.readString();
        image = in.readString();
        star = in.readInt();
        term_month = in.readInt();
        term_use = in.readString();
        // A null description list written by writeStringList comes back as null instead of an
        // empty list.
        term_description = in.createStringArrayList();
        status = in.readInt();
        index100 = in.readFloat();
        itemObject = in.readString();
    }

    public static final Creator<MyCosmeticListResult> CREATOR = new Creator<MyCosmeticListResult>() {
        @Override
        public MyCosmeticListResult createFromParcel(Parcel in) {
            return new MyCosmeticListResult(in);
        }

        @Override
        public MyCosmeticListResult[] newArray(int size) {
            return new MyCosmeticListResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(category);
        dest.writeString(categoryName);
        dest.writeString(brand);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeInt(star);
        dest.writeInt(term_month);
        dest.writeString(term_use);
        dest.writeStringList(term_description);
        dest.writeInt(status);
        dest.writeFloat(index100);
        dest.writeString(itemObject);
    }

    public String getName() {
        return name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public ArrayList<String> getTerm_description() {
        return term_description;
    }

    public float getIndex100() {
        return index100;
    }

    public int getStar() {
        return star;
    }

    public int getStatus() {
        return status;
    }

    public int getTerm_month() {
        return term_month;
    }

    public String get_id() {
        return _id;
    }

    public String getBrand() {
        return brand;
    }

    public String getImage() {
        return image;
    }

    public String getTerm_use() {
        return term_use;
    }

    public String getItemObject() {
        return itemObject;
    }
}
