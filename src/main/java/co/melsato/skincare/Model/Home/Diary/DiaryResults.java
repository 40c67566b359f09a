/*
 * Carries a diary reply: a list of skin entries and a next-date string, which Gson fills from the
 * skin_results and next_date keys, passed between screens as a Parcelable.
 */
package co.melsato.skincare.Model.Home.Diary;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DiaryResults implements android.os.Parcelable {

    @SerializedName("skin_results") ArrayList<DiaryList> skin_results;
    @SerializedName("next_date") String next_date;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores the list size, or a null marker, before the entries, and
        // createTypedArrayList in the Parcel constructor reads it back, so a null list comes back
        // as null and an empty list as empty.
        dest.writeTypedList(this.skin_results);
        dest.writeString(this.next_date);
    }


    //  ////////////////////////////////////////////////////////////////////////////////////////////
    //  Constructor
    public DiaryResults() {
    }

    public ArrayList<DiaryList> getSkin_results() {
        return skin_results;
    }
    public String getNext_date() {
        return next_date;
    }


    protected DiaryResults(Parcel in) {
        this.skin_results = in.createTypedArrayList(DiaryList.CREATOR);
        this.next_date = in.readString();
    }

    public static final Parcelable.Creator<DiaryResults> CREATOR = new Parcelable.Creator<DiaryResults>() {
        @Override
        public DiaryResults createFromParcel(Parcel source) {
            return new DiaryResults(source);
        }

        @Override
        public DiaryResults[] newArray(int size) {
            return new DiaryResults[size];
        }
    };
}
