/*
 * Holds the dashboard temperature entry. Most readings come in paired C and F fields, such as
 * current, max, min and difference, plus a single minYesterdayValueC, a comment, a text colour and
 * the main flag. Gson fills it through the no-argument constructor, which leaves every int at
 * Integer.MAX_VALUE when its key is absent. The Parcel constructor and writeToParcel walk the
 * fields in one fixed sequence, and the C and F pairs must stay adjacent in both.
 */
package co.melsato.skincare.Model.Home.DashBoard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DashBoardTemperature implements Parcelable {

    @SerializedName("currentValueC")
    private int currentValueC = Integer.MAX_VALUE;
    @SerializedName("currentValueF")
    private int currentValueF = Integer.MAX_VALUE;
    @SerializedName("maxValueC")
    private int maxValueC = Integer.MAX_VALUE;
    @SerializedName("maxValueF")
    private int maxValueF = Integer.MAX_VALUE;
    @SerializedName("minValueC")
    private int minValueC = Integer.MAX_VALUE;
    @SerializedName("minValueF")
    private int minValueF = Integer.MAX_VALUE;
    @SerializedName("differenceValueC")
    private int differenceValueC = Integer.MAX_VALUE;
    @SerializedName("differenceValueF")
    private int differenceValueF = Integer.MAX_VALUE;
    /**
     * Unlike the other ints this field has no initializer. It reaches Integer.MAX_VALUE only
     * through the no-argument constructor below, so that constructor must keep setting it for a
     * missing key to stay distinguishable from 0.
     */
    @SerializedName("minYesterdayValueC")
    private int minYesterdayValueC;

    @SerializedName("comment")
    private String comment;
    @SerializedName("textColor")
    private String textColor;
    @SerializedName("main")
    private boolean main;

    public int getCurrentValueC() {
        return currentValueC;
    }

    public int getCurrentValueF() {
        return currentValueF;
    }

    public int getDifferenceValueC() {
        return differenceValueC;
    }

    public int getDifferenceValueF() {
        return differenceValueF;
    }

    public int getMaxValueC() {
        return maxValueC;
    }

    public int getMaxValueF() {
        return maxValueF;
    }

    public int getMinValueC() {
        return minValueC;
    }

    public int getMinValueF() {
        return minValueF;
    }

    public boolean isMain() {
        return main;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Returns the textColor string exactly as received from the JSON, or null if the key was
     * absent; no parsing into a colour happens here.
     */
    public String getTextColor() {
        return textColor;
    }

    public int getMinYesterdayValueC() {
        return minYesterdayValueC;
    }

    /**
     * Gson invokes this when deserializing. Every int reading not present in the JSON therefore
     * keeps Integer.MAX_VALUE, including minYesterdayValueC, which has no field initializer of its
     * own.
     */
    public DashBoardTemperature() {
        currentValueC = Integer.MAX_VALUE;
        currentValueF = Integer.MAX_VALUE;
        maxValueC = Integer.MAX_VALUE;
        maxValueF = Integer.MAX_VALUE;
        minValueC = Integer.MAX_VALUE;
        minValueF = Integer.MAX_VALUE;
        differenceValueC = Integer.MAX_VALUE;
        differenceValueF = Integer.MAX_VALUE;
        minYesterdayValueC = Integer.MAX_VALUE;
    }

    /**
     * Reads the eight paired ints in C, F order (current, max, min, difference), then comment,
     * textColor and main, and finally minYesterdayValueC. writeToParcel emits the same sequence,
     * so any reordering must be made on both sides.
     */
    protected DashBoardTemperature(Parcel in) {
        currentValueC = in.readInt();
        currentValueF = in.readInt();
        maxValueC = in.readInt();
        maxValueF = in.readInt();
        minValueC = in.readInt();
        minValueF = in.readInt();
        differenceValueC = in.readInt();
        differenceValueF = in.readInt();
        comment = in.readString();
        textColor = in.readString();
        // main is carried as 1 or 0 by writeInt; any nonzero int reads back as true.
        main = in.readInt() != 0;
        minYesterdayValueC = in.readInt();
    }

    public static final Creator<DashBoardTemperature> CREATOR = new Creator<DashBoardTemperature>() {
        @Override
        public DashBoardTemperature createFromParcel(Parcel in) {
            return new DashBoardTemperature(in);
        }

        @Override
        public DashBoardTemperature[] newArray(int size) {
            return new DashBoardTemperature[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(currentValueC);
        dest.writeInt(currentValueF);
        dest.writeInt(maxValueC);
        dest.writeInt(maxValueF);
        dest.writeInt(minValueC);
        dest.writeInt(minValueF);
        dest.writeInt(differenceValueC);
        dest.writeInt(differenceValueF);
        dest.writeString(comment);
        dest.writeString(textColor);
        dest.writeInt(main ? 1 : 0);
        // minYesterdayValueC is written last, after main, matching its last position in the Parcel
        // constructor.
        dest.writeInt(minYesterdayValueC);
    }
}
