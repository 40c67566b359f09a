package co.melsato.skincare.Model.advertising;

/**
 * Recognises a ucode frame; returns null when the data is too short to hold one.
 */
class UcodeBuilder implements ADManufacturerSpecificBuilder
{
    @Override
    public ADManufacturerSpecific build(int length, int type, byte[] data, int companyId)
    {
        if (data == null || data.length < 23)
        {
            return null;
        }
        return new Ucode(length, type, data, companyId);
    }
}
