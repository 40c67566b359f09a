/*
 * Groups the top, middle and bottom home cards and a message, all filled by Gson from the JSON
 * keys. The whole group is copied through a Parcel, with each card parceled as a nested object. It
 * also carries a network-error flag that callers set, and that flag is not written to the Parcel.
 */
package co.melsato.skincare.Model.Home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HomeCard implements Parcelable {
    @SerializedName("top_card")
    HomeCardTop top_card;

    @SerializedName("middle_card")
    HomeCardMiddle middle_card;

    @SerializedName("bottom_card")
    HomeCardBottom bottom_card;

    @SerializedName("message")
    String message;

    /**
     * writeToParcel skips this flag, so a copy rebuilt through CREATOR always reports false.
     */
    boolean isNetWorkError = false;

    public boolean isNetWorkError() {
        return isNetWorkError;
    }

    /**
     * 네트워크 에러 여부를 설정한다
     */
    public void setIsNetWorkError(boolean netWorkError) {
        isNetWorkError = netWorkError;
    }

    /**
     * Leaves every card and the message null.
     */
    public HomeCard(){}

    public HomeCardBottom getBottom_card() {
        return bottom_card;
    }

    public HomeCardMiddle getMiddle_card() {
        return middle_card;
    }

    /**
     * Reads top, middle and bottom cards and then the message, in the order writeToParcel writes
     * them. Each card uses its own class's loader so its CREATOR can be found.
     */
    protected HomeCard(Parcel in) {
        top_card = in.readParcelable(HomeCardTop.class.getClassLoader());
        middle_card = in.readParcelable(HomeCardMiddle.class.getClassLoader());
        bottom_card = in.readParcelable(HomeCardBottom.class.getClassLoader());
        message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(top_card, flags);
        dest.writeParcelable(middle_card, flags);
        dest.writeParcelable(bottom_card, flags);
        dest.writeString(message);
    }

    /**
     * Rebuilds a HomeCard from a Parcel using the protected constructor.
     */
    public static final Creator<HomeCard> CREATOR = new Creator<HomeCard>() {
        @Override
        public HomeCard createFromParcel(Parcel in) {
            return new HomeCard(in);
        }

        @Override
        public HomeCard[] newArray(int size) {
            return new HomeCard[size];
        }
    };
}
