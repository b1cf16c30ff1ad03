// Stand-in for the AMap location SDK's listener, with the names the app's callers use.
package com.amap.api.location;

import android.location.LocationListener;

public interface e extends LocationListener {

    /**
     * Receives the location found, or one whose d().b() is a non-zero error code.
     */
    void a(AMapLocation location);
}
