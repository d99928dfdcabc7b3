/*
 * Builds a request on the ActorByRoomList.ashx path with one field, srmId, holding an exhibition
 * building ID. The constructor sets it, and the public getter and setter let a caller read it or
 * point the same request at another building.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

/**
 * 展厅/展区详情请求
 * 
 *
 */
@Path("ActorByRoomList.ashx")
public class ExhibitionBuildingRequest extends LoginedRequest {
    
    @Param("srmId")
    private String exhibitionBuildingId;    //展厅id

    public ExhibitionBuildingRequest(Context context, String exhibitionBuildingId) {
        super(context);
        this.exhibitionBuildingId = exhibitionBuildingId;
    }

    public String getExhibitionBuildingId() {
        return exhibitionBuildingId;
    }

    public void setExhibitionBuildingId(String exhibitionBuildingId) {
        this.exhibitionBuildingId = exhibitionBuildingId;
    }
    
}
