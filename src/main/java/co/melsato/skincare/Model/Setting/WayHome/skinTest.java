/*
 * Holds two integers and a nested equation object from JSON, and parcels them as two ints followed
 * by the nested Parcelable. Only the equation has a getter, and the reading constructor restores
 * the fields in the written order.
 */
package co.melsato.skincare.Model.Setting.WayHome;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class skinTest implements Parcelable {

    @SerializedName("dataLength")
    int dataLength;

    /**
     * The JSON key keeps its capital letter. Gson matches keys case-sensitively, so the
     * annotation, not the field name, decides the match.
     */
    @SerializedName("NotiInterval")
    int NotiInterval;

    @SerializedName("equation")
    equation equation;

    public equation getEquation() {
        return equation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.dataLength);
        dest.writeInt(this.NotiInterval);
        dest.writeParcelable(this.equation, flags);
    }

    public skinTest() {
    }

    protected skinTest(Parcel in) {
        this.dataLength = in.readInt();
        this.NotiInterval = in.readInt();
        // The fully qualified name keeps the type apart from the field of the same name, and that
        // class's loader resolves the nested Parcelable.
        this.equation = in.readParcelable(co.melsato.skincare.Model.Setting.WayHome.equation.class.getClassLoader());
    }

    public static final Parcelable.Creator<skinTest> CREATOR = new Parcelable.Creator<skinTest>() {
        @Override
        public skinTest createFromParcel(Parcel source) {
            return new skinTest(source);
        }

        @Override
        public skinTest[] newArray(int size) {
            return new skinTest[size];
        }
    };
}
