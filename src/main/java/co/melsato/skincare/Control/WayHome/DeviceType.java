package co.melsato.skincare.Control.WayHome;

/**
 * The two Bluetooth LE devices the app drives: the WAY skin analyser and the WAY Skin Home LED
 * care device. Passed in intents as a Serializable extra ("wayDeviceType").
 */
public enum DeviceType {
    WAY,
    WAYHOME
}
