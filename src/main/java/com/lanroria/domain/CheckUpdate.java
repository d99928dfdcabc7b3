/*
 * Carries the latest package details from an update check; all fields are read-only once Gson
 * fills them.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 检查更新的实体类
 *
 */

public class CheckUpdate {

    /**
     * Declared as an int, so Gson parses the JSON number and leaves 0 when the key is absent.
     */
    @Expose
    @SerializedName("packetCode")
    private int versionCode;
    @Expose
    @SerializedName("packetPath")
    private String packageUrl;
    @Expose
    @SerializedName("packetNum")
    private String versionName;
    @Expose
    @SerializedName("packetRemark")
    private String updateNotes;

    public int getVersionCode() {
        return versionCode;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateNotes() {
        return updateNotes;
    }
}
