/*
 * Holds a named photo together with its Bitmap and an optional buffer of encoded bytes, and lets
 * it travel inside a Parcel. writeToParcel and the Parcel constructor must keep the same order:
 * name, bitmap, then the buffer's bytes.
 */
package co.melsato.skincare.Model.Setting;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;

public class ContactUsPhoto implements Parcelable {
    private Bitmap bitmap;

    private String name;

    /**
     * Only the contents of this stream cross the Parcel, so the receiving side gets a new stream
     * holding the same bytes.
     */
    private ByteArrayOutputStream stream;

    public ContactUsPhoto(String name, Bitmap bitmap, ByteArrayOutputStream stream){
        this.name = name;
        this.bitmap = bitmap;
        this.stream = stream;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeParcelable(this.bitmap, flags);
        // A null stream is written as a null array, so the reading side leaves stream null instead
        // of creating an empty one.
        dest.writeByteArray(this.stream == null ? null : this.stream.toByteArray());
    }

    public ContactUsPhoto() {
    }

    protected ContactUsPhoto(Parcel in) {
        this.name = in.readString();
        this.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        byte[] streamBytes = in.createByteArray();
        if (streamBytes != null) {
            // Sized to the exact byte count: for 3 bytes read, the buffer starts with capacity 3,
            // and toByteArray later returns those same 3 bytes.
            this.stream = new ByteArrayOutputStream(streamBytes.length);
            this.stream.write(streamBytes, 0, streamBytes.length);
        }
    }

    public static final Parcelable.Creator<ContactUsPhoto> CREATOR = new Parcelable.Creator<ContactUsPhoto>() {
        @Override
        public ContactUsPhoto createFromParcel(Parcel source) {
            return new ContactUsPhoto(source);
        }

        @Override
        public ContactUsPhoto[] newArray(int size) {
            return new ContactUsPhoto[size];
        }
    };
}
