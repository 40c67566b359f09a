/*
 * Groups four Comments objects that Gson maps from the keys tanning, sunburn, disease and
 * cosmetics, each with its own getter. Each one is parcelled with writeParcelable in that order
 * and read back in the same order. Comments therefore has to be Parcelable, and its class loader
 * is passed so readParcelable can find its CREATOR.
 */
package co.melsato.skincare.View.Fragment.SkinType.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SkinColorComments implements Parcelable {
	@SerializedName("tanning")
	Comments tanning;
	@SerializedName("sunburn")
	Comments sunburn;
	@SerializedName("disease")
	Comments disease;
	@SerializedName("cosmetics")
	Comments cosmetics;

	public Comments getTanning() {
		return tanning;
	}

	public Comments getSunburn() {
		return sunburn;
	}

	public Comments getDisease() {
		return disease;
	}

	public Comments getCosmetics() {
		return cosmetics;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.tanning, flags);
		dest.writeParcelable(this.sunburn, flags);
		dest.writeParcelable(this.disease, flags);
		dest.writeParcelable(this.cosmetics, flags);
	}

	public SkinColorComments() {
	}

	/**
	 * A null field is written as a null marker and comes back as null, so a response missing one
	 * of the four keys survives a round trip unchanged.
	 */
	protected SkinColorComments(Parcel in) {
		this.tanning = in.readParcelable(Comments.class.getClassLoader());
		this.sunburn = in.readParcelable(Comments.class.getClassLoader());
		this.disease = in.readParcelable(Comments.class.getClassLoader());
		this.cosmetics = in.readParcelable(Comments.class.getClassLoader());
	}

	public static final Parcelable.Creator<SkinColorComments> CREATOR = new Parcelable.Creator<SkinColorComments>() {
		@Override
		public SkinColorComments createFromParcel(Parcel source) {
			return new SkinColorComments(source);
		}

		@Override
		public SkinColorComments[] newArray(int size) {
			return new SkinColorComments[size];
		}
	};
}
