/*
 * Builds a LoginedRequest for MobileCode.ashx that carries a mobile number and a checkType flag.
 * The constructor passes its boolean through setVerifyMobileNumber, so after construction
 * checkType holds either "1" or "2", never null.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("MobileCode.ashx")
public class SendVerifyCodeRequest extends LoginedRequest{
    @Param("mobile")
    private String mobileNumber;
    @Param("checkType")
    private String checkType;

    public SendVerifyCodeRequest(Context context, String mobileNumber,boolean verifyMobileNumber) {
        super(context);
        setMobileNumber(mobileNumber);
        setVerifyMobileNumber(verifyMobileNumber);
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public boolean isVerifyMobileNumber() {
        // Returns true only when checkType is "1"; a request built with false stores "2" and
        // reports false here.
        return "1".equals(checkType) ;
    }

    /**
     * 设置是否验证手机号
     * @param verifyMobileNumber 是否验证手机号
     */
    public void setVerifyMobileNumber(boolean verifyMobileNumber) {
        this.checkType = verifyMobileNumber?"1":"2";
    }
}
