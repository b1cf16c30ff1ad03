/*
 * Maps the service's numeric condition code to one of six weather drawables by grouping codes.
 * Every unlisted code, 3200 included, falls to weather_unknown.
 */
package com.soltanor.alarmclock.model;

import com.soltanor.alarmclock.R;

/**
 * The current weather condition as the weather service reports it.
 */
public class Weather {

    /**
     * The condition code: 0 to 47, or 3200 when not available.
     */
    public int code;

    /**
     * Temperature in degrees Fahrenheit.
     */
    public int temp;

    public int getWeatherIconResId() {
        // Each code appears in only one group: for example, 44 gives weather_cloudy and 36 gives
        // weather_sunny, while negative or larger codes reach the default.
        switch (code) {
            case 0: case 1: case 2: case 3: case 4:
            case 37: case 38: case 39: case 45: case 47:
                return R.drawable.weather_storm;
            case 6: case 8: case 9: case 10: case 11: case 12:
            case 17: case 35: case 40:
                return R.drawable.weather_rain;
            case 5: case 7: case 13: case 14: case 15: case 16: case 18:
            case 41: case 42: case 43: case 46:
                return R.drawable.weather_snow;
            case 19: case 20: case 21: case 22:
                return R.drawable.weather_fog;
            case 23: case 24: case 25: case 26: case 27: case 28: case 29: case 30:
            case 44:
                return R.drawable.weather_cloudy;
            case 31: case 32: case 33: case 34: case 36:
                return R.drawable.weather_sunny;
            default:
                return R.drawable.weather_unknown;
        }
    }
}
