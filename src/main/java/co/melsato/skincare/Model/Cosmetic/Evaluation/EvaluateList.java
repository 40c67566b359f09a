package co.melsato.skincare.Model.Cosmetic.Evaluation;

import com.google.gson.annotations.SerializedName;

/**
 * Other users' ratings of an item, under "result".
 */
public class EvaluateList {
    @SerializedName("result")
    EvaluateListResult result;

    public EvaluateListResult getResult() {
        return result;
    }
}
