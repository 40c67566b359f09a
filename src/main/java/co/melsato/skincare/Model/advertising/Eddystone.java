package co.melsato.skincare.Model.advertising;

/**
 * Eddystone frame: service data for UUID 0xFEAA whose third byte's high nibble is the frame type
 * (0x00 UID, 0x10 URL, 0x20 TLM). The subclasses read the frame's fields.
 */
public abstract class Eddystone extends ServiceData {

    private final int mFrameType;

    protected Eddystone(int length, int type, byte[] data) {
        super(length, type, data);
        mFrameType = data[2] & 0xF0;
    }

    public int getFrameType() {
        return mFrameType;
    }

    /** The byte at offset, or 0 when the frame is shorter. */
    static int at(byte[] data, int offset) {
        return offset < data.length ? data[offset] & 0xFF : 0;
    }
}
