/*
 * Indeterminate progress dialog as a DialogFragment: Builder.show makes a fresh fragment with the
 * message in its arguments and adds it under a fixed tag, and close dismisses every dialog shown
 * under that tag in the given FragmentManager.
 */
package me.evdanor.android.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * 进度对话框：转圈和一条消息，点击外部不关闭
 */
public class ProgressDialogFragment extends DialogFragment {
    private static final String TAG = "ProgressDialogFragment";
    private static final String KEY_MESSAGE = "message";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getArguments().getString(KEY_MESSAGE));
        // Touches outside the dialog leave it open, so it normally ends through close.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 关闭fragmentManager中显示的进度对话框
     */
    public static void close(FragmentManager fragmentManager) {
        DialogUtils.close(fragmentManager, TAG);
    }

    public static class Builder {
        private String message;

        public Builder(String message) {
            this.message = message;
        }

        /**
         * Each call creates a new fragment, so two calls give two dialogs, both removed by one
         * close.
         */
        public ProgressDialogFragment show(FragmentManager fragmentManager) {
            ProgressDialogFragment fragment = new ProgressDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putString(KEY_MESSAGE, message);
            fragment.setArguments(arguments);
            DialogUtils.show(fragmentManager, fragment, TAG);
            return fragment;
        }
    }
}
