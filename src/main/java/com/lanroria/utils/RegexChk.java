/*
 * Checks phone numbers and passwords against fixed patterns; both checks return false for null
 * input.
 */
package com.lanroria.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexChk {
    /** 中国大陆手机号：1开头，第二位3-9，共11位 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 密码：6-16位数字和字母 */
    private static final Pattern PASSWORD = Pattern.compile("^[0-9A-Za-z]{6,16}$");

    public boolean checkPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * Only letters and digits, 6 to 16 characters long: abc123 passes, while abc12 and abc_123
     * fail.
     */
    public boolean checkIdPass(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
