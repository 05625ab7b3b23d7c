/*
 * Stores every value as a string in the private status_preferences file. Numbers are written as
 * strings, and getInt parses them on read.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and session values, as strings in one SharedPreferences file.
 */
public class PreferenceStore {

    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("status_preferences", Context.MODE_PRIVATE);
    }

    /** The stored value, or "" when nothing is stored under the key. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply commits asynchronously but updates memory immediately, so a following getString
        // already returns the new value.
        preferences.edit().putString(key, value).apply();
    }

    /** The stored value as a number, or 0 when it is missing or not a number. */
    public int getInt(String key) {
        try {
            // parseInt accepts only a plain integer in int range: "42" gives 42, while "4.2", "
            // 42" or "2147483648" all throw and fall to 0.
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
