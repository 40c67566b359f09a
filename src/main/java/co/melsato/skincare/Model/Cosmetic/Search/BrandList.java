/*
 * Gson fills results from the JSON "results" array; getResults hands back that same list, or null
 * if the key was absent.
 */
package co.melsato.skincare.Model.Cosmetic.Search;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Brands grouped by initial.
 */
public class BrandList {
    @SerializedName("results")
    ArrayList<BrandListResult> results;

    public ArrayList<BrandListResult> getResults() {
        return results;
    }
}
