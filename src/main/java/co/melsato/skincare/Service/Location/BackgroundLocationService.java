/*
 * Runs as a started service that reads the device's last known position, saves it as float "lat"
 * and "lng" preferences and posts it to the server for the stored username. onStartCommand seeds
 * mLocation from a cached fix and registers MyLocationListener for roughly hourly updates. The
 * listener replaces mLocation only when isBetterLocation accepts the new fix, then repeats the
 * save-and-post step through setLocationServer. onDestroy unregisters the listener from the latest
 * start.
 */
package co.melsato.skincare.Service.Location;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Model.Location.LocationData;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.Utils.LocationState;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;

import com.google.gson.Gson;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class BackgroundLocationService extends Service {
    private static final String TAG = BackgroundLocationService.class.getSimpleName();

    public class LocalBinder extends Binder {
    }

    /**
     * Current best fix, shared by onStartCommand and MyLocationListener; it is null until a cached
     * or delivered location exists, and isBetterLocation lets any fix beat null.
     */
    private Location mLocation;
    public LocationState mLocationState;
    private final IBinder mBinder = new LocalBinder();
    protected LocationManager locationManager;
    /**
     * Best enabled provider for the criteria, or null when getBestProvider finds none; only a
     * non-null value gets its own update request.
     */
    private String provider;
    private MyLocationListener mListener;

    public BackgroundLocationService() {
        super();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e(TAG, "onCreate");

        mLocationState = LocationState.with(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.e(TAG, "onStartCommand");

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Each start runs this method again, so the previous listener is unregistered first;
        // without this, repeated starts would leave several listeners, each posting updates.
        if (locationManager != null && mListener != null) {
            locationManager.removeUpdates(mListener);
        }
        mListener = new MyLocationListener();
        if (locationManager != null) {

            Criteria criteria = new Criteria();
            // getBestProvider is asked for fine accuracy at low power; because enabledOnly is
            // true, it returns only an enabled provider, or null.
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setPowerRequirement(Criteria.POWER_LOW);

            // Either location permission is enough; with neither granted, nothing is registered
            // and the method only returns START_STICKY.
            if (
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    ) {
                provider = locationManager.getBestProvider(criteria, true);
                if(provider != null){
                    mLocation = locationManager.getLastKnownLocation(provider);
                } else {
                    // With no matching enabled provider, the newest cached fix of the three is
                    // kept: GPS at time 100, network at 250 and passive null gives the network
                    // fix.
                    Location l = null;
                    l = getLatest(l, locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
                    l = getLatest(l, locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
                    l = getLatest(l, locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER));
                    mLocation = l;
                }
                if (mLocation != null) {
                    LogUtil.e(TAG, "Latitude : " + mLocation.getLatitude());
                    LogUtil.e(TAG, "Longitude() : " + mLocation.getLongitude());
                    // The fix is saved before posting, so it stays in preferences even if the
                    // request fails.
                    PreferencesManager.getInstance().setValue("lat", (float) mLocation.getLatitude());
                    PreferencesManager.getInstance().setValue("lng", (float) mLocation.getLongitude());

                    setLocationServer(mLocation);
                }
                else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    mLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (mLocation != null) {
                        PreferencesManager.getInstance().setValue("lat", (float) mLocation.getLatitude());
                        PreferencesManager.getInstance().setValue("lng", (float) mLocation.getLongitude());

                        setLocationServer(mLocation);
                    }
                    // 60*60*1000 = 3,600,000 ms, so updates are requested at a minimum interval of
                    // one hour, with a minimum distance of 0 metres.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60*60*1000, 0, mListener);
                }

                // No enabled provider may be available
                if (provider != null) {
                    // This also runs after the network fallback above, so a non-null provider gets
                    // the listener as well.
                    locationManager.requestLocationUpdates(provider, 60*60*1000, 0, mListener);
                }
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed; the new call
        // may bring a null intent, which this method never reads.
        return START_STICKY;
    }

    /**
     * Returns the non-null argument with the later timestamp; on equal times the first wins, and
     * two nulls give null.
     */
    private static Location getLatest(Location location1, Location location2) {

        if (location1 == null) {
            return location2;
        }

        if (location2 == null) {
            return location1;
        }

        if (location2.getTime() > location1.getTime()) {
            return location2;
        } else {
            return location1;
        }
    }

    class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            LogUtil.e(TAG, "onLocationChanged Provider : " + location.getProvider());

            // The fix is compared against the current best one, which onStartCommand may have
            // seeded from a cache, so a fresh fix can still lose to it.
            if (isBetterLocation(location, mLocation)) {
                mLocation = location;
            } else {
                return;
            }

            LogUtil.e(TAG, "Latitude : " + mLocation.getLatitude());
            LogUtil.e(TAG, "Longitude : " + mLocation.getLongitude());
            // Only a better fix overwrites the stored coordinates and is posted to the server.
            PreferencesManager.getInstance().setValue("lat", (float) mLocation.getLatitude());
            PreferencesManager.getInstance().setValue("lng", (float) mLocation.getLongitude());

            setLocationServer(mLocation);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onProviderDisabled(String provider) {}
    }

    /**
     * Posts one fix: the coordinates go through a JSONObject and Gson into a LocationData, which
     * is sent under the key "location".
     */
    private void setLocationServer(Location location){

        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject param = new JSONObject();
        try {
            param.put("latitude", location.getLatitude());
            param.put("longitude", location.getLongitude());
        } catch (JSONException e) {
            // JSONObject.put rejects NaN or infinite numbers; the error is only printed, and the
            // method goes on with whatever keys were set.
            e.printStackTrace();
        }

        Gson gson = new Gson();
        LocationData locationData = gson.fromJson(param.toString(), LocationData.class);

        map.put("location", locationData);
        // The stored "username", defaulting to an empty string, serves as the user id; when none
        // is stored, no request is sent.
        String user_id = SecurePrefManager.with(getApplicationContext())
                .get("username").defaultValue("").go();
        if(user_id.isEmpty() == false) {
            RestClient.getInstance().get().getUpdateUserLocation(user_id, map)
                    .enqueue(new MyCallback<DefaultResponseData>() {
                        // The call is asynchronous and only a successful response is logged; every
                        // error callback is empty, so a failed post leaves no trace here.
                        @Override
                        public void success(Response<DefaultResponseData> response) {
                            if (response.isSuccessful()) {
                                LogUtil.e(TAG, "Location Update");
                            }
                        }

                        @Override
                        public void clientError(Response<?> response) {
                        }

                        @Override
                        public void serverError(Response<?> response) {
                        }

                        @Override
                        public void networkError(IOException e) {
                        }

                        @Override
                        public void unexpectedError(Throwable t) {
                        }

                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.e(TAG, "onDestroy");

        // The two negations cancel out, so the listener is removed when fine or coarse permission
        // is granted, the same test onStartCommand uses before registering it.
        if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) ||
                !(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {

            Log.e(TAG, "remove listener");
            locationManager.removeUpdates(mListener);
        }
    }

    private static final int TWO_MINUTES = 1000 * 60 * 2;
    private static boolean isBetterLocation(Location location, Location currentBestLocation) {
        boolean bln = false;
        if (currentBestLocation == null) {
            // A new location is always better than no location
            bln = true;

        } else {
            // Check whether the new location fix is newer or older
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
            boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
            boolean isNewer = timeDelta > 0;

            // If it's been more than two minutes since the current location, use the new location
            // because the user has likely moved
            if (isSignificantlyNewer) {
                bln = true;
                // If the new location is more than two minutes older, it must be worse
            } else if (isSignificantlyOlder) {
                bln = false;
            } else {

            // Check whether the new location fix is more or less accurate
            int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
            // getAccuracy is a radius in metres, so a positive delta means a larger error circle;
            // the int cast truncates, so a 0.6 m difference counts as equal.
            boolean isLessAccurate = accuracyDelta > 0;
            boolean isMoreAccurate = accuracyDelta < 0;
            // Example: a fix 30 s newer at 250 m against 20 m gives a delta of 230, above 200, so
            // it loses even from the same provider; at 150 m it wins only if the providers match.
            boolean isSignificantlyLessAccurate = accuracyDelta > 200;

            // Check if the old and new location are from the same provider
            boolean isFromSameProvider = isSameProvider(location.getProvider(),
                    currentBestLocation.getProvider());

            // Determine location quality using a combination of timeliness and accuracy
            if (isMoreAccurate) {
                bln = true;
            } else if (isNewer && !isLessAccurate) {
                bln = true;
            } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                bln = true;
            }
        }}

        return bln;
    }

    /** Checks whether two providers are the same. */
    private static boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }
}
