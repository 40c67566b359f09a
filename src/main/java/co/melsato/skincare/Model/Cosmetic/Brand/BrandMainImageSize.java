/*
 * Carries the width and height ints that Gson reads from the keys width and height, and packs them
 * into a Parcel as two ints, width first.
 */
package co.melsato.skincare.Model.Cosmetic.Brand;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BrandMainImageSize implements Parcelable {
    @SerializedName("width")
    int width;
    @SerializedName("height")
    int height;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    public BrandMainImageSize() {
    }

    protected BrandMainImageSize(Parcel in) {
        // These reads must follow writeToParcel's order, because two ints look alike in the
        // stream: swapping them would turn a 640 by 480 size into 480 by 640 without any error.
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Creator<BrandMainImageSize> CREATOR = new Creator<BrandMainImageSize>() {
        @Override
        public BrandMainImageSize createFromParcel(Parcel source) {
            return new BrandMainImageSize(source);
        }

        @Override
        public BrandMainImageSize[] newArray(int size) {
            return new BrandMainImageSize[size];
        }
    };
}
