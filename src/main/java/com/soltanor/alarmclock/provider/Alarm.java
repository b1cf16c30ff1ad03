/*
 * Maps one row of the alarms table to and from an object. The Cursor constructor reads columns by
 * position in COLUMNS order, createContentValues writes them by name, and the Parcel constructor
 * and writeToParcel mirror each other field by field. Static helpers query, insert, update and
 * delete through the ContentResolver, and createInstanceAfter turns the alarm into an unsaved
 * AlarmInstance at its next ringing time.
 */
package com.soltanor.alarmclock.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.soltanor.alarmclock.R;

import java.util.Calendar;

/**
 * One alarm as stored in the alarms table. It travels between screens as the "alarm" extra; an
 * alarm that was never stored has the id INVALID_ID.
 */
public final class Alarm implements Parcelable {

    public static final Uri CONTENT_URI = AlarmProvider.uri(AlarmProvider.ALARMS);
    public static final long INVALID_ID = -1;

    /**
     * The column order Alarm(Cursor) reads.
     */
    private static final String[] COLUMNS = {
            "_id", "hour", "minutes", "enabled", "daysofweek", "label", "ringtone", "task"
    };

    public long id = INVALID_ID;
    public boolean enabled;
    public int hour;
    public int minute;
    public String label;
    /**
     * No days set makes a new alarm a one-time alarm.
     */
    public DaysOfWeek daysOfWeek = new DaysOfWeek(0);
    public int taskId;
    public Uri ringtone = Ringtone.getDefaultUri();

    public Alarm() {
    }

    /**
     * Reads the cursor's current row, which must have the columns of createLoader.
     */
    public Alarm(Cursor c) {
        id = c.getLong(0);
        hour = c.getInt(1);
        minute = c.getInt(2);
        enabled = c.getInt(3) != 0;
        daysOfWeek = new DaysOfWeek(c.getInt(4));
        label = c.getString(5);
        // A NULL ringtone column falls back to the default ringtone rather than a null Uri.
        ringtone = c.isNull(6) ? Ringtone.getDefaultUri() : Uri.parse(c.getString(6));
        taskId = c.getInt(7);
    }

    /**
     * Must read in exactly the order writeToParcel writes: id, enabled, hour, minute, label, days,
     * task, ringtone.
     */
    private Alarm(Parcel p) {
        id = p.readLong();
        enabled = p.readInt() != 0;
        hour = p.readInt();
        minute = p.readInt();
        label = p.readString();
        daysOfWeek = new DaysOfWeek(p.readInt());
        taskId = p.readInt();
        // A null class loader means the default one, which can load a framework class such as Uri.
        ringtone = p.readParcelable(null);
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeLong(id);
        p.writeInt(enabled ? 1 : 0);
        p.writeInt(hour);
        p.writeInt(minute);
        p.writeString(label);
        p.writeInt(daysOfWeek.getBits());
        p.writeInt(taskId);
        p.writeParcelable(ringtone, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Alarm> CREATOR = new Parcelable.Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel p) {
            return new Alarm(p);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    /**
     * All alarms, earliest time of day first.
     */
    public static Loader<Cursor> createLoader(Context context) {
        // Sorted by hour, then by minutes; the repeat days play no part in the order.
        return new CursorLoader(context, CONTENT_URI, COLUMNS, null, null, "hour, minutes");
    }

    public static String getDefaultLabel(Context context) {
        return context.getString(R.string.alarm_default_label);
    }

    /**
     * Null when no alarm has this id.
     */
    public static Alarm getAlarm(ContentResolver cr, long alarmId) {
        // Queries the single row at CONTENT_URI plus alarmId. A null cursor and an empty result
        // both give null, and the cursor is closed on every path.
        Cursor c = cr.query(ContentUris.withAppendedId(CONTENT_URI, alarmId), COLUMNS, null, null, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? new Alarm(c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Stores a new alarm and returns it with the id it was given.
     */
    public static Alarm addAlarm(ContentResolver cr, Alarm alarm) {
        Uri uri = cr.insert(CONTENT_URI, createContentValues(alarm));
        // parseId takes the last path segment of the returned row Uri as the id.
        alarm.id = ContentUris.parseId(uri);
        return alarm;
    }

    public static boolean updateAlarm(ContentResolver cr, Alarm alarm) {
        // True only when exactly one row changed; 0 means no row has this id.
        return cr.update(ContentUris.withAppendedId(CONTENT_URI, alarm.id), createContentValues(alarm), null, null) == 1;
    }

    public static boolean deleteAlarm(ContentResolver cr, long alarmId) {
        return cr.delete(ContentUris.withAppendedId(CONTENT_URI, alarmId), null, null) == 1;
    }

    private static ContentValues createContentValues(Alarm alarm) {
        ContentValues values = new ContentValues(8);
        // An unsaved alarm sends no _id, so the table assigns one; a stored alarm sends its own
        // id, which an update writes back unchanged.
        if (alarm.id != INVALID_ID) {
            values.put("_id", alarm.id);
        }
        values.put("hour", alarm.hour);
        values.put("minutes", alarm.minute);
        values.put("enabled", alarm.enabled ? 1 : 0);
        values.put("daysofweek", alarm.daysOfWeek.getBits());
        values.put("label", alarm.label);
        // A null ringtone is stored as NULL, which the Cursor constructor reads back as the
        // default.
        values.put("ringtone", alarm.ringtone == null ? null : alarm.ringtone.toString());
        values.put("task", alarm.taskId);
        return values;
    }

    /**
     * The next ringing of this alarm at or after the given time: the first of its days at its hour
     * and minute, or simply the next such time when it has no days. Not stored yet.
     */
    public AlarmInstance createInstanceAfter(Calendar time) {
        // Works on a copy, so the caller's Calendar is not moved.
        Calendar next = (Calendar) time.clone();
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // before() is strict, so a time equal to the alarm's minute counts as due: at exactly
        // 07:00:00.000, a 07:00 alarm gets today's time.
        if (next.before(time)) {
            next.add(Calendar.DAY_OF_YEAR, 1);
        }
        // Now Wednesday 08:00 with a 07:00 alarm set only for Monday: today's 07:00 has passed, so
        // Thursday 07:00 is tried, then Friday, Saturday and Sunday, ending at Monday 07:00. At
        // most six days are added here, since some day is set.
        if (daysOfWeek.isRepeating()) {
            while (!daysOfWeek.isDaySet(DaysOfWeek.toBitIndex(next.get(Calendar.DAY_OF_WEEK)))) {
                next.add(Calendar.DAY_OF_YEAR, 1);
            }
        }
        // Only alarmId, time and unlocker are filled; the callers in this code store the instance
        // with AlarmInstance.insert or update.
        AlarmInstance instance = new AlarmInstance();
        instance.alarmId = id;
        instance.time = next.getTimeInMillis();
        instance.unlocker = taskId;
        return instance;
    }
}
