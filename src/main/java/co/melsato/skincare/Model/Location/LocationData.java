package co.melsato.skincare.Model.Location;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Coordinates sent as "location": Gson writes them as an object in a request body, and
 * toString gives the same JSON where a query map sends them.
 */
public class LocationData {
    @SerializedName("latitude")
    double latitude;
    @SerializedName("longitude")
    double longitude;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
