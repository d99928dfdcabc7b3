/*
 * Keeps up to ten login accounts as one newline-joined string in a private preferences file.
 * Reading splits the string back into a list, and adding rewrites the whole string with the newest
 * account first.
 */
package com.lanroria.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 登录账号历史，存在 SharedPreferences 里，最近登录的在前。
 */
public class HistoryManager {
    private static final String PREFERENCES_NAME = "login_history";
    private static final String KEY_ACCOUNTS = "KEY_ACCOUNTS";
    private static final String SEPARATOR = "\n";
    private static final int MAX_COUNT = 10;

    public static List<String> getAccounts(Context context) {
        String accounts = preferences(context).getString(KEY_ACCOUNTS, "");
        List<String> list = new ArrayList<String>();
        // An empty stored string must give an empty list, because splitting it would give one
        // empty entry.
        if (accounts.length() > 0) {
            list.addAll(Arrays.asList(accounts.split(SEPARATOR)));
        }
        return list;
    }

    /**
     * Moves the account to the front; keeps at most MAX_COUNT accounts.
     */
    public static void addAccount(Context context, String account) {
        if (account == null || account.trim().length() == 0) {
            return;
        }
        List<String> list = getAccounts(context);
        // Removing the trimmed account first means that a repeat login moves it to the front
        // instead of adding a duplicate.
        list.remove(account.trim());
        list.add(0, account.trim());
        StringBuilder builder = new StringBuilder();
        // Entries past MAX_COUNT are dropped, so when ten accounts are stored a new one pushes the
        // oldest out.
        for (int i = 0; i < list.size() && i < MAX_COUNT; i++) {
            if (i > 0) {
                builder.append(SEPARATOR);
            }
            builder.append(list.get(i));
        }
        preferences(context).edit().putString(KEY_ACCOUNTS, builder.toString()).commit();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
