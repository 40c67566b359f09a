/*
 * Holds one skin diagnosis record from JSON: its date, overall condition and age values, a type
 * string and an index for several categories, descriptive texts and a user index. Gson fills the
 * package-private fields from the annotated keys. The twenty fields are written to a Parcel and
 * read back in one fixed sequence, so the reading constructor and writeToParcel must list them
 * identically.
 */
package co.melsato.skincare.Model.SkinAnalysis;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ReceiveSkinRecordResultData implements Parcelable {

    public ReceiveSkinRecordResultData() {
    }

    /**
     * The JSON key is "diagnosis_date" while the field is named date. Gson turns the value into a
     * Date using the date handling of the Gson instance that parses it.
     */
    @SerializedName("diagnosis_date")
    Date date;

    @SerializedName("condition")
    float condition;

    @SerializedName("skin_age")
    float skin_age;

    @SerializedName("skin_type")
    String skin_type;

    @SerializedName("condition_stage")
    int condition_stage;

    @SerializedName("condition_index")
    int condition_index;

    @SerializedName("condition_comment")
    String condition_comment;

    @SerializedName("moist_type")
    String moist_type;

    @SerializedName("oil_type")
    String oil_type;

    @SerializedName("pigment_type")
    String pigment_type;

    @SerializedName("wrinkle_type")
    String wrinkle_type;

    @SerializedName("pore_type")
    String pore_type;

    @SerializedName("oil_index")
    int oil_index;

    @SerializedName("pigment_index")
    int pigment_index;

    @SerializedName("wrinkle_index")
    int wrinkle_index;

    @SerializedName("pore_index")
    int pore_index;

    @SerializedName("skin_description")
    String skin_description;

    @SerializedName("skin_feature")
    String skin_feature;

    @SerializedName("skin_todo")
    String skin_todo;

    @SerializedName("user_index")
    int user_index;

    protected ReceiveSkinRecordResultData(Parcel in) {
        // The date is parceled as a Serializable, so the read casts it back; this works because
        // java.util.Date implements Serializable.
        date = (Date) in.readSerializable();
        condition = in.readFloat();
        skin_age = in.readFloat();
        skin_type = in.readString();
        condition_stage = in.readInt();
        condition_index = in.readInt();
        condition_comment = in.readString();
        moist_type = in.readString();
        oil_type = in.readString();
        pigment_type = in.readString();
        wrinkle_type = in.readString();
        pore_type = in.readString();
        oil_index = in.readInt();
        pigment_index = in.readInt();
        wrinkle_index = in.readInt();
        pore_index = in.readInt();
        skin_description = in.readString();
        skin_feature = in.readString();
        skin_todo = in.readString();
        user_index = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Position is the only key in a Parcel. For example, writing skin_age before condition
        // here while the constructor reads condition first would silently swap the two floats, and
        // inserting a value in only one method would shift every later field.
        dest.writeSerializable(date);
        dest.writeFloat(condition);
        dest.writeFloat(skin_age);
        dest.writeString(skin_type);
        dest.writeInt(condition_stage);
        dest.writeInt(condition_index);
        dest.writeString(condition_comment);
        dest.writeString(moist_type);
        dest.writeString(oil_type);
        dest.writeString(pigment_type);
        dest.writeString(wrinkle_type);
        dest.writeString(pore_type);
        dest.writeInt(oil_index);
        dest.writeInt(pigment_index);
        dest.writeInt(wrinkle_index);
        dest.writeInt(pore_index);
        dest.writeString(skin_description);
        dest.writeString(skin_feature);
        dest.writeString(skin_todo);
        dest.writeInt(user_index);
    }

    public static final Parcelable.Creator<ReceiveSkinRecordResultData> CREATOR = new Parcelable.Creator<ReceiveSkinRecordResultData>() {
        @Override
        public ReceiveSkinRecordResultData createFromParcel(Parcel in) {
            return new ReceiveSkinRecordResultData(in);
        }

        @Override
        public ReceiveSkinRecordResultData[] newArray(int size) {
            return new ReceiveSkinRecordResultData[size];
        }
    };
}
