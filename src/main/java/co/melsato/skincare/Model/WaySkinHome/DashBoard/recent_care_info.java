/*
 * Holds the most recent care entry: its type, its time, two dates and an object id string, in the
 * JSON shape the Javadoc shows. Its Dates are parcelled as epoch milliseconds, with -1 standing
 * for null, and the constructor turns the longs back into Dates.
 */
package co.melsato.skincare.Model.WaySkinHome.DashBoard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * "recent": {
 "care_type": Number,
 "care_time": Number,
 "skincare_date": Date,
 "skincare_date_local": Date,
 "careObject": ObjectId
 },
 */

public class recent_care_info implements Parcelable {
    /**
     * Defaults to -1, so an absent JSON key leaves -1, which is distinct from a real type of 0.
     * care_time has no such default and stays 0.
     */
    @SerializedName("care_type")
    int care_type = -1;

    @SerializedName("care_time")
    int care_time;

    @SerializedName("skincare_date")
    Date skincare_date;

    @SerializedName("skincare_date_local")
    Date skincare_date_local;

    @SerializedName("careObject")
    String careObject;

    public recent_care_info() {
    }

    public int getCare_type() {
        return care_type;
    }

    public int getCare_time() {
        return care_time;
    }

    public Date getSkincare_date_local() {
        return skincare_date_local;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.care_type);
        dest.writeInt(this.care_time);
        // For example, a Date of 1000 ms writes 1000 and reads back as new Date(1000), while null
        // writes -1 and reads back as null. A Date whose getTime() is exactly -1 also reads back
        // as null.
        dest.writeLong(this.skincare_date != null ? this.skincare_date.getTime() : -1);
        dest.writeLong(this.skincare_date_local != null ? this.skincare_date_local.getTime() : -1);
        dest.writeString(this.careObject);
    }

    protected recent_care_info(Parcel in) {
        this.care_type = in.readInt();
        this.care_time = in.readInt();
        long tmpSkincare_date = in.readLong();
        this.skincare_date = tmpSkincare_date == -1 ? null : new Date(tmpSkincare_date);
        long tmpSkincare_date_local = in.readLong();
        this.skincare_date_local = tmpSkincare_date_local == -1 ? null : new Date(tmpSkincare_date_local);
        this.careObject = in.readString();
    }

    public static final Parcelable.Creator<recent_care_info> CREATOR = new Parcelable.Creator<recent_care_info>() {
        @Override
        public recent_care_info createFromParcel(Parcel source) {
            return new recent_care_info(source);
        }

        @Override
        public recent_care_info[] newArray(int size) {
            return new recent_care_info[size];
        }
    };
}
