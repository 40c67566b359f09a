/*
 * Gathers a brand report from Gson: title and intro text, a CosmeticDetailItemUserAnalysisAgeUsers
 * breakdown, a list of user type strings and the nested BrandMoist pair, each under the key in its
 * annotation. writeToParcel flattens them into two strings, a nested Parcelable, a string list and
 * another nested Parcelable, and the Parcel constructor reads them back in that order. The getters
 * hand out the stored objects and the list itself.
 */
package co.melsato.skincare.Model.Cosmetic.Brand;

import android.os.Parcel;
import android.os.Parcelable;

import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticDetailItemUserAnalysisAgeUsers;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BrandReport implements Parcelable {
    @SerializedName("brand_title")
    String brand_title;
    @SerializedName("brand_intro")
    String brand_intro;
    @SerializedName("users")
    CosmeticDetailItemUserAnalysisAgeUsers users;
    @SerializedName("all_user_type")
    ArrayList<String> all_user_type;
    @SerializedName("moist")
    BrandMoist moist;

    public String getBrand_intro() {
        return brand_intro;
    }

    public CosmeticDetailItemUserAnalysisAgeUsers getUsers() {
        return users;
    }

    public ArrayList<String> getAll_user_type() {
        return all_user_type;
    }

    public BrandMoist getMoist() {
        return moist;
    }

    public String getBrand_title() {
        return brand_title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.brand_title);
        dest.writeString(this.brand_intro);
        dest.writeParcelable(this.users, flags);
        // writeStringList stores the count and then each string. A null list is written as a count
        // of -1 and comes back null from createStringArrayList, while an empty list comes back
        // empty.
        dest.writeStringList(this.all_user_type);
        dest.writeParcelable(this.moist, flags);
    }

    public BrandReport() {
    }

    protected BrandReport(Parcel in) {
        this.brand_title = in.readString();
        this.brand_intro = in.readString();
        this.users = in.readParcelable(CosmeticDetailItemUserAnalysisAgeUsers.class.getClassLoader());
        this.all_user_type = in.createStringArrayList();
        this.moist = in.readParcelable(BrandMoist.class.getClassLoader());
    }

    public static final Creator<BrandReport> CREATOR = new Creator<BrandReport>() {
        @Override
        public BrandReport createFromParcel(Parcel source) {
            return new BrandReport(source);
        }

        @Override
        public BrandReport[] newArray(int size) {
            return new BrandReport[size];
        }
    };
}
