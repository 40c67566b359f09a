package co.melsato.skincare.Model.Cosmetic.Evaluation;

import com.google.gson.annotations.SerializedName;

/**
 * The user's own rating of an item, under "result".
 */
public class Evaluate {
    @SerializedName("result")
    EvaluateResult result;

    public EvaluateResult getResult() {
        return result;
    }
}
