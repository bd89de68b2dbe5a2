/*
 * Reads and writes values in the private "config" preferences file and chooses int or string
 * storage from the value's runtime type.
 */
package com.ralravan.ming.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储，按值的类型保存
 */
public class SharedPreUtils {
    private static final String NAME = "config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Only Integer is stored as an int. Long, Boolean and every other type are saved as their
        // toString text, so they must be read back with getString.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value == null) {
            // A null value removes the key, after which getString gives "" and getInt gives 0.
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * 未保存时返回 ""
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * 未保存时返回 0
     */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }
}
