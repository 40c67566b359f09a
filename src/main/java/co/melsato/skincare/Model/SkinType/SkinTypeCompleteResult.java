/*
 * Carries result fields that Gson maps from JSON keys: three ints, five single keyword strings and
 * five string lists. Parceling writes all thirteen fields in one fixed order, and the Parcel
 * constructor reads them back in that same order. condition, condition_index and skin_todo are
 * parceled but have no getter in this class.
 */
package co.melsato.skincare.Model.SkinType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SkinTypeCompleteResult implements Parcelable{

    @SerializedName("condition")
    int condition;

    @SerializedName("condition_index")
    int condition_index;

    @SerializedName("skin_age")
    int skin_age;

    @SerializedName("skin_description")
    ArrayList<String> skin_description;

    @SerializedName("skin_todo")
    ArrayList<String> skin_todo;

    @SerializedName("skin_feature")
    ArrayList<String> skin_feature;

    @SerializedName("keyword")
    ArrayList<String> keyword;

    @SerializedName("skin_keyword")
    String skin_keyword;

    @SerializedName("pigment_keyword")
    String pigment_keyword;

    @SerializedName("wrinkle_keyword")
    String wrinkle_keyword;

    @SerializedName("pore_keyword")
    String pore_keyword;

    @SerializedName("sensitive_keyword")
    String sensitive_keyword;

    @SerializedName("cosmetic_category")
    ArrayList<String> cosmetic_category;

    /**
     * Gson uses this no-argument constructor when it deserializes, so any key absent from the JSON
     * leaves its field at 0 or null.
     */
    public SkinTypeCompleteResult(){}



    public int getSkin_age() {
        return skin_age;
    }

    public ArrayList<String> getKeyword() {
        return keyword;
    }

    /**
     * List getters return the stored list itself, so a caller that changes it also changes this
     * object.
     */
    public ArrayList<String> getSkin_description() {
        return skin_description;
    }

    public ArrayList<String> getSkin_feature() {
        return skin_feature;
    }

    public String getSkin_keyword() {
        return skin_keyword;
    }


    public String getPigment_keyword() {
        return pigment_keyword;
    }

    public String getWrinkle_keyword() {
        return wrinkle_keyword;
    }

    public String getPore_keyword() {
        return pore_keyword;
    }

    public String getSensitive_keyword() {
        return sensitive_keyword;
    }

    public ArrayList<String> getCosmetic_category() {
        return cosmetic_category;
    }

    /**
     * Rebuilds the object from a parcel: three ints, then four string lists, five strings and one
     * last list, mirroring writeToParcel. A list written as null is read back as null by
     * createStringArrayList, so null lists survive the round trip.
     */
    protected SkinTypeCompleteResult(Parcel in) {
        condition = in.readInt();
        condition_index = in.readInt();
        skin_age = in.readInt();
        skin_description = in.createStringArrayList();
        skin_todo = in.createStringArrayList();
        skin_feature = in.createStringArrayList();
        keyword = in.createStringArrayList();
        skin_keyword = in.readString();
        pigment_keyword = in.readString();
        wrinkle_keyword = in.readString();
        pore_keyword = in.readString();
        sensitive_keyword = in.readString();
        cosmetic_category = in.createStringArrayList();
    }

    /**
     * Android looks up this public static CREATOR field by name when it unparcels the class, so
     * its name and modifiers must stay as they are.
     */
    public static final Creator<SkinTypeCompleteResult> CREATOR = new Creator<SkinTypeCompleteResult>() {
        @Override
        public SkinTypeCompleteResult createFromParcel(Parcel in) {
            return new SkinTypeCompleteResult(in);
        }

        @Override
        public SkinTypeCompleteResult[] newArray(int size) {
            return new SkinTypeCompleteResult[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must go into the same position here and in the Parcel constructor; otherwise
        // every later field is read from the wrong place.
        dest.writeInt(condition);
        dest.writeInt(condition_index);
        dest.writeInt(skin_age);
        dest.writeStringList(skin_description);
        dest.writeStringList(skin_todo);
        dest.writeStringList(skin_feature);
        dest.writeStringList(keyword);
        dest.writeString(skin_keyword);
        dest.writeString(pigment_keyword);
        dest.writeString(wrinkle_keyword);
        dest.writeString(pore_keyword);
        dest.writeString(sensitive_keyword);
        dest.writeStringList(cosmetic_category);
    }
}
