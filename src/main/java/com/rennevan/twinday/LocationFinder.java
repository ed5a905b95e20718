/*
 * Asks Android once for the device location and passes the result to a callback supplied by the
 * caller. If GPS is enabled it requests a fine-accuracy update; otherwise, if the network provider
 * is enabled, it requests a coarse one. If neither provider is enabled, nothing is requested and
 * the callback is never called. The location arrives later through the listener, not as a return
 * value.
 */
package com.rennevan.twinday;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationFinder {

    public interface LocationCallback {
        void onLocationFound(Location location);
    }


    /**
     * callback is final because the anonymous listeners capture it.
     */
    public static void requestLocation(Context context, final LocationCallback callback) {

        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        try {

            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                LocationListener locationListener = new LocationListener() {
                    public void onLocationChanged(Location location) {
                        callback.onLocationFound(location);
                    }

                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    public void onProviderEnabled(String provider) {
                    }

                    public void onProviderDisabled(String provider) {
                    }
                };

                // A null Looper delivers the update on the calling thread's looper, so this must
                // be called from a thread that has one, such as the main thread.
                locationManager.requestSingleUpdate(criteria, locationListener, null);

            } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);

                LocationListener locationListener = new LocationListener() {
                    public void onLocationChanged(Location location) {
                        // Called when a new location is found by the network location provider.
                        callback.onLocationFound(location);
                    }

                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    public void onProviderEnabled(String provider) {
                    }

                    public void onProviderDisabled(String provider) {
                    }
                };


                locationManager.requestSingleUpdate(criteria, locationListener, null);

            }

        } catch (SecurityException e) {
            // Without location permission the request throws SecurityException; the exception is
            // only printed and the callback is not called.
            e.printStackTrace();
        }
    }

}
