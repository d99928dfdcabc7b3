/*
 * Builds paged proList.ashx requests through four static factories that each fill one filter; all
 * but buildByCompany also set session. The constructor is private but the setters are public, so
 * callers may add or change filters on a factory's result before use, such as site, which is bound
 * to atrCity. Unset fields stay null.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.PageRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("proList.ashx")
public class ProductListRequest extends PageRequest {
    @Param("comId")
    private String companyId;
    @Param("typeId")
    private String categoryId;
    @Param("keyword")
    private String keywords;
    @Param("atrCity")
    private String site;
    /**
     * Only buildByUserCollects sets this, and always to "1".
     */
    @Param("cliFlag")
    private String cliFlag;
    @Param("session")
    private String session;


    private ProductListRequest(Context context) {
        super(context);
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setCliFlag(String cliFlag) {
        this.cliFlag = cliFlag;
    }

    public void setSession(String session) {
        this.session = session;
    }

    /**
     * Sets only companyId; session stays null, unlike in the other three factories.
     */
    public static ProductListRequest buildByCompany(Context context, String companyId) {
        ProductListRequest productListRequest = new ProductListRequest(context);
        productListRequest.setCompanyId(companyId);
        return productListRequest;
    }

    /**
     * Only keywords and session are set; categoryId, companyId and cliFlag stay null unless a
     * caller sets them.
     */
    public static ProductListRequest buildByKeywords(Context context, String keywords, String session) {
        ProductListRequest productListRequest = new ProductListRequest(context);
        productListRequest.setKeywords(keywords);
        productListRequest.setSession(session);
        return productListRequest;
    }

    /**
     * Sets session before categoryId; the order has no effect, because each setter writes only its
     * own field.
     */
    public static ProductListRequest buildByCategory(Context context, String categoryId, String session) {
        ProductListRequest productListRequest = new ProductListRequest(context);
        productListRequest.setSession(session);
        productListRequest.setCategoryId(categoryId);
        return productListRequest;
    }

    public static ProductListRequest buildByUserCollects(Context context, String session) {
        ProductListRequest productListRequest = new ProductListRequest(context);
        productListRequest.setCliFlag("1");
        productListRequest.setSession(session);
        return productListRequest;
    }
}
