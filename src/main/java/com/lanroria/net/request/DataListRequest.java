/*
 * Builds requests on the fileList.ashx path through two static factories over a private
 * constructor. Both factories set cliFlag to "1". buildCompany adds comId and buildByUserCollect
 * adds session, so each request carries one of those two and leaves the other null.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

/**
 * 数据列表
 * 
 *
 */
@Path("fileList.ashx")
public class DataListRequest extends LoginedRequest{
    
    @Param("comId")
    private String companyId;   //公司id
    @Param("cliFlag")
    private String cliFlag;     //0商家收藏，1用户收藏
    @Param("session")
    private String session;     //像我认识的用户收藏资料

    private DataListRequest(Context context) {
        super(context);
    }
    
    /**
     * Private, unlike setCliFlag and setSession, so comId can only be set through buildCompany.
     */
    private void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCliFlag(String cliFlag) {
        this.cliFlag = cliFlag;
    }

    public void setSession(String session) {
        this.session = session;
    }

    /**公司信息*/
    public static DataListRequest buildCompany(Context context, String companyId) {
        DataListRequest dataListRequest = new DataListRequest(context);
        dataListRequest.setCliFlag("1");
        dataListRequest.setCompanyId(companyId);
        return dataListRequest;
    }
    
    /**收藏的资料列表*/
    public static DataListRequest buildByUserCollect(Context context, String session) {
        DataListRequest dataListRequest = new DataListRequest(context);
        dataListRequest.setCliFlag("1");
        dataListRequest.setSession(session);
        return dataListRequest;
    }

}
