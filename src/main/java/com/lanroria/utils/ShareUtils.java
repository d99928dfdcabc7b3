/*
 * Stores a single first-launch boolean in the default shared preferences; isFirst stays false
 * until setFirst stores true.
 */
package com.lanroria.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ShareUtils {

    /**
     * The preference key for the first-launch flag, which defaults to false.
     */
    private static final String KEY_FIRST = "num_first";

    /**
     * The annotation silences lint's advice to use apply; commit writes synchronously before
     * returning.
     */
    @SuppressLint("ApplySharedPref")
    public static void setFirst(Context context, boolean first) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(KEY_FIRST, first);
        editor.commit();
    }

    public static boolean isFirst(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_FIRST, false);
    }
}
