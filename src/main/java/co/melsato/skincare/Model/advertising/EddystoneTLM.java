/*
 * Decodes the telemetry fields once, in the constructor, from fixed offsets. Any byte past the end
 * is read as 0 through at.
 */
package co.melsato.skincare.Model.advertising;

/**
 * Eddystone-TLM (unencrypted): battery voltage in mV, beacon temperature (signed 8.8 fixed point,
 * degrees C), advertising PDU count and time since power-on in 0.1 s units, all big-endian.
 */
public class EddystoneTLM extends Eddystone {

    private final int mVersion;
    private final int mBatteryVoltage;
    private final float mTemperature;
    private final long mAdvertisementCount;
    private final long mElapsedTime;

    public EddystoneTLM(int length, int type, byte[] data) {
        super(length, type, data);
        mVersion = at(data, 3);
        // Big-endian: bytes 0x0B 0xB8 give 3000 mV.
        mBatteryVoltage = (at(data, 4) << 8) | at(data, 5);
        // Casting to short keeps the sign before scaling. Bytes 0x19 0x80 give 6528 / 256 = 25.5,
        // and 0xFF 0x80 give -128 / 256 = -0.5.
        mTemperature = (short) ((at(data, 6) << 8) | at(data, 7)) / 256f;
        mAdvertisementCount = uint32BE(data, 8);
        mElapsedTime = uint32BE(data, 12);
    }

    public int getVersion() {
        return mVersion;
    }

    public int getBatteryVoltage() {
        return mBatteryVoltage;
    }

    public float getTemperature() {
        return mTemperature;
    }

    public long getAdvertisementCount() {
        return mAdvertisementCount;
    }

    public long getElapsedTime() {
        return mElapsedTime;
    }

    /**
     * Accumulates four bytes, most significant first, into a long, so values above 2^31 stay
     * positive; missing bytes count as 0.
     */
    private static long uint32BE(byte[] data, int offset) {
        long value = 0;
        for (int i = offset; i < offset + 4; i++) {
            value = (value << 8) | at(data, i);
        }
        return value;
    }
}
