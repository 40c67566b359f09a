/*
 * Carries a user's position in a question flow as mapped from JSON by Gson: step and stage numbers
 * plus type, choice and question strings. It travels between components as a Parcelable. The
 * fields are package-private and have no getters. The parcel layout is two ints followed by three
 * strings, and writeToParcel and the parcel constructor must keep that order in step.
 */
package co.melsato.skincare.View.Fragment.SkinType.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserStatusProgress implements Parcelable {
    @SerializedName("step")
    int step;
    @SerializedName("stage")
    int stage;
    @SerializedName("type")
    String type;
    @SerializedName("choice")
    String choice;
    @SerializedName("question")
    String question;

    public UserStatusProgress() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.step);
        dest.writeInt(this.stage);
        dest.writeString(this.type);
        dest.writeString(this.choice);
        dest.writeString(this.question);
    }

    /**
     * Reads must mirror writeToParcel exactly; reading the strings in another order would not fail
     * but would put type into choice and so on.
     */
    protected UserStatusProgress(Parcel in) {
        this.step = in.readInt();
        this.stage = in.readInt();
        this.type = in.readString();
        this.choice = in.readString();
        this.question = in.readString();
    }

    public static final Parcelable.Creator<UserStatusProgress> CREATOR = new Parcelable.Creator<UserStatusProgress>() {
        @Override
        public UserStatusProgress createFromParcel(Parcel source) {
            return new UserStatusProgress(source);
        }

        @Override
        public UserStatusProgress[] newArray(int size) {
            return new UserStatusProgress[size];
        }
    };
}
