/*
 * Maps a period-tracking JSON reply, which Gson parses through the SerializedName keys, into a
 * message, a result, cycle, day and mark counts, last and predicted dates, a stage, a comment and
 * tips. As a Parcelable the reply can be handed to another component. writeToParcel and the Parcel
 * constructor walk the ten fields in the same fixed order, mixing strings and ints, so inserting
 * or reordering a field on one side only shifts every later read.
 */
package co.melsato.skincare.Model.Period;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReceivePeriod implements Parcelable {

    @SerializedName("message")
    String message;

    @SerializedName("result")
    String result;

    @SerializedName("period_cycle")
    int period_cycle;

    @SerializedName("period_day")
    int period_day;

    @SerializedName("period_mark")
    int period_mark;

    @SerializedName("period_last")
    String period_last;

    @SerializedName("period_prediction")
    String period_prediction;

    @SerializedName("stage")
    int stage;

    @SerializedName("comment")
    String comment;

    @SerializedName("tips")
    String tips;


    public ReceivePeriod() {
    }

    public String getResult() {
        return this.result;
    }
    public String getComment() {
        return this.comment;
    }
    public int getPeriod_cycle() { return this.period_cycle;}
    public int getPeriod_mark() {return this.period_mark;}
    public int getStage() {return this.stage;}
    /**
     * Exposes the value parsed from the "tips" key, even though the getter name is singular.
     */
    public String getTip() {return this.tips;}

    /**
     * Reads strings and ints alternately, in the exact sequence writeToParcel uses. A Parcel
     * carries no field tags, so order alone decides which value lands in which field.
     */
    protected ReceivePeriod(Parcel in) {
        this.message = in.readString();
        this.result = in.readString();
        this.period_cycle = in.readInt();
        this.period_day = in.readInt();
        this.period_mark = in.readInt();
        this.period_last = in.readString();
        this.period_prediction = in.readString();
        this.stage = in.readInt();
        this.comment = in.readString();
        this.tips = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields that have no getter, such as message, period_day, period_last and
        // period_prediction, are still written, so a parceled copy keeps the full reply.
        dest.writeString(this.message);
        dest.writeString(this.result);
        dest.writeInt(this.period_cycle);
        dest.writeInt(this.period_day);
        dest.writeInt(this.period_mark);
        dest.writeString(this.period_last);
        dest.writeString(this.period_prediction);
        dest.writeInt(this.stage);
        dest.writeString(this.comment);
        dest.writeString(this.tips);
    }

    public static final Parcelable.Creator<ReceivePeriod> CREATOR = new Parcelable.Creator<ReceivePeriod>() {
        @Override
        public ReceivePeriod createFromParcel(Parcel in) {
            return new ReceivePeriod(in);
        }
        @Override
        public ReceivePeriod[] newArray(int size) {
            return new ReceivePeriod[size];
        }
    };
}
