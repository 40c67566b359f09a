/*
 * Defines how to build a manufacturer-specific advertising structure from its length, type, data
 * bytes and company ID.
 */
package co.melsato.skincare.Model.advertising;

public interface ADManufacturerSpecificBuilder
{
    public ADManufacturerSpecific build(
            int length, int type, byte[] data, int companyId);
}
