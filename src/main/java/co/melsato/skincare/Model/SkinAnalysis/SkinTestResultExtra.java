/*
 * Holds the extra data attached to a skin test result: three answer strings and a time string, a
 * nested water intake result, an integer period, data for this user and for all users, and a
 * feeling object. Gson fills it from the annotated keys, and getters expose every field. The
 * Parcel layout follows declaration order, with each nested object rebuilt through its own class
 * loader.
 */
package co.melsato.skincare.Model.SkinAnalysis;

import android.os.Parcel;
import android.os.Parcelable;

import co.melsato.skincare.Model.SkinAnalysis.Analysis.AnalysisAllUserData;
import co.melsato.skincare.Model.SkinAnalysis.Analysis.AnalysisFeeling;
import co.melsato.skincare.Model.SkinAnalysis.Analysis.AnalysisMyData;
import co.melsato.skincare.Model.WaterIntake.ReceiveWaterIntakeResult;

import com.google.gson.annotations.SerializedName;

public class SkinTestResultExtra implements Parcelable {

    //설문조사
    @SerializedName("face")
    private String face;

    @SerializedName("makeup")
    private String makeup;

    @SerializedName("place")
    private String place;

    @SerializedName("time")
    private String time;

    @SerializedName("water")
    private ReceiveWaterIntakeResult water;

    /**
     * Gson builds the object through the public no-argument constructor, so when the reply has no
     * "period" key the field keeps Integer.MAX_VALUE. That value also survives the Parcel round
     * trip as a plain int.
     */
    @SerializedName("period")
    private int period = Integer.MAX_VALUE;

    @SerializedName("my_data")
    private AnalysisMyData my_data;

    @SerializedName("all_user_data")
    private AnalysisAllUserData all_user_data;

    @SerializedName("feeling")
    private AnalysisFeeling feeling;

    public SkinTestResultExtra() {
    }

    /**
     * The reads mirror writeToParcel one for one: four strings, the water object, the int period,
     * then three nested objects. A change in one method must be made in the other at the same
     * position.
     */
    protected SkinTestResultExtra(Parcel in) {
        face = in.readString();
        makeup = in.readString();
        place = in.readString();
        time = in.readString();
        // readParcelable returns null where null was written, so water and the later nested
        // objects can be null after unparceling when the reply left them out.
        water = in.readParcelable(ReceiveWaterIntakeResult.class.getClassLoader());
        period = in.readInt();
        my_data = in.readParcelable(AnalysisMyData.class.getClassLoader());
        all_user_data = in.readParcelable(AnalysisAllUserData.class.getClassLoader());
        feeling = in.readParcelable(AnalysisFeeling.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(face);
        dest.writeString(makeup);
        dest.writeString(place);
        dest.writeString(time);
        dest.writeParcelable(water, flags);
        dest.writeInt(period);
        dest.writeParcelable(my_data,flags);
        dest.writeParcelable(all_user_data,flags);
        dest.writeParcelable(feeling,flags);
    }

    public static final Parcelable.Creator<SkinTestResultExtra> CREATOR = new Parcelable.Creator<SkinTestResultExtra>() {
        @Override
        public SkinTestResultExtra createFromParcel(Parcel in) {
            return new SkinTestResultExtra(in);
        }

        @Override
        public SkinTestResultExtra[] newArray(int size) {
            return new SkinTestResultExtra[size];
        }
    };

    public AnalysisAllUserData getAll_user_data() {
        return all_user_data;
    }

    public AnalysisMyData getMy_data() {
        return my_data;
    }

    public int getPeriod() {
        return period;
    }

    public ReceiveWaterIntakeResult getWater() {
        return water;
    }

    public String getFace() {
        return face;
    }

    public String getMakeup() {
        return makeup;
    }

    public String getPlace() {
        return place;
    }

    public String getTime() {
        return time;
    }

    public AnalysisFeeling getFeeling() {
        return feeling;
    }
}
