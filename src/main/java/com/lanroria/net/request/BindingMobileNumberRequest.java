/*
 * Builds a request on the EditMobileFlag.ashx path from a user ID, mobile number and verification
 * code, sent as psnId, mobile and mobileCode. It extends BaseRequest rather than LoginedRequest.
 * The two constructors differ only in pwd: the three-argument one leaves password null and the
 * four-argument one sets it.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.BaseRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

/**
 * 绑定手机
 * 
 *
 */
@Path("EditMobileFlag.ashx")
public class BindingMobileNumberRequest extends BaseRequest{
    
    @Param("psnId") //用户名
    public String userId;  
    @Param("mobile")    //手机号
    public String mobileNumber;
    @Param("mobileCode")    //验证
    public String verifyCode;
    /**
     * Public and left unset by the three-argument constructor, so it is null unless assigned.
     */
    @Param("pwd")       //密码
    public String password;
    /**绑定新手机传入用户名（数字ID）、手机号、验证码*/
    public BindingMobileNumberRequest(Context context, String userId, String mobileNumber,
            String verifyCode) {
        super(context);
        this.userId = userId;
        this.mobileNumber = mobileNumber;
        this.verifyCode = verifyCode;
    }

    /***修改密码时传入用户名（数字ID）、手机号、验证码、密码*/
    public BindingMobileNumberRequest(Context context, String userId, String mobileNumber,
            String verifyCode, String password) {
        super(context);
        this.userId = userId;
        this.mobileNumber = mobileNumber;
        this.verifyCode = verifyCode;
        this.password = password;
    }

}
