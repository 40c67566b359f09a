/*
 * Holds one humidity entry for the home dashboard. Gson fills it from the JSON keys named in the
 * annotations, and it moves between Android components as a Parcelable. The int readings start at
 * Integer.MAX_VALUE, so a key missing from the JSON stays distinguishable from a received 0.
 * writeToParcel and the Parcel constructor must list fields in the same order and types, or every
 * later field is read from the wrong slot.
 */
package co.melsato.skincare.Model.Home.DashBoard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DashBoardHumidity implements Parcelable {

    @SerializedName("currentValue")
    private int currentValue = Integer.MAX_VALUE;
    @SerializedName("morningAvg")
    private int morningAvg = Integer.MAX_VALUE;
    @SerializedName("afternoonAvg")
    private int afternoonAvg = Integer.MAX_VALUE;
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

    public int getCurrentValue() {
        return currentValue;
    }

    public boolean isMain() {
        return main;
    }

    public int getDifferenceValue() {
        return differenceValue;
    }

    public int getWayValue() {
        return wayValue;
    }

    public String getComment() {
        return comment;
    }


    /**
     * Gson uses a no-argument constructor when one exists, so any reading absent from the JSON
     * keeps the Integer.MAX_VALUE set here instead of 0.
     */
    public DashBoardHumidity() {
        currentValue = Integer.MAX_VALUE;
        morningAvg = Integer.MAX_VALUE;
        afternoonAvg = Integer.MAX_VALUE;
        differenceValue = Integer.MAX_VALUE;
        wayValue = Integer.MAX_VALUE;
    }

    /**
     * Reads back in the exact order writeToParcel wrote: four ints, comment, wayValue, textColor,
     * then main. comment sits between differenceValue and wayValue rather than with the other
     * string, so a new field must be placed at the same position on both sides.
     */
    protected DashBoardHumidity(Parcel in) {
        currentValue = in.readInt();
        morningAvg = in.readInt();
        afternoonAvg = in.readInt();
        differenceValue = in.readInt();
        comment = in.readString();
        wayValue = in.readInt();
        textColor = in.readString();
        // main travels as an int (1 for true, 0 for false) because it is written with writeInt;
        // any nonzero value reads back as true.
        main = in.readInt() != 0;
    }

    public static final Creator<DashBoardHumidity> CREATOR = new Creator<DashBoardHumidity>() {
        @Override
        public DashBoardHumidity createFromParcel(Parcel in) {
            return new DashBoardHumidity(in);
        }

        @Override
        public DashBoardHumidity[] newArray(int size) {
            return new DashBoardHumidity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(currentValue);
        dest.writeInt(morningAvg);
        dest.writeInt(afternoonAvg);
        dest.writeInt(differenceValue);
        dest.writeString(comment);
        dest.writeInt(wayValue);
        dest.writeString(textColor);
        dest.writeInt(main ? 1 : 0);
    }
}
