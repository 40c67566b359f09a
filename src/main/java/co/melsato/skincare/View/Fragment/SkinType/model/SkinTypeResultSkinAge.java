/*
 * Skin-age section of the result: an index100 score, an integer age and a nested SameUsers
 * comparison. In the parcel, skin_age goes first, then index100, then same_users, unlike the
 * declaration order. The Parcel constructor reads them in that same parcel order.
 */
package co.melsato.skincare.View.Fragment.SkinType.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SkinTypeResultSkinAge implements Parcelable {
	/**
	 * Gson builds objects through the no-arg constructor, so this initial value runs first. The
	 * score therefore stays -1 when the JSON omits index100.
	 */
	@SerializedName("index100")
	float index100 = -1;
	@SerializedName("skin_age")
	int skin_age;
	@SerializedName("same_users")
	SameUsers same_users;

	public SkinTypeResultSkinAge() {
	}

	protected SkinTypeResultSkinAge(Parcel in) {
		this.skin_age = in.readInt();
		this.index100 = in.readFloat();
		this.same_users = in.readParcelable(SameUsers.class.getClassLoader());
	}

	public int getSkin_age() {
		return skin_age;
	}

	public float getIndex100() {
		return index100;
	}

	public SameUsers getSame_users() {
		return same_users;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.skin_age);
		dest.writeFloat(this.index100);
		dest.writeParcelable(this.same_users, flags);
	}

	public static final Creator<SkinTypeResultSkinAge> CREATOR = new Creator<SkinTypeResultSkinAge>() {
		@Override
		public SkinTypeResultSkinAge createFromParcel(Parcel source) {
			return new SkinTypeResultSkinAge(source);
		}

		@Override
		public SkinTypeResultSkinAge[] newArray(int size) {
			return new SkinTypeResultSkinAge[size];
		}
	};
}
