/*
 * Holds a repeat pattern as a 7-bit mask and converts java.util.Calendar day numbers to bit
 * positions. isDaySet takes a bit index but setDay takes a Calendar day, so a caller must convert
 * with toBitIndex before reading.
 */
package com.soltanor.alarmclock.provider;

/**
 * The days an alarm repeats on, one bit per day: bit 0 is Monday ... bit 4 Friday, bit 5 Saturday,
 * bit 6 Sunday. No bit set means the alarm rings once.
 */
public final class DaysOfWeek {

    /**
     * 31 = 1+2+4+8+16, bits 0 to 4, Monday through Friday.
     */
    public static final int WEEKDAYS = 31;
    /**
     * 96 = 32+64, bits 5 and 6, Saturday and Sunday.
     */
    public static final int WEEKENDS = 96;
    public static final int EVERY_DAY = 127;

    private int bits;

    public DaysOfWeek(int bits) {
        this.bits = bits;
    }

    /**
     * Calendar.MONDAY gives 0 ... Calendar.SUNDAY gives 6.
     */
    public static int toBitIndex(int calendarDay) {
        // Calendar numbers Sunday 1 through Saturday 7. Adding 5 and taking mod 7 maps Monday (2)
        // to 0, Saturday (7) to 5 and Sunday (1) to 6.
        return (calendarDay + 5) % 7;
    }

    public boolean isDaySet(int bitIndex) {
        return (bits & (1 << bitIndex)) != 0;
    }

    public int getBits() {
        return bits;
    }

    public void setBits(int bits) {
        this.bits = bits;
    }

    public boolean isRepeating() {
        return bits != 0;
    }

    public boolean isEveryDay() {
        return bits == EVERY_DAY;
    }

    /**
     * Exactly Monday to Friday; one more or one less day is not the pattern.
     */
    public boolean isWeekdays() {
        return bits == WEEKDAYS;
    }

    public boolean isWeekends() {
        return bits == WEEKENDS;
    }

    /**
     * @param calendarDay a Calendar day value such as Calendar.SUNDAY, not a bit index
     */
    public void setDay(boolean on, int calendarDay) {
        int bit = 1 << toBitIndex(calendarDay);
        // Example: with bits 31, setDay(false, Calendar.FRIDAY) gives bit index (6+5)%7 = 4,
        // clears 16 and leaves 15.
        bits = on ? bits | bit : bits & ~bit;
    }
}
