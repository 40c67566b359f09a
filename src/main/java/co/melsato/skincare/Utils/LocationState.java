/*
 * Wraps the system LocationManager, taken from the application context so no activity is held.
 * Each call to with() builds a new wrapper, and the providers are queried live on every check.
 */
package co.melsato.skincare.Utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether the device's location services (GPS or network provider) are switched on.
 */
public class LocationState {
    private final LocationManager mLocationManager;

    private LocationState(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationState with(Context context) {
        return new LocationState(context);
    }

    public boolean locationServicesEnabled() {
        // Returns false when the location service is unavailable. Otherwise either provider is
        // enough; for example, network-only location still counts as enabled.
        return mLocationManager != null
                && (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
