/*
 * Builds an in-memory list of the bundled tones from three parallel resource arrays, and maps
 * between a tone's URI, its title and its list position. getAllRingtones fills a shared static
 * list once. getRingtoneName and indexOfRingtone only search that list, so before the first load
 * they give null and 0. openAssetFd reads the resource id back out of the URI's last segment to
 * open the raw file. The methods that read or fill the list are synchronized on the class.
 */
package com.soltanor.alarmclock.provider;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;

import com.soltanor.alarmclock.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One of the app's own tones, kept in res/raw and listed by R.array.ringtone_files, with its title
 * and description from R.array.ringtone_titles and R.array.ringtone_descriptions. A tone's uri is
 * android.resource://com.soltanor.alarmclock/[raw resource id]; the first tone is the default.
 */
public final class Ringtone {

    /**
     * The numeric raw resource id follows this prefix directly, and openAssetFd parses that id
     * back.
     */
    private static final String URI_PREFIX = "android.resource://com.soltanor.alarmclock/";

    /**
     * Loaded once by getAllRingtones, which the application calls when the app starts.
     */
    private static List<Ringtone> sRingtones = Collections.emptyList();

    public final Uri uri;
    public final CharSequence title;
    public final CharSequence description;

    private Ringtone(Uri uri, CharSequence title, CharSequence description) {
        this.uri = uri;
        this.title = title;
        this.description = description;
    }

    public static synchronized List<Ringtone> getAllRingtones(Resources res) {
        // Loads only while the list is empty; the built list is then returned to every later
        // caller.
        if (sRingtones.isEmpty()) {
            TypedArray files = res.obtainTypedArray(R.array.ringtone_files);
            CharSequence[] titles = res.getTextArray(R.array.ringtone_titles);
            // Titles and descriptions are read by the tone's position, so the three arrays must
            // list tones in the same order, and these two must be at least as long as
            // ringtone_files.
            CharSequence[] descriptions = res.getTextArray(R.array.ringtone_descriptions);
            List<Ringtone> ringtones = new ArrayList<Ringtone>(files.length());
            for (int i = 0; i < files.length(); i++) {
                // getResourceId returns 0 for an entry that is not a resource reference, which
                // gives a URI ending in /0.
                Uri uri = Uri.parse(URI_PREFIX + files.getResourceId(i, 0));
                ringtones.add(new Ringtone(uri, titles[i], descriptions[i]));
            }
            // recycle releases the TypedArray, so it must not be read after this line.
            files.recycle();
            // The list is wrapped as unmodifiable, so callers sharing it cannot change it.
            sRingtones = Collections.unmodifiableList(ringtones);
        }
        return sRingtones;
    }

    public static Uri getDefaultUri() {
        // Same form as the URIs built in getAllRingtones, so it equals the list entry for
        // ringtone_1.
        return Uri.parse(URI_PREFIX + R.raw.ringtone_1);
    }

    /**
     * The title of the tone with this uri; null or an unknown uri gives the default tone's title.
     */
    public static synchronized String getRingtoneName(Uri uri) {
        if (sRingtones.isEmpty()) {
            return null;
        }
        // The first entry is the fallback, and it is kept when no URI matches; equals with null is
        // false, so a null uri also falls back.
        Ringtone ringtone = sRingtones.get(0);
        for (Ringtone r : sRingtones) {
            if (r.uri.equals(uri)) {
                ringtone = r;
                break;
            }
        }
        // Returns the title as plain text, dropping any styling from the resource.
        return ringtone.title.toString();
    }

    /**
     * The position in getAllRingtones of the tone with this title, 0 (the default) when none has
     * it.
     */
    public static synchronized int indexOfRingtone(String name) {
        for (int i = 0; i < sRingtones.size(); i++) {
            // Match is by exact, case-sensitive title; when titles repeat, the first match wins.
            if (sRingtones.get(i).title.toString().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Opens the tone for MediaPlayer.setDataSource(fd, offset, length); null opens the default.
     */
    public static AssetFileDescriptor openAssetFd(Context context, Uri uri) throws IOException {
        Uri tone = uri == null ? getDefaultUri() : uri;
        try {
            // A non-numeric last segment throws NumberFormatException and an unknown id throws
            // Resources.NotFoundException; both are RuntimeExceptions and are rethrown as
            // IOException.
            return context.getResources().openRawResourceFd(Integer.parseInt(tone.getLastPathSegment()));
        } catch (RuntimeException e) {
            // Not one of the app's tones, or a tone stored compressed.
            throw new IOException("Cannot open ringtone " + tone, e);
        }
    }
}
