package co.melsato.skincare.Model.advertising;

/**
 * Manufacturer specific builder for one company ID: tries its format builders in order and falls
 * back to a plain ADManufacturerSpecific when none of them recognises the data.
 */
class MSBuilder implements ADManufacturerSpecificBuilder
{
    private final ADManufacturerSpecificBuilder[] mBuilders;

    public MSBuilder(ADManufacturerSpecificBuilder... builders)
    {
        mBuilders = builders;
    }

    @Override
    public ADManufacturerSpecific build(int length, int type, byte[] data, int companyId)
    {
        for (ADManufacturerSpecificBuilder builder : mBuilders)
        {
            ADManufacturerSpecific structure = builder.build(length, type, data, companyId);
            if (structure != null)
            {
                return structure;
            }
        }
        return new ADManufacturerSpecific(length, type, data, companyId);
    }
}
