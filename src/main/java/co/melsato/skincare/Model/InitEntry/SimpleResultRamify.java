/*
 * Holds the outcome of one simple skin test: an index, a stage, a percentage and a list of raw
 * integer readings, all set through plain setters. As a Parcelable it can be handed between
 * Android components. The three ints are written first and the list last as one serialized object,
 * and the Parcel constructor must read them back in that same sequence.
 */
package co.melsato.skincare.Model.InitEntry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SimpleResultRamify implements Parcelable {

    private int mSimpleIndex, mSimpleStage;
    private int mSimplePercentageValue;
    private ArrayList<Integer> mRowSkinData;


    public SimpleResultRamify() {

    }

    public void setSimpleIndex(int value) {
        this.mSimpleIndex = value;
    }
    public void setSimpleStage(int value) {
        this.mSimpleStage = value;
    }
    public int getSimplePercentageValue() { return this.mSimplePercentageValue; }
    public void setSimplePercentageValue(int value) {
        this.mSimplePercentageValue = value;
    }
    public void setRowSkinData(ArrayList<Integer> data) { this.mRowSkinData = data; }

    public int getSimpleIndex() { return this.mSimpleIndex; }
    public int getSimpleStage() { return this.mSimpleStage; }
    public ArrayList<Integer> getRowSkinData() { return this.mRowSkinData; }


    //////////////////////////////////////////////////////////////////////////////////////////
    //  Parcel Related
    protected SimpleResultRamify(Parcel in) {
        this.mSimpleIndex = in.readInt();
        this.mSimpleStage = in.readInt();
        this.mSimplePercentageValue = in.readInt();
        // The list travels through Java serialization, so the receiver gets a new ArrayList
        // instance. The unchecked cast relies on writeToParcel having stored an ArrayList of
        // Integer, and a null list is restored as null.
        this.mRowSkinData = (ArrayList<Integer>) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mSimpleIndex);
        dest.writeInt(this.mSimpleStage);
        dest.writeInt(this.mSimplePercentageValue);
        dest.writeSerializable(this.mRowSkinData);
    }

    public static final Parcelable.Creator<SimpleResultRamify> CREATOR = new Parcelable.Creator<SimpleResultRamify>() {
        @Override
        public SimpleResultRamify createFromParcel(Parcel in) {
            return new SimpleResultRamify(in);
        }

        @Override
        public SimpleResultRamify[] newArray(int size) {
            return new SimpleResultRamify[size];
        }
    };

}
