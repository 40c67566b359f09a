/*
 * Six text fields from a keywords JSON object: oil_type, sensitive, pigment, wrinkle, pore and
 * keyword. Each has a getter that returns it unchanged. The fields go into the parcel as strings
 * in declaration order, and the Parcel constructor reads them back in that order. Null strings
 * survive the round trip as null.
 */
package co.melsato.skincare.View.Fragment.SkinType.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SkinTypeResultKeyWords implements Parcelable {
	@SerializedName("oil_type")
	String oil_type;
	@SerializedName("sensitive")
	String sensitive;
	@SerializedName("pigment")
	String pigment;
	@SerializedName("wrinkle")
	String wrinkle;
	@SerializedName("pore")
	String pore;
	@SerializedName("keyword")
	String keyword;

	public String getOil_type() {
		return oil_type;
	}

	public String getSensitive() {
		return sensitive;
	}

	public String getPigment() {
		return pigment;
	}

	public String getWrinkle() {
		return wrinkle;
	}

	public String getPore() {
		return pore;
	}

	public String getKeyword() {
		return keyword;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.oil_type);
		dest.writeString(this.sensitive);
		dest.writeString(this.pigment);
		dest.writeString(this.wrinkle);
		dest.writeString(this.pore);
		dest.writeString(this.keyword);
	}

	public SkinTypeResultKeyWords() {
	}

	/**
	 * Because every field is a String, a change in order would raise no error; it would only
	 * silently swap values, so this order must keep matching writeToParcel.
	 */
	protected SkinTypeResultKeyWords(Parcel in) {
		this.oil_type = in.readString();
		this.sensitive = in.readString();
		this.pigment = in.readString();
		this.wrinkle = in.readString();
		this.pore = in.readString();
		this.keyword = in.readString();
	}

	public static final Parcelable.Creator<SkinTypeResultKeyWords> CREATOR = new Parcelable.Creator<SkinTypeResultKeyWords>() {
		@Override
		public SkinTypeResultKeyWords createFromParcel(Parcel source) {
			return new SkinTypeResultKeyWords(source);
		}

		@Override
		public SkinTypeResultKeyWords[] newArray(int size) {
			return new SkinTypeResultKeyWords[size];
		}
	};
}
