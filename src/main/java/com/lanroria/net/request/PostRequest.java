/*
 * Describes a POST to BBSAddContent.ashx that adds a forum post from a Params holder and a
 * separately prepared picture string. Params holds Gson-mapped fields, including a picture list
 * and a cache id that this request never reads. The constructor copies only the section id, title
 * and content from Params, and takes the pictures from its own argument. Params also serves as a
 * TextViewHolder.Text by showing its title.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.domain.Picture;
import com.lanroria.holder.TextViewHolder;
import com.lanroria.net.LoginedRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.evdanor.android.net.http.annotation.Method;
import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;
import me.evdanor.android.net.http.enums.MethodType;

@Method(MethodType.POST)
@Path("BBSAddContent.ashx")
public class PostRequest extends LoginedRequest {
    @Param("BpId")
    private String bbsSectionId;
    @Param("BixTitle")
    private String title;
    @Param("img")
    private String pictures;
    @Param("BctContent")
    private String content;

    /**
     * params must be non-null, since its getters are called at once; finalPictures is stored
     * unchanged, in whatever form the caller joined the pictures.
     */
    public PostRequest(Context context, Params params, String finalPictures) {
        super(context);
        this.bbsSectionId = params.getBbsSectionId();
        this.title = params.getTitle();
        this.content = params.getContent();
        this.pictures = finalPictures;
    }

    public static class Params implements TextViewHolder.Text {
        @Expose
        @SerializedName("bbsSectionId")
        private String bbsSectionId;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("content")
        private String content;
        @Expose
        @SerializedName("pictureList")
        private List<Picture> pictureList;
        @Expose
        @SerializedName("cacheId")
        private String cacheId;

        public String getBbsSectionId() {
            return bbsSectionId;
        }

        public void setBbsSectionId(String bbsSectionId) {
            this.bbsSectionId = bbsSectionId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public List<Picture> getPictureList() {
            return pictureList;
        }

        public void setPictureList(List<Picture> pictureList) {
            this.pictureList = pictureList;
        }

        public String getCacheId() {
            return cacheId;
        }

        public void setCacheId(String cacheId) {
            this.cacheId = cacheId;
        }

        /**
         * Returns the title, so a null title gives null text.
         */
        @Override
        public String getText() {
            return title;
        }
    }
}
