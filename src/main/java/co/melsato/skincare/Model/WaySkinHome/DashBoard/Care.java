/*
 * Gathers the care section of one dashboard response: per-color totals (care_all_types), per-color
 * day lists (day_of_care_type), a skin_moist_types value, the most recent care (recent_care_info)
 * and week and month counts (care_count), along with two id strings and a message. Gson fills it
 * from JSON, and DashBoard carries it as care_result. The Parcel form writes the two ids, the five
 * nested Parcelables and the message in a fixed order, and the Parcel constructor reads them in
 * that same order. Each nested object parcels itself through its own CREATOR.
 */
package co.melsato.skincare.Model.WaySkinHome.DashBoard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Care implements Parcelable {

    @SerializedName("_id")
    private String _id;

    @SerializedName("userObject")
    private String userObject;

    @SerializedName("all_types")
    private care_all_types all_types;

    @SerializedName("day_of_week")
    private day_of_care_type day_of_week;

    @SerializedName("skin_moist")
    private skin_moist_types skin_moist;

    @SerializedName("recent")
    private recent_care_info recent;

    @SerializedName("care_count")
    private care_count care_count;

    @SerializedName("message")
    private String message;


    public care_all_types getAll_types() {
        return all_types;
    }

    public day_of_care_type getDay_of_week() {
        return day_of_week;
    }

    public skin_moist_types getSkin_moist() {
        return skin_moist;
    }

    public recent_care_info getRecent() {
        return recent;
    }

    public care_count getCare_count() {
        return care_count;
    }

    public Care() {
    }

    protected Care(Parcel in) {
        _id = in.readString();
        userObject = in.readString();
        all_types = in.readParcelable(care_all_types.class.getClassLoader());
        day_of_week = in.readParcelable(day_of_care_type.class.getClassLoader());
        skin_moist = in.readParcelable(skin_moist_types.class.getClassLoader());
        recent = in.readParcelable(recent_care_info.class.getClassLoader());
        // The type is named in full because the field care_count shares its simple name; the full
        // name keeps the expression pointing at the class.
        care_count = in.readParcelable(co.melsato.skincare.Model.WaySkinHome.DashBoard.care_count.class.getClassLoader());
        message = in.readString();
    }

    public static final Creator<Care> CREATOR = new Creator<Care>() {
        @Override
        public Care createFromParcel(Parcel in) {
            return new Care(in);
        }

        @Override
        public Care[] newArray(int size) {
            return new Care[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order needs the same change in the Parcel constructor, or every later
        // field reads the wrong bytes.
        dest.writeString(_id);
        dest.writeString(userObject);
        dest.writeParcelable(all_types, flags);
        dest.writeParcelable(day_of_week, flags);
        dest.writeParcelable(skin_moist, flags);
        dest.writeParcelable(recent, flags);
        dest.writeParcelable(care_count, flags);
        dest.writeString(message);
    }
}
