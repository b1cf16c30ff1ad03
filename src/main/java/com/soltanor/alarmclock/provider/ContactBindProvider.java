/*
 * Reads the device's phone numbers from the Contacts provider into objects grouped by index
 * letter, and keeps the bound numbers in this app's bound numbers table. queryBoundNumbers,
 * deleteAll and insertAll read and write that stored list. insertAll only adds rows, so replacing
 * the stored set takes a deleteAll first. getContactName does the reverse lookup from a number to
 * a contact's name.
 */
package com.soltanor.alarmclock.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A phone number of a device contact, and whether its owner has bound it to this app. The numbers
 * last known to be bound are kept in the bound numbers table.
 */
public class ContactBindProvider {

    /**
     * Each row in this AlarmProvider table has a generated _id and a number.
     */
    static final Uri CONTENT_URI = AlarmProvider.uri(AlarmProvider.BOUND_NUMBERS);

    public String name;
    /**
     * The number as shown.
     */
    public String phone;
    /**
     * The number as uploaded and compared; the same text as phone.
     */
    public String number;
    /**
     * The index letter, A to Z, or '#' for any other first character.
     */
    public char letter;
    /**
     * queryContacts never sets this, so it stays false until a caller sets it, for example by
     * checking number against queryBoundNumbers.
     */
    public boolean bound;

    /**
     * Every phone number of the device's contacts, grouped by index letter, A first and '#' last.
     */
    public static List<ContactBindProvider> queryContacts(ContentResolver cr) {
        List<ContactBindProvider> contacts = new ArrayList<ContactBindProvider>();
        // A contact with several numbers gives one row per number; SORT_KEY_PRIMARY order is the
        // order kept within each letter after the sort below.
        Cursor c = cr.query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY},
                null, null, Phone.SORT_KEY_PRIMARY);
        if (c == null) {
            return contacts;
        }
        try {
            while (c.moveToNext()) {
                ContactBindProvider contact = new ContactBindProvider();
                contact.name = c.getString(0);
                contact.phone = c.getString(1);
                contact.number = contact.phone;
                // Falls back to the display name when the sort key is null; if the name is null or
                // empty too, the letter is '#'.
                contact.letter = indexLetter(c.isNull(2) ? contact.name : c.getString(2));
                contacts.add(contact);
            }
        } finally {
            c.close();
        }
        // Regroups the list by letter only, moving '#' entries behind Z.
        Collections.sort(contacts, new LetterComparator());
        return contacts;
    }

    private static char indexLetter(String sortKey) {
        // Example: "bob" gives 'B', while "émile" gives 'É' and "3M" gives '3', both outside A to
        // Z and so '#'.
        char first = TextUtils.isEmpty(sortKey) ? '#' : Character.toUpperCase(sortKey.charAt(0));
        return first >= 'A' && first <= 'Z' ? first : '#';
    }

    public static ArrayList<String> queryBoundNumbers(ContentResolver cr) {
        ArrayList<String> numbers = new ArrayList<String>();
        Cursor c = cr.query(CONTENT_URI, new String[]{"number"}, null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    numbers.add(c.getString(0));
                }
            } finally {
                c.close();
            }
        }
        return numbers;
    }

    public static void deleteAll(ContentResolver cr) {
        // A null selection on the table URI deletes every stored number.
        cr.delete(CONTENT_URI, null, null);
    }

    public static void insertAll(ContentResolver cr, ArrayList<String> numbers) {
        // One row per number; the provider assigns each _id.
        ContentValues[] rows = new ContentValues[numbers.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new ContentValues(1);
            rows[i].put("number", numbers.get(i));
        }
        // AlarmProvider does not override bulkInsert, so ContentProvider's default calls insert
        // once per row, and each insert notifies the table.
        cr.bulkInsert(CONTENT_URI, rows);
    }

    /**
     * The name of the contact with this phone number, null when no contact has it.
     */
    public static String getContactName(ContentResolver cr, String number) {
        // A null or empty number returns null without a query.
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        // Uri.encode keeps characters such as '+', '#' or spaces from breaking the lookup path.
        Cursor c = cr.query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                new String[]{PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (c == null) {
            return null;
        }
        try {
            // When several contacts share the number, only the first row's name is returned.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Orders by index letter with '#' after Z; the sort is stable, so the query's order stays
     * within a letter.
     */
    static class LetterComparator implements Comparator<ContactBindProvider> {
        @Override
        public int compare(ContactBindProvider a, ContactBindProvider b) {
            // Both keys lie between 0 and 65535, so the subtraction cannot overflow an int.
            return key(a.letter) - key(b.letter);
        }

        private static int key(char letter) {
            // Character.MAX_VALUE (65535) is above 'Z' (90), which puts '#' last.
            return letter == '#' ? Character.MAX_VALUE : letter;
        }
    }
}
