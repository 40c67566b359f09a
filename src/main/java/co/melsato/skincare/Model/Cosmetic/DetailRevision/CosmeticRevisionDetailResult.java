/*
 * Holds the detailed product record that Gson fills from JSON using the SerializedName keys, and
 * lets it travel between Android components as a Parcelable. Scalars and strings come first, then
 * the three nested analysis objects, then the list of item entries, each of which is itself
 * Parcelable. A Parcel carries no field names, so writeToParcel and the Parcel constructor must
 * walk the fields in exactly the same order. CREATOR is the hook Android uses to rebuild the
 * object on the other side.
 */
package co.melsato.skincare.Model.Cosmetic.DetailRevision;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CosmeticRevisionDetailResult implements Parcelable {
    @SerializedName("message")
    String message;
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
    float price = Float.MAX_VALUE;
    @SerializedName("star")
    int star;
    @SerializedName("star_comment")
    String star_comment;
    @SerializedName("url")
    String url;
    @SerializedName("solution_for")
    ArrayList<String> solution_for;
    @SerializedName("category_name")
    String category_name;
    @SerializedName("my_item")
    int my_item;
    @SerializedName("currency")
    String currency;

    @SerializedName("item_analysis")
    CosmeticDetailItemAnalysis itemAnalysis;

    @SerializedName("item_user_analysis")
    CosmeticDetailItemUserAnalysis item_user_analysis;

    @SerializedName("user_recommendations")
    CosmeticUserRecommandations user_recommendations;

    @SerializedName("items")
    ArrayList<CosmeticDetailItems> items;

    public String getId() {
        return id;
    }

    public String getBrand() {
        return brand;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getWeight() {
        return weight;
    }

    public float getPrice() {
        return price;
    }

    public int getStar() {
        return star;
    }

    public String getStar_comment() {
        return star_comment;
    }

    public int getMy_item() {
        return my_item;
    }

    public String getCurrency() {
        return currency;
    }

    public CosmeticDetailItemAnalysis getItemAnalysis() {
        return itemAnalysis;
    }

    public CosmeticDetailItemUserAnalysis getItem_user_analysis() {
        return item_user_analysis;
    }

    public CosmeticUserRecommandations getUser_recommendations() {
        return user_recommendations;
    }

    public ArrayList<CosmeticDetailItems> getItems() {
        return items;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<String> getSolution_for() {
        return solution_for;
    }

    public String getCategory_name() {
        return category_name;
    }

    /**
     * Gson uses this constructor, so field initializers such as the price default apply before the
     * JSON values are copied in.
     */
    public CosmeticRevisionDetailResult() {
    }

    @Override
    public int describeContents() {
        // None of the fields holds a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These write calls define the wire format, and the Parcel constructor must mirror them.
        // For example, if price were written after star, the constructor's readFloat would consume
        // the int's bytes and both values would come back wrong.
        dest.writeString(this.message);
        dest.writeString(this.id);
        dest.writeString(this.brand);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeString(this.weight);
        dest.writeFloat(this.price);
        dest.writeInt(this.star);
        dest.writeString(this.star_comment);
        dest.writeString(this.url);
        // writeStringList and writeTypedList record a null list as a null marker, so a missing
        // solution_for or items list comes back as null rather than as an empty list.
        dest.writeStringList(this.solution_for);
        dest.writeString(this.category_name);
        dest.writeInt(this.my_item);
        dest.writeString(this.currency);
        // writeParcelable stores the class name before each nested object, which is why the read
        // side supplies a class loader; a null field is written as a marker and reads back as
        // null.
        dest.writeParcelable(this.itemAnalysis, flags);
        dest.writeParcelable(this.item_user_analysis, flags);
        dest.writeParcelable(this.user_recommendations, flags);
        dest.writeTypedList(this.items);
    }

    protected CosmeticRevisionDetailResult(Parcel in) {
        this.message = in.readString();
        this.id = in.readString();
        this.brand = in.readString();
        this.name = in.readString();
        this.image = in.readString();
        this.weight = in.readString();
        this.price = in.readFloat();
        this.star = in.readInt();
        this.star_comment = in.readString();
        this.url = in.readString();
        this.solution_for = in.createStringArrayList();
        this.category_name = in.readString();
        this.my_item = in.readInt();
        this.currency = in.readString();
        this.itemAnalysis = in.readParcelable(CosmeticDetailItemAnalysis.class.getClassLoader());
        this.item_user_analysis = in.readParcelable(CosmeticDetailItemUserAnalysis.class.getClassLoader());
        this.user_recommendations = in.readParcelable(CosmeticUserRecommandations.class.getClassLoader());
        // items is rebuilt with CosmeticDetailItems.CREATOR directly because writeTypedList stores
        // no class name, unlike the writeParcelable calls above it.
        this.items = in.createTypedArrayList(CosmeticDetailItems.CREATOR);
    }

    /**
     * Android finds this static field by name to rebuild instances and arrays; newArray only
     * allocates the array and leaves every slot null.
     */
    public static final Parcelable.Creator<CosmeticRevisionDetailResult> CREATOR = new Parcelable.Creator<CosmeticRevisionDetailResult>() {
        @Override
        public CosmeticRevisionDetailResult createFromParcel(Parcel source) {
            return new CosmeticRevisionDetailResult(source);
        }

        @Override
        public CosmeticRevisionDetailResult[] newArray(int size) {
            return new CosmeticRevisionDetailResult[size];
        }
    };
}
