/*
 * Represents one category with an item count, id, name and image object. Gson maps it from JSON,
 * and it is passed as a Parcelable. The image is a nested Parcelable written after the int and
 * string fields, so it is also read last.
 */
package co.melsato.skincare.Model.Cosmetic.Search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CategoryListResult implements Parcelable {
    @SerializedName("count")
    int count;
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("image")
    CategoryImage image;

    protected CategoryListResult(Parcel in) {
        count = in.readInt();
        id = in.readString();
        name = in.readString();
        // Passing the image class's loader lets readParcelable locate its CREATOR, and a null
        // image written by writeToParcel returns null here.
        image = in.readParcelable(CategoryImage.class.getClassLoader());
    }

    public static final Creator<CategoryListResult> CREATOR = new Creator<CategoryListResult>() {
        @Override
        public CategoryListResult createFromParcel(Parcel in) {
            return new CategoryListResult(in);
        }

        @Override
        public CategoryListResult[] newArray(int size) {
            return new CategoryListResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeString(id);
        dest.writeString(name);
        // The flags are forwarded so the nested image is written with the same flags this object
        // received.
        dest.writeParcelable(image, flags);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public CategoryImage getImage() {
        return image;
    }
}
