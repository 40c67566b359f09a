/*
 * Groups a user-based analysis of a cosmetic item: an overall score, star and comment, plus three
 * nested breakdowns under ages, skins and moists, each its own Parcelable. writeToParcel writes
 * the three plain values and then the three nested objects with writeParcelable. The constructor
 * reads them back in that order, using the class loader of each expected nested type.
 */
package co.melsato.skincare.Model.Cosmetic.DetailRevision;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CosmeticDetailItemUserAnalysis implements Parcelable {

    /**
     * The -1 defaults remain when the JSON lacks the key, because Gson keeps the initializer
     * values set by the no-arg constructor.
     */
    @SerializedName("score")
    float score = -1.f;
    @SerializedName("star")
    int star = -1;
    @SerializedName("star_comment")
    String star_comment;
    @SerializedName("ages")
    CosmeticDetailItemUserAnalysisAge ages;
    @SerializedName("skins")
    CosmeticDetailItemUserAnalysisSkin skins;
    @SerializedName("moists")
    CosmeticDetailItemUserAnalysisMoists moists;

    public CosmeticDetailItemUserAnalysis() {}

    protected CosmeticDetailItemUserAnalysis(Parcel in) {
        this.score = in.readFloat();
        this.star = in.readInt();
        this.star_comment = in.readString();
        this.ages = in.readParcelable(CosmeticDetailItemUserAnalysisAge.class.getClassLoader());
        this.skins = in.readParcelable(CosmeticDetailItemUserAnalysisSkin.class.getClassLoader());
        this.moists = in.readParcelable(CosmeticDetailItemUserAnalysisMoists.class.getClassLoader());
    }

    public int getStar() {
        return star;
    }

    public String getStar_comment() {
        return star_comment;
    }

    public CosmeticDetailItemUserAnalysisAge getAges() {
        return ages;
    }

    public CosmeticDetailItemUserAnalysisMoists getMoists() {
        return moists;
    }

    public CosmeticDetailItemUserAnalysisSkin getSkins() {
        return skins;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.score);
        dest.writeInt(this.star);
        dest.writeString(this.star_comment);
        // writeParcelable stores each nested object's class name before its fields. A missing
        // breakdown is written as a null marker, and readParcelable turns it back into null.
        dest.writeParcelable(this.ages, flags);
        dest.writeParcelable(this.skins, flags);
        dest.writeParcelable(this.moists, flags);
    }

    public static final Creator<CosmeticDetailItemUserAnalysis> CREATOR = new Creator<CosmeticDetailItemUserAnalysis>() {
        @Override
        public CosmeticDetailItemUserAnalysis createFromParcel(Parcel source) {
            return new CosmeticDetailItemUserAnalysis(source);
        }

        @Override
        public CosmeticDetailItemUserAnalysis[] newArray(int size) {
            return new CosmeticDetailItemUserAnalysis[size];
        }
    };
}
