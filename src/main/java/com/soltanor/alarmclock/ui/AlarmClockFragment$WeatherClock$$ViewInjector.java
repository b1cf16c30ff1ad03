/*
 * Binds the weather header's clock, weather text and weather icon into the holder by id, and reset
 * nulls all three again. The holder's constructor calls inject before its padding setup, so these
 * fields are set before bindWeather or set24HourMode use them.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.widget.TextClock;

public class AlarmClockFragment$WeatherClock$$ViewInjector<T extends com.soltanor.alarmclock.ui.AlarmClockFragment.WeatherClock> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The clock is cast to the app's own TextClock type, which provides the set24HourMode call
        // the fragment makes.
        view = finder.findRequiredView(source, R.id.text_clock, "field 'textClock'");
        target.textClock = finder.castView(view, R.id.text_clock, "field 'textClock'");
        view = finder.findRequiredView(source, R.id.weather, "field 'weatherText'");
        target.weatherText = finder.castView(view, R.id.weather, "field 'weatherText'");
        view = finder.findRequiredView(source, R.id.weather_icon, "field 'weatherIcon'");
        target.weatherIcon = finder.castView(view, R.id.weather_icon, "field 'weatherIcon'");
    }

    @Override public void reset(T target) {
        target.textClock = null;
        target.weatherText = null;
        target.weatherIcon = null;
    }
}
