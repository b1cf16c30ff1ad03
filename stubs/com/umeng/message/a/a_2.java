// Stand-in for the Umeng push SDK's message, with the member names the app's callers use.
package com.umeng.message.a;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A push message: z holds its key-value extras ("extra" in the raw JSON), s its custom text
 * ("custom"), and a() returns the raw JSON.
 */
public class a_2 {

    public Map<String, String> z;
    public String s;
    private final JSONObject raw;

    public a_2(JSONObject raw) {
        this.raw = raw;
        JSONObject extra = raw.optJSONObject("extra");
        if (extra != null) {
            z = new HashMap<String, String>();
            for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                String key = keys.next();
                z.put(key, extra.optString(key));
            }
        }
        s = raw.isNull("custom") ? null : raw.optString("custom");
    }

    public JSONObject a() {
        return raw;
    }
}
