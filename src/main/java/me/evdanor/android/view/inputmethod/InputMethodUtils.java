/*
 * Shows or hides the soft keyboard through the system InputMethodManager: it opens the keyboard
 * for a chosen view, or closes it for whichever view holds focus in an activity.
 */
package me.evdanor.android.view.inputmethod;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class InputMethodUtils {

    /**
     * 让view获得焦点并弹出软键盘
     */
    public static void openSoftKeyboard(Context context, View view) {
        // The view is focused first so that the keyboard request applies to the view that now has
        // focus.
        view.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 关闭activity当前焦点视图的软键盘
     */
    public static void closeSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide from, so nothing is done.
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
