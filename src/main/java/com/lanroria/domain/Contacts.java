/*
 * Holds one contact or person from JSON; it is read-only once Gson fills it, and every field
 * starts null.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 联系人或个人
 *
 */

public class Contacts {

    @Expose
    @SerializedName("cId")
    private String id = null;
    @Expose
    @SerializedName("psnName")
    private String name = null;
    @Expose
    @SerializedName("comName")
    private String companyName = null;
    /**
     * Bound to the capitalised key "UserType" and returned as a raw string with no mapping.
     */
    @Expose
    @SerializedName("UserType")
    private String UserType = null;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getUserType() {
        return UserType;
    }
}
