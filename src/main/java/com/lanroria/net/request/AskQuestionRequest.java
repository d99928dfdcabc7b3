/*
 * Builds a request on the InSpecialistMessage.ashx path with two @Param fields: sid, the ID of the
 * expert being asked, and msgContent, the question text, both set once by the constructor.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

/**
 * 提问接口
 *
 */
//创建问题的接口
@Path("InSpecialistMessage.ashx")
public class AskQuestionRequest extends LoginedRequest{
    
    @Param("sid")
    private String expertId;        //提问给专家ID
    @Param("msgContent")
    private String content;         //提问内容

    public AskQuestionRequest(Context context, String expertId, String content) {
        super(context);
        this.expertId = expertId;
        this.content = content;
    }
    
    

}
