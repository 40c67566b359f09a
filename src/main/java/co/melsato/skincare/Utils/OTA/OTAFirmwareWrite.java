/*
 * Each public command method builds its own body and passes it to send. Send frames the start
 * byte, command, body length and body, appends a checksum over those bytes and the end byte, and
 * hands the packet to the listener. No state is kept between calls, so the caller must order the
 * commands and match each answer by the mode passed along. With no listener set, packets are built
 * and dropped.
 */
package co.melsato.skincare.Utils.OTA;

import co.melsato.skincare.Model.Ota.OTAFlashRowModel;

import java.io.ByteArrayOutputStream;

/**
 * Builds the bootloader packets of a WAY firmware update (see BootLoaderUtils) and hands each to
 * the listener with the notification code that the service gives to the device's answer:
 * 3008 enter bootloader, 3009 flash size, 3010 send data, 3011 program row, 3012 verify row,
 * 3013 verify checksum, 3014 exit bootloader.
 */
public class OTAFirmwareWrite {

    public static final int MODE_ENTER_BOOTLOADER = 3008;
    public static final int MODE_GET_FLASH_SIZE = 3009;
    public static final int MODE_SEND_DATA = 3010;
    public static final int MODE_PROGRAM_ROW = 3011;
    public static final int MODE_VERIFY_ROW = 3012;
    public static final int MODE_VERIFY_CHECKSUM = 3013;
    public static final int MODE_EXIT_BOOTLOADER = 3014;

    public interface onOTAListener {
        void onSendOTARequest(byte[] send, int mode);
    }

    private onOTAListener mListener;

    public void setListener(onOTAListener listener) {
        mListener = listener;
    }

    public void OTAEnterBootLoaderCmd(String checkSumType) {
        send(BootLoaderUtils.ENTER_BOOTLOADER, new byte[0], checkSumType, MODE_ENTER_BOOTLOADER);
    }

    public void OTAGetFlashSizeCmd(byte[] data, String checkSumType, int dataLength) {
        // Only the first dataLength bytes of data become the body; a dataLength larger than
        // data.length makes arraycopy throw.
        byte[] body = new byte[dataLength];
        System.arraycopy(data, 0, body, 0, dataLength);
        send(BootLoaderUtils.GET_FLASH_SIZE, body, checkSumType, MODE_GET_FLASH_SIZE);
    }

    public void OTAProgramRowSendDataCmd(byte[] data, String checkSumType) {
        send(BootLoaderUtils.SEND_DATA, data, checkSumType, MODE_SEND_DATA);
    }

    public void OTAProgramRowCmd(long rowMSB, long rowLSB, int arrayId, byte[] data, String checkSumType) {
        byte[] body = new byte[3 + data.length];
        // The body is the array ID, the row number's low byte then high byte, then the row data;
        // only the low 8 bits of each long row half are kept.
        body[0] = (byte) arrayId;
        body[1] = (byte) rowLSB;
        body[2] = (byte) rowMSB;
        System.arraycopy(data, 0, body, 3, data.length);
        send(BootLoaderUtils.PROGRAM_ROW, body, checkSumType, MODE_PROGRAM_ROW);
    }

    public void OTAVerifyRowCmd(long rowMSB, long rowLSB, OTAFlashRowModel model, String checkSumType) {
        // Uses the same array ID and row-number prefix as program row, with no row data.
        byte[] body = {(byte) model.mArrayId, (byte) rowLSB, (byte) rowMSB};
        send(BootLoaderUtils.VERIFY_ROW, body, checkSumType, MODE_VERIFY_ROW);
    }

    public void OTAVerifyCheckSumCmd(String checkSumType) {
        send(BootLoaderUtils.VERIFY_CHECKSUM, new byte[0], checkSumType, MODE_VERIFY_CHECKSUM);
    }

    public void OTAExitBootloaderCmd(String checkSumType) {
        send(BootLoaderUtils.EXIT_BOOTLOADER, new byte[0], checkSumType, MODE_EXIT_BOOTLOADER);
    }

    private void send(int command, byte[] data, String checkSumType, int mode) {
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        packet.write(BootLoaderUtils.PACKET_START);
        packet.write(command);
        // The length is written low byte first; for example, a 300-byte body gives 0x2C, then
        // 0x01.
        packet.write(data.length & 0xFF);
        packet.write((data.length >> 8) & 0xFF);
        packet.write(data, 0, data.length);

        byte[] head = packet.toByteArray();
        // The checksum covers start byte through body only. The hex header field selects the type:
        // for example, "01" parses to 1 and selects the CRC, and any other number selects the sum.
        // A non-hex string throws NumberFormatException.
        int checkSum = BootLoaderUtils.calculateCheckSum(Integer.parseInt(checkSumType.trim(), 16),
                head.length, head);
        // The checksum goes low byte first, followed by the end byte.
        packet.write(checkSum & 0xFF);
        packet.write((checkSum >> 8) & 0xFF);
        packet.write(BootLoaderUtils.PACKET_END);

        if (mListener != null) {
            mListener.onSendOTARequest(packet.toByteArray(), mode);
        }
    }
}
