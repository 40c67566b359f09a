/*
 * Groups two settings blocks from JSON, one under "skinTest" and one under "skinCare", and passes
 * them through a Parcel as two nested Parcelables. Only the skin-test block has a getter, but both
 * are parceled, skin test first, and the reading constructor keeps that order.
 */
package co.melsato.skincare.Model.Setting.WayHome;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Firmware_Initializer_Raw implements Parcelable {

    @SerializedName("skinTest")
    skinTest skinTest;

    @SerializedName("skinCare")
    skinCare skinCare;

    public skinTest getSkinTest() {
        return skinTest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.skinTest, flags);
        dest.writeParcelable(this.skinCare, flags);
    }

    public Firmware_Initializer_Raw() {
    }

    protected Firmware_Initializer_Raw(Parcel in) {
        // The fully qualified names keep the types apart from the fields that share their names,
        // and each nested object is rebuilt with its own class loader.
        this.skinTest = in.readParcelable(co.melsato.skincare.Model.Setting.WayHome.skinTest.class.getClassLoader());
        this.skinCare = in.readParcelable(co.melsato.skincare.Model.Setting.WayHome.skinCare.class.getClassLoader());
    }

    public static final Parcelable.Creator<Firmware_Initializer_Raw> CREATOR = new Parcelable.Creator<Firmware_Initializer_Raw>() {
        @Override
        public Firmware_Initializer_Raw createFromParcel(Parcel source) {
            return new Firmware_Initializer_Raw(source);
        }

        @Override
        public Firmware_Initializer_Raw[] newArray(int size) {
            return new Firmware_Initializer_Raw[size];
        }
    };
}
