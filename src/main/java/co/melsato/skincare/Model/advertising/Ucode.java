package co.melsato.skincare.Model.advertising;

/**
 * ucode frame (companies 0x0105 and 0x019A): a version byte, the 128-bit ucode (shown as hex),
 * a status byte, a reserved byte, the TX power and a transmission count.
 */
public class Ucode extends ADManufacturerSpecific {

    private final int mVersion;
    private final String mUcode;
    private final int mPower;
    private final int mCount;

    public Ucode(int length, int type, byte[] data, int companyId) {
        super(length, type, data, companyId);
        mVersion = data[2] & 0xFF;
        StringBuilder builder = new StringBuilder();
        for (int i = 18; i >= 3; i--) {
            builder.append(String.format("%02X", data[i] & 0xFF));
        }
        mUcode = builder.toString();
        mPower = data[21];
        mCount = data[22] & 0xFF;
    }

    public int getVersion() {
        return mVersion;
    }

    public String getUcode() {
        return mUcode;
    }

    public int getPower() {
        return mPower;
    }

    public int getCount() {
        return mCount;
    }
}
