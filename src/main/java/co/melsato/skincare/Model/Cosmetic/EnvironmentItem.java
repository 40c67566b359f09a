/*
 * Wraps an environment response: a code, a message, an environment string and one
 * EnvironmentCategoryItem result; only the result has a getter. Fields go into the Parcel as an
 * int, two strings and a nested Parcelable, and come out in that order.
 */
package co.melsato.skincare.Model.Cosmetic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EnvironmentItem implements Parcelable {
    @SerializedName("code")
    int code;
    @SerializedName("message")
    String message;
    @SerializedName("environment")
    String environment;

    @SerializedName("result")
    EnvironmentCategoryItem result;

    protected EnvironmentItem(Parcel in) {
        code = in.readInt();
        message = in.readString();
        environment = in.readString();
        // The category's class loader is needed to rebuild it from the class name that
        // writeParcelable stored. A null result comes back as null.
        result = in.readParcelable(EnvironmentCategoryItem.class.getClassLoader());
    }

    public static final Creator<EnvironmentItem> CREATOR = new Creator<EnvironmentItem>() {
        @Override
        public EnvironmentItem createFromParcel(Parcel in) {
            return new EnvironmentItem(in);
        }

        @Override
        public EnvironmentItem[] newArray(int size) {
            return new EnvironmentItem[size];
        }
    };

    public EnvironmentCategoryItem getResult()
    {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(environment);
        dest.writeParcelable(result, flags);
    }
}
