/*
 * Wraps a server reply read by Gson: a message string, plus the receiveSettingResult under
 * "result", which getResult hands to callers. It is Parcelable so a reply can pass between
 * components, writing message then result and reading them back in that order.
 */
package co.melsato.skincare.Model.Setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class receiveSetting implements Parcelable {
    @SerializedName("message")
    String message;
    @SerializedName("result")
    receiveSettingResult result;

    protected receiveSetting(Parcel in) {
        this.message = in.readString();
        // A null result is written as null and comes back null, so callers of getResult must allow
        // for it.
        this.result = in.readParcelable(receiveSettingResult.class.getClassLoader());
    }

    public receiveSetting() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeParcelable(this.result, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<receiveSetting> CREATOR = new Creator<receiveSetting>() {
        @Override
        public receiveSetting createFromParcel(Parcel in) {
            return new receiveSetting(in);
        }

        @Override
        public receiveSetting[] newArray(int size) {
            return new receiveSetting[size];
        }
    };

    public receiveSettingResult getResult() {
        return result;
    }
}
