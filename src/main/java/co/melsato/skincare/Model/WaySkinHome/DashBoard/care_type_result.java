/*
 * Response wrapper that holds a list of care_type records and a message; getCare_type returns that
 * list. Parcelling writes the list with writeTypedList and then the message. The constructor
 * rebuilds the list through care_type.CREATOR before it reads the message, so both orders must
 * match. A null list is written as such and comes back null.
 */
package co.melsato.skincare.Model.WaySkinHome.DashBoard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class care_type_result implements Parcelable {

    @SerializedName("care_types")
    ArrayList<care_type> care_types;

    @SerializedName("message")
    String message;

    public ArrayList<care_type> getCare_type() {
        return care_types;
    }

    public care_type_result() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(care_types);
        dest.writeString(message);
    }

    protected care_type_result(Parcel in)
    {
        care_types = in.createTypedArrayList(care_type.CREATOR);
        message = in.readString();
    }

    public static final Creator<care_type_result > CREATOR = new Creator<care_type_result>() {
        @Override
        public care_type_result createFromParcel(Parcel in) {
            return new care_type_result (in);
        }

        @Override
        public care_type_result[] newArray(int size) {
            return new care_type_result[size];
        }
    };
}
