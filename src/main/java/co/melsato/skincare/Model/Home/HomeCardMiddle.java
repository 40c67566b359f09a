/*
 * Middle home card: a code, a week_exist flag, four environmental readings and a list of daily
 * skin averages, all filled by Gson from JSON. Each reading comes as a String under its key plus
 * an int under the key with a "_value" suffix. Every field is copied through a Parcel in one fixed
 * order, and only getCode is exposed.
 */
package co.melsato.skincare.Model.Home;

import android.os.Parcel;
import android.os.Parcelable;

import co.melsato.skincare.Model.SkinAnalysis.SkinDailyAverageResult;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeCardMiddle implements Parcelable {
    @SerializedName("code")
    String code;

    /**
     * Stored in the Parcel as one byte, 1 or 0, and read back as true for any byte other than 0.
     */
    @SerializedName("week_exist")
    boolean week_exist;

    /**
     * pm10, humidity, temp and uv each pair a String with an int from the "_value" key. Both
     * halves of each pair are written next to each other in the Parcel.
     */
    @SerializedName("pm10")
    String pm10;

    @SerializedName("pm10_value")
    int pm10_value;

    @SerializedName("humidity")
    String humidity;

    @SerializedName("humidity_value")
    int humidity_value;

    @SerializedName("temp")
    String temp;

    @SerializedName("temp_value")
    int temp_value;

    @SerializedName("uv")
    String uv;

    @SerializedName("uv_value")
    int uv_value;

    /**
     * Gson reads the JSON key "skin_results" (plural) into this field.
     */
    @SerializedName("skin_results")
    ArrayList<SkinDailyAverageResult> skin_result;

    public HomeCardMiddle(){}

    public String getCode(){
        return code;
    }

    protected HomeCardMiddle(Parcel in) {
        code = in.readString();
        week_exist = in.readByte() != 0;
        pm10 = in.readString();
        pm10_value = in.readInt();
        humidity = in.readString();
        humidity_value = in.readInt();
        temp = in.readString();
        temp_value = in.readInt();
        uv = in.readString();
        uv_value = in.readInt();
        // Uses SkinDailyAverageResult.CREATOR to rebuild each element. This pairs with
        // writeTypedList, which writes the list length and then each element. A null list is
        // written with length -1 and reads back as null.
        skin_result = in.createTypedArrayList(SkinDailyAverageResult.CREATOR);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeByte((byte) (week_exist ? 1 : 0));
        dest.writeString(pm10);
        dest.writeInt(pm10_value);
        dest.writeString(humidity);
        dest.writeInt(humidity_value);
        dest.writeString(temp);
        dest.writeInt(temp_value);
        dest.writeString(uv);
        dest.writeInt(uv_value);
        // Must stay the last value written, because the constructor reads the list last.
        dest.writeTypedList(skin_result);
    }

    public static final Creator<HomeCardMiddle> CREATOR = new Creator<HomeCardMiddle>() {
        @Override
        public HomeCardMiddle createFromParcel(Parcel in) {
            return new HomeCardMiddle(in);
        }

        @Override
        public HomeCardMiddle[] newArray(int size) {
            return new HomeCardMiddle[size];
        }
    };
}
