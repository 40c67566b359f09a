/*
 * Holds two string lists, two integer lists, a star and its comment, and copies them through a
 * Parcel in a fixed order.
 */
package co.melsato.skincare.Model.Cosmetic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CosmeticDetailResultMySkin implements Parcelable {
    @SerializedName("my_type")
    ArrayList<String> my_type;
    @SerializedName("my_type_index")
    ArrayList<Integer> my_type_index;
    @SerializedName("item_type")
    ArrayList<String> item_type;
    @SerializedName("item_type_index")
    ArrayList<Integer> item_type_index;
    @SerializedName("star")
    int star;
    @SerializedName("star_comment")
    String star_comment;


    /**
     * The string lists use the Parcel's own string-list format, but the Integer lists go through
     * Java serialization via readSerializable. Generics are erased, so the cast checks only for an
     * ArrayList; a wrong element type would surface only when an element is used as an Integer.
     */
    protected CosmeticDetailResultMySkin(Parcel in) {
        my_type = in.createStringArrayList();
        my_type_index = (ArrayList<Integer>) in.readSerializable();
        item_type = in.createStringArrayList();
        item_type_index = (ArrayList<Integer>) in.readSerializable();
        star = in.readInt();
        star_comment = in.readString();
    }

    public static final Creator<CosmeticDetailResultMySkin> CREATOR = new Creator<CosmeticDetailResultMySkin>() {
        @Override
        public CosmeticDetailResultMySkin createFromParcel(Parcel in) {
            return new CosmeticDetailResultMySkin(in);
        }

        @Override
        public CosmeticDetailResultMySkin[] newArray(int size) {
            return new CosmeticDetailResultMySkin[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(my_type);
        // ArrayList is Serializable, so writeSerializable takes the whole list. A null list is
        // written as null and read back as null.
        dest.writeSerializable(my_type_index);
        dest.writeStringList(item_type);
        dest.writeSerializable(item_type_index);
        dest.writeInt(star);
        dest.writeString(star_comment);
    }


}
