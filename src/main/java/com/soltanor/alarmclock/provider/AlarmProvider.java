/*
 * Serves four SQLite tables through one content provider: the first path segment picks the table,
 * and an optional second segment picks one row by _id. query, insert, update and delete all go
 * through table(), which rejects any other URI. They also go through where() and whereArgs(),
 * which put the row id in front of any caller selection. Every write notifies the table URI, which
 * is also the URI every returned cursor watches. DatabaseHelper creates the schema, and the
 * database is opened on the first getReadableDatabase or getWritableDatabase call.
 */
package com.soltanor.alarmclock.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * The app's own data: alarms, their scheduled instances, the contact numbers known to be bound and
 * the ids of messages the user deleted. Each table is reached at content://AUTHORITY/table, one row
 * at content://AUTHORITY/table/id. Cursors watch their table's URI, so a CursorLoader on a table
 * reloads after any change to it.
 */
public class AlarmProvider extends ContentProvider {

    public static final String AUTHORITY = "com.soltanor.alarmclock.provider";

    static final String ALARMS = "alarms";
    static final String INSTANCES = "alarm_instances";
    static final String BOUND_NUMBERS = "bound_numbers";
    static final String DELETED_MESSAGE_IDS = "deleted_message_ids";
    /**
     * table() accepts only these names, so a new table must be added here as well as in
     * DatabaseHelper.onCreate.
     */
    private static final List<String> TABLES = Arrays.asList(ALARMS, INSTANCES, BOUND_NUMBERS, DELETED_MESSAGE_IDS);

    private DatabaseHelper helper;

    static Uri uri(String table) {
        return Uri.parse("content://" + AUTHORITY + "/" + table);
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; SQLiteOpenHelper opens or creates the file when it is first
        // used.
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        Cursor cursor = helper.getReadableDatabase().query(table, projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
        // Registers on the table URI, not the request URI, so a cursor for one row is also told of
        // changes anywhere in its table.
        cursor.setNotificationUri(getContext().getContentResolver(), uri(table));
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * A row whose _id is already stored replaces it, so storing a deleted message id twice is
     * harmless.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        // Values without _id get the next rowid from SQLite; values that carry an existing _id
        // overwrite that row.
        long id = helper.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        notifyChange(table);
        // The result is built from the table name, so inserting through a row URI still returns
        // table/newid.
        return ContentUris.withAppendedId(uri(table), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        // A row URI narrows the delete to that _id, while a table URI with a null selection
        // deletes every row, as ContactBindProvider.deleteAll does.
        int count = helper.getWritableDatabase().delete(table, where(uri, selection), whereArgs(uri, selectionArgs));
        notifyChange(table);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        int count = helper.getWritableDatabase().update(table, values, where(uri, selection), whereArgs(uri, selectionArgs));
        notifyChange(table);
        return count;
    }

    private void notifyChange(String table) {
        // A null observer means every registered observer is told.
        getContext().getContentResolver().notifyChange(uri(table), null);
    }

    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty() || !TABLES.contains(segments.get(0))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return segments.get(0);
    }

    private static boolean isRow(Uri uri) {
        // Any second segment counts as a row; if it is not numeric, ContentUris.parseId in
        // whereArgs throws NumberFormatException.
        return uri.getPathSegments().size() > 1;
    }

    private static String where(Uri uri, String selection) {
        if (!isRow(uri)) {
            return selection;
        }
        // Example: .../alarm_instances/5 with selection "alarm_state=?" becomes "_id=? AND
        // (alarm_state=?)"; the parentheses stop an OR in the caller's selection from bypassing
        // the id check.
        return TextUtils.isEmpty(selection) ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (!isRow(uri)) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        // The id goes first because its placeholder comes first in where(); continuing the
        // example, args {"1"} become {"5", "1"}.
        String[] args = new String[count + 1];
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // The file name and schema version; SQLiteOpenHelper calls onUpgrade only when this
            // number rises above the stored one.
            super(context, "alarms.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // "_id INTEGER PRIMARY KEY" aliases the SQLite rowid, so rows inserted without _id get
            // the next free value.
            db.execSQL("CREATE TABLE " + ALARMS + " (_id INTEGER PRIMARY KEY, hour INTEGER NOT NULL, "
                    + "minutes INTEGER NOT NULL, enabled INTEGER NOT NULL, daysofweek INTEGER NOT NULL, "
                    + "label TEXT, ringtone TEXT, task INTEGER NOT NULL);");
            // These columns must match AlarmInstance.COLUMNS and its createContentValues.
            db.execSQL("CREATE TABLE " + INSTANCES + " (_id INTEGER PRIMARY KEY, alarm_id INTEGER NOT NULL, "
                    + "time INTEGER NOT NULL, alarm_state INTEGER NOT NULL, unlocker INTEGER NOT NULL);");
            db.execSQL("CREATE TABLE " + BOUND_NUMBERS + " (_id INTEGER PRIMARY KEY, number TEXT);");
            // The table has only _id, so with CONFLICT_REPLACE each message id is held at most
            // once.
            db.execSQL("CREATE TABLE " + DELETED_MESSAGE_IDS + " (_id INTEGER PRIMARY KEY);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version 1 is the only version.
        }
    }
}
