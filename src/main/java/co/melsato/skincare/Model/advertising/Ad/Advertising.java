/*
 * Gson fills result from the "result" key; getResult returns it, or null when the key is absent.
 */
package co.melsato.skincare.Model.advertising.Ad;

import com.google.gson.annotations.SerializedName;

/**
 * Ad pages, under "result".
 */
public class Advertising {
    @SerializedName("result")
    AdvertisingResult result;

    public AdvertisingResult getResult() {
        return result;
    }
}
