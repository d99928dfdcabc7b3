/*
 * Holds the code the server reports it sent, read from mobileCode; it is null when the key is
 * absent.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 发送手机验证码的结果；界面拿它与用户输入的验证码比较。
 */
public class VerifyCode {

    @Expose
    @SerializedName("mobileCode")
    private String verifyCode = null;

    public String getVerifyCode() {
        return verifyCode;
    }
}
