/*
 * Holds two integer averages and copies them to and from a Parcel, the item average first, then
 * the skin average.
 */
package co.melsato.skincare.Model.Cosmetic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Two averages from the "moist" object. One constructor reads from a Parcel; the no-arg one keeps the -1 defaults.
 */
public class CosmeticDetailMoist implements Parcelable {
    /**
     * -1 marks a value that was never filled in, so a real average of 0 stays distinguishable from
     * it.
     */
    @SerializedName("same_item_avg")
    int same_item_avg = -1;
    @SerializedName("same_skin_avg")
    int same_skin_avg = -1;


    /**
     * Private, so code outside this class gets instances only through CREATOR or from tools that
     * call constructors reflectively.
     */
    private CosmeticDetailMoist() {
    }

    protected CosmeticDetailMoist(Parcel in) {
        // Both values are plain ints, so swapping these two reads would silently swap the averages
        // rather than raise an error.
        same_item_avg = in.readInt();
        same_skin_avg = in.readInt();
    }

    public static final Creator<CosmeticDetailMoist> CREATOR = new Creator<CosmeticDetailMoist>() {
        @Override
        public CosmeticDetailMoist createFromParcel(Parcel in) {
            return new CosmeticDetailMoist(in);
        }

        @Override
        public CosmeticDetailMoist[] newArray(int size) {
            return new CosmeticDetailMoist[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(same_item_avg);
        dest.writeInt(same_skin_avg);
    }


}
