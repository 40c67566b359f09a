/*
 * Callbacks for device settings: mostly no-argument requests, plus a firmware update carrying a
 * URI string and a UV alert toggle flag.
 */
package co.melsato.skincare.Interface;

public interface MyWaySettingListener {
    void onWayBatteryValue();
    void onWayRegistration();
    void onWayFind();
    void onWayConnect();
    void onWayAnotherConnect();
    void onPowerOff();
    void onBuyWay();
    void onFirmWareUpdate(String uri);
    void onWayDelete();
    void onWayUVAlert(boolean task);
    void onFinish();
    void onPopStack();
    void onSendAppLog();
}
