/*
 * Describes a Question.ashx request for one questionnaire by qsnId; QuestionnaireSubmitRequest
 * uses the same name for the same id.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("Question.ashx")
public class QuestionnaireRequest extends LoginedRequest {
    @Param("qsnId")
    private String questionnaireId;

    public QuestionnaireRequest(Context context, String questionnaireId) {
        super(context);
        this.questionnaireId = questionnaireId;
    }
}
