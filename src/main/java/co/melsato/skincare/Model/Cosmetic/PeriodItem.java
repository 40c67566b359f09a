package co.melsato.skincare.Model.Cosmetic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Top items per category for a period, under "result".
 */
public class PeriodItem {
    @SerializedName("result")
    ArrayList<EnvironmentCategoryItem> result;

    public ArrayList<EnvironmentCategoryItem> getResult() {
        return result;
    }
}
