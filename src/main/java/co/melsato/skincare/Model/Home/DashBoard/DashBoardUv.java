/*
 * Holds the dashboard UV entry: today's and tomorrow's maxima, a difference, a wayValue, a
 * comment, a text colour and the main flag. Gson parses it from JSON; the int fields keep
 * Integer.MAX_VALUE when their keys are absent. The Parcel constructor mirrors writeToParcel, with
 * the strings interleaved among the ints.
 */
package co.melsato.skincare.Model.Home.DashBoard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DashBoardUv implements Parcelable {
    @SerializedName("maxToday")
    private int maxToday = Integer.MAX_VALUE;
    /**
     * maxTomorrow has no getter here. It is set only from JSON or the parcel and carried along in
     * writeToParcel.
     */
    @SerializedName("maxTomorrow")
    private int maxTomorrow = Integer.MAX_VALUE;
    @SerializedName("differenceValue")
    private int differenceValue = Integer.MAX_VALUE;
    @SerializedName("wayValue")
    private int wayValue = Integer.MAX_VALUE;
    @SerializedName("comment")
    private String comment;
    @SerializedName("textColor")
    private String textColor;
    @SerializedName("main")
    private boolean main;

    public boolean isMain() {
        return main;
    }

    public int getDifferenceValue() {
        return differenceValue;
    }

    public int getMaxToday() {
        return maxToday;
    }

    public int getWayValue() {return wayValue;}
    public String getComment() { return comment; }


    /**
     * Gson uses this constructor, so missing int keys leave Integer.MAX_VALUE rather than 0 in
     * maxToday, maxTomorrow, differenceValue and wayValue.
     */
    public DashBoardUv() {
        maxToday = Integer.MAX_VALUE;
        maxTomorrow = Integer.MAX_VALUE;
        differenceValue = Integer.MAX_VALUE;
        wayValue = Integer.MAX_VALUE;
    }

    /**
     * Read sequence: maxToday, maxTomorrow, differenceValue, comment, wayValue, textColor, main.
     * comment is read before wayValue, exactly as writeToParcel writes it.
     */
    protected DashBoardUv(Parcel in) {
        maxToday = in.readInt();
        maxTomorrow = in.readInt();
        differenceValue = in.readInt();
        comment = in.readString();
        wayValue = in.readInt();
        textColor = in.readString();
        main = in.readInt() != 0;
    }

    public static final Creator<DashBoardUv> CREATOR = new Creator<DashBoardUv>() {
        @Override
        public DashBoardUv createFromParcel(Parcel in) {
            return new DashBoardUv(in);
        }

        @Override
        public DashBoardUv[] newArray(int size) {
            return new DashBoardUv[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxToday);
        dest.writeInt(maxTomorrow);
        dest.writeInt(differenceValue);
        dest.writeString(comment);
        dest.writeInt(wayValue);
        dest.writeString(textColor);
        dest.writeInt(main ? 1 : 0);
    }
}
