/*
 * Top-level questionnaire response: Gson fills the three fields from the JSON keys result,
 * userStatus and message. Through Parcelable the object can be put into a Bundle or Intent.
 * writeToParcel writes the two nested Parcelables and then the message, and the Parcel constructor
 * reads them back in that same order. Only the result has a getter here.
 */
package co.melsato.skincare.View.Fragment.SkinType.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuestionNaire implements Parcelable {

	@SerializedName("result")
	QuestionNaireResult result;
	@SerializedName("userStatus")
	QuestionNaireUserStatus userStatus;
	@SerializedName("message")
	String message;

	public QuestionNaireResult getResult() {
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.result, flags);
		dest.writeParcelable(this.userStatus, flags);
		dest.writeString(this.message);
	}

	public QuestionNaire() {
	}

	/**
	 * The read order must match writeToParcel exactly. Each nested object is read with its own
	 * class's loader, and null fields stay null through the round trip.
	 */
	protected QuestionNaire(Parcel in) {
		this.result = in.readParcelable(QuestionNaireResult.class.getClassLoader());
		this.userStatus = in.readParcelable(QuestionNaireUserStatus.class.getClassLoader());
		this.message = in.readString();
	}

	public static final Parcelable.Creator<QuestionNaire> CREATOR = new Parcelable.Creator<QuestionNaire>() {
		@Override
		public QuestionNaire createFromParcel(Parcel source) {
			return new QuestionNaire(source);
		}

		@Override
		public QuestionNaire[] newArray(int size) {
			return new QuestionNaire[size];
		}
	};
}
