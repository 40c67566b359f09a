/*
 * One questionnaire item as Gson maps it: step and stage numbers, the question text, a type
 * string, the answer choices and a question ID. Step, stage and type can also be changed after
 * parsing through the setters. The six fields go into the parcel in declaration order, and the
 * Parcel constructor reads them back in that order.
 */
package co.melsato.skincare.View.Fragment.SkinType.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuestionNaireResult implements Parcelable {

	public void setStep(int step) {
		this.step = step;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getStep() {
		return step;
	}

	public int getStage() {
		return stage;
	}

	public String getQuestion() {
		return question;
	}

	public String getType() {
		return type;
	}

	@SerializedName("step")
	int step;
	@SerializedName("stage")
	int stage;
	@SerializedName("question")
	String question;
	@SerializedName("type")
	String type;
	/**
	 * Answer options. They have no getter here, so code outside this package sees them only
	 * through the parcel.
	 */
	@SerializedName("choice")
	String[] choice;
	@SerializedName("question_id")
	String question_id;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.step);
		dest.writeInt(this.stage);
		dest.writeString(this.question);
		dest.writeString(this.type);
		// writeStringArray also handles a null array, and createStringArray in the Parcel
		// constructor turns it back into null. Empty and null choice lists therefore stay
		// distinct.
		dest.writeStringArray(this.choice);
		dest.writeString(this.question_id);
	}

	public QuestionNaireResult() {
	}

	/**
	 * Field-by-field mirror of writeToParcel. Adding a field means adding it at the same position
	 * in both methods, or every later field is read misaligned.
	 */
	protected QuestionNaireResult(Parcel in) {
		this.step = in.readInt();
		this.stage = in.readInt();
		this.question = in.readString();
		this.type = in.readString();
		this.choice = in.createStringArray();
		this.question_id = in.readString();
	}

	public static final Parcelable.Creator<QuestionNaireResult> CREATOR = new Parcelable.Creator<QuestionNaireResult>() {
		@Override
		public QuestionNaireResult createFromParcel(Parcel source) {
			return new QuestionNaireResult(source);
		}

		@Override
		public QuestionNaireResult[] newArray(int size) {
			return new QuestionNaireResult[size];
		}
	};
}
