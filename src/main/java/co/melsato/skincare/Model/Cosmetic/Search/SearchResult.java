package co.melsato.skincare.Model.Cosmetic.Search;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of search results. next is the query string of the following page, empty on the
 * last one; total is -1 when no count is to be shown.
 */
public class SearchResult {
    @SerializedName("query")
    String query;
    @SerializedName("next")
    String next;
    @SerializedName("total")
    int total;
    @SerializedName("results")
    ArrayList<SearchResultItems> results;

    public String getQuery() {
        return query;
    }

    public String getNext() {
        return next;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<SearchResultItems> getResults() {
        return results;
    }
}
