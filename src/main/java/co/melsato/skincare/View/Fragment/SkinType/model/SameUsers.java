/*
 * Comparison figures Gson reads from a same_users JSON object: pigment, wrinkle and pore scores, a
 * title and an index100 value. Everything except the title has a getter. The parcel order is
 * pigment, wrinkle, pore, title, index100, and the Parcel constructor reads in that same sequence.
 */
package co.melsato.skincare.View.Fragment.SkinType.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SameUsers implements Parcelable {

	@SerializedName("pigment")
	float pigment;
	@SerializedName("wrinkle")
	float wrinkle;
	@SerializedName("pore")
	float pore;
	@SerializedName("title")
	String title;
	@SerializedName("index100")
	float index100;

	public float getPigment() {
		return pigment;
	}

	public float getWrinkle() {
		return wrinkle;
	}

	public float getPore() {
		return pore;
	}

	public float getIndex100() {
		return index100;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(this.pigment);
		dest.writeFloat(this.wrinkle);
		dest.writeFloat(this.pore);
		dest.writeString(this.title);
		dest.writeFloat(this.index100);
	}

	public SameUsers() {
	}

	/**
	 * The reads must stay in the same order as writeToParcel. Swapping two float reads would raise
	 * no error but would silently exchange the values.
	 */
	protected SameUsers(Parcel in) {
		this.pigment = in.readFloat();
		this.wrinkle = in.readFloat();
		this.pore = in.readFloat();
		this.title = in.readString();
		this.index100 = in.readFloat();
	}

	public static final Parcelable.Creator<SameUsers> CREATOR = new Parcelable.Creator<SameUsers>() {
		@Override
		public SameUsers createFromParcel(Parcel source) {
			return new SameUsers(source);
		}

		@Override
		public SameUsers[] newArray(int size) {
			return new SameUsers[size];
		}
	};

}
