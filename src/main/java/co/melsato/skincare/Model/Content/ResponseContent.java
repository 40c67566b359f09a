/*
 * Generic content response: a code, a message and a list of ContentResult items, filled by Gson
 * and parceled with a typed list.
 */
package co.melsato.skincare.Model.Content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseContent implements Parcelable {
    @SerializedName("code")
    int code;
    @SerializedName("message")
    String message;
    @SerializedName("result")
    ArrayList<ContentResult> result;

    public ArrayList<ContentResult> getResult() {
        return result;
    }

    /**
     * Starts with an empty list, so a default-built instance returns a non-null list from
     * getResult. Gson keeps this empty list when the JSON has no result key.
     */
    public ResponseContent() {
        result = new ArrayList<>();
    }

    /**
     * Reads code, message, then the items via ContentResult.CREATOR, in the same order
     * writeToParcel writes them.
     */
    protected ResponseContent(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        this.result = in.createTypedArrayList(ContentResult.CREATOR);
    }

    public static final Parcelable.Creator<ResponseContent> CREATOR = new Parcelable.Creator<ResponseContent>() {
        @Override
        public ResponseContent createFromParcel(Parcel in) {
            return new ResponseContent(in);
        }

        @Override
        public ResponseContent[] newArray(int size) {
            return new ResponseContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.message);
        dest.writeTypedList(this.result);
    }
}
