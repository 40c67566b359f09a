/*
 * Bundles three string arrays and carries them across a Parcel. The constructor stores the
 * caller's arrays and the getters return those same array objects, so changing an element through
 * a getter changes the item itself.
 */
package co.melsato.skincare.View.Fragment.SimpleSkinTest.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleSkinTestMoistureItem implements Parcelable {
    String[] title;
    String[] subTitle;
    String[] description;

    public SimpleSkinTestMoistureItem(String[] title, String[] subTitle, String[] description) {
        this.title = title;
        this.subTitle = subTitle;
        this.description = description;
    }

    public String[] getTitle() {
        return title;
    }

    public String[] getSubTitle() {
        return subTitle;
    }

    public String[] getDescription() {
        return description;
    }

    public SimpleSkinTestMoistureItem() {
    }

    /**
     * Reads the arrays in the order writeToParcel writes them: title, subTitle, then description.
     * Any change to that order has to be made on both sides, because Parcel values carry no names.
     */
    protected SimpleSkinTestMoistureItem(Parcel in) {
        title = in.createStringArray();
        subTitle = in.createStringArray();
        description = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(title);
        dest.writeStringArray(subTitle);
        dest.writeStringArray(description);
    }

    /**
     * Framework hook that rebuilds items from a Parcel, for example when an item is passed inside
     * a Bundle or an Intent.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<SimpleSkinTestMoistureItem> CREATOR = new Parcelable.Creator<SimpleSkinTestMoistureItem>() {
        @Override
        public SimpleSkinTestMoistureItem createFromParcel(Parcel in) {
            return new SimpleSkinTestMoistureItem(in);
        }

        @Override
        public SimpleSkinTestMoistureItem[] newArray(int size) {
            return new SimpleSkinTestMoistureItem[size];
        }
    };
}
