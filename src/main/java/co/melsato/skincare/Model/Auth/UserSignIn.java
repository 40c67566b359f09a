/*
 * Holds a sign-in response: result code and message, token, profile names, gender, birth date,
 * email, the way list, a registration value and an additional-info flag. Gson fills it from the
 * SerializedName keys, and it is carried between Android components as a Parcelable. Getters
 * expose only the token, username, names and way list.
 */
package co.melsato.skincare.Model.Auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserSignIn implements Parcelable {
    @SerializedName("message")
    String mErrorMessage;
    @SerializedName("code")
    int mCode;

    @SerializedName("token")
    String mToken;
    @SerializedName("sex")
    String mGender;
    @SerializedName("username")
    String mUserName;
    @SerializedName("firstname")
    String mFirstName;
    @SerializedName("lastname")
    String mLastName;

    @SerializedName("way")
    ArrayList<String> way;

    @SerializedName("birthDate")
    String mBrithDate;
    /**
     * The JSON key addinfoCp maps onto this flag. It is parceled as one byte.
     */
    @SerializedName("addinfoCp")
    boolean isAdditionalInfo;
    @SerializedName("email")
    String email;
    @SerializedName("regist_way")
    int regist_way;

    /**
     * Field order must mirror writeToParcel exactly: code, message, token, flag, username, gender,
     * first name, last name, birth date, way, email, registration value.
     */
    protected UserSignIn(Parcel in) {
        mCode = in.readInt();
        mErrorMessage = in.readString();
        mToken = in.readString();
        // A boolean is stored as a byte. For example, true is written as 1, and 1 != 0 reads back
        // as true.
        isAdditionalInfo = in.readByte() != 0;
        mUserName = in.readString();
        mGender = in.readString();
        mFirstName = in.readString();
        mLastName = in.readString();
        mBrithDate = in.readString();
        // The list is written with writeSerializable, so it is read back with readSerializable and
        // cast. ArrayList is Serializable, so its String elements survive the round trip.
        way = (ArrayList<String>) in.readSerializable();
        email = in.readString();
        regist_way = in.readInt();
    }

    public static final Creator<UserSignIn> CREATOR = new Creator<UserSignIn>() {
        @Override
        public UserSignIn createFromParcel(Parcel in) {
            return new UserSignIn(in);
        }

        @Override
        public UserSignIn[] newArray(int size) {
            return new UserSignIn[size];
        }
    };

    public String getToken() {
        return mToken;
    }

    public String getUsername() {
        return mUserName;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public ArrayList<String> getWay_data() {
        return way;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCode);
        dest.writeString(mErrorMessage);
        dest.writeString(mToken);
        dest.writeByte((byte) (isAdditionalInfo ? 1 : 0));
        dest.writeString(mUserName);
        dest.writeString(mGender);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mBrithDate);
        dest.writeSerializable(way);
        dest.writeString(email);
        dest.writeInt(regist_way);
    }
}
