/*
 * Keeps the user's push on/off choice as one boolean in the app's default shared preferences,
 * treating a never-set value as enabled.
 */
package com.lanroria.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 推送开关管理
 */
public class PushToggleManager {
    private static final String KEY_PUSH_ENABLE = "KEY_PUSH_ENABLE";

    /**
     * 设置是否启用推送
     */
    public static void setEnablePush(Context context, boolean enablePush) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(KEY_PUSH_ENABLE, enablePush);
        // commit writes synchronously to disk before returning; its success result is ignored.
        editor.commit();
    }

    /**
     * 是否启用推送
     */
    public static boolean isEnablePush(Context context){
        // Defaults to true, so push counts as enabled until the user turns it off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_PUSH_ENABLE, true);
    }
}
