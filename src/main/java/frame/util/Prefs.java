/*
 * Static access to one private SharedPreferences file. init must run before any other call, since
 * every method reads or writes through the field it sets.
 */
package frame.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one key-value store (SharedPreferences "prefs"), opened by the Application at start.
 */
public class Prefs {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // apply saves in the background, so the value reads back at once but may not yet be on
        // disk.
        prefs.edit().putString(key, value).apply();
    }

    public static void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static String getString(String key) {
        return prefs.getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /** Null when the key is absent. */
    public static Long getLong(String key) {
        // Absence is told apart from a stored 0, which getInt cannot do because it gives 0 for
        // both.
        return prefs.contains(key) ? prefs.getLong(key, 0) : null;
    }

    public static int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static boolean getBoolean(String key) {
        // An absent key reads as false.
        return prefs.getBoolean(key, false);
    }
}
