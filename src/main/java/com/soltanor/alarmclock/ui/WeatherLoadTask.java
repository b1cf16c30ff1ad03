package com.soltanor.alarmclock.ui;

import android.location.Location;

import com.android.volley.Response;
import com.soltanor.alarmclock.data.WeatherRequest;
import com.soltanor.alarmclock.model.Weather;

/**
 * Weather request for a location. Its parsed result is stored on the fragment and, when the
 * weather clock view exists, bound to that view with the fragment's Fahrenheit setting.
 */
class WeatherLoadTask extends WeatherRequest {

    final AlarmClockFragment fragment;

    WeatherLoadTask(AlarmClockFragment fragment, Location loc, Response.ErrorListener listener) {
        super(loc, listener);
        this.fragment = fragment;
    }

    @Override
    protected void deliverResponse(Weather result) {
        applyWeather(result);
    }

    protected void applyWeather(Weather result) {
        fragment.weather = result;
        // With no weather clock view, the result is still stored in fragment.weather.
        if (fragment.weatherClock != null) {
            fragment.weatherClock.bindWeather(result, fragment.useFahrenheit);
        }
    }
}
