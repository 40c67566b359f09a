/*
 * Pairs one skin result with a message string, both filled by Gson. It parcels them in a fixed
 * order: first the SkinResult as a nested parcelable, then the message.
 */
package co.melsato.skincare.Model.Home.Diary;

import android.os.Parcel;
import android.os.Parcelable;

import co.melsato.skincare.Model.Home.SkinResult;

import com.google.gson.annotations.SerializedName;

public class DiaryTagList implements android.os.Parcelable {

    @SerializedName("skin_result") SkinResult skin_result;
    @SerializedName("message") String message;

    public SkinResult getSkin_result() {
        return skin_result;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.skin_result, flags);
        dest.writeString(this.message);
    }

    public DiaryTagList() {
    }

    /**
     * Must follow writeToParcel's order. The SkinResult class loader is passed so the nested
     * object can be rebuilt from the parcel, and a null skin_result is restored as null.
     */
    protected DiaryTagList(Parcel in) {
        this.skin_result = in.readParcelable(SkinResult.class.getClassLoader());
        this.message = in.readString();
    }

    public static final Parcelable.Creator<DiaryTagList> CREATOR = new Parcelable.Creator<DiaryTagList>() {
        @Override
        public DiaryTagList createFromParcel(Parcel source) {
            return new DiaryTagList(source);
        }
        @Override
        public DiaryTagList[] newArray(int size) {
            return new DiaryTagList[size];
        }
    };
}
