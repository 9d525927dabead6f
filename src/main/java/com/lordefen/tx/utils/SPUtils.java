/*
 * Stores app settings in the private "share_data" file of APP.context. put picks the editor method
 * from the value's runtime type, and get picks the getter from the default's type, so a value must
 * be read with a default of the type it was stored with; otherwise the getter throws
 * ClassCastException.
 */
package com.lordefen.tx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordefen.tx.APP;

/**
 * App settings in one SharedPreferences file; the stored type follows the value (get: the default's type).
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp() {
        return APP.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, Double and null included, is stored through String.valueOf, so null
            // becomes "null" and 1.5d becomes "1.5".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, and the in-memory value is visible to the next
        // get at once.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A String or null default ends here; a default of any other unlisted type, such as
        // Double, fails the String cast.
        return sp.getString(key, (String) defaultValue);
    }
}
