/*
 * Describes a MySpecialistMessageInfo.ashx request for one message by msgId; QuestionsListRequest
 * targets the matching MySpecialistMessage.ashx path.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("MySpecialistMessageInfo.ashx")
public class QuestionsInfoRequest extends LoginedRequest {
    @Param("msgId")
    private String questionsId;

    public QuestionsInfoRequest(Context context, String questionsId) {
        super(context);
        this.questionsId = questionsId;
    }
}
