/*
 * Gson fills results from the "results" array; getResults returns that list unchanged, or null if
 * the response lacks it.
 */
package co.melsato.skincare.Model.Cosmetic.Search;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Cosmetic categories.
 */
public class CategoryList {
    @SerializedName("results")
    ArrayList<CategoryListResult> results;

    public ArrayList<CategoryListResult> getResults() {
        return results;
    }
}
