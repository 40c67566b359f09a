/*
 * Holds one intro page's headline, subtext and picture, and carries them through a Parcel by
 * flattening the picture to a Bitmap. The fragment builds these items from resources, and its
 * adapter reads them back through the getters.
 */
package co.melsato.skincare.View.Fragment.SimpleSkinTest.model;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class EasyStartPagerItem implements Parcelable {
    /**
     * Picture that the adapter sets as the page image's background. It must be a BitmapDrawable
     * for writeToParcel to work, since that method casts it.
     */
    private Drawable resId;
    private String string;
    private String subString;

    public EasyStartPagerItem() {
    }

    public String getString() {
        return string;
    }

    public String getSubString() {
        return subString;
    }

    public Drawable getResId() {
        return resId;
    }

    public EasyStartPagerItem(String string, String subString, Drawable resId) {
        this.string = string;
        this.subString = subString;
        this.resId = resId;
    }

    /**
     * Reads in the same order writeToParcel writes: headline, subtext, then the Bitmap. The Bitmap
     * is wrapped in a new BitmapDrawable.
     */
    protected EasyStartPagerItem(Parcel in) {
        string = in.readString();
        subString = in.readString();

        Bitmap temp = in.readParcelable(this.getClass().getClassLoader());
        resId = new BitmapDrawable(temp);
    }

    public static final Creator<EasyStartPagerItem> CREATOR = new Creator<EasyStartPagerItem>() {
        @Override
        public EasyStartPagerItem createFromParcel(Parcel in) {
            return new EasyStartPagerItem(in);
        }

        @Override
        public EasyStartPagerItem[] newArray(int size) {
            return new EasyStartPagerItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(string);
        dest.writeString(subString);
        Bitmap temp = ((BitmapDrawable)resId).getBitmap();
        dest.writeParcelable(temp, flags);
    }
}
