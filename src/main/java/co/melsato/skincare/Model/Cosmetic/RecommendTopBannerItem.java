/*
 * Describes one top banner entry as eleven strings that Gson maps from JSON keys such as img_url,
 * target_url and weatherIndexId. The getters expose ten of them, and bg_color is carried only
 * through parceling. writeToParcel and the Parcel constructor move all eleven as strings in one
 * fixed order that differs from the field declaration order, starting with img_url and ending with
 * bg_color and brandId.
 */
package co.melsato.skincare.Model.Cosmetic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RecommendTopBannerItem implements Parcelable {
    @SerializedName("comment")
    String comment;
    @SerializedName("period")
    String period;
    @SerializedName("type")
    String type;
    @SerializedName("img_url")
    String img_url;
    @SerializedName("target_url")
    String target_url;
    @SerializedName("city_name")
    String city_name;
    @SerializedName("content_type")
    String content_type;
    @SerializedName("weatherIndexId")
    String weatherIndexId;
    @SerializedName("title")
    String title;
    @SerializedName("bg_color")
    String bg_color;
    @SerializedName("brandId")
    String brandId;

    public String getComment() {
        return comment;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getPeriod() {
        return period;
    }

    public String getType() {
        return type;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getWeatherIndexId() {
        return weatherIndexId;
    }

    public String getTarget_url() {
        return target_url;
    }

    public String getTitle() {
        return title;
    }


    public String getBrandId() {
        return brandId;
    }

    /**
     * This constructor leaves every field null, and Gson sets the values present in the JSON after
     * creating the object with it.
     */
    public RecommendTopBannerItem() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract for the Parcel constructor. Every field is a String, so
        // reordering one side would not fail; type and comment, for example, would quietly trade
        // values.
        dest.writeString(this.img_url);
        dest.writeString(this.type);
        dest.writeString(this.comment);
        dest.writeString(this.period);
        dest.writeString(this.content_type);
        dest.writeString(this.city_name);
        dest.writeString(this.weatherIndexId);
        dest.writeString(this.target_url);
        dest.writeString(this.title);
        dest.writeString(this.bg_color);
        dest.writeString(this.brandId);
    }

    protected RecommendTopBannerItem(Parcel in) {
        // Mirrors writeToParcel read for read, so a new field must be added at the same position
        // in both methods.
        this.img_url = in.readString();
        this.type = in.readString();
        this.comment = in.readString();
        this.period = in.readString();
        this.content_type = in.readString();
        this.city_name = in.readString();
        this.weatherIndexId = in.readString();
        this.target_url = in.readString();
        this.title = in.readString();
        this.bg_color = in.readString();
        this.brandId = in.readString();
    }

    public static final Creator<RecommendTopBannerItem> CREATOR = new Creator<RecommendTopBannerItem>() {
        @Override
        public RecommendTopBannerItem createFromParcel(Parcel source) {
            return new RecommendTopBannerItem(source);
        }

        @Override
        public RecommendTopBannerItem[] newArray(int size) {
            return new RecommendTopBannerItem[size];
        }
    };
}
