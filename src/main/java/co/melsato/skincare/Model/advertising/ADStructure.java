package co.melsato.skincare.Model.advertising;

/**
 * One AD structure of a BLE advertising payload: its length byte, its AD type and the data that
 * follows the type (length - 1 bytes). The empty constructor gives a blank structure that the
 * scanners use as a default.
 */
public class ADStructure {

    private int mLength;
    private int mType;
    private byte[] mData;

    public ADStructure() {
        this(0, 0, new byte[0]);
    }

    public ADStructure(int length, int type, byte[] data) {
        mLength = length;
        mType = type;
        mData = data;
    }

    public int getLength() {
        return mLength;
    }

    public int getType() {
        return mType;
    }

    public byte[] getData() {
        return mData;
    }

    /** Reads the unsigned 16-bit little-endian value at offset, as BLE sends it. */
    static int uint16LE(byte[] data, int offset) {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
    }
}
