/*
 * Maps a JSON object with the keys "0", "1" and "2" to three Color_types fields named for colors,
 * so the numeric key is all that ties each entry to its field. Parcelling writes the three in key
 * order, 0 then 1 then 2, and the constructor reads them in that order with Color_types' class
 * loader. A missing key leaves its field null, and that null is parcelled and comes back as null.
 */
package co.melsato.skincare.Model.WaySkinHome.DashBoard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class care_all_types implements Parcelable {

    @SerializedName("0")
    Color_types aqua_blue;

    @SerializedName("1")
    Color_types lemon_yellow;

    @SerializedName("2")
    Color_types rose_red;

    public Color_types getAqua_blue() {
        return aqua_blue;
    }

    public Color_types getLemon_yellow() {
        return lemon_yellow;
    }

    public Color_types getRose_red() {
        return rose_red;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.aqua_blue, flags);
        dest.writeParcelable(this.lemon_yellow, flags);
        dest.writeParcelable(this.rose_red, flags);
    }

    public care_all_types() {
    }

    protected care_all_types(Parcel in) {
        this.aqua_blue = in.readParcelable(Color_types.class.getClassLoader());
        this.lemon_yellow = in.readParcelable(Color_types.class.getClassLoader());
        this.rose_red = in.readParcelable(Color_types.class.getClassLoader());
    }

    public static final Parcelable.Creator<care_all_types> CREATOR = new Parcelable.Creator<care_all_types>() {
        @Override
        public care_all_types createFromParcel(Parcel source) {
            return new care_all_types(source);
        }

        @Override
        public care_all_types[] newArray(int size) {
            return new care_all_types[size];
        }
    };
}
