/*
 * Holds five int values under the JSON keys "10", "20", "30", "40" and "50", one getter each. They
 * are parcelled as five ints in that key order.
 */
package co.melsato.skincare.Model.Cosmetic.DetailRevision;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CosmeticDetailItemUserAnalysisAgeUsers implements Parcelable {

    /**
     * Gson matches these numeric string keys against the JSON object. A missing key leaves its
     * field at 0, since no default is set.
     */
    @SerializedName("10")
    int teenager;
    @SerializedName("20")
    int twenties;
    @SerializedName("30")
    int thirties;
    @SerializedName("40")
    int forties;
    @SerializedName("50")
    int fifties;

    public int getFifties() {
        return fifties;
    }

    public int getForties() {
        return forties;
    }

    public int getTeenager() {
        return teenager;
    }

    public int getThirties() {
        return thirties;
    }

    public int getTwenties() {
        return twenties;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five ints are written in fixed key order, and the Parcel constructor reads them in
        // the same order. Reordering lines in only one of the two methods would silently shift
        // values between fields on the receiving side.
        dest.writeInt(this.teenager);
        dest.writeInt(this.twenties);
        dest.writeInt(this.thirties);
        dest.writeInt(this.forties);
        dest.writeInt(this.fifties);
    }

    public CosmeticDetailItemUserAnalysisAgeUsers() {}

    protected CosmeticDetailItemUserAnalysisAgeUsers(Parcel in) {
        this.teenager = in.readInt();
        this.twenties = in.readInt();
        this.thirties = in.readInt();
        this.forties = in.readInt();
        this.fifties = in.readInt();
    }

    public static final Creator<CosmeticDetailItemUserAnalysisAgeUsers> CREATOR =
            new Creator<CosmeticDetailItemUserAnalysisAgeUsers>() {
                @Override
                public CosmeticDetailItemUserAnalysisAgeUsers createFromParcel(Parcel source) {
                    return new CosmeticDetailItemUserAnalysisAgeUsers(source);
                }

                @Override
                public CosmeticDetailItemUserAnalysisAgeUsers[] newArray(int size) {
                    return new CosmeticDetailItemUserAnalysisAgeUsers[size];
                }
            };
}
