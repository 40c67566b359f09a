/*
 * Recognizes Eddystone advertising data by its two signature bytes and chooses a UID, URL or TLM
 * structure from the high nibble of the frame-type byte. It returns null when the data is too
 * short or does not match.
 */
package co.melsato.skincare.Model.advertising;

class EddystoneBuilder implements ADStructureBuilder
{
    @Override
    public ADStructure build(int length, int type, byte[] data)
    {
        if (data == null || data.length < 3)
        {
            // Too short to hold the signature and frame type.
            return null;
        }

        if ((data[0] & 0xFF) != 0xAA || (data[1] & 0xFF) != 0xFE)
        {
            // Eddystone signature is missing.
            return null;
        }

        Eddystone eddystone = null;

        // Only the upper four bits select the frame. For example, 0x13 masks to 0x10 and gives
        // EddystoneURL, while 0x30 falls to the default case and the method returns null.
        int frameType = (data[2] & 0xF0);

        switch (frameType)
        {
            case 0x00:
                eddystone = new EddystoneUID(length, type, data);
                break;

            case 0x10:
                eddystone = new EddystoneURL(length, type, data);
                break;

            case 0x20:
                eddystone = new EddystoneTLM(length, type, data);
                break;

            default:
                break;
        }

        return eddystone;
    }
}
