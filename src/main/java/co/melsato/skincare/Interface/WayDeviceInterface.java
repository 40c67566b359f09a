/*
 * Device connection callbacks keyed by an address string, plus a percent progress value, a command
 * result as a WayDeviceNode, and a retry failure.
 */
package co.melsato.skincare.Interface;

import co.melsato.skincare.Service.WayDeviceNode;

public interface WayDeviceInterface {
    void onDeviceConnectedSuccess(String address);
    void onDeviceConnectedFail(String address);
    void onDeviceDisConnected(String address);
    void onDeviceReconnect();
    void onDeviceTestCommand(int percent);
    void onDeviceCommandCallback(WayDeviceNode node);
    void onDeviceRetryFail();
}
