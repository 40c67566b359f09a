/*
 * Holds three strings under the keys face, makeup and place plus a nested feeling object, mapped
 * from JSON by Gson. It parcels them in that same order, with the feeling object last.
 */
package co.melsato.skincare.Model.SkinAnalysis;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SkinTestExtra implements Parcelable {

    @SerializedName("face")
    private String face;

    @SerializedName("makeup")
    private String makeup;

    @SerializedName("place")
    private String place;

    @SerializedName("feeling")
    SkinTestResultFeeling feeling;

    public SkinTestExtra() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.face);
        dest.writeString(this.makeup);
        dest.writeString(this.place);
        // The feeling object is written with its class name, and the constructor restores it with
        // the SkinTestResultFeeling class loader so the nested type can be resolved.
        dest.writeParcelable(this.feeling, flags);
    }

    protected SkinTestExtra(Parcel in) {
        this.face = in.readString();
        this.makeup = in.readString();
        this.place = in.readString();
        this.feeling = in.readParcelable(SkinTestResultFeeling.class.getClassLoader());
    }

    public static final Parcelable.Creator<SkinTestExtra> CREATOR = new Parcelable.Creator<SkinTestExtra>() {
        @Override
        public SkinTestExtra createFromParcel(Parcel source) {
            return new SkinTestExtra(source);
        }

        @Override
        public SkinTestExtra[] newArray(int size) {
            return new SkinTestExtra[size];
        }
    };
}
