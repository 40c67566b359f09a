/*
 * Holds the dashboard PM10 entry. Gson parses it from JSON, and it passes through a Parcel. The
 * three int values default to Integer.MAX_VALUE so a missing key differs from a real 0. The string
 * fields default to null. The Parcel constructor mirrors writeToParcel field for field, and both
 * must change together.
 */
package co.melsato.skincare.Model.Home.DashBoard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DashBoardPm10 implements Parcelable {

    @SerializedName("currentValue")
    private int currentValue = Integer.MAX_VALUE;
    @SerializedName("tomorrowValue")
    private int tomorrowValue = Integer.MAX_VALUE;
    @SerializedName("differenceValue")
    private int differenceValue = Integer.MAX_VALUE;

    @SerializedName("comment")
    private String comment;
    @SerializedName("textColor")
    private String textColor;
    @SerializedName("main")
    private boolean main;

    /**
     * These two attribution strings have no initializer, so they stay null when the JSON omits
     * them. writeString and readString carry that null through the parcel unchanged.
     */
    @SerializedName("pm10Attributions")
    String pm10Attributions;
    @SerializedName("pm10AttributionsComment")
    String pm10AttributionsComment;

    public int getCurrentValue() {
        return currentValue;
    }

    public boolean isMain() {
        return main;
    }

    public int getDifferenceValue() {
        return differenceValue;
    }

    public String getComment() {
        return comment;
    }

    public String getPm10Attributions() {
        return pm10Attributions;
    }

    public String getPm10AttributionsComment() {
        return pm10AttributionsComment;
    }

    /**
     * Gson calls this constructor, so unsupplied int readings keep Integer.MAX_VALUE.
     * tomorrowValue has no getter and is only filled from JSON or the parcel.
     */
    public DashBoardPm10() {
        currentValue = Integer.MAX_VALUE;
        tomorrowValue = Integer.MAX_VALUE;
        differenceValue = Integer.MAX_VALUE;
    }

    /**
     * Order is currentValue, tomorrowValue, differenceValue, comment, textColor, main, and then
     * the two attribution strings last. Appending a field at the end of both this constructor and
     * writeToParcel keeps older slots aligned.
     */
    protected DashBoardPm10(Parcel in) {
        currentValue = in.readInt();
        tomorrowValue = in.readInt();
        differenceValue = in.readInt();
        comment = in.readString();
        textColor = in.readString();
        // main is stored as an int; 0 reads as false and anything else as true.
        main = in.readInt() != 0;
        pm10Attributions = in.readString();
        pm10AttributionsComment = in.readString();
    }

    public static final Creator<DashBoardPm10> CREATOR = new Creator<DashBoardPm10>() {
        @Override
        public DashBoardPm10 createFromParcel(Parcel in) {
            return new DashBoardPm10(in);
        }

        @Override
        public DashBoardPm10[] newArray(int size) {
            return new DashBoardPm10[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(currentValue);
        dest.writeInt(tomorrowValue);
        dest.writeInt(differenceValue);
        dest.writeString(comment);
        dest.writeString(textColor);
        dest.writeInt(main ? 1 : 0);
        dest.writeString(pm10Attributions);
        dest.writeString(pm10AttributionsComment);
    }
}
