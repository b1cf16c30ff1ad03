/*
 * Maps one row of the instances table to a plain object and back. Reads build a table or row URI,
 * query the provider with the fixed COLUMNS projection and turn each cursor row into an instance
 * through the cursor constructor. Writes go through createContentValues, which never carries _id:
 * on insert the provider picks the id, and on update the row URI picks the row.
 */
package com.soltanor.alarmclock.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One scheduled ringing of an alarm, stored in the instances table.
 */
public final class AlarmInstance {

    public static final Uri CONTENT_URI = AlarmProvider.uri(AlarmProvider.INSTANCES);

    /**
     * Waiting for its time.
     */
    public static final int SILENT_STATE = 0;
    /**
     * Ringing; the only state AlarmActivity shows.
     */
    public static final int FIRED_STATE = 1;
    public static final int DISMISSED_STATE = 2;

    /**
     * The cursor constructor reads columns by position, so this order must match the indexes 0 to
     * 4 used there.
     */
    private static final String[] COLUMNS = {"_id", "alarm_id", "time", "alarm_state", "unlocker"};

    /**
     * -1 marks an instance that is not yet stored; insert overwrites it with the id the provider
     * returns.
     */
    public long id = -1;
    public long alarmId;
    /**
     * When it rings, in milliseconds since the epoch.
     */
    public long time;
    public int alarmState = SILENT_STATE;
    /**
     * The id of the task that stops it (AlarmTask.createTask).
     */
    public int unlocker;

    public AlarmInstance() {
    }

    private AlarmInstance(Cursor c) {
        id = c.getLong(0);
        alarmId = c.getLong(1);
        time = c.getLong(2);
        alarmState = c.getInt(3);
        unlocker = c.getInt(4);
    }

    public Uri getContentUri() {
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    public static long getId(Uri contentUri) {
        return ContentUris.parseId(contentUri);
    }

    /**
     * Null when no instance has this id.
     */
    public static AlarmInstance getInstance(ContentResolver cr, long instanceId) {
        // With a row URI the provider adds "_id=?" itself; the null here is the selection, and the
        // selection arguments stay empty.
        List<AlarmInstance> instances = getInstances(cr, ContentUris.withAppendedId(CONTENT_URI, instanceId), null);
        // _id is the primary key, so at most one row comes back.
        return instances.isEmpty() ? null : instances.get(0);
    }

    /**
     * The stored instances matching the selection, whose values are given as selectionArgs.
     */
    public static List<AlarmInstance> getInstances(ContentResolver cr, String selection, String... selectionArgs) {
        return getInstances(cr, CONTENT_URI, selection, selectionArgs);
    }

    private static List<AlarmInstance> getInstances(ContentResolver cr, Uri uri, String selection, String... selectionArgs) {
        List<AlarmInstance> instances = new ArrayList<AlarmInstance>();
        // ContentResolver.query gives null when no provider answers; that case falls through to an
        // empty list rather than throwing.
        Cursor c = cr.query(uri, COLUMNS, selection, selectionArgs, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    instances.add(new AlarmInstance(c));
                }
            } finally {
                // Closing in finally releases the cursor even when reading a row throws.
                c.close();
            }
        }
        return instances;
    }

    /**
     * Stores a new instance and returns it with the id it was given.
     */
    public static AlarmInstance insert(ContentResolver cr, AlarmInstance instance) {
        instance.id = ContentUris.parseId(cr.insert(CONTENT_URI, createContentValues(instance)));
        return instance;
    }

    public static boolean update(ContentResolver cr, AlarmInstance instance) {
        // Sent to the instance's row URI, so an instance whose id is still -1 matches no row and
        // gives false; true means exactly one row changed.
        return cr.update(instance.getContentUri(), createContentValues(instance), null, null) == 1;
    }

    private static ContentValues createContentValues(AlarmInstance instance) {
        // Capacity 4 matches the four columns put below; _id is left out, so update never rewrites
        // it.
        ContentValues values = new ContentValues(4);
        values.put("alarm_id", instance.alarmId);
        values.put("time", instance.time);
        values.put("alarm_state", instance.alarmState);
        values.put("unlocker", instance.unlocker);
        return values;
    }

    @Override
    public String toString() {
        // The time is formatted as a Date in the default time zone.
        return "AlarmInstance{id=" + id + ", alarmId=" + alarmId + ", time=" + new Date(time)
                + ", alarmState=" + alarmState + ", unlocker=" + unlocker + "}";
    }
}
