/*
 * Gson wrapper whose only field is the brand result read from the "brand" key.
 */
package co.melsato.skincare.Model.Cosmetic.Brand;

import com.google.gson.annotations.SerializedName;

/**
 * This month's brand, under "brand".
 */
public class Brand {
    @SerializedName("brand")
    BrandResult brand;

    public BrandResult getBrand() {
        return brand;
    }
}
