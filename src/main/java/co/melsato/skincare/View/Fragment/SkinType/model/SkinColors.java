/*
 * Wraps a list of integer color values. It has no Gson annotations and is built in code through
 * the list constructor. The list is stored and returned by reference, not copied.
 */
package co.melsato.skincare.View.Fragment.SkinType.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SkinColors implements Parcelable {

	private ArrayList<Integer> colors;

	public SkinColors(ArrayList<Integer> color) {
		this.colors = color;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(this.colors);
	}

	/**
	 * readList fills an existing list, so one is created first. This means a parcel-built instance
	 * never has a null list, even when the constructor-built one did.
	 */
	protected SkinColors(Parcel in) {
		this.colors = new ArrayList<Integer>();
		in.readList(this.colors, Integer.class.getClassLoader());
	}

	public static final Parcelable.Creator<SkinColors> CREATOR = new Parcelable.Creator<SkinColors>() {
		@Override
		public SkinColors createFromParcel(Parcel source) {
			return new SkinColors(source);
		}

		@Override
		public SkinColors[] newArray(int size) {
			return new SkinColors[size];
		}
	};

	public ArrayList<Integer> getColors() {
		return this.colors;
	}
}
