/*
 * Checks how Alarm.createInstanceAfter picks the next ring time from a repeat-day mask, hour and
 * minute, measured from a fixed Friday morning. next builds the alarm and returns the instance's
 * time, and at turns a local calendar date into the same milliseconds so the two can be compared.
 */
package com.soltanor.alarmclock;

import static org.junit.Assert.assertEquals;

import com.soltanor.alarmclock.provider.Alarm;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class AlarmRuleTest extends AppTestBase {

    /**
     * The instance's time is in epoch milliseconds. A mask of 0 gives the ring-once cases.
     */
    private static long next(int days, int hour, int minute, Calendar now) {
        Alarm alarm = new Alarm();
        alarm.daysOfWeek.setBits(days);
        alarm.hour = hour;
        alarm.minute = minute;
        return alarm.createInstanceAfter(now).time;
    }

    /**
     * Months are zero-based here, so callers pass Calendar constants such as DECEMBER. Seconds and
     * milliseconds are left at zero to match the instance's time.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        return new GregorianCalendar(year, month, day, hour, minute).getTimeInMillis();
    }

    @Test
    public void nextInstanceFallsOnTheRightDayAndTime() {
        // Friday 2026-12-11 08:00.
        Calendar friday = new GregorianCalendar(2026, Calendar.DECEMBER, 11, 8, 0);
        // Once: later today, at the time itself, or tomorrow when the time has passed.
        assertEquals(at(2026, Calendar.DECEMBER, 11, 9, 30), next(0, 9, 30, friday));
        // A time equal to now still counts as today, not tomorrow.
        assertEquals(at(2026, Calendar.DECEMBER, 11, 8, 0), next(0, 8, 0, friday));
        assertEquals(at(2026, Calendar.DECEMBER, 12, 7, 0), next(0, 7, 0, friday));
        // Work days (bits 0-4, Monday first): past Friday's time goes on to Monday.
        assertEquals(at(2026, Calendar.DECEMBER, 14, 7, 0), next(31, 7, 0, friday));
        // Weekend (bits 5-6) from Friday: Saturday; Sunday only (bit 6) skips Saturday.
        assertEquals(at(2026, Calendar.DECEMBER, 12, 10, 0), next(96, 10, 0, friday));
        assertEquals(at(2026, Calendar.DECEMBER, 13, 10, 0), next(64, 10, 0, friday));
    }
}
