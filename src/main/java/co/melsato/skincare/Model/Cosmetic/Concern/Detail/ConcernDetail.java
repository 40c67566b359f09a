/*
 * Holds the detail for one skin concern: the concern itself, a list of recommendation items, a
 * list of related concerns and a message, all mapped from JSON and parcelable. The single concern
 * is written with writeParcelable, which records its class name. The two lists are typed lists,
 * rebuilt through their element CREATORs. The reading constructor must follow the same four-step
 * order as writeToParcel.
 */
package co.melsato.skincare.Model.Cosmetic.Concern.Detail;

import android.os.Parcel;
import android.os.Parcelable;

import co.melsato.skincare.Model.Cosmetic.Concern.Concern;
import co.melsato.skincare.Model.Cosmetic.RecommendationItem;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConcernDetail implements Parcelable {

    @SerializedName("skin_concern")
    Concern skin_concern;
    @SerializedName("result")
    ArrayList<RecommendationItem> result;
    @SerializedName("relations")
    ArrayList<Concern> relations;
    @SerializedName("message")
    String message;

    public Concern getSkin_concern() {
        return skin_concern;
    }

    public ArrayList<RecommendationItem> getResult() {
        return result;
    }

    public ArrayList<Concern> getRelations() {
        return relations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name before the fields, so readParcelable needs a class
        // loader that can resolve Concern. A null skin_concern is written as a null marker and
        // read back as null.
        dest.writeParcelable(this.skin_concern, flags);
        dest.writeTypedList(this.result);
        dest.writeTypedList(this.relations);
        dest.writeString(this.message);
    }

    public ConcernDetail() {}

    protected ConcernDetail(Parcel in) {
        this.skin_concern = in.readParcelable(Concern.class.getClassLoader());
        this.result = in.createTypedArrayList(RecommendationItem.CREATOR);
        this.relations = in.createTypedArrayList(Concern.CREATOR);
        this.message = in.readString();
    }

    public static final Creator<ConcernDetail> CREATOR = new Creator<ConcernDetail>() {
        @Override
        public ConcernDetail createFromParcel(Parcel source) {return new ConcernDetail(source);}

        @Override
        public ConcernDetail[] newArray(int size) {return new ConcernDetail[size];}
    };
}
