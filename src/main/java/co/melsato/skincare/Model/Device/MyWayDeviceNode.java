/*
 * Mutable holder for one device entry: a label, a connected flag, an app-log flag, a battery level
 * and a found flag. Callers fill it through the setters after the no-arg constructor. All five
 * values travel through a Parcel in one fixed order, with each boolean stored as one byte.
 */
package co.melsato.skincare.Model.Device;

import android.os.Parcel;
import android.os.Parcelable;

public class MyWayDeviceNode implements Parcelable{
    private String label;
    private boolean connected;
    private boolean isAppLogState;
    public MyWayDeviceNode(){}

    /**
     * Starts at -1, so getBattery returns -1 until setBattery is called.
     */
    private int battery = -1;

    /**
     * Reads label, connected, isAppLogState, battery and isFound in the order writeToParcel writes
     * them. isFound is declared further down but comes last in both methods. A byte other than 0
     * reads back as true.
     */
    protected MyWayDeviceNode(Parcel in) {
        label = in.readString();
        connected = in.readByte() != 0;
        isAppLogState = in.readByte() != 0;
        battery = in.readInt();
        isFound = in.readByte() != 0;
    }

    /**
     * setStr and getStr carry the label field, and setIs and isIs carry the connected field.
     */
    public void setStr(String label) {
        this.label = label;
    }

    public void setIs(boolean connected) {
        this.connected = connected;
    }

    public String getStr() {
        return label;
    }

    public boolean isIs() {
        return connected;
    }

    public boolean isAppLogState() {
        return isAppLogState;
    }

    public void setAppLogState(boolean appLogState) {
        isAppLogState = appLogState;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    private boolean isFound;

    public boolean isFound() {
        return isFound;
    }

    public void setFound(boolean found) {
        isFound = found;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        // Each flag is written as byte 1 or 0, which is what the readByte() != 0 checks in the
        // Parcel constructor expect.
        dest.writeByte((byte) (connected ? 1 : 0));
        dest.writeByte((byte) (isAppLogState ? 1 : 0));
        dest.writeInt(battery);
        dest.writeByte((byte) (isFound ? 1 : 0));
    }

    public static final Creator<MyWayDeviceNode> CREATOR = new Creator<MyWayDeviceNode>() {
        @Override
        public MyWayDeviceNode createFromParcel(Parcel in) {
            return new MyWayDeviceNode(in);
        }

        @Override
        public MyWayDeviceNode[] newArray(int size) {
            return new MyWayDeviceNode[size];
        }
    };
}
