/*
 * Keeps strings in the default SharedPreferences and objects as Gson JSON strings. Writes use
 * apply, so they reach memory at once and disk in the background.
 */
package me.evdanor.android.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * 默认SharedPreferences的读写，对象以JSON保存
 */
public class PreferencesUtils {

    private static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key) {
        // A missing key gives null, which getObject uses to tell absence apart.
        return get(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    /**
     * 没有时返回null
     */
    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        String json = getString(context, key);
        // A stored string that is not valid JSON for clazz makes Gson throw.
        return json != null ? new Gson().fromJson(json, clazz) : null;
    }

    public static void putObject(Context context, String key, Object value) {
        // A null value is stored as the JSON text null, which getObject reads back as null.
        putString(context, key, new Gson().toJson(value));
    }

    public static void remove(Context context, String key) {
        get(context).edit().remove(key).apply();
    }
}
