/*
 * Describes one ad banner with five strings: content type, image URL, landing URL, target URL and
 * brand id. Getters exist for the image URL, content type and target URL, and all five fields go
 * through the Parcel.
 */
package co.melsato.skincare.Model.Cosmetic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RecommendAdBannerItem implements Parcelable {
    @SerializedName("content_type")
    String content_type;
    @SerializedName("img_url")
    String img_url;
    @SerializedName("landing_url")
    String landing_url;
    @SerializedName("target_url")
    String target_url;
    /**
     * The JSON key is camel-case brandId, unlike the snake_case keys around it, and the key must
     * match exactly.
     */
    @SerializedName("brandId")
    String brandId;

    public String getImg_url()
    {
        return this.img_url;
    }

    public String getContent_type()
    {
        return this.content_type;
    }

    public String getTarget_url()
    {
        return this.target_url;
    }
    /**
     * The public no-arg constructor leaves all five fields null.
     */
    public RecommendAdBannerItem() {
    }

    public static final Creator<RecommendAdBannerItem> CREATOR = new Creator<RecommendAdBannerItem>() {
        @Override
        public RecommendAdBannerItem createFromParcel(Parcel source) {
            return new RecommendAdBannerItem(source);
        }

        @Override
        public RecommendAdBannerItem[] newArray(int size) {
            return new RecommendAdBannerItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor. All five values are strings, so a mismatch
        // raises no error and just swaps values between fields.
        dest.writeString(content_type);
        dest.writeString(img_url);
        dest.writeString(landing_url);
        dest.writeString(target_url);
        dest.writeString(brandId);
    }

    protected RecommendAdBannerItem(Parcel in) {
        this.content_type = in.readString();
        this.img_url = in.readString();
        this.landing_url = in.readString();
        this.target_url = in.readString();
        this.brandId = in.readString();
    }


}
