/*
 * Parses a string array of "COUNTRY:code" entries into a static map once. It answers the calling
 * code for the default locale's country, falling back to 86 when the table is not loaded or lacks
 * that country. Both methods are synchronized on the class, so a load and a lookup never overlap.
 */
package com.soltanor.alarmclock.util;

import android.content.res.Resources;

import com.soltanor.alarmclock.R;

import java.util.HashMap;
import java.util.Locale;

/**
 * Telephone country calling codes by ISO country, read from R.array.area_codes ("CN:86" entries).
 */
public class AreaCodes {

    private static final int DEFAULT_AREA_CODE = 86;

    private static HashMap<String, Integer> areaCodes;

    /**
     * Reads the table once; later calls do nothing.
     */
    public static synchronized void loadAreaCodes(Resources res) {
        if (areaCodes != null) {
            return;
        }
        HashMap<String, Integer> codes = new HashMap<String, Integer>();
        for (String entry : res.getStringArray(R.array.area_codes)) {
            // Example: "CN:86" gives the key "CN" and the value 86. An entry without ':' makes
            // substring throw, and a non-numeric code throws NumberFormatException.
            int colon = entry.indexOf(':');
            codes.put(entry.substring(0, colon), Integer.parseInt(entry.substring(colon + 1)));
        }
        // The map is assigned only after the whole array has parsed, so a failed load leaves it
        // null and a later call tries again.
        areaCodes = codes;
    }

    /**
     * @return the calling code of the default locale's country, or 86 when it is not known.
     */
    public static synchronized int getDefaultAreaCode() {
        // getCountry gives the locale's uppercase country code, or an empty string when the locale
        // has none, which misses the map.
        Integer code = areaCodes == null ? null : areaCodes.get(Locale.getDefault().getCountry());
        return code == null ? DEFAULT_AREA_CODE : code;
    }
}
