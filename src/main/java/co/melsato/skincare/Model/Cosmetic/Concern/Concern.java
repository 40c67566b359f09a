/*
 * Holds one skin concern as read from JSON through Gson's SerializedName keys, and lets it pass
 * between Android components as a Parcelable. A Parcel is read back by position, so writeToParcel
 * and the Parcel constructor must handle the seven fields in the same order. CREATOR is the hook
 * the platform calls to rebuild the object from a Parcel.
 */
package co.melsato.skincare.Model.Cosmetic.Concern;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Concern implements Parcelable {

    @SerializedName("concern_type")
    String concern_type;
    @SerializedName("img_url")
    String images;
    @SerializedName("keyword")
    String keyword;
    @SerializedName("title")
    String title;
    @SerializedName("skinType")
    ArrayList<String> skinType;

    @SerializedName("priority")
    String priority;
    @SerializedName("view_order")
    int view_order;

    public String getConcern_type() {
        return concern_type;
    }

    public String getImages() {
        return images;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getSkinType() {
        return skinType;
    }

    /**
     * Gson can call this no-arg constructor and then set the fields by reflection.
     */
    public Concern() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.concern_type);
        dest.writeString(this.images);
        dest.writeString(this.keyword);
        dest.writeString(this.title);
        dest.writeString(this.priority);
        dest.writeInt(this.view_order);
        // The list goes last in both directions. A null list is written as a -1 length, and
        // createStringArrayList then returns null, not an empty list.
        dest.writeStringList(this.skinType);
    }

    /**
     * Reads in exactly the write order. To add a field, insert its read and its write at the same
     * position in both methods.
     */
    protected Concern(Parcel in) {
        this.concern_type = in.readString();
        this.images = in.readString();
        this.keyword = in.readString();
        this.title = in.readString();
        this.priority = in.readString();
        this.view_order = in.readInt();
        this.skinType = in.createStringArrayList();
    }

    public static final Creator<Concern> CREATOR = new Creator<Concern>() {
        @Override
        public Concern createFromParcel(Parcel source) {return new Concern(source);}

        @Override
        public Concern[] newArray(int size) {return new Concern[size];}
    };
}
