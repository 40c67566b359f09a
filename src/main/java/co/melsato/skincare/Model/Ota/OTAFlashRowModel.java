/*
 * Public-field holder for one OTA flash row: ids, length, checksum and data bytes.
 */
package co.melsato.skincare.Model.Ota;

public class OTAFlashRowModel {

    public int mArrayId;
    public String mRowNo;
    public int mDataLength;
    public int mRowCheckSum;
    public byte[] mData;

}
