package co.melsato.skincare.Utils.OTA;

/**
 * Packet format and checksums of the bootloader that the WAY device's firmware update talks to
 * (the Cypress bootloader host protocol):
 * <pre>
 * [0x01 start][command][data length, 2 bytes LE][data][checksum, 2 bytes LE][0x17 end]
 * </pre>
 * The device answers in the same frame with a status byte (0 = success) in place of the command.
 * The checksum covers start byte to end of data: type "00" is the two's complement of the 16-bit
 * byte sum, type "01" a CRC-16 (CCITT polynomial, reflected, initial 0xFFFF, inverted).
 */
public class BootLoaderUtils {

    public static final int PACKET_START = 0x01;
    public static final int PACKET_END = 0x17;

    public static final int VERIFY_CHECKSUM = 0x31;
    public static final int GET_FLASH_SIZE = 0x32;
    public static final int SEND_DATA = 0x37;
    public static final int ENTER_BOOTLOADER = 0x38;
    public static final int PROGRAM_ROW = 0x39;
    public static final int VERIFY_ROW = 0x3A;
    public static final int EXIT_BOOTLOADER = 0x3B;

    public static final int CHECKSUM_TYPE_SUM = 0;
    public static final int CHECKSUM_TYPE_CRC = 1;

    /**
     * The packet checksum of the first length bytes of data, for the header's checksum type.
     */
    public static int calculateCheckSum(int checkSumType, int length, byte[] data) {
        if (checkSumType == CHECKSUM_TYPE_CRC) {
            int crc = 0xFFFF;
            for (int i = 0; i < length; i++) {
                crc ^= data[i] & 0xFF;
                for (int bit = 0; bit < 8; bit++) {
                    crc = (crc & 1) != 0 ? (crc >> 1) ^ 0x8408 : crc >> 1;
                }
            }
            return ~crc & 0xFFFF;
        }
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += data[i] & 0xFF;
        }
        return (1 + ~sum) & 0xFFFF;
    }

    /**
     * The byte sum that a verify-row answer is compared with: the row's file checksum plus its
     * array ID, row number and length bytes, as the device sums the row it holds.
     */
    public static int calculateCheckSumVerifyRow(int length, byte[] data) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += data[i] & 0xFF;
        }
        return sum & 0xFFFF;
    }
}
