/*
 * Holds the latest skin diagnosis shown on the home screen: two dates, condition scores and stage,
 * a comment, the temp, humidity and uv values, an extra SkinTestResultExtra, and two ids. Gson
 * fills it from JSON. The Parcel constructor and writeToParcel copy the same fields in one order
 * that differs from the declaration order. Setters allow the index, stage and extra to be replaced
 * after parsing, and those changes are what get parceled.
 */
package co.melsato.skincare.Model.Home;

import android.os.Parcel;
import android.os.Parcelable;

import co.melsato.skincare.Model.SkinAnalysis.SkinTestResultExtra;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class SkinResult implements Parcelable {

    @SerializedName("diagnosis_date")
    Date diagnosis_date;
    @SerializedName("createdAt")
    Date createdAt;
    /**
     * condition, condition_index, condition_stage and condition_index100 default to MAX_VALUE so
     * an absent key is recognisable. temp, humidity and uv have no initializer and stay 0.0 when
     * missing, which looks the same as a real 0.
     */
    @SerializedName("condition")
    float condition = Float.MAX_VALUE;
    @SerializedName("condition_index")
    int condition_index = Integer.MAX_VALUE;
    @SerializedName("condition_stage")
    int condition_stage = Integer.MAX_VALUE;
    @SerializedName("condition_index100")
    float condition_index100 = Float.MAX_VALUE;

    @SerializedName("skin_exist")
    String skin_exist;
    @SerializedName("comment")
    String comment;
    @SerializedName("temp")
    float temp;
    @SerializedName("humidity")
    float humidity;
    @SerializedName("uv")
    float uv;
    @SerializedName("extra")
    SkinTestResultExtra extra;
    /**
     * The JSON key "diary_id" fills _id, while the key "_id" fills _id_save. get_id and
     * get_id_save follow the field names, not the keys.
     */
    @SerializedName("diary_id")
    String _id;
    @SerializedName("_id")
    String _id_save;


    /**
     * Gson uses this empty constructor, so the field initializers above apply to any key the JSON
     * omits.
     */
    public SkinResult() {
    }


    /**
     * Order follows writeToParcel: skin_exist first, then both dates, the condition values,
     * comment, temp, humidity, uv, extra, _id and _id_save. The Dates travel through
     * readSerializable and are cast back, and a null date comes back null. extra is read with
     * SkinTestResultExtra's class loader so its CREATOR can be found.
     */
    protected SkinResult(Parcel in) {
        skin_exist = in.readString();
        diagnosis_date = (Date) in.readSerializable();
        createdAt = (Date) in.readSerializable();
        condition = in.readFloat();
        condition_index = in.readInt();
        condition_stage = in.readInt();
        condition_index100 = in.readFloat();
        comment = in.readString();
        temp = in.readFloat();
        humidity = in.readFloat();
        uv = in.readFloat();
        extra = in.readParcelable(SkinTestResultExtra.class.getClassLoader());
        _id = in.readString();
        _id_save = in.readString();
    }

    public static final Creator<SkinResult> CREATOR = new Creator<SkinResult>() {
        @Override
        public SkinResult createFromParcel(Parcel in) {
            return new SkinResult(in);
        }

        @Override
        public SkinResult[] newArray(int size) {
            return new SkinResult[size];
        }
    };

    public Date getDiagnosis_date() {
        return diagnosis_date;
    }

    public float getCondition() {
        return condition;
    }

    public int getCondition_index() {
        return condition_index;
    }

    public int getCondition_stage() {
        return condition_stage;
    }

    public String getSkin_exist() {
        return skin_exist;
    }

    public String getComment() {
        return comment;
    }

    public float getHumidity() {
        return humidity;
    }

    public float getCondition_index100() {
        return condition_index100;
    }

    /**
     * The three setters mutate the parsed object in place, and writeToParcel sends the new values,
     * so whatever is set here is what a receiving component sees.
     */
    public void setCondition_index(int condition_index) {
        this.condition_index = condition_index;
    }

    public void setCondition_stage(int condition_stage) {
        this.condition_stage = condition_stage;
    }

    public String get_id() {
        return _id;
    }

    public String get_id_save() {
        return _id_save;
    }

    public SkinTestResultExtra getExtra() {
        return extra;
    }

    public void setExtra(SkinTestResultExtra extra) {
        this.extra = extra;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(skin_exist);
        dest.writeSerializable(diagnosis_date);
        dest.writeSerializable(createdAt);
        dest.writeFloat(condition);
        dest.writeInt(condition_index);
        dest.writeInt(condition_stage);
        dest.writeFloat(condition_index100);
        dest.writeString(comment);
        dest.writeFloat(temp);
        dest.writeFloat(humidity);
        dest.writeFloat(uv);
        dest.writeParcelable(extra, flags);
        dest.writeString(_id);
        dest.writeString(_id_save);
    }
}
