/*
 * Builds display strings for alarm times and repeat days. The 24-hour form is fixed to US digits,
 * while the AM/PM and repeat texts come from string resources and the weekday names come from the
 * default locale.
 */
package com.soltanor.alarmclock.alarms;

import android.content.Context;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.provider.Alarm;
import com.soltanor.alarmclock.provider.DaysOfWeek;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Texts for alarm times and repeat days.
 */
public final class TimeFormatter {

    /**
     * 24-hour time, e.g. 07:05 or 19:30.
     */
    public static String formatHourMinute(int hour, int minute) {
        // Locale.US keeps ASCII digits whatever the device locale.
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /**
     * 12-hour time with AM or PM, e.g. 7:05 AM; 0:30 gives 12:30 AM and 12:00 gives 12:00 PM.
     */
    public static String formatTimeWithAmPm(Context context, int hour, int minute) {
        // hour % 12 maps 13 through 23 onto 1 through 11 and turns both 0 and 12 into 12; hour <
        // 12 alone picks between AM and PM.
        int hour12 = hour % 12 == 0 ? 12 : hour % 12;
        return context.getString(hour < 12 ? R.string.alarm_time_am : R.string.alarm_time_pm, hour12, minute);
    }

    /**
     * "Every day", "Weekdays", "Weekends", the short day names from Monday on (e.g. "Mon Wed"), or
     * "Once" when the alarm has no days.
     */
    public static String formatRepeatDays(Context context, Alarm alarm) {
        DaysOfWeek days = alarm.daysOfWeek;
        if (!days.isRepeating()) {
            return context.getString(R.string.alarm_repeat_once);
        } else if (days.isEveryDay()) {
            return context.getString(R.string.alarm_repeat_every_day);
        } else if (days.isWeekdays()) {
            return context.getString(R.string.alarm_repeat_weekdays);
        } else if (days.isWeekends()) {
            return context.getString(R.string.alarm_repeat_weekends);
        }
        // Indexed by the Calendar day constants 1 to 7; index 0 is not used.
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            // Bits are walked from 0 to 6, so names come out Monday first: bits 0, 2 and 6 take
            // names[2], names[4] and names[1], giving Mon Wed Sun.
            if (days.isDaySet(i)) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                // Bit 0 is Monday, Calendar.MONDAY is 2; bit 6 is Sunday, Calendar.SUNDAY is 1.
                text.append(names[(i + 1) % 7 + 1]);
            }
        }
        return text.toString();
    }
}
