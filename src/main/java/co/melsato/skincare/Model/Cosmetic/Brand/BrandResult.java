/*
 * Top-level brand model: Gson fills a main image, a list of CosmeticDetailItems under mds_pick, a
 * report and a recommendation. The whole tree moves through a Parcel by handing each child to its
 * own Parcelable code, written and read in the order main_image, mds_pick, report, recommend.
 */
package co.melsato.skincare.Model.Cosmetic.Brand;

import android.os.Parcel;
import android.os.Parcelable;

import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticDetailItems;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BrandResult implements Parcelable {
    @SerializedName("main_image")
    BrandMainImage main_image;
    @SerializedName("mds_pick")
    ArrayList<CosmeticDetailItems> mds_pick;
    @SerializedName("report")
    BrandReport report;
    @SerializedName("recommend")
    BrandRecommend recommend;

    public BrandMainImage getMain_image() {
        return main_image;
    }

    public ArrayList<CosmeticDetailItems> getMds_pick() {
        return mds_pick;
    }

    public BrandReport getReport() {
        return report;
    }

    public BrandRecommend getRecommend() {
        return recommend;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.main_image, flags);
        // writeTypedList stores no class names, only each element's own data, so the reader must
        // pass CosmeticDetailItems.CREATOR and every element is rebuilt as that type. A null list
        // is written as -1 and reads back null.
        dest.writeTypedList(this.mds_pick);
        dest.writeParcelable(this.report, flags);
        dest.writeParcelable(this.recommend, flags);
    }

    public BrandResult() {
    }

    protected BrandResult(Parcel in) {
        this.main_image = in.readParcelable(BrandMainImage.class.getClassLoader());
        this.mds_pick = in.createTypedArrayList(CosmeticDetailItems.CREATOR);
        this.report = in.readParcelable(BrandReport.class.getClassLoader());
        this.recommend = in.readParcelable(BrandRecommend.class.getClassLoader());
    }

    public static final Creator<BrandResult> CREATOR = new Creator<BrandResult>() {
        @Override
        public BrandResult createFromParcel(Parcel source) {
            return new BrandResult(source);
        }

        @Override
        public BrandResult[] newArray(int size) {
            return new BrandResult[size];
        }
    };
}
