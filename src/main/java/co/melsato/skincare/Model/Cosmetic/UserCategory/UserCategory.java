/*
 * Wraps the per-category list that Gson reads from "result" and parcels it as a typed list of
 * UserCategoryResult. Each element goes through that class's own writeToParcel and CREATOR.
 */
package co.melsato.skincare.Model.Cosmetic.UserCategory;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Recommendations per category, under "result".
 */
public class UserCategory implements Parcelable {
    @SerializedName("result")
    ArrayList<UserCategoryResult> result;

    public ArrayList<UserCategoryResult> getResult() {
        return result;
    }

    public UserCategory() {
    }

    protected UserCategory(Parcel in) {
        // Must mirror writeTypedList below. A null list is written as a -1 count and comes back
        // here as null, not as an empty list.
        result = in.createTypedArrayList(UserCategoryResult.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserCategory> CREATOR = new Creator<UserCategory>() {
        @Override
        public UserCategory createFromParcel(Parcel in) {
            return new UserCategory(in);
        }

        @Override
        public UserCategory[] newArray(int size) {
            return new UserCategory[size];
        }
    };
}
