/*
 * Holds a brand's main image that Gson fills from the keys img_url and img_size, and moves it
 * through a Parcel by writing the URL string and then the nested size object; the Parcel
 * constructor reads them back in that same order.
 */
package co.melsato.skincare.Model.Cosmetic.Brand;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BrandMainImage implements Parcelable {
    @SerializedName("img_url")
    String img_url;
    @SerializedName("img_size")
    BrandMainImageSize img_size;

    public String getImg_url() {
        return img_url;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.img_url);
        dest.writeParcelable(this.img_size, flags);
    }

    public BrandMainImage() {
    }

    protected BrandMainImage(Parcel in) {
        this.img_url = in.readString();
        // The class loader lets the Parcel find BrandMainImageSize's CREATOR from the class name
        // writeParcelable stored, and a null size written there reads back as null.
        this.img_size = in.readParcelable(BrandMainImageSize.class.getClassLoader());
    }

    public static final Creator<BrandMainImage> CREATOR = new Creator<BrandMainImage>() {
        @Override
        public BrandMainImage createFromParcel(Parcel source) {
            return new BrandMainImage(source);
        }

        @Override
        public BrandMainImage[] newArray(int size) {
            return new BrandMainImage[size];
        }
    };
}
