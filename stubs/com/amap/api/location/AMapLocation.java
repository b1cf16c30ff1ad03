// Stand-in for the AMap location SDK's location, with the names the app's callers use.
package com.amap.api.location;

import android.location.Location;

/**
 * A location with an error code, read as d().b(): 0 when the location is valid.
 */
public class AMapLocation extends Location {

    private final Error error;

    public AMapLocation(Location location) {
        super(location);
        error = new Error(0);
    }

    public AMapLocation(String provider, int errorCode) {
        super(provider);
        error = new Error(errorCode);
    }

    public Error d() {
        return error;
    }

    public static class Error {
        private final int code;

        Error(int code) {
            this.code = code;
        }

        public int b() {
            return code;
        }
    }
}
