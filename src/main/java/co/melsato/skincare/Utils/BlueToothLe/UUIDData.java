/*
 * Shared BLE UUID constants for the write and notify characteristics and for the OTA update
 * service and its characteristic.
 */
package co.melsato.skincare.Utils.BlueToothLe;

public class UUIDData {

	public static final java.util.UUID UUID_WAY_WRITE_CHARACTERISTIC = java.util.UUID.fromString("0000caa2-0000-1000-8000-00805f9b34fb");
	public static final java.util.UUID UUID_WAY_NOTI_CHARACTERISTIC_REVISITON = java.util.UUID.fromString("a09f0002-f9d1-49f0-90d2-cc39b4278725");


	/**
	 * The same UUID string that GattAttributes labels "Bootloader Service"; the characteristic
	 * below matches its "Bootloader Data Characteristic".
	 */
	public static final java.util.UUID UUID_OTA_UPDATE_SERVICE = java.util.UUID.fromString("00060000-f8ce-11e4-abf4-0002a5d5c51b");
	public static final java.util.UUID UUID_OTA_UPDATE_CHARACTERISTIC = java.util.UUID.fromString("00060001-f8ce-11e4-abf4-0002a5d5c51b");



}
