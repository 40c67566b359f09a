/*
 * Paged content-history response: code, message, page and count as strings, unread and new-content
 * counts as ints, and a list of ContentResult items. Gson builds it from JSON, and Parcelable
 * carries it between components. Only the result list and the new-content count are exposed.
 */
package co.melsato.skincare.Model.Content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ContentHistory implements Parcelable {
    @SerializedName("code")
    int code;
    @SerializedName("message")
    String message;
    @SerializedName("page")
    String page;
    @SerializedName("count")
    String count;
    @SerializedName("unread")
    int unread;
    @SerializedName("newContentsCount")
    int newContentsCount;

    /**
     * Returns the list that Gson or the parcel constructor built, without copying it.
     */
    public ArrayList<ContentResult> getResult() {
        return result;
    }

    @SerializedName("result")
    ArrayList<ContentResult> result;

    public int getNewContentsCount() {
        return newContentsCount;
    }


    /**
     * The read order must match writeToParcel: code, message, page, count, unread,
     * newContentsCount, then the result list.
     */
    protected ContentHistory(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        this.page = in.readString();
        this.count = in.readString();
        this.unread = in.readInt();
        this.newContentsCount = in.readInt();
        // Each item is rebuilt through ContentResult.CREATOR. This pairs with writeTypedList in
        // writeToParcel.
        this.result = in.createTypedArrayList(ContentResult.CREATOR);
    }

    public static final Creator<ContentHistory> CREATOR = new Creator<ContentHistory>() {
        @Override
        public ContentHistory createFromParcel(Parcel in) {
            return new ContentHistory(in);
        }

        @Override
        public ContentHistory[] newArray(int size) {
            return new ContentHistory[size];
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
        dest.writeString(this.page);
        dest.writeString(this.count);
        dest.writeInt(this.unread);
        dest.writeInt(this.newContentsCount);
        dest.writeTypedList(this.result);
    }
}
