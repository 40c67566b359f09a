/*
 * Keeps three integer indexes for face, makeup and place, changed through setters and read through
 * getters. They pass between components as three ints in that order. It has no Gson annotations,
 * so it is filled in code rather than parsed.
 */
package co.melsato.skincare.Model.SkinAnalysis;

import android.os.Parcel;
import android.os.Parcelable;

public class SkinTestQuestionIndex implements Parcelable {

    /**
     * Each index starts at -1, so a getter returns -1 until its setter runs. The Parcel round trip
     * keeps -1 unchanged: setting only the face index to 2 gives 2, -1, -1 after unparceling.
     */
    private int faceindex = -1;
    private int makeupindex = -1;
    private int placeindex = -1;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.faceindex);
        dest.writeInt(this.makeupindex);
        dest.writeInt(this.placeindex);
    }

    public SkinTestQuestionIndex() {
    }

    protected SkinTestQuestionIndex(Parcel in) {
        this.faceindex = in.readInt();
        this.makeupindex = in.readInt();
        this.placeindex = in.readInt();
    }

    public static final Parcelable.Creator<SkinTestQuestionIndex> CREATOR = new Parcelable.Creator<SkinTestQuestionIndex>() {
        @Override
        public SkinTestQuestionIndex createFromParcel(Parcel source) {
            return new SkinTestQuestionIndex(source);
        }

        @Override
        public SkinTestQuestionIndex[] newArray(int size) {
            return new SkinTestQuestionIndex[size];
        }
    };

    public void setFaceindex(int faceindex) {
        this.faceindex = faceindex;
    }

    public void setMakeupindex(int makeupindex) {
        this.makeupindex = makeupindex;
    }

    public void setPlaceindex(int placeindex) {
        this.placeindex = placeindex;
    }

    public int getFaceindex() {
        return faceindex;
    }

    public int getMakeupindex() {
        return makeupindex;
    }

    public int getPlaceindex() {
        return placeindex;
    }
}
