/*
 * Holds one string and four string lists from JSON; way and way_home each have a lastDate list
 * under a separate key, but nothing here checks that the paired lists have the same length. Only
 * way_result and way_home have getters. Parceling writes way_result first, unlike the declaration
 * order.
 */
package co.melsato.skincare.Model.User;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserWayData implements Parcelable{

    //화장실
    @SerializedName("way")
    ArrayList<String> way;

    //화장실 마지막 날짜
    @SerializedName("way_lastDate")
    ArrayList<String> way_lastDate;

    /**
     * Declared between the list pairs but parceled first; see writeToParcel.
     */
    @SerializedName("way_result")
    String way_result;


    //집
    @SerializedName("way_home")
    ArrayList<String> way_home;

    //집 마지막 날짜
    @SerializedName("way_home_lastDate")
    ArrayList<String> way_home_lastDate;

    /**
     * Gson builds instances through this constructor, so keys missing from the JSON leave their
     * fields null.
     */
    public UserWayData(){}

    public String getWay_result() {
        return way_result;
    }

    public ArrayList<String> getWay_home() {
        return way_home;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.way_result);
        dest.writeStringList(this.way);
        dest.writeStringList(this.way_lastDate);
        dest.writeStringList(this.way_home);
        dest.writeStringList(this.way_home_lastDate);
    }

    /**
     * Reads way_result and then the four lists in the order writeToParcel wrote them. Reading in
     * declaration order would instead read the string's slot as a list.
     */
    protected UserWayData(Parcel in) {
        this.way_result = in.readString();
        this.way = in.createStringArrayList();
        this.way_lastDate = in.createStringArrayList();
        this.way_home = in.createStringArrayList();
        this.way_home_lastDate = in.createStringArrayList();
    }

    public static final Creator<UserWayData> CREATOR = new Creator<UserWayData>() {
        @Override
        public UserWayData createFromParcel(Parcel source) {
            return new UserWayData(source);
        }

        @Override
        public UserWayData[] newArray(int size) {
            return new UserWayData[size];
        }
    };
}
