/*
 * Wraps a reply holding a list of concerns and a message, and parcels both. Each Concern in the
 * list is rebuilt through its own CREATOR.
 */
package co.melsato.skincare.Model.Cosmetic.Concern;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConcernResult implements Parcelable {

    @SerializedName("result")
    ArrayList<Concern> result;
    @SerializedName("message")
    String message;

    public ArrayList<Concern> getResult() {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes each element's fields without a class name, so the reader must
        // supply Concern.CREATOR, as the constructor does. A null list comes back as null.
        dest.writeTypedList(this.result);
        dest.writeString(this.message);
    }

    public ConcernResult() {}

    protected ConcernResult(Parcel in) {
        this.result = in.createTypedArrayList(Concern.CREATOR);
        this.message = in.readString();
    }

    public static final Creator<ConcernResult> CREATOR = new Creator<ConcernResult>() {
        @Override
        public ConcernResult createFromParcel(Parcel source) {return new ConcernResult(source);}

        @Override
        public ConcernResult[] newArray(int size) {return new ConcernResult[size];}
    };
}
