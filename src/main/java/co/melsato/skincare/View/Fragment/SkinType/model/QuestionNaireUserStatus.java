/*
 * Holds the user's progress list from the userStatus JSON object. The list is parcelled as a typed
 * list, so each UserStatusProgress writes itself. It is rebuilt through
 * UserStatusProgress.CREATOR, which must therefore read exactly what that class writes.
 */
package co.melsato.skincare.View.Fragment.SkinType.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuestionNaireUserStatus implements Parcelable {

	@SerializedName("progress")
	ArrayList<UserStatusProgress> progress;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(this.progress);
	}

	public QuestionNaireUserStatus() {
	}

	protected QuestionNaireUserStatus(Parcel in) {
		// A null list written by writeTypedList comes back as null, not as an empty list.
		this.progress = in.createTypedArrayList(UserStatusProgress.CREATOR);
	}

	public static final Parcelable.Creator<QuestionNaireUserStatus> CREATOR = new Parcelable.Creator<QuestionNaireUserStatus>() {
		@Override
		public QuestionNaireUserStatus createFromParcel(Parcel source) {
			return new QuestionNaireUserStatus(source);
		}

		@Override
		public QuestionNaireUserStatus[] newArray(int size) {
			return new QuestionNaireUserStatus[size];
		}
	};
}
