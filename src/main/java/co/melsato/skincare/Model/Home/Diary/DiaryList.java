/*
 * Holds a date string and that date's SkinResult entries from Gson, and carries them between
 * components as a Parcelable. writeToParcel writes the date and then the typed list. The Parcel
 * constructor reads them in the same order and rebuilds each entry through SkinResult.CREATOR.
 */
package co.melsato.skincare.Model.Home.Diary;

import android.os.Parcel;
import android.os.Parcelable;

import co.melsato.skincare.Model.Home.SkinResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One day of the diary list and its skin results.
 */
public class DiaryList implements Parcelable {
    @SerializedName("date")
    String date;
    @SerializedName("diaries")
    ArrayList<SkinResult> diaries;

    public String getDate() {
        return date;
    }

    public ArrayList<SkinResult> getDiaries() {
        return diaries;
    }

    public DiaryList() {
    }

    protected DiaryList(Parcel in) {
        date = in.readString();
        // Returns null rather than an empty list when a null diaries list was written.
        diaries = in.createTypedArrayList(SkinResult.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeTypedList(diaries);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DiaryList> CREATOR = new Creator<DiaryList>() {
        @Override
        public DiaryList createFromParcel(Parcel in) {
            return new DiaryList(in);
        }

        @Override
        public DiaryList[] newArray(int size) {
            return new DiaryList[size];
        }
    };
}
