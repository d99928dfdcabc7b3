/*
 * Validates the text in EditText fields. Each check trims the text and returns true when it
 * passes. When it fails, the field shakes, a toast shows the message, and the check returns false.
 * Callers can therefore chain checks with && and stop at the first field that fails.
 */
package com.lanroria.utils;

import android.content.Context;
import android.util.Patterns;
import android.widget.EditText;

import me.evdanor.android.view.animation.ViewAnimationUtils;

/**
 * 输入检查：不通过时抖动输入框并提示，返回 false。
 */
public class InputCheckUtils {

    public static boolean checkNotEmpty(Context context, EditText editText) {
        if (text(editText).length() > 0) {
            return true;
        }
        // The field's own hint (e.g. "请输入姓名") says what is missing.
        CharSequence hint = editText.getHint();
        // A field with no hint falls back to a general message that the content cannot be empty.
        return fail(context, editText, hint != null && hint.length() > 0 ? hint.toString() : "内容不能为空");
    }

    public static boolean checkAccount(Context context, EditText editText) {
        return text(editText).length() > 0 || fail(context, editText, "请输入账号");
    }

    public static boolean checkPassword(Context context, EditText editText) {
        return text(editText).length() > 0 || fail(context, editText, "请输入密码");
    }

    /**
     * The confirmation must equal the new password.
     */
    public static boolean passwordContrast(Context context, EditText passwordEditText, EditText confirmEditText) {
        // Both values are trimmed before they are compared, so passwords that differ only by
        // surrounding spaces count as equal; a mismatch is marked on the confirmation field.
        return text(passwordEditText).equals(text(confirmEditText)) || fail(context, confirmEditText, "两次输入的密码不一致");
    }

    public static boolean checkMobileNumber(Context context, EditText editText) {
        String mobileNumber = text(editText);
        if (mobileNumber.length() == 0) {
            return fail(context, editText, "手机号不能为空");
        }
        // The trimmed number must be 11 digits, starting with 1 and then a digit from 3 to 9:
        // 13812345678 passes and 12812345678 fails.
        return new RegexChk().checkPhone(mobileNumber) || fail(context, editText, "手机号格式错误，请重新输入");
    }

    public static boolean checkEmail(Context context, EditText editText) {
        String email = text(editText);
        if (email.length() == 0) {
            return fail(context, editText, "邮箱不能为空");
        }
        // The whole trimmed text must match Android's built-in email address pattern.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches() || fail(context, editText, "邮箱格式错误，请重新输入");
    }

    /**
     * receivedVerifyCode is the code the server sent back; null means none was requested yet.
     */
    public static boolean checkVerifyCode(Context context, EditText editText, String receivedVerifyCode) {
        String verifyCode = text(editText);
        if (verifyCode.length() == 0) {
            return fail(context, editText, "请输入验证码");
        }
        // The order matters: an empty field is reported first, then a code never received from the
        // server, and only after that are the two compared exactly.
        if (receivedVerifyCode == null) {
            return fail(context, editText, "请先获取验证码");
        }
        return verifyCode.equals(receivedVerifyCode) || fail(context, editText, "验证码错误");
    }

    private static String text(EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    /**
     * Always returns false, so it can close an || expression as the failing branch.
     */
    private static boolean fail(Context context, EditText editText, String message) {
        ViewAnimationUtils.shake(editText);
        ToastUtil.makeText(context, message);
        return false;
    }
}
