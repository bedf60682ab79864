/*
 * Wraps one private SharedPreferences file with typed reads and writes, and every write is applied
 * asynchronously with apply().
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: the cached promo list, its next fetch date and the rating state.
 */
public class AppPreferences {
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        // Using the package name as the file name makes every AppPreferences instance in the app
        // share one file.
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /** 0 when the key was never set. */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /** Stores a Boolean as itself and anything else as its string. */
    public void put(String key, Object value) {
        if (value instanceof Boolean) {
            preferences.edit().putBoolean(key, (Boolean) value).apply();
        } else {
            // Values other than Boolean are stored as strings: 5 becomes "5" and null becomes
            // "null", so read them back with getString, not getInt.
            putString(key, String.valueOf(value));
        }
    }
}
