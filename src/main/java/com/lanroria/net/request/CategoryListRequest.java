/*
 * Builds a request on the TypeInfo.ashx path through two static factories. buildByCompany sets
 * only comId and buildByParentCategory sets only parId. Each request therefore carries one of the
 * two and leaves the other at its null default.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

/**
 * 产品分类列表
 *
 */
@Path("TypeInfo.ashx")
public class CategoryListRequest extends LoginedRequest{
    
    @Param("parId")
    private String parentCategoryId = null;//父级分类id
    @Param("comId")
    private String companyId = null;//公司id

    /**
     * Private, so every instance comes from one of the two factories below.
     */
    private CategoryListRequest(Context context) {
        super(context);
    }
    
    
    /**产品分类列表和公司分类列表不同，需要进行区分*/
    public static CategoryListRequest buildByCompany(Context context, String companyId) {
        CategoryListRequest categoryListRequest = new CategoryListRequest(context);
        categoryListRequest.companyId = companyId;
        return categoryListRequest;
    }
    
    public static CategoryListRequest buildByParentCategory(Context context, String parentCategoryId) {
        CategoryListRequest categoryListRequest = new CategoryListRequest(context);
        categoryListRequest.parentCategoryId = parentCategoryId;
        return categoryListRequest;
    }

}
