package com.soltanor.alarmclock.ui;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.soltanor.alarmclock.util.Logger;

/**
 * Location callback that loads the weather for the result only when the error code is 0. The
 * Location listener methods do nothing.
 */
class AmapLocationListener implements com.amap.api.location.e {

	final AlarmClockFragment fragment;

	AmapLocationListener(
			AlarmClockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(AMapLocation amapLocation) {
		// A null location is logged with error code -1.
		int errorCode = -1;
		if (amapLocation != null) {
			errorCode = amapLocation.d().b();
		}
		if (errorCode == 0) {
			fragment.loadWeather(amapLocation);
		} else {
			Logger.error("AmapErr", "Location ERR:%d", errorCode);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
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
