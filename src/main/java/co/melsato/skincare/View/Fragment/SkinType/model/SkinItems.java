/*
 * Pairs a list of titles with a list of SkinColors, stored by reference as passed. Titles go
 * through the parcel as a string list, and the colors go through as a typed list that each
 * SkinColors writes and rebuilds itself.
 */
package co.melsato.skincare.View.Fragment.SkinType.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SkinItems implements Parcelable{
	private List<String> titles;
	private ArrayList<SkinColors> skinColors;

	public SkinItems(List<String> title, ArrayList<SkinColors> skinColor) {
		this.titles = title;
		this.skinColors = skinColor;
	}

	public List<String> getTitles() {
		return titles;
	}

	public ArrayList<SkinColors> getSkinColors() {
		return skinColors;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringList(this.titles);
		dest.writeTypedList(this.skinColors);
	}

	protected SkinItems(Parcel in) {
		// The titles come back as an ArrayList whatever List type was stored before writing.
		this.titles = in.createStringArrayList();
		this.skinColors = in.createTypedArrayList(SkinColors.CREATOR);
	}

	public static final Creator<SkinItems> CREATOR = new Creator<SkinItems>() {
		@Override
		public SkinItems createFromParcel(Parcel source) {
			return new SkinItems(source);
		}

		@Override
		public SkinItems[] newArray(int size) {
			return new SkinItems[size];
		}
	};
}
