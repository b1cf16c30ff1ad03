/*
 * Shows the current time as text, formatted with Android's DateFormat using a 12-hour or a 24-hour
 * pattern. The patterns and an optional time zone ID come from XML attributes or setters.
 * updateFormat picks the active pattern from the 24-hour mode, which is read from the system at
 * construction or set later. While the view is attached, a receiver is registered for minute
 * ticks, clock changes and time zone changes, and each setter redraws the text at once through
 * updateText.
 */
package com.soltanor.alarmclock.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

import com.soltanor.alarmclock.R;

import java.util.Calendar;
import java.util.TimeZone;

public class TextClock extends TextView {

    public static final CharSequence DEFAULT_FORMAT_24_HOUR = "kk:mm";
    public static final CharSequence DEFAULT_FORMAT_12_HOUR = "hh:mm";

    private CharSequence format12Hour;
    private CharSequence format24Hour;
    /**
     * This is the pattern updateText actually uses; updateFormat chooses it, and it is never null
     * after initialize.
     */
    private CharSequence format;

    private boolean is24Hour = true;

    private boolean receiverRegistered;
    private final BroadcastReceiver timeReceiver = new TimeChangeReceiver(this);

    private Calendar calendar;
    /**
     * A null ID means the device's default time zone.
     */
    String timeZone;

    public TextClock(Context context) {
        super(context);

        // Without attributes the formats and time zone stay null here, and initialize fills in the
        // defaults.
        initialize();
    }

    public TextClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextClock, defStyle, 0);

        try {
            format12Hour = a.getText(0);
            format24Hour = a.getText(1);
            timeZone = a.getString(2);
        } finally {
            a.recycle();
        }

        initialize();
    }

    private void initialize() {
        if (format12Hour == null) {
            format12Hour = DEFAULT_FORMAT_12_HOUR;
        }

        if (format24Hour == null) {
            format24Hour = DEFAULT_FORMAT_24_HOUR;
        }

        is24Hour = DateFormat.is24HourFormat(getContext());
        // The calendar and format must both be set before updateText first runs, since it uses
        // both.
        updateCalendar(timeZone);
        updateFormat();
    }

    final void updateCalendar(String tz) {
        if (tz != null) {
            // TimeZone.getTimeZone returns GMT for an ID it does not recognize, so a bad ID shows
            // GMT time rather than failing.
            calendar = Calendar.getInstance(TimeZone.getTimeZone(tz));
        } else {
            calendar = Calendar.getInstance();
        }
    }

    final void updateText() {
        // The shared calendar is reset to now on each call, so the text changes only when this
        // method runs again.
        calendar.setTimeInMillis(System.currentTimeMillis());
        setText(DateFormat.format(format, calendar));
    }

    @ViewDebug.ExportedProperty
    public CharSequence getFormat12Hour() {
        return format12Hour;
    }

    /**
     * Null is allowed here, and chooseFormat then falls back to the other pattern or the default.
     */
    public void setFormat12Hour(CharSequence format) {
        format12Hour = format;
        updateFormat();
        updateText();
    }

    @ViewDebug.ExportedProperty
    public CharSequence getFormat24Hour() {
        return format24Hour;
    }

    public void setFormat24Hour(CharSequence format) {
        format24Hour = format;
        updateFormat();
        updateText();
    }

    public void set24HourMode(boolean is24HourMode) {
        // Only a real change reformats and redraws.
        if (is24HourMode != this.is24Hour) {
            this.is24Hour = is24HourMode;
            updateFormat();
            updateText();
        }
    }

    public boolean is24HourMode() {
        return is24Hour;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String t) {
        timeZone = t;
        updateCalendar(t);
        updateText();
    }

    public CharSequence getFormat() {
        return format;
    }

    private void updateFormat() {
        if (is24Hour) {
            format = chooseFormat(format24Hour, format12Hour, DEFAULT_FORMAT_24_HOUR);
        } else {
            format = chooseFormat(format12Hour, format24Hour, DEFAULT_FORMAT_12_HOUR);
        }
    }

    /**
     * In 24-hour mode with format24Hour null and format12Hour "hh:mm", the result is "hh:mm". The
     * default applies only when both are null.
     */
    private static CharSequence chooseFormat(CharSequence format0, CharSequence format1, CharSequence defaultFormat) {
        return format0 != null ? format0 : (format1 != null ? format1 : defaultFormat);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The flag prevents registering the same receiver twice. The calendar is rebuilt and the
        // text refreshed so the view is current on attach rather than after the next broadcast.
        if (!receiverRegistered) {
            receiverRegistered = true;
            registerTimeReceiver();
            updateCalendar(timeZone);
            updateText();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unregistering only when registered avoids the IllegalArgumentException that
        // unregisterReceiver throws for an unknown receiver.
        if (receiverRegistered) {
            unregisterTimeReceiver();
            receiverRegistered = false;
        }
    }

    private void registerTimeReceiver() {
        final IntentFilter filter = new IntentFilter();
        // TIME_TICK arrives once a minute, and the other two cover manual clock changes and time
        // zone switches.
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // Passing the view's handler makes broadcasts run on that handler's thread. getHandler is
        // non-null here because this runs from onAttachedToWindow.
        getContext().registerReceiver(timeReceiver, filter, null, getHandler());
    }

    private void unregisterTimeReceiver() {
        getContext().unregisterReceiver(timeReceiver);
    }
}
