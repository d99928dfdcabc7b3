/*
 * Describes a POST to HelpSignUp.ashx built on LoginedRequest. The sign-up way is fixed when the
 * request is constructed, and the person's details are filled in afterwards through setters. Each
 * annotated field goes out under its Param name, so psnMobile carries the mobile number and
 * comName carries the company.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.enums.Sex;
import com.lanroria.enums.SignUpWay;
import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Method;
import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;
import me.evdanor.android.net.http.enums.MethodType;

/**
 * 帮他人报名；字段由界面逐项校验后经 setter 填入，参数名与 SignUpRequest 相同。
 */
@Method(MethodType.POST)
@Path("HelpSignUp.ashx")
public class HelpSignUpRequest extends LoginedRequest {
    /**报名方式*/
    @Param("regType")
    private SignUpWay signUpWay;
    /**手机号码*/
    @Param("psnMobile")
    private String mobileNumber;
    /**电子邮箱*/
    @Param("psnEmail")
    private String email;
    /**姓名*/
    @Param("psnName")
    private String name;
    /**性别*/
    @Param("psnGender")
    private Sex sex;
    /**单位*/
    @Param("comName")
    private String company;
    /**部门*/
    @Param("department")
    private String department;
    /**职务*/
    @Param("duty")
    private String post;

    /**
     * The sign-up way is the only value required up front; any field whose setter is never called
     * stays null.
     */
    public HelpSignUpRequest(Context context, SignUpWay signUpWay) {
        super(context);
        this.signUpWay = signUpWay;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sex is an enum, and it is the request library that turns it into the psnGender value.
     */
    public void setSex(Sex sex) {
        this.sex = sex;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    /**
     * The post value goes out under the duty key, not under a key named post.
     */
    public void setPost(String post) {
        this.post = post;
    }
}
