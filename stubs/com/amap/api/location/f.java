// Stand-in for the AMap location SDK's manager, with the names the app's callers use.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Finds the device's location with Android's LocationManager: the network provider, and GPS too
 * when enabled. A last known location is handed on at once, otherwise a single update is asked
 * for. The listener is called on the main thread.
 */
public class f {

    /** No provider is on, so no location can be found. */
    public static final int ERROR_NO_PROVIDER = 1;
    /** The app may not read the location. */
    public static final int ERROR_NO_PERMISSION = 2;

    private static f instance;

    private final Context context;
    private final LocationManager locationManager;
    private boolean gpsEnabled;

    private f(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized f a(Context context) {
        // Kept for one application only: a new one (as in each test) gets its own manager.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new f(context);
        }
        return instance;
    }

    public void a(boolean gpsEnabled) {
        this.gpsEnabled = gpsEnabled;
    }

    /**
     * provider, minTime and minDistance are the SDK's request settings; one location is found.
     */
    public void b(String provider, long minTime, float minDistance, e listener) {
        try {
            // Unlike the AMap SDK, which also finds locations through its own network positioning
            // service, this stub only asks Android's LocationManager, so with no enabled provider
            // it reports an error.
            Location last = lastKnown(LocationManager.NETWORK_PROVIDER);
            if (last == null && gpsEnabled) {
                last = lastKnown(LocationManager.GPS_PROVIDER);
            }
            if (last != null) {
                deliver(listener, new AMapLocation(last));
            } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new Update(listener), Looper.getMainLooper());
            } else if (gpsEnabled && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, new Update(listener), Looper.getMainLooper());
            } else {
                deliver(listener, new AMapLocation(provider, ERROR_NO_PROVIDER));
            }
        } catch (SecurityException ex) {
            deliver(listener, new AMapLocation(provider, ERROR_NO_PERMISSION));
        }
    }

    private Location lastKnown(String provider) {
        return locationManager.isProviderEnabled(provider) ? locationManager.getLastKnownLocation(provider) : null;
    }

    private static void deliver(final e listener, final AMapLocation location) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(location);
            }
        });
    }

    private static class Update implements LocationListener {
        final e listener;

        Update(e listener) {
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            listener.a(new AMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
