/*
 * Gson model of a link preview (url, title, description and image) that can also be passed in a
 * Parcel. writeToParcel writes the three strings and then the image, in the same order the Parcel
 * constructor reads them.
 */
package co.melsato.skincare.Model.Content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Link preview of a content message.
 */
public class ContentPreview implements Parcelable {
    @SerializedName("url")
    String url;
    @SerializedName("title")
    String title;
    @SerializedName("description")
    String description;
    @SerializedName("image")
    ContentPreviewImage image;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ContentPreviewImage getImage() {
        return image;
    }

    public ContentPreview() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; changing one side without the
     * other misreads every later field.
     */
    protected ContentPreview(Parcel in) {
        url = in.readString();
        title = in.readString();
        description = in.readString();
        // The image class's loader lets the nested Parcelable be found, and an image written as
        // null is read back as null.
        image = in.readParcelable(ContentPreviewImage.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeParcelable(image, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContentPreview> CREATOR = new Creator<ContentPreview>() {
        @Override
        public ContentPreview createFromParcel(Parcel in) {
            return new ContentPreview(in);
        }

        @Override
        public ContentPreview[] newArray(int size) {
            return new ContentPreview[size];
        }
    };
}
