/*
 * Gathers registration data for a POST to Register.ashx as a LoginedRequest. Callers fill a nested
 * Params holder through its setters and pass it to the SignUpRequest constructor. The constructor
 * copies the values field by field into Param-annotated fields, each mapped to a server parameter
 * name, for example password to loginPwd and site to areas. Because the values are copied at
 * construction, calling a Params setter afterwards does not change a request that is already
 * built. Most fields are Strings; sex, signUpTarget, signUpWay and site keep their own enum or
 * domain types.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.domain.Site;
import com.lanroria.enums.Sex;
import com.lanroria.enums.SignUpTarget;
import com.lanroria.enums.SignUpWay;
import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Method;
import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;
import me.evdanor.android.net.http.enums.MethodType;

/**
 * Declares POST through the Method annotation; among these request classes only this one and
 * UpgradeQWHRequest do so.
 */
@Method(MethodType.POST)
@Path("Register.ashx")
public class SignUpRequest extends LoginedRequest {
    /**地址*/
    @Param("address")
    private String address;
    /**论坛用户名*/
    @Param("psnBBSName")
    private String bbsName;
    /**生日*/
    @Param("birthday")
    private String birthday;
    /**单位*/
    @Param("comName")
    private String company;
    /**部门*/
    @Param("department")
    private String department;
    /**学历*/
    @Param("psnEducation")
    private String education;
    /**电子邮箱*/
    @Param("psnEmail")
    private String email;
    /**传真*/
    @Param("psnFax")
    private String fax;
    /**身份*/
    @Param("userRole")
    private String identity;
    /**行业*/
    @Param("psnJob")
    private String industry;
    /**职称*/
    @Param("psnTitle")
    private String jobTitle;
    /**专业*/
    @Param("psnMajor")
    private String major;
    /**手机号码*/
    @Param("psnMobile")
    private String mobileNumber;
    /**姓名*/
    @Param("psnName")
    private String name;
    /**密码*/
    @Param("loginPwd")
    private String password;
    /**电话*/
    @Param("psnTel")
    private String phone;
    /**职务*/
    @Param("duty")
    private String post;
    /**QQ号码*/
    @Param("psnQQ")
    private String qq;
    /**毕业院校*/
    @Param("psnSchoolName")
    private String school;
    /**人员来源*/
    @Param("psnSource")
    private String psnSource;
    /**性别*/
    @Param("psnGender")
    private Sex sex;
    /**报名对象*/
    @Param("regSource")
    private SignUpTarget signUpTarget;
    /**报名方式*/
    @Param("regType")
    private SignUpWay signUpWay;
    /**所在地*/
    @Param("areas")
    private Site site;
    /**手机验证码*/
    @Param("mobileCode")
    private String verifyCode;

    /**
     * Reads each value it needs from params exactly once, so params must not be null: the first
     * getter call would throw a NullPointerException. A Params field that was never set arrives as
     * null and leaves the matching request field null, because the constructor applies no defaults
     * and no checks.
     */
    public SignUpRequest(Context context,Params params) {
        // Java requires super(context) to run first, so the LoginedRequest part is set up before
        // any field is copied.
        super(context);
        address = params.getAddress();
        bbsName = params.getBbsName();
        birthday = params.getBirthday();
        company = params.getCompany();
        department = params.getDepartment();
        education = params.getEducation();
        email = params.getEmail();
        fax = params.getFax();
        identity = params.getIdentity();
        industry = params.getIndustry();
        jobTitle = params.getJobTitle();
        major = params.getMajor();
        mobileNumber = params.getMobileNumber();
        name = params.getName();
        password = params.getPassword();
        phone = params.getPhone();
        post = params.getPost();
        qq = params.getQq();
        school = params.getSchool();
        // sex, signUpTarget, signUpWay and site are assigned as object references, so the request
        // shares those instances with params instead of holding copies.
        sex = params.getSex();
        signUpTarget = params.getSignUpTarget();
        signUpWay = params.getSignUpWay();
        site = params.getSite();
        verifyCode = params.getVerifyCode();
        // psnSource is copied last; the order of these assignments has no effect because each one
        // writes a separate field.
        psnSource = params.getPsnSource();
    }

    /**
     * Mutable holder with a no-argument constructor, filled through setters and read by the
     * SignUpRequest constructor through getters. It does no validation and has no required fields,
     * so any setter may be skipped, called twice (the last value wins) or given null.
     */
    public static class Params{
        private String address;
        private String bbsName;
        private String birthday;
        private String company;
        private String department;
        private String education;
        private String email;
        private String fax;
        private SignUpWay signUpWay;
        private Site site;
        private String identity;
        private String industry;
        private String jobTitle;
        private String major;
        private String mobileNumber;
        private String name;
        private String password;
        private String phone;
        private String post;
        private String qq;
        private String school;
        private String verifyCode;
        private Sex sex;
        private SignUpTarget signUpTarget;
        /**
         * year and month are kept apart from birthday, each with its own setter and getter; the
         * SignUpRequest constructor reads only birthday.
         */
        private String year;
        private String month;
        private String tjdw;//推荐单位
        private String psnSource;

        /**
         * Setters such as this one replace the stored value outright and return nothing, so calls
         * cannot be chained.
         */
        public void setDepartment(String department) {
            this.department = department;
        }

        /**
         * The way chosen here reaches the request under the parameter name regType.
         */
        public void setSignUpWay(SignUpWay signUpWay) {
            this.signUpWay = signUpWay;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPsnSource() {
            return psnSource;
        }

        public void setPsnSource(String psnSource) {
            this.psnSource = psnSource;
        }

        /**
         * mobileNumber reaches the request as psnMobile and verifyCode as mobileCode; this class
         * sets the two independently.
         */
        public void setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setSex(Sex sex) {
            this.sex = sex;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        /**
         * The request built from these params shares the Site object passed here rather than
         * copying it.
         */
        public void setSite(Site site) {
            this.site = site;
        }

        public void setBbsName(String bbsName) {
            this.bbsName = bbsName;
        }

        public void setPost(String post) {
            this.post = post;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setFax(String fax) {
            this.fax = fax;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getIndustry() {
            return industry;
        }

        public String getName() {
            return name;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public String getPassword() {
            return password;
        }

        public String getEmail() {
            return email;
        }

        public Sex getSex() {
            return sex;
        }

        public String getCompany() {
            return company;
        }

        public Site getSite() {
            return site;
        }

        public String getBbsName() {
            return bbsName;
        }

        public String getDepartment() {
            return department;
        }

        public String getPost() {
            return post;
        }

        public String getPhone() {
            return phone;
        }

        public String getFax() {
            return fax;
        }

        public String getQq() {
            return qq;
        }

        public SignUpTarget getSignUpTarget() {
            return signUpTarget;
        }

        /**
         * signUpTarget holds a SignUpTarget enum value, which the request sends under regSource.
         */
        public void setSignUpTarget(SignUpTarget signUpTarget) {
            this.signUpTarget = signUpTarget;
        }

        public SignUpWay getSignUpWay() {
            return signUpWay;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public void setJobTitle(String jobTitle) {
            this.jobTitle = jobTitle;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getSchool() {
            return school;
        }

        public String getMajor() {
            return major;
        }

        public String getJobTitle() {
            return jobTitle;
        }

        public String getEducation() {
            return education;
        }

        public String getIdentity() {
            return identity;
        }

        public String getYear() {
            return year;
        }

        public String getMonth() {
            return month;
        }

        public String getBirthday() {
            return birthday;
        }

        /**
         * birthday is stored exactly as given; this class does not check its format.
         */
        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }
    }
}
