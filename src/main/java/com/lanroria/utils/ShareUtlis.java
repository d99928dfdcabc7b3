package com.lanroria.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ShareUtlis {

    /**
     * The name reads as a draft dir but is the preference key for the first-launch flag, which
     * defaults to false.
     */
    private static final String DRAFT_DIR = "num_first";

    @SuppressLint("ApplySharedPref")
    public static void setFist(Context context, boolean first) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(DRAFT_DIR, first);
        editor.commit();
    }

    public static boolean isFist(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(DRAFT_DIR, false);
    }
}
