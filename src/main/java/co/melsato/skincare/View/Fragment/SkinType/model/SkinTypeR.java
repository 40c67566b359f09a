/*
 * Response envelope holding a SkinTypeResult under the JSON key result, plus a message string.
 * When parcelled, the result is written first and then the message, and the Parcel constructor
 * reads them back in that order using SkinTypeResult's class loader.
 */
package co.melsato.skincare.View.Fragment.SkinType.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SkinTypeR implements Parcelable {

	@SerializedName("result")
	SkinTypeResult result;
	@SerializedName("message")
	String message;

	public SkinTypeResult getResult() {
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.result, flags);
		dest.writeString(this.message);
	}

	public SkinTypeR() {
	}

	protected SkinTypeR(Parcel in) {
		this.result = in.readParcelable(SkinTypeResult.class.getClassLoader());
		this.message = in.readString();
	}

	public static final Parcelable.Creator<SkinTypeR> CREATOR = new Parcelable.Creator<SkinTypeR>() {
		@Override
		public SkinTypeR createFromParcel(Parcel source) {
			return new SkinTypeR(source);
		}

		@Override
		public SkinTypeR[] newArray(int size) {
			return new SkinTypeR[size];
		}
	};
}
