/*
 * Models the user's profile and preferences as Gson reads them from JSON, with each field bound to
 * the key in its @SerializedName and the nested firmware and device records in their own types.
 * Callers read values through getters, which exist for only some fields. To move an instance
 * between Android components, the fields are flattened into a Parcel and rebuilt through CREATOR
 * by the protected constructor. Both sides must list the fields in the same order, because a
 * Parcel holds no field names.
 */
package co.melsato.skincare.Model.Setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReceiveUserSetting implements Parcelable {
    @SerializedName("email")
    String mEmail;
    @SerializedName("firstname")
    String mFirstName;
    @SerializedName("lastname")
    String mLastName;
    @SerializedName("sex")
    String mSex;
    @SerializedName("birthDate")
    String mBirthDate;
    /**
     * Weight and height arrive as bare floats, and their units come separately in weight_unit and
     * height_unit, so each value only has meaning paired with its unit string.
     */
    @SerializedName("weight")
    float mWeight;
    @SerializedName("weight_unit")
    String mWeight_unit;
    @SerializedName("height")
    float mHeight;
    @SerializedName("height_unit")
    String mHeight_unit;
    @SerializedName("periodCycle")
    int mPeriodCycle;
    @SerializedName("periodDay")
    int mPeriodDay;
    @SerializedName("waterIntakeSort")
    boolean isWaterInTakeSort;
    @SerializedName("total_water_aim")
    int mTotalWaterAim;
    @SerializedName("waterIntakeUnit")
    String mWaterIntakeUnit;
    @SerializedName("push_agree")
    boolean mPushAgree;
    @SerializedName("user_picture")
    String mUserPicture;
    @SerializedName("firmware_data")
    receiveUserFirmWareData mUserFirmWareData;
    /**
     * Two fields share the receiveUserFirmWareData type and are filled from firmware_data and
     * firmware_data_home respectively.
     */
    @SerializedName("firmware_data_home")
    receiveUserFirmWareData firmware_data_home;
    @SerializedName("way_data")
    receiveUserWayData mUserWayData;
    @SerializedName("periodStartDay")
    String mPeriodStartDay;

    public ReceiveUserSetting() {
    }

    public String getmBirthDate() {
        return mBirthDate;
    }

    public String getmFirstName() {
        return mFirstName;
    }

    public String getmLastName() {
        return mLastName;
    }

    public String getmSex() {
        return mSex;
    }

    public boolean isWaterInTakeSort() {
        return isWaterInTakeSort;
    }

    public int getmPeriodCycle() {
        return mPeriodCycle;
    }

    public int getmPeriodDay() {
        return mPeriodDay;
    }

    public receiveUserFirmWareData getmUserFirmWareData() {
        return mUserFirmWareData;
    }

    public String getmUserPicture() {
        return mUserPicture;
    }

    public int getmTotalWaterAim() {
        return mTotalWaterAim;
    }

    public String getmWaterIntakeUnit() {
        return mWaterIntakeUnit;
    }

    public String getmPeriodStartDay() {
        return mPeriodStartDay;
    }

    public receiveUserFirmWareData getFirmware_data_home() {
        return firmware_data_home;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mEmail);
        dest.writeString(this.mFirstName);
        dest.writeString(this.mLastName);
        dest.writeString(this.mSex);
        dest.writeString(this.mBirthDate);
        dest.writeFloat(this.mWeight);
        dest.writeString(this.mWeight_unit);
        dest.writeFloat(this.mHeight);
        dest.writeString(this.mHeight_unit);
        dest.writeInt(this.mPeriodCycle);
        dest.writeInt(this.mPeriodDay);
        // Each flag goes out as byte 1 or 0, and the constructor treats any nonzero byte as true.
        dest.writeByte(this.isWaterInTakeSort ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mTotalWaterAim);
        dest.writeString(this.mWaterIntakeUnit);
        dest.writeByte(this.mPushAgree ? (byte) 1 : (byte) 0);
        dest.writeString(this.mUserPicture);
        // Each nested object writes its own fields through its writeToParcel, and a null field is
        // written as a null marker and read back as null.
        dest.writeParcelable(this.mUserFirmWareData, flags);
        dest.writeParcelable(this.firmware_data_home, flags);
        dest.writeParcelable(this.mUserWayData, flags);
        dest.writeString(this.mPeriodStartDay);
    }

    /**
     * Reads in exactly the write order: email, names, sex, birth date, weight with unit, height
     * with unit, period cycle and day, water settings, push flag, picture, the three nested
     * objects, then period start day. A new field must go in at the same position in both methods,
     * or every later value is read from the wrong place.
     */
    protected ReceiveUserSetting(Parcel in) {
        this.mEmail = in.readString();
        this.mFirstName = in.readString();
        this.mLastName = in.readString();
        this.mSex = in.readString();
        this.mBirthDate = in.readString();
        this.mWeight = in.readFloat();
        this.mWeight_unit = in.readString();
        this.mHeight = in.readFloat();
        this.mHeight_unit = in.readString();
        this.mPeriodCycle = in.readInt();
        this.mPeriodDay = in.readInt();
        this.isWaterInTakeSort = in.readByte() != 0;
        this.mTotalWaterAim = in.readInt();
        this.mWaterIntakeUnit = in.readString();
        this.mPushAgree = in.readByte() != 0;
        this.mUserPicture = in.readString();
        // Each nested type is resolved with its own class loader so that its CREATOR can be found.
        this.mUserFirmWareData = in.readParcelable(receiveUserFirmWareData.class.getClassLoader());
        this.firmware_data_home = in.readParcelable(receiveUserFirmWareData.class.getClassLoader());
        this.mUserWayData = in.readParcelable(receiveUserWayData.class.getClassLoader());
        this.mPeriodStartDay = in.readString();
    }

    public static final Parcelable.Creator<ReceiveUserSetting> CREATOR = new Parcelable.Creator<ReceiveUserSetting>() {
        @Override
        public ReceiveUserSetting createFromParcel(Parcel source) {
            return new ReceiveUserSetting(source);
        }

        @Override
        public ReceiveUserSetting[] newArray(int size) {
            return new ReceiveUserSetting[size];
        }
    };
}
