package co.melsato.skincare.Model.advertising;

/**
 * Recognises an iBeacon frame in Apple's manufacturer data; returns null for anything else.
 */
class IBeaconBuilder implements ADManufacturerSpecificBuilder
{
    @Override
    public ADManufacturerSpecific build(int length, int type, byte[] data, int companyId)
    {
        // company ID (2) + subtype 0x02 + length 0x15 + 21 bytes of beacon data
        if (data == null || data.length < 25 || data[2] != 0x02 || data[3] != 0x15)
        {
            return null;
        }
        return new IBeacon(length, type, data, companyId);
    }
}
