/*
 * Collects profile fields for a POST to KTQWH.ashx as a LoginedRequest. The constructor takes only
 * a Context, so every field starts null and callers fill the fields through the setters before the
 * request is sent. Any field left unset stays null. Each Param annotation maps a field to a server
 * name that can differ from the field name, for example company to comName and post to duty.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Method;
import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;
import me.evdanor.android.net.http.enums.MethodType;

@Method(MethodType.POST)
@Path("KTQWH.ashx")
public class UpgradeQWHRequest extends LoginedRequest{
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
    /**
     * Unlike the annotated fields, month carries no Param annotation, and the same holds for year;
     * this class only stores and returns it through setMonth and getMonth.
     */
    private String month;
    /**职务*/
    @Param("duty")
    private String post;
    /**毕业院校*/
    @Param("psnSchoolName")
    private String school;
    private String year;

    /**
     * Leaves every field null; the setters below are the only way this class fills them.
     */
    public UpgradeQWHRequest(Context context) {
        super(context);
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setCompany(String company) {
        this.company = company;
    }
    public void setPost(String post) {
        this.post = post;
    }

    public String getIndustry() {
        return industry;
    }

    public String getCompany() {
        return company;
    }

    public String getDepartment() {
        return department;
    }
    public String getPost() {
        return post;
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
     * birthday is a plain String sent under the parameter birthday; this class does not check its
     * format.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
