/*
 * Message dialog shown as a DialogFragment. The Builder creates the fragment at once, writes
 * button and dismiss listeners straight into its fields, and collects the message and button names
 * in a Bundle; show attaches the Bundle and adds the fragment under a fixed tag. onCreateDialog
 * later reads the Bundle to build the AlertDialog, and close dismisses every dialog of this class
 * in a FragmentManager by that tag.
 */
package me.evdanor.android.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * 消息对话框：一条消息，确定按钮（名称默认为系统的“OK”），设置了名称时还有取消按钮
 */
public class MessageDialogFragment extends DialogFragment {
    /**
     * One tag for every instance, so close affects all message dialogs in the same manager.
     */
    private static final String TAG = "MessageDialogFragment";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_CONFIRM = "confirmButtonName";
    private static final String KEY_CANCEL = "cancelButtonName";

    /**
     * Set only through the Builder; a null listener leaves the button just dismissing the dialog.
     */
    private DialogInterface.OnClickListener confirmButtonClickListener;
    private DialogInterface.OnClickListener cancelButtonClickListener;
    private DialogInterface.OnDismissListener onDismissListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        String confirmButtonName = arguments.getString(KEY_CONFIRM);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(arguments.getString(KEY_MESSAGE))
                .setPositiveButton(confirmButtonName != null ? confirmButtonName : getString(android.R.string.ok), confirmButtonClickListener);
        // The cancel button exists only when a name was set; a cancel listener without a name has
        // no button to attach to.
        if (arguments.getString(KEY_CANCEL) != null) {
            builder.setNegativeButton(arguments.getString(KEY_CANCEL), cancelButtonClickListener);
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, then the caller's listener receives the same dialog.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /**
     * 关闭fragmentManager中显示的消息对话框
     */
    public static void close(FragmentManager fragmentManager) {
        DialogUtils.close(fragmentManager, TAG);
    }

    public static class Builder {
        private Bundle arguments = new Bundle();
        /**
         * Created up front so the listener setters can write its fields before show.
         */
        private MessageDialogFragment fragment = new MessageDialogFragment();

        public Builder(String message) {
            arguments.putString(KEY_MESSAGE, message);
        }

        public Builder setConfirmButtonName(String confirmButtonName) {
            arguments.putString(KEY_CONFIRM, confirmButtonName);
            return this;
        }

        public Builder setConfirmButtonClickListener(DialogInterface.OnClickListener listener) {
            fragment.confirmButtonClickListener = listener;
            return this;
        }

        public Builder setCancelButtonName(String cancelButtonName) {
            arguments.putString(KEY_CANCEL, cancelButtonName);
            return this;
        }

        public Builder setCancelButtonClickListener(DialogInterface.OnClickListener listener) {
            fragment.cancelButtonClickListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            fragment.onDismissListener = listener;
            return this;
        }

        public MessageDialogFragment show(FragmentManager fragmentManager) {
            // Arguments are attached just before the fragment is added, after the setters have
            // written to the Bundle.
            fragment.setArguments(arguments);
            DialogUtils.show(fragmentManager, fragment, TAG);
            return fragment;
        }
    }
}
