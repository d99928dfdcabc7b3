/*
 * Static dialog helpers. showAlert builds and shows a two-button AlertDialog directly, while show
 * and close add and dismiss DialogFragments by tag, which the dialog fragment classes in this
 * package call with their own fixed tags.
 */
package me.evdanor.android.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 对话框工具
 */
public class DialogUtils {

    /**
     * 显示有确定、取消两个按钮的提示对话框，title为null时没有标题
     */
    public static AlertDialog showAlert(Context context, String title, String message,
                                        String positiveName, DialogInterface.OnClickListener positiveListener,
                                        String negativeName, DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positiveName, positiveListener)
                .setNegativeButton(negativeName, negativeListener)
                .show();
    }

    /**
     * 以tag显示对话框Fragment（允许状态丢失，界面已保存状态时也不抛异常）
     */
    static void show(FragmentManager fragmentManager, DialogFragment dialogFragment, String tag) {
        // State loss is allowed so a dialog can be shown even after the host saved its state; the
        // commit may run later, which is why close flushes pending transactions first.
        fragmentManager.beginTransaction().add(dialogFragment, tag).commitAllowingStateLoss();
    }

    /**
     * 关闭fragmentManager中所有以tag显示的对话框Fragment；先执行尚未执行的事务，刚show的也能关掉
     */
    static void close(FragmentManager fragmentManager, String tag) {
        try {
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
            // 正在执行事务或已销毁，只关闭已添加的
        }
        for (Fragment fragment : fragmentManager.getFragments()) {
            // Every dialog fragment with a matching tag is dismissed, so duplicates shown under
            // one tag all close; a null tag would throw here.
            if (tag.equals(fragment.getTag()) && fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }
}
