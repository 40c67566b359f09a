/*
 * Turns the data into a list of UUIDs in the constructor; ServiceData reuses toUUID for its
 * leading service UUID.
 */
package co.melsato.skincare.Model.advertising;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Service class UUID lists: 16-bit (0x02, 0x03), 32-bit (0x04, 0x05) and 128-bit (0x06, 0x07),
 * little-endian. Short UUIDs are expanded on the Bluetooth base UUID.
 */
public class UUIDs extends ADStructure {

    private final List<UUID> mUUIDs = new ArrayList<>();

    public UUIDs() {
        super();
    }

    public UUIDs(int length, int type, byte[] data) {
        super(length, type, data);
        int size = (type == 0x02 || type == 0x03) ? 2 : (type == 0x04 || type == 0x05) ? 4 : 16;
        // Bytes left over after the last whole UUID are ignored, so 5 bytes of 16-bit data give
        // two UUIDs.
        for (int i = 0; i + size <= data.length; i += size) {
            mUUIDs.add(toUUID(data, i, size));
        }
    }

    public List<UUID> getUUIDs() {
        return mUUIDs;
    }

    static UUID toUUID(byte[] data, int offset, int size) {
        if (size == 16) {
            long msb = 0;
            long lsb = 0;
            for (int i = 0; i < 8; i++) {
                // The 16 bytes arrive least significant first. Bytes 0 to 7 fill lsb and bytes 8
                // to 15 fill msb, each byte shifted by 8 times its position.
                lsb |= (long) (data[offset + i] & 0xFF) << (8 * i);
                msb |= (long) (data[offset + 8 + i] & 0xFF) << (8 * i);
            }
            return new UUID(msb, lsb);
        }
        long value = 0;
        for (int i = 0; i < size; i++) {
            value |= (long) (data[offset + i] & 0xFF) << (8 * i);
        }
        // Places the short value in the top 32 bits of the Bluetooth base UUID. Bytes 0D 18 give
        // 0x180D and 0000180d-0000-1000-8000-00805f9b34fb.
        return new UUID((value << 32) | 0x00001000L, 0x800000805F9B34FBL);
    }
}
