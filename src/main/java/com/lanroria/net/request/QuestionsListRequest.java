/*
 * Describes a MySpecialistMessage.ashx request built on LoginedRequest with no parameters of its
 * own.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Path;

@Path("MySpecialistMessage.ashx")
public class QuestionsListRequest extends LoginedRequest {
    public QuestionsListRequest(Context context) {
        super(context);
    }
}
