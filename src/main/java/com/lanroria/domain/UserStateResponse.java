/*
 * Holds the error code and the error message that Gson reads from a user-state query.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 用户状态查询结果；errorCode 为 "401" 时 errorMessage 是要提示给用户的话。
 */
public class UserStateResponse {

    /**
     * The code is kept as a string, so a check for 401 compares text; both fields stay null when
     * their keys are missing.
     */
    @Expose
    @SerializedName("errorCode")
    private String errorCode = null;
    @Expose
    @SerializedName("errorMessage")
    private String errorMessage = null;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
