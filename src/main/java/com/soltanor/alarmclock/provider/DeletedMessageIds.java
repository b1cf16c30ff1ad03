/*
 * Keeps the deleted message ids as _id rows. The insert methods add ids, queryDeletedMessageIds
 * lists them, and deleteDeletedMessageIds prunes them against the ids the server still returns.
 * Because the provider inserts with replace, adding an id that is already stored still leaves one
 * row.
 */
package com.soltanor.alarmclock.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids of the messages the user deleted, so a sync does not show them again.
 */
public final class DeletedMessageIds {

    static final Uri CONTENT_URI = AlarmProvider.uri(AlarmProvider.DELETED_MESSAGE_IDS);

    public static void insertDeletedMessageId(ContentResolver cr, int id) {
        // The id is stored as _id itself, so inserting it again replaces the same row.
        cr.insert(CONTENT_URI, createContentValues(id));
    }

    public static void insertDeletedMessageIds(ContentResolver cr, ArrayList<Integer> ids) {
        ContentValues[] rows = new ContentValues[ids.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = createContentValues(ids.get(i));
        }
        // Goes through ContentProvider's default bulkInsert, one insert and one change
        // notification per id.
        cr.bulkInsert(CONTENT_URI, rows);
    }

    /**
     * Keeps only the ids in the given list, the ones the server still returns; a message the
     * server no longer has cannot come back, so its id is not needed.
     */
    public static void deleteDeletedMessageIds(ContentResolver cr, List<Integer> ids) {
        // Example: ids {3, 8} give "_id NOT IN (?,?)" with args {"3", "8"}, which deletes every
        // stored id except 3 and 8.
        StringBuilder where = new StringBuilder("_id NOT IN (");
        String[] args = new String[ids.size()];
        for (int i = 0; i < args.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids.get(i));
        }
        cr.delete(CONTENT_URI, where.append(')').toString(), args);
    }

    public static ArrayList<Integer> queryDeletedMessageIds(ContentResolver cr) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        // No sort order is passed, so the ids come back in whatever order SQLite returns.
        Cursor c = cr.query(CONTENT_URI, new String[]{"_id"}, null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    ids.add(c.getInt(0));
                }
            } finally {
                c.close();
            }
        }
        return ids;
    }

    private static ContentValues createContentValues(int id) {
        ContentValues values = new ContentValues(1);
        values.put("_id", id);
        return values;
    }
}
