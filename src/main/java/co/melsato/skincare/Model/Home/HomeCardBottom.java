/*
 * Bottom home card: a code string, an int value and a nested description, all filled by Gson from
 * JSON. The three values are copied through a Parcel in one fixed order, and the description
 * travels as a nested Parcelable.
 */
package co.melsato.skincare.Model.Home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HomeCardBottom implements Parcelable {
    @SerializedName("code")
    String code;

    @SerializedName("value")
    int value;

    /**
     * The nested object holds main and sub text; HomeCardTop uses the same type.
     */
    @SerializedName("description")
    HomeCardBottomDesc description;

    public HomeCardBottom(){
    }

    public String getCode(){
        return code;
    }

    public int getValue() { return value; }

    public HomeCardBottomDesc getDescription() { return description; }

    /**
     * The order (string, int, then nested description) must match writeToParcel.
     */
    protected HomeCardBottom(Parcel in) {
        code = in.readString();
        value = in.readInt();
        description = in.readParcelable(HomeCardBottomDesc.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeInt(value);
        // If description is null, a null marker is written, and the constructor reads it back as
        // null.
        dest.writeParcelable(description, flags);
    }

    public static final Creator<HomeCardBottom> CREATOR = new Creator<HomeCardBottom>() {
        @Override
        public HomeCardBottom createFromParcel(Parcel in) {
            return new HomeCardBottom(in);
        }

        @Override
        public HomeCardBottom[] newArray(int size) {
            return new HomeCardBottom[size];
        }
    };
}
