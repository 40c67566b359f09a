/*
 * Holds the tip section: a string under "tip_exist" and a list of untyped items under "tip_data".
 * Gson parses it, and the list crosses a Parcel with writeSerializable, unlike the sibling
 * sections, which use typed parcel calls.
 */
package co.melsato.skincare.Model.Home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TipResult implements Parcelable {

    /**
     * Gson calls this constructor, so data starts as an empty ArrayList and stays empty rather
     * than null when the JSON has no "tip_data" key.
     */
    public TipResult() {
        data = new ArrayList<>();
    }

    @SerializedName("tip_exist")
    String tipExist;
    @SerializedName("tip_data")
    ArrayList<Object> data;

    /**
     * The read casts the deserialized object back to ArrayList<Object> without a type check.
     * writeSerializable on the write side needs every list element to be Serializable.
     */
    protected TipResult(Parcel in) {
        tipExist = in.readString();
        data = (ArrayList<Object>) in.readSerializable();
    }

    public static final Creator<TipResult> CREATOR = new Creator<TipResult>() {
        @Override
        public TipResult createFromParcel(Parcel in) {
            return new TipResult(in);
        }

        @Override
        public TipResult[] newArray(int size) {
            return new TipResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tipExist);
        dest.writeSerializable(data);
    }
}
