/*
 * Holds an observation time plus UV and humidity readings. Each reading has a value, a stage
 * number, comment text and an icon list, and humidity also has a list of product strings. In the
 * Parcel, the Date and the two Integer lists go through Java serialization, numbers and strings
 * through the primitive writers, and the product list through writeStringList. The Parcel
 * constructor reads all eleven values in exactly the order writeToParcel writes them.
 */
package co.melsato.skincare.Model.Weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class SendWayWeatherResult implements Parcelable {
    /**
     * The Java field is named date, but it binds to the JSON key "observation_time".
     */
    @SerializedName("observation_time")
    Date date;

    @SerializedName("uv")
    float uv;

    @SerializedName("uv_stage")
    int uv_stage;

    @SerializedName("uv_comment")
    String uv_comment;

    @SerializedName("uv_spf")
    String uv_spf;

    @SerializedName("uv_icon")
    ArrayList<Integer> uv_icon;

    @SerializedName("humidity")
    float humidity;

    @SerializedName("humidity_stage")
    int humidity_stage;

    @SerializedName("humidity_comment")
    String humidity_comment;

    @SerializedName("humidity_icon")
    ArrayList<Integer> humidity_icon;

    @SerializedName("humidity_product")
    ArrayList<String> humidity_product;


    public SendWayWeatherResult() {
    }

    public ArrayList<String> getHumidity_product() {
        return humidity_product;
    }

    public float getHumidity() {
        return humidity;
    }

    public float getUv() {
        return uv;
    }

    public String getHumidity_comment() {
        return humidity_comment;
    }

    public String getUv_comment() {
        return uv_comment;
    }

    public String getUv_spf() {
        return uv_spf;
    }

    protected SendWayWeatherResult(Parcel in) {
        // readSerializable returns a Serializable, so the result is cast back to Date. The cast
        // holds because writeToParcel stores a Date, or null, at this position.
        date = (Date) in.readSerializable();
        uv = in.readFloat();
        uv_stage = in.readInt();
        uv_comment = in.readString();
        uv_spf = in.readString();
        // This unchecked cast to ArrayList<Integer> depends on writeToParcel having serialized the
        // uv_icon list at this exact position. The same applies to humidity_icon further down.
        uv_icon = (ArrayList<Integer>) in.readSerializable();
        humidity = in.readFloat();
        humidity_stage = in.readInt();
        humidity_comment = in.readString();
        humidity_icon = (ArrayList<Integer>) in.readSerializable();
        // createStringArrayList pairs with writeStringList and returns null if a null list was
        // written.
        humidity_product = in.createStringArrayList();
    }

    public static final Creator<SendWayWeatherResult> CREATOR = new Creator<SendWayWeatherResult>() {
        @Override
        public SendWayWeatherResult createFromParcel(Parcel in) {
            return new SendWayWeatherResult(in);
        }

        @Override
        public SendWayWeatherResult[] newArray(int size) {
            return new SendWayWeatherResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable accepts a null date, and readSerializable then returns null.
        dest.writeSerializable(date);
        dest.writeFloat(uv);
        dest.writeInt(uv_stage);
        dest.writeString(uv_comment);
        dest.writeString(uv_spf);
        dest.writeSerializable(uv_icon);
        dest.writeFloat(humidity);
        dest.writeInt(humidity_stage);
        dest.writeString(humidity_comment);
        dest.writeSerializable(humidity_icon);
        dest.writeStringList(humidity_product);
    }
}
