/*
 * Holds header data and can be parcelled: battery value, environment data, a user-case enum, a
 * URL, a visibility flag, an account and an address. writeToParcel and the Parcel constructor
 * handle the fields in the same fixed order, and CREATOR rebuilds instances through that
 * constructor. The enum is stored as its ordinal, with -1 for null.
 */
package co.melsato.skincare.Widget.WaySkinHome.stickyheader;

import android.os.Parcel;
import android.os.Parcelable;

import co.melsato.skincare.Model.SkinAnalysis.EnvironmentData;
import co.melsato.skincare.View.Fragment.WaySkinHome.common.WaySkinHomeUserCase;

public class HeaderItem implements Parcelable {

    private int mBatteryValue;
    private EnvironmentData mEnvironmentData;
    private WaySkinHomeUserCase mWaySkinHomeUserCase;

    private String url;
    private boolean isVisible = false;

    /**
     * New instances start with empty strings, but a parcelled instance takes whatever was written,
     * which may be null.
     */
    private String account = "";
    private String address = "";

    protected HeaderItem(Parcel in) {
        mBatteryValue = in.readInt();
        mEnvironmentData = in.readParcelable(EnvironmentData.class.getClassLoader());
        int tmpMWaySkinHomeUserCase = in.readInt();
        // -1 is turned back into null; any other value indexes values(), so reordering the enum
        // constants changes what stored ordinals mean.
        mWaySkinHomeUserCase = tmpMWaySkinHomeUserCase == -1 ? null : WaySkinHomeUserCase.values()[tmpMWaySkinHomeUserCase];
        url = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        isVisible = in.readByte() != 0;
        account = in.readString();
        address = in.readString();
    }

    public HeaderItem() {
    }

    public static final Creator<HeaderItem> CREATOR = new Creator<HeaderItem>() {
        @Override
        public HeaderItem createFromParcel(Parcel in) {
            return new HeaderItem(in);
        }

        @Override
        public HeaderItem[] newArray(int size) {
            return new HeaderItem[size];
        }
    };

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public WaySkinHomeUserCase getWaySkinHomeUserCase() {
        return mWaySkinHomeUserCase;
    }

    public void setWaySkinHomeUserCase(WaySkinHomeUserCase waySkinHomeUserCase) {
        mWaySkinHomeUserCase = waySkinHomeUserCase;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must stay in step with the reads in the Parcel constructor, or fields
        // will be shifted.
        dest.writeInt(mBatteryValue);
        dest.writeParcelable(mEnvironmentData, flags);
        dest.writeInt(mWaySkinHomeUserCase == null ? -1 : mWaySkinHomeUserCase.ordinal());
        dest.writeString(url);
        dest.writeByte((byte) (isVisible ? 1 : 0));
        dest.writeString(account);
        dest.writeString(address);
    }
}
