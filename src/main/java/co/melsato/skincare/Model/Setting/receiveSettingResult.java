/*
 * Carries the account and notification settings that Gson reads from the "result" object of a
 * receiveSetting reply: account facts, period tracking, water, UV and humidity switches, skin test
 * and daily forecast schedules, and the locale choice. Each field is bound to its JSON key by
 * @SerializedName, and getters cover only some of them. writeToParcel and the Parcel constructor
 * flatten and restore every field, and both must list them in the same order because the Parcel
 * stores values by position only.
 */
package co.melsato.skincare.Model.Setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class receiveSettingResult implements Parcelable {
    @SerializedName("username")
    String username;
    @SerializedName("email_verify")
    boolean email_verify;
    @SerializedName("facebook")
    boolean facebook;
    @SerializedName("period_agree")
    boolean period_agree;
    /**
     * Gson must turn the period_start_day JSON value into a Date, so the format it accepts depends
     * on how the Gson instance is configured.
     */
    @SerializedName("period_start_day")
    Date period_start_day;
    @SerializedName("period_cycle")
    int period_cycle;
    @SerializedName("period_day")
    int period_day;
    @SerializedName("water_agree")
    boolean water_agree;

    @SerializedName("water_noti_agree")
    boolean water_noti_agree;

    @SerializedName("uv_agree")
    boolean uv_agree;
    @SerializedName("humidity_agree")
    boolean humidity_agree;
    @SerializedName("skin_test")
    boolean skin_test;
    /**
     * Each schedule has a time int plus separate hour and minute ints. The Parcel carries all
     * three, so none can be dropped from one side without shifting every value after it.
     */
    @SerializedName("skin_test_time")
    int skin_test_time;
    @SerializedName("daily_forecast")
    boolean daily_forecast;
    @SerializedName("daily_forecast_time")
    int daily_forecast_time;
    @SerializedName("daily_forecast_hour")
    int daily_forecast_hour;
    @SerializedName("daily_forecast_min")
    int daily_forecast_min;
    @SerializedName("skin_test_hour")
    int skin_test_hour;
    @SerializedName("skin_test_min")
    int skin_test_min;
    @SerializedName("email")
    String email;


    /**
     * locale and locale_auto are flags, while the locale itself is the string in locale_value.
     */
    @SerializedName("locale")
    boolean locale;


    @SerializedName("locale_auto")
    boolean locale_auto;

    @SerializedName("locale_value")
    String locale_value;

    public String getUsername() {
        return username;
    }

    public boolean isEmail_verify() {
        return email_verify;
    }

    public boolean isFacebook() {
        return facebook;
    }

    public boolean isDaily_forecast() {
        return daily_forecast;
    }

    public boolean isPeriod_agree() {
        return period_agree;
    }

    public boolean isSkin_test() {
        return skin_test;
    }

    public boolean isUv_agree() {
        return uv_agree;
    }

    public boolean isWater_agree() {
        return water_agree;
    }

    public Date getPeriod_start_day() {
        return period_start_day;
    }

    public int getDaily_forecast_time() {
        return daily_forecast_time;
    }

    public int getPeriod_cycle() {
        return period_cycle;
    }

    public int getPeriod_day() {
        return period_day;
    }

    public int getDaily_forecast_hour() {
        return daily_forecast_hour;
    }

    public String getEmail() {
        return email;
    }

    public boolean isLocale_auto() {
        return locale_auto;
    }

    public String getLocale_value() {
        return locale_value;
    }

    public boolean isWater_noti_agree() {
        return water_noti_agree;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.username);
        // Each flag is written as byte 1 or 0 and read back as true for any nonzero byte, so it
        // keeps its value across the round trip.
        dest.writeByte(this.email_verify ? (byte) 1 : (byte) 0);
        dest.writeByte(this.facebook ? (byte) 1 : (byte) 0);
        dest.writeByte(this.period_agree ? (byte) 1 : (byte) 0);
        // The Date is sent with Java serialization, and a null date is written as null and read
        // back as null.
        dest.writeSerializable(this.period_start_day);
        dest.writeInt(this.period_cycle);
        dest.writeInt(this.period_day);
        dest.writeByte(this.water_agree ? (byte) 1 : (byte) 0);
        dest.writeByte(this.water_noti_agree ? (byte) 1 : (byte) 0);
        dest.writeByte(this.uv_agree ? (byte) 1 : (byte) 0);
        dest.writeByte(this.humidity_agree ? (byte) 1 : (byte) 0);
        dest.writeByte(this.skin_test ? (byte) 1 : (byte) 0);
        dest.writeInt(this.skin_test_time);
        dest.writeByte(this.daily_forecast ? (byte) 1 : (byte) 0);
        dest.writeInt(this.daily_forecast_time);
        dest.writeInt(this.daily_forecast_hour);
        dest.writeInt(this.daily_forecast_min);
        dest.writeInt(this.skin_test_hour);
        dest.writeInt(this.skin_test_min);
        dest.writeString(this.email);
        dest.writeByte(this.locale ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locale_auto ? (byte) 1 : (byte) 0);
        dest.writeString(this.locale_value);
    }

    public receiveSettingResult() {
    }

    /**
     * Reads in the write order: username, the email_verify, facebook and period_agree flags,
     * period start, cycle and day, five feature flags, the skin test time, the forecast flag with
     * its time, hour and minute, the skin test hour and minute, email, two locale flags and the
     * locale value. Reading in any other order hands each field the value meant for another.
     */
    protected receiveSettingResult(Parcel in) {
        this.username = in.readString();
        this.email_verify = in.readByte() != 0;
        this.facebook = in.readByte() != 0;
        this.period_agree = in.readByte() != 0;
        this.period_start_day = (Date) in.readSerializable();
        this.period_cycle = in.readInt();
        this.period_day = in.readInt();
        this.water_agree = in.readByte() != 0;
        this.water_noti_agree = in.readByte() != 0;
        this.uv_agree = in.readByte() != 0;
        this.humidity_agree = in.readByte() != 0;
        this.skin_test = in.readByte() != 0;
        this.skin_test_time = in.readInt();
        this.daily_forecast = in.readByte() != 0;
        this.daily_forecast_time = in.readInt();
        this.daily_forecast_hour = in.readInt();
        this.daily_forecast_min = in.readInt();
        this.skin_test_hour = in.readInt();
        this.skin_test_min = in.readInt();
        this.email = in.readString();
        this.locale = in.readByte() != 0;
        this.locale_auto = in.readByte() != 0;
        this.locale_value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<receiveSettingResult> CREATOR = new Creator<receiveSettingResult>() {
        @Override
        public receiveSettingResult createFromParcel(Parcel in) {
            return new receiveSettingResult(in);
        }

        @Override
        public receiveSettingResult[] newArray(int size) {
            return new receiveSettingResult[size];
        }
    };
}
