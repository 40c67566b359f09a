/*
 * Reads the UID fields once, in the constructor, from fixed offsets; bytes past the end read as 0.
 */
package co.melsato.skincare.Model.advertising;

/**
 * Eddystone-UID: TX power at 0 m, a 10-byte namespace ID and a 6-byte instance ID, as hex.
 */
public class EddystoneUID extends Eddystone {

    private final int mTxPower;
    private final String mNamespaceId;
    private final String mInstanceId;

    public EddystoneUID(int length, int type, byte[] data) {
        super(length, type, data);
        // The byte cast makes TX power signed: 0xEE becomes -18.
        mTxPower = (byte) at(data, 3);
        mNamespaceId = hex(data, 4, 10);
        mInstanceId = hex(data, 14, 6);
    }

    public int getTxPower() {
        return mTxPower;
    }

    public String getNamespaceId() {
        return mNamespaceId;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    /**
     * Writes two uppercase hex digits per byte, so the namespace is 20 characters and the instance
     * 12; bytes past the end print as 00.
     */
    private static String hex(byte[] data, int offset, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = offset; i < offset + count; i++) {
            builder.append(String.format("%02X", at(data, i)));
        }
        return builder.toString();
    }
}
