/*
 * Two text fields, main and sub, filled by Gson from the JSON keys of the same names.
 * HomeCardBottom and HomeCardTop each embed it as a nested Parcelable, so its Parcel layout is
 * part of theirs.
 */
package co.melsato.skincare.Model.Home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HomeCardBottomDesc implements Parcelable {
    @SerializedName("main")
    String main;

    @SerializedName("sub")
    String sub;

    public HomeCardBottomDesc(){}

    public String getMain(){
        return main;
    }

    public String getSub(){
        return sub;
    }

    /**
     * main is read before sub, matching writeToParcel. Swapping one side would swap the two texts
     * in every enclosing card.
     */
    protected HomeCardBottomDesc(Parcel in) {
        main = in.readString();
        sub = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(main);
        dest.writeString(sub);
    }

    /**
     * Used by readParcelable in the enclosing cards to rebuild this object.
     */
    public static final Creator<HomeCardBottomDesc> CREATOR = new Creator<HomeCardBottomDesc>() {
        @Override
        public HomeCardBottomDesc createFromParcel(Parcel in) {
            return new HomeCardBottomDesc(in);
        }

        @Override
        public HomeCardBottomDesc[] newArray(int size) {
            return new HomeCardBottomDesc[size];
        }
    };
}
