/*
 * Groups three skin_moist_before_after values that Gson fills from the JSON keys "0", "1" and "2",
 * and writes each into a Parcel as a nested Parcelable. The Parcel constructor must read them in
 * the order writeToParcel writes them: "0", then "1", then "2".
 */
package co.melsato.skincare.Model.WaySkinHome.DashBoard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class skin_moist_types implements Parcelable {

    /**
     * The JSON key is the index "0", not a name. The fields bound to "1" and "2" are declared
     * further down, after the getters.
     */
    @SerializedName("0")
    skin_moist_before_after aqua_blue;

    public skin_moist_before_after getAqua_blue() {
        return aqua_blue;
    }

    public skin_moist_before_after getLemon_yellow() {
        return lemon_yellow;
    }

    public skin_moist_before_after getRose_red() {
        return rose_red;
    }

    @SerializedName("1")
    skin_moist_before_after lemon_yellow;

    @SerializedName("2")
    skin_moist_before_after rose_red;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the class name, and it accepts null, so a null field is
        // written as null and read back as null.
        dest.writeParcelable(this.aqua_blue, flags);
        dest.writeParcelable(this.lemon_yellow, flags);
        dest.writeParcelable(this.rose_red, flags);
    }

    public skin_moist_types() {
    }

    protected skin_moist_types(Parcel in) {
        // The class loader of skin_moist_before_after is passed so that the nested class named in
        // the Parcel can be found and built.
        this.aqua_blue = in.readParcelable(skin_moist_before_after.class.getClassLoader());
        this.lemon_yellow = in.readParcelable(skin_moist_before_after.class.getClassLoader());
        this.rose_red = in.readParcelable(skin_moist_before_after.class.getClassLoader());
    }

    public static final Parcelable.Creator<skin_moist_types> CREATOR = new Parcelable.Creator<skin_moist_types>() {
        @Override
        public skin_moist_types createFromParcel(Parcel source) {
            return new skin_moist_types(source);
        }

        @Override
        public skin_moist_types[] newArray(int size) {
            return new skin_moist_types[size];
        }
    };
}
