/*
 * Holds a list of RecommendAdBannerItem entries and a message, parcelled in that order; only the
 * list has a getter.
 */
package co.melsato.skincare.Model.Cosmetic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecommendAdBanner implements Parcelable {
    @SerializedName("ad_banner")
    ArrayList<RecommendAdBannerItem> ad_banner;
    @SerializedName("message")
    String message;

    /**
     * Returns the held list itself, so callers share it with this object. It may be null.
     */
    public ArrayList<RecommendAdBannerItem> getAd_banner()
    {
        return this.ad_banner;
    }


    public static final Creator<RecommendAdBanner> CREATOR = new Creator<RecommendAdBanner>() {
        @Override
        public RecommendAdBanner createFromParcel(Parcel source) {
            return new RecommendAdBanner(source);
        }

        @Override
        public RecommendAdBanner[] newArray(int size) {
            return new RecommendAdBanner[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(ad_banner);
        dest.writeString(message);
    }

    /**
     * The public no-arg constructor leaves both fields null until something fills them.
     */
    public RecommendAdBanner() {
    }

    protected RecommendAdBanner(Parcel in) {
        // Must use RecommendAdBannerItem.CREATOR, because writeTypedList stores elements without
        // class names. A null list comes back null.
        this.ad_banner = in.createTypedArrayList(RecommendAdBannerItem.CREATOR);
        this.message = in.readString();
    }


}
