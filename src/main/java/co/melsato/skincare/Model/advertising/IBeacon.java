package co.melsato.skincare.Model.advertising;

import java.util.UUID;

/**
 * iBeacon frame (company 0x004C, subtype 0x02, length 0x15): proximity UUID, major and minor
 * (big-endian) and the measured power at one metre.
 */
public class IBeacon extends ADManufacturerSpecific {

    private final UUID mUUID;
    private final int mMajor;
    private final int mMinor;
    private final int mPower;

    public IBeacon(int length, int type, byte[] data, int companyId) {
        super(length, type, data, companyId);
        long msb = 0;
        long lsb = 0;
        for (int i = 0; i < 8; i++) {
            msb = (msb << 8) | (data[4 + i] & 0xFF);
            lsb = (lsb << 8) | (data[12 + i] & 0xFF);
        }
        mUUID = new UUID(msb, lsb);
        mMajor = ((data[20] & 0xFF) << 8) | (data[21] & 0xFF);
        mMinor = ((data[22] & 0xFF) << 8) | (data[23] & 0xFF);
        mPower = data[24];
    }

    public UUID getUUID() {
        return mUUID;
    }

    public int getMajor() {
        return mMajor;
    }

    public int getMinor() {
        return mMinor;
    }

    public int getPower() {
        return mPower;
    }
}
