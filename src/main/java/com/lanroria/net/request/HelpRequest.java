/*
 * Describes a request for the help.htm page that adds no parameters beyond those BaseRequest
 * supplies.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.BaseRequest;

import me.evdanor.android.net.http.annotation.Path;

@Path("help.htm")
public class HelpRequest extends BaseRequest {
    public HelpRequest(Context context) {
        super(context);
    }
}
