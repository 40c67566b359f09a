/*
 * Holds the BLE UUIDs for the skin device service with its write and notify characteristics, plus
 * the SPOTA service UUID. It also holds a static table that maps two UUID strings to readable
 * names.
 */
package co.melsato.skincare.Utils.BlueToothLe;

import java.util.HashMap;
import java.util.UUID;

public class GattAttributes {

    /**
     * The service that holds the write and notify characteristics below.
     */
    public final static UUID WAY_SKIN_HOME_SERVICE_UUID  = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public final static UUID WAY_SKIN_HOME_WRITE_UUID  = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");//Write
    public final static UUID WAY_SKIN_HOME_NOTIFY_UUID  = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");

    public final static UUID SPOTA_SERVICE_UUID  = UUID.fromString("0000fef5-0000-1000-8000-00805f9b34fb");


    /**
     * Filled once by the static block when the class loads; its two keys are the same strings as
     * UUIDData's OTA update service and characteristic.
     */
    private static HashMap<String, String> attributes = new HashMap();
    static {
        // Services.
        attributes.put("00060000-f8ce-11e4-abf4-0002a5d5c51b", "Bootloader Service");
        // Characteristics.
        attributes.put("00060001-f8ce-11e4-abf4-0002a5d5c51b", "Bootloader Data Characteristic");
    }

}
