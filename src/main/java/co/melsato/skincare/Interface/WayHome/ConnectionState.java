/*
 * Holds one snapshot of the WAY Skin Home link: a state value plus the address, environment
 * readings, battery level, firmware, header and fail count. Each field has a plain getter and
 * setter. The defaults are DISCONNECTED, an empty address and firmware, null readings and header,
 * a battery value of -1 and zero fails.
 */
package co.melsato.skincare.Interface.WayHome;

import co.melsato.skincare.Model.SkinAnalysis.EnvironmentData;
import co.melsato.skincare.Widget.WaySkinHome.stickyheader.HeaderItem;

/**
 * One published state of the WAY Skin Home link, with whatever the publisher knew at the time
 * (address, readings, firmware, header). A battery value of -1 means none was received.
 */
public class ConnectionState {

    public enum State {
        DEVICE_SCAN,
        NOT_FOUND,
        CONNECTED,
        DISCONNECTED,
        FAIL,
        UPDATE,
        FIND_BTN_UPDATE,
        REGISTER_FIRMWARE
    }

    private State mState = State.DISCONNECTED;
    private String mAddress = "";
    private EnvironmentData mEnvironmentData;
    /**
     * -1 means no battery value was received; the setter does no range check, so any int passes
     * through.
     */
    private int mBatteryValue = -1;
    private String mFirmware = "";
    private HeaderItem mHeaderItem;
    /**
     * Starts at zero; nothing here increments it, so it holds whatever value the last setFailCount
     * stored.
     */
    private int mFailCount = 0;

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public EnvironmentData getEnvironmentData() {
        return mEnvironmentData;
    }

    public void setEnvironmentData(EnvironmentData environmentData) {
        mEnvironmentData = environmentData;
    }

    public int getBatteryValue() {
        return mBatteryValue;
    }

    public void setBatteryValue(int batteryValue) {
        mBatteryValue = batteryValue;
    }

    public String getFirmware() {
        return mFirmware;
    }

    public void setFirmware(String firmware) {
        mFirmware = firmware;
    }

    public HeaderItem getHeaderItem() {
        return mHeaderItem;
    }

    public void setHeaderItem(HeaderItem headerItem) {
        mHeaderItem = headerItem;
    }

    public int getFailCount() {
        return mFailCount;
    }

    public void setFailCount(int failCount) {
        mFailCount = failCount;
    }
}
