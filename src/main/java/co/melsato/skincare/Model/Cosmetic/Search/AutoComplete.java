/*
 * Gson wrapper for the suggestion strings under "results"; the list is null when that key is
 * absent.
 */
package co.melsato.skincare.Model.Cosmetic.Search;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Suggested search words.
 */
public class AutoComplete {
    @SerializedName("results")
    ArrayList<String> results;

    public ArrayList<String> getResults() {
        return results;
    }
}
