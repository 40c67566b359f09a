/*
 * Carries a diagnosis record: two timestamps and a float named condition_index100, parsed by Gson
 * and passed as a Parcelable. In the Parcel each Date becomes epoch milliseconds, with -1 marking
 * a null Date. The Parcel constructor reverses that mapping, field by field, in the same order.
 */
package co.melsato.skincare.Model.WaySkinHome.DashBoard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class skin_recent implements Parcelable {

    @SerializedName("diagnosis_date")
    Date diagnosis_date;

    @SerializedName("diagnosis_date_local")
    Date diagnosis_date_local;

    @SerializedName("condition_index100")
    float condition_index100;

    public Date getDiagnosis_date_local() {
        return diagnosis_date_local;
    }

    public float getCondition_index100() {
        return condition_index100;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null Date is written as -1, and any other Date as getTime(). This makes -1 the null
        // marker, so a Date at exactly -1 ms would also read back as null.
        dest.writeLong(diagnosis_date != null ? diagnosis_date.getTime() : -1);
        dest.writeLong(diagnosis_date_local != null ? diagnosis_date_local.getTime() : -1);
        dest.writeFloat(this.condition_index100);
    }

    public skin_recent() {
    }

    protected skin_recent(Parcel in) {
        long tmpDiagnosis_date = in.readLong();
        // For example, a stored value of 1000 yields new Date(1000), and a stored -1 yields null.
        this.diagnosis_date = tmpDiagnosis_date == -1 ? null : new Date(tmpDiagnosis_date);
        long tmpDiagnosis_date_local = in.readLong();
        this.diagnosis_date_local = tmpDiagnosis_date_local == -1 ? null : new Date(tmpDiagnosis_date_local);
        this.condition_index100 = in.readFloat();
    }

    public static final Parcelable.Creator<skin_recent> CREATOR = new Parcelable.Creator<skin_recent>() {
        @Override
        public skin_recent createFromParcel(Parcel source) {
            return new skin_recent(source);
        }

        @Override
        public skin_recent[] newArray(int size) {
            return new skin_recent[size];
        }
    };
}
