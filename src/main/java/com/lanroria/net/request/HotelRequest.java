/*
 * Describes a request built on WeixinLoginedRequest whose whole query string and fragment are
 * fixed in the path annotation, so it adds no parameters of its own.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.WeixinLoginedRequest;

import me.evdanor.android.net.http.annotation.Path;

@Path("s?__biz=MzI4MjMwNzk3Ng==&mid=100000231&idx=1&sn=7eebe08a75c51b04c7e285090292bd93&chksm=6b9abd005ced3416ccf4bcf0dcdbd5bd6ddcdf5e348422f569621c55b596b1b92563d05ef7db&mpshare=1&scene=23&srcid=0504mD5YYSA1vqUxNeAoCdDs#rd")
public class HotelRequest extends WeixinLoginedRequest {
    public HotelRequest(Context context) {
        super(context);
    }
}
