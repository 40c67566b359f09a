/*
 * Holds a list of RecommendTopBannerItem entries under the JSON key environment, plus a message.
 * They are parcelled as a typed list, then a string; only the list has a getter.
 */
package co.melsato.skincare.Model.Cosmetic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecommendTopBanner implements Parcelable {
    @SerializedName("environment")
    ArrayList<RecommendTopBannerItem> environment;
    @SerializedName("message")
    String message;

    public ArrayList<RecommendTopBannerItem> getEnvironment()
    {
        return this.environment;
    }


    public static final Creator<RecommendTopBanner> CREATOR = new Creator<RecommendTopBanner>() {
        @Override
        public RecommendTopBanner createFromParcel(Parcel source) {
            return new RecommendTopBanner(source);
        }

        @Override
        public RecommendTopBanner[] newArray(int size) {
            return new RecommendTopBanner[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores each element without its class name, so the constructor below must
        // use RecommendTopBannerItem.CREATOR. A null list is written as a -1 count and read back
        // as null.
        dest.writeTypedList(environment);
        dest.writeString(message);
    }

    public RecommendTopBanner() {
    }

    protected RecommendTopBanner(Parcel in) {
        this.environment = in.createTypedArrayList(RecommendTopBannerItem.CREATOR);
        this.message = in.readString();
    }


}
