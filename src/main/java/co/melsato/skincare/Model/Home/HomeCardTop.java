/*
 * Top home card: a skin-exist flag, a diagnosis date, several condition scores, a comment, weather
 * readings, a value and icon, a description and a location, all filled by Gson from JSON. The
 * fields are package-private and have no getters here. All fifteen values are copied through a
 * Parcel in one fixed order.
 */
package co.melsato.skincare.Model.Home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class HomeCardTop implements Parcelable {
    @SerializedName("code")
    String code;

    @SerializedName("skin_exist")
    boolean skin_exist;

    /**
     * Gson turns the JSON value into a Date using its configured date format. In the Parcel it
     * travels through Java serialization, not as a number.
     */
    @SerializedName("diagnosis_date")
    Date diagnosis_date;

    /**
     * condition and condition_index100 are floats, while condition_stage and condition_index are
     * ints. Each is written with the matching float or int call.
     */
    @SerializedName("condition")
    float condition;

    @SerializedName("condition_stage")
    int condition_stage;

    @SerializedName("condition_index")
    int condition_index;

    @SerializedName("condition_index100")
    float condition_index100;

    @SerializedName("comment")
    String comment;

    /**
     * temp, humidity and uv are floats here, whereas HomeCardMiddle holds the same readings as a
     * String plus an int.
     */
    @SerializedName("temp")
    float temp;

    @SerializedName("humidity")
    float humidity;

    @SerializedName("uv")
    float uv;

    @SerializedName("value")
    int value;

    @SerializedName("icon")
    int icon;

    /**
     * Reuses HomeCardBottomDesc for its main and sub text.
     */
    @SerializedName("description")
    HomeCardBottomDesc description;

    @SerializedName("location")
    String location;

    public HomeCardTop(){}

    /**
     * Reads the fifteen values in the order writeToParcel writes them. Any mismatch in order or
     * type, such as readInt against a writeFloat, corrupts every later field.
     */
    protected HomeCardTop(Parcel in) {
        code = in.readString();
        skin_exist = in.readByte() != 0;
        // readSerializable returns Object, so the result is cast back to Date. A null date written
        // by writeSerializable reads back as null.
        diagnosis_date = (java.util.Date) in.readSerializable();
        condition = in.readFloat();
        condition_stage = in.readInt();
        condition_index = in.readInt();
        condition_index100 = in.readFloat();
        comment = in.readString();
        temp = in.readFloat();
        humidity = in.readFloat();
        uv = in.readFloat();
        value = in.readInt();
        icon = in.readInt();
        description = in.readParcelable(HomeCardBottomDesc.class.getClassLoader());
        location = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeByte((byte) (skin_exist ? 1 : 0));
        // Writes the Date through Java serialization, so the constructor must read it with
        // readSerializable.
        dest.writeSerializable(diagnosis_date);
        dest.writeFloat(condition);
        dest.writeInt(condition_stage);
        dest.writeInt(condition_index);
        dest.writeFloat(condition_index100);
        dest.writeString(comment);
        dest.writeFloat(temp);
        dest.writeFloat(humidity);
        dest.writeFloat(uv);
        dest.writeInt(value);
        dest.writeInt(icon);
        dest.writeParcelable(description, flags);
        dest.writeString(location);
    }

    public static final Creator<HomeCardTop> CREATOR = new Creator<HomeCardTop>() {
        @Override
        public HomeCardTop createFromParcel(Parcel in) {
            return new HomeCardTop(in);
        }

        @Override
        public HomeCardTop[] newArray(int size) {
            return new HomeCardTop[size];
        }
    };
}
