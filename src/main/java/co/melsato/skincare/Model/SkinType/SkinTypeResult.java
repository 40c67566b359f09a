/*
 * Holds the result part of a JSON response: two ints, stage and total_stage, three strings,
 * question, type and group, and a string list, choice, each read through a getter. Gson fills it,
 * SkinType wraps it, and the Parcelable code copies all six fields in a fixed order.
 */
package co.melsato.skincare.Model.SkinType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SkinTypeResult implements Parcelable {

    @SerializedName("stage")
    int stage;

    @SerializedName("total_stage")
    int total_stage;

    @SerializedName("question")
    String question;

    @SerializedName("type")
    String type;

    @SerializedName("group")
    String group;

    @SerializedName("choice")
    ArrayList<String> choice;

    public SkinTypeResult(){}

    /**
     * Returns the stored list itself, not a copy, so a caller's changes reach this object.
     */
    public ArrayList<String> getChoice() {
        return choice;
    }

    public String getGroup() {
        return group;
    }

    public String getQuestion() {
        return question;
    }

    public int getStage() {
        return stage;
    }

    public String getType() {
        return type;
    }

    public int getTotal_stage() {
        return total_stage;
    }

    /**
     * Reads the two ints, then the three strings, then the list, in the order writeToParcel writes
     * them; a choice list written as null comes back as null.
     */
    protected SkinTypeResult(Parcel in) {
        stage = in.readInt();
        total_stage = in.readInt();
        question = in.readString();
        type = in.readString();
        group = in.readString();
        choice = in.createStringArrayList();
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels, so it has to stay public
     * static final under that name.
     */
    public static final Creator<SkinTypeResult> CREATOR = new Creator<SkinTypeResult>() {
        @Override
        public SkinTypeResult createFromParcel(Parcel in) {
            return new SkinTypeResult(in);
        }

        @Override
        public SkinTypeResult[] newArray(int size) {
            return new SkinTypeResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added later must be written here and read in the Parcel constructor at the same
     * position, or the fields after it are misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stage);
        dest.writeInt(total_stage);
        dest.writeString(question);
        dest.writeString(type);
        dest.writeString(group);
        dest.writeStringList(choice);
    }
}
