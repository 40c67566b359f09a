/*
 * Describes one brand entry with a count, sort key, image, initial and name. Gson fills it from
 * matching JSON keys, and it is parceled as an int followed by four strings. The Parcel
 * constructor and writeToParcel share this exact order, and getters expose only the image and
 * name.
 */
package co.melsato.skincare.Model.Cosmetic.Search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BrandListResultItems implements Parcelable {
    @SerializedName("count")
    int count;
    @SerializedName("sort")
    String sort;
    @SerializedName("image")
    String image;
    @SerializedName("initial")
    String initial;
    @SerializedName("name")
    String name;

    /**
     * Reads count, sort, image, initial, then name. The four strings are indistinguishable in the
     * Parcel, so only their order keeps them apart.
     */
    protected BrandListResultItems(Parcel in) {
        count = in.readInt();
        sort = in.readString();
        image = in.readString();
        initial = in.readString();
        name = in.readString();
    }

    public static final Creator<BrandListResultItems> CREATOR = new Creator<BrandListResultItems>() {
        @Override
        public BrandListResultItems createFromParcel(Parcel in) {
            return new BrandListResultItems(in);
        }

        @Override
        public BrandListResultItems[] newArray(int size) {
            return new BrandListResultItems[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeString(sort);
        dest.writeString(image);
        dest.writeString(initial);
        dest.writeString(name);
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
