/*
 * Describes the report request to BBSReport.ashx: the target content id is fixed when the request
 * is constructed, while the reason and the optional comment are set afterwards.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

/**
 * 举报帖子或评论：举报原因是所选项的文字，选“其他”时另带用户写的话。
 */
@Path("BBSReport.ashx")
public class ReportRequest extends LoginedRequest {
    @Param("contentId")
    private String contentId;
    @Param("reportType")
    private String type;
    @Param("reportContent")
    private String comment;

    public ReportRequest(Context context, String contentId) {
        super(context);
        this.contentId = contentId;
    }

    /**
     * This is the only field with a getter, so a caller can read back the reason it set.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
