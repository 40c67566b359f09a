/*
 * Maps the JSON keys "0", "1" and "2" to three lists of integers named for colors, shaped as the
 * Javadoc shows. Parcelling writes the three lists in key order with writeList, and the
 * constructor reads them back in that order.
 */
package co.melsato.skincare.Model.WaySkinHome.DashBoard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**

 "0":     [Number],
 "1":     [Number],
 "2":     [Number]
 */

public class day_of_care_type implements Parcelable {

    @SerializedName("0")
    ArrayList<Integer> aqua_blue_mostly_day;

    @SerializedName("1")
    ArrayList<Integer> lemon_yellow_mostly_day;

    @SerializedName("2")
    ArrayList<Integer> rose_red_mostly_day;

    public ArrayList<Integer> getAqua_blue_mostly_day() {
        return aqua_blue_mostly_day;
    }

    public ArrayList<Integer> getLemon_yellow_mostly_day() {
        return lemon_yellow_mostly_day;
    }

    public ArrayList<Integer> getRose_red_mostly_day() {
        return rose_red_mostly_day;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(aqua_blue_mostly_day);
        dest.writeList(lemon_yellow_mostly_day);
        dest.writeList(rose_red_mostly_day);
    }

    public day_of_care_type() {
    }

    /**
     * Each list is created before readList fills it, because readList adds into an existing list
     * rather than returning one. As a result, none of the three fields is null after unparcelling.
     */
    protected day_of_care_type(Parcel in) {
        aqua_blue_mostly_day = new ArrayList<>();
        // Integer's loader is passed because writeList tags each element by its type and readList
        // resolves the values through the given loader.
        in.readList(aqua_blue_mostly_day, Integer.class.getClassLoader());
        lemon_yellow_mostly_day = new ArrayList<>();
        in.readList(lemon_yellow_mostly_day, Integer.class.getClassLoader());
        rose_red_mostly_day = new ArrayList<>();
        in.readList(rose_red_mostly_day, Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<day_of_care_type> CREATOR = new Parcelable.Creator<day_of_care_type>() {
        @Override
        public day_of_care_type createFromParcel(Parcel source) {
            return new day_of_care_type(source);
        }

        @Override
        public day_of_care_type[] newArray(int size) {
            return new day_of_care_type[size];
        }
    };


}
