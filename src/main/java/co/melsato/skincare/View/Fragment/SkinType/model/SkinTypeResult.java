/*
 * Full test result as Gson maps it. It has four nested sections under the keys keywords,
 * skin_type, skin_age and skin_color, plus a message string. Each section has a getter, and the
 * message has none. writeToParcel writes the sections in that order with writeParcelable and then
 * the message. The Parcel constructor reads them back in the same order, passing each section's
 * own class loader.
 */
package co.melsato.skincare.View.Fragment.SkinType.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SkinTypeResult implements Parcelable {
	public SkinTypeResultKeyWords getKeywords() {
		return keywords;
	}

	public SkinTypeResultSkinType getSkin_type() {
		return skin_type;
	}

	public SkinTypeResultSkinAge getSkin_age() {
		return skin_age;
	}

	public SkinTypeResultSkinColor getSkin_color() {
		return skin_color;
	}

	@SerializedName("keywords")
	SkinTypeResultKeyWords keywords;
	@SerializedName("skin_type")
	SkinTypeResultSkinType skin_type;
	@SerializedName("skin_age")
	SkinTypeResultSkinAge skin_age;
	@SerializedName("skin_color")
	SkinTypeResultSkinColor skin_color;
	@SerializedName("message")
	String message;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.keywords, flags);
		dest.writeParcelable(this.skin_type, flags);
		dest.writeParcelable(this.skin_age, flags);
		dest.writeParcelable(this.skin_color, flags);
		dest.writeString(this.message);
	}

	public SkinTypeResult() {
	}

	/**
	 * Each readParcelable must name the same type that was written at that position. A null
	 * section is written as a null marker and comes back as null.
	 */
	protected SkinTypeResult(Parcel in) {
		this.keywords = in.readParcelable(SkinTypeResultKeyWords.class.getClassLoader());
		this.skin_type = in.readParcelable(SkinTypeResultSkinType.class.getClassLoader());
		this.skin_age = in.readParcelable(SkinTypeResultSkinAge.class.getClassLoader());
		this.skin_color = in.readParcelable(SkinTypeResultSkinColor.class.getClassLoader());
		this.message = in.readString();
	}

	public static final Parcelable.Creator<SkinTypeResult> CREATOR = new Parcelable.Creator<SkinTypeResult>() {
		@Override
		public SkinTypeResult createFromParcel(Parcel source) {
			return new SkinTypeResult(source);
		}

		@Override
		public SkinTypeResult[] newArray(int size) {
			return new SkinTypeResult[size];
		}
	};


}
