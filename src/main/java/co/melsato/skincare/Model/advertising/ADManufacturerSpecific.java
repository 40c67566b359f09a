package co.melsato.skincare.Model.advertising;

/**
 * Manufacturer specific data (0xFF): a little-endian company ID, then the company's own bytes.
 */
public class ADManufacturerSpecific extends ADStructure {

    private final int mCompanyId;

    public ADManufacturerSpecific(int length, int type, byte[] data, int companyId) {
        super(length, type, data);
        mCompanyId = companyId;
    }

    public int getCompanyId() {
        return mCompanyId;
    }
}
