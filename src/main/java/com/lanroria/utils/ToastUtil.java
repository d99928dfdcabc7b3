package com.lanroria.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 消息提示工具
 */
public class ToastUtil {
    /**
     * One shared Toast is reused so a new message replaces the one showing instead of queueing; it
     * holds the application Context, never an Activity.
     */
    private static Toast toast;

    public static void makeText(Context context, CharSequence text) {
        if (toast != null) {
            toast.setText(text);
            //设置显示时间
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } else {
            //new Toast()对象
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
