/*
 * Gson model holding a preview image's address under "url", parcelled as a single string.
 */
package co.melsato.skincare.Model.Content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A link preview's image.
 */
public class ContentPreviewImage implements Parcelable {
    @SerializedName("url")
    String url;

    public String getUrl() {
        return url;
    }

    public ContentPreviewImage() {
    }

    /**
     * Reads back the one string that writeToParcel writes; a null url comes back as null.
     */
    protected ContentPreviewImage(Parcel in) {
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContentPreviewImage> CREATOR = new Creator<ContentPreviewImage>() {
        @Override
        public ContentPreviewImage createFromParcel(Parcel in) {
            return new ContentPreviewImage(in);
        }

        @Override
        public ContentPreviewImage[] newArray(int size) {
            return new ContentPreviewImage[size];
        }
    };
}
