package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 帖子图片，uri 为本地文件或内容提供者的 URI 字符串；随草稿一起序列化。
 */
public class Picture {

    @Expose
    @SerializedName("uri")
    private String uri;

    /**
     * Private, so instances come only from buildNormalPicture; the uri is stored as given, null
     * included.
     */
    private Picture(String uri) {
        this.uri = uri;
    }

    /**
     * Builds a picture from a local file or content URI string.
     */
    public static Picture buildNormalPicture(String uri) {
        return new Picture(uri);
    }

    public String getUri() {
        return uri;
    }
}
