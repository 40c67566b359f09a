package co.melsato.skincare.Model.advertising;

import java.util.Arrays;
import java.util.UUID;

/**
 * Service data: a little-endian service UUID (16-bit for 0x16, 32-bit for 0x20, 128-bit for
 * 0x21) followed by the service's own bytes.
 */
public class ServiceData extends ADStructure {

    private UUID mServiceUUID;
    private byte[] mServiceData = new byte[0];

    public ServiceData() {
        super();
    }

    public ServiceData(int length, int type, byte[] data) {
        super(length, type, data);
        int size = type == 0x20 ? 4 : type == 0x21 ? 16 : 2;
        if (data.length >= size) {
            mServiceUUID = UUIDs.toUUID(data, 0, size);
            mServiceData = Arrays.copyOfRange(data, size, data.length);
        }
    }

    public UUID getServiceUUID() {
        return mServiceUUID;
    }

    public byte[] getServiceData() {
        return mServiceData;
    }
}
