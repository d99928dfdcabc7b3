/*
 * Describes an EditQuestion.ashx request that carries the answers for one questionnaire,
 * identified by qsnId.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("EditQuestion.ashx")
public class QuestionnaireSubmitRequest extends LoginedRequest {
    @Param("qsnId")
    private String questionnaireId;
    /**
     * Holds the answers as one prebuilt string under qstInfo; nothing here encodes or checks that
     * string.
     */
    @Param("qstInfo")
    private String questionnaireAnswer;

    public QuestionnaireSubmitRequest(Context context, String questionnaireId, String questionnaireAnswer) {
        super(context);
        this.questionnaireId = questionnaireId;
        this.questionnaireAnswer = questionnaireAnswer;
    }
}
