/*
 * Holds a local copy of the user's profile, body measurements, period and water-intake preferences
 * and device lists, and flattens them into a Parcel so they can be passed between Android
 * components. Apart from the Parcel constructor, only setWaterUnit assigns a field, and getters
 * expose most of them. writeToParcel and the Parcel constructor must walk the fields in the same
 * order.
 */
package co.melsato.skincare.Model.Setting;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

public class SettingData implements Parcelable{

    private String mEmail;

    private String mFirstName;

    private String mLastName;

    private String mSex;

    /**
     * Birth day and period start day are kept as ints here, unlike the string forms received in
     * ReceiveUserSetting.
     */
    private int mBirthDay;

    private float mWeight;

    private String mWeight_Unit;

    private float mHeight;

    private String mHeight_Unit;

    private int mPeriodStartDay;

    private int mPeriodCycle;

    private int mPeriodDay;

    private boolean mWaterSort;

    private int mWaterInTake;

    private String mWaterUnit;

    private byte[] mProfilePicture;

    private String mPicturePath;

    private boolean isPushAgree;

    private ArrayList<String> mWayDeviceArray;

    private ArrayList<Date> mWayDeviceLastConnectionTime;

    public SettingData(){

    }

    public String getFirtName(){
        return mFirstName;
    }

    public String getLastName(){
        return mLastName;
    }

    public String getSex(){
        return mSex;
    }

    public int getBitrhDay(){
        return mBirthDay;
    }

    public float getWeight(){
        return mWeight;
    }

    public String getWeightUnit(){
        return mWeight_Unit;
    }

    public float getHeight(){
        return mHeight;
    }

    public String getHeightUnit(){
        return mHeight_Unit;
    }

    public int getPeriodCycle(){
        return mPeriodCycle;
    }

    public int getPeriodDay(){
        return mPeriodDay;
    }

    public boolean getWaterSort(){
        return mWaterSort;
    }

    public int getWaterInTake(){
        return mWaterInTake;
    }

    public String getWaterUnit(){
        return mWaterUnit;
    }

    public void setWaterUnit(String unit){
        this.mWaterUnit = unit;
    }

    public byte[] getProfilePicture(){
        return mProfilePicture;
    }

    public boolean getPushAgree(){
        return isPushAgree;
    }

    protected SettingData(Parcel in) {
        mEmail = in.readString();
        mFirstName = in.readString();
        mLastName = in.readString();
        mSex = in.readString();
        mBirthDay = in.readInt();
        mWeight = in.readFloat();
        mWeight_Unit = in.readString();
        mHeight = in.readFloat();
        mHeight_Unit = in.readString();
        mPeriodStartDay = in.readInt();
        mPeriodCycle = in.readInt();
        mPeriodDay = in.readInt();
        // writeValue boxes the boolean and tags it with its type, so readValue returns a Boolean
        // that is cast and unboxed. A null loader is enough here because Boolean needs no app
        // class.
        mWaterSort = (Boolean) in.readValue(null);
        mWaterInTake = in.readInt();
        mWaterUnit = in.readString();
        mPicturePath = in.readString();
        isPushAgree = (Boolean) in.readValue(null);
        // The lists go through Java serialization, since ArrayList and Date are both Serializable,
        // and a null list is read back as null. The unchecked cast keeps the element type only by
        // agreement with writeToParcel.
        mWayDeviceArray = (ArrayList<String>) in.readSerializable();
        mWayDeviceLastConnectionTime = (ArrayList<Date>) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mEmail);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mSex);
        dest.writeInt(mBirthDay);
        dest.writeFloat(mWeight);
        dest.writeString(mWeight_Unit);
        dest.writeFloat(mHeight);
        dest.writeString(mHeight_Unit);
        dest.writeInt(mPeriodStartDay);
        dest.writeInt(mPeriodCycle);
        dest.writeInt(mPeriodDay);
        // Booleans in this class use writeValue instead of the byte 1/0 form, so the reader must
        // call readValue at the same position.
        dest.writeValue(mWaterSort);
        dest.writeInt(mWaterInTake);
        dest.writeString(mWaterUnit);
        dest.writeString(mPicturePath);
        dest.writeValue(isPushAgree);
        dest.writeSerializable(mWayDeviceArray);
        dest.writeSerializable(mWayDeviceLastConnectionTime);
    }

    public static final Parcelable.Creator<SettingData> CREATOR = new Parcelable.Creator<SettingData>() {
        @Override
        public SettingData createFromParcel(Parcel in) {
            return new SettingData(in);
        }

        @Override
        public SettingData[] newArray(int size) {
            return new SettingData[size];
        }
    };
}
