/*
 * Parses scanned QR text of the form "<code>,<id>" into a Type and an id, where each code is the
 * @SerializedName value of a Type constant, such as "U" for CONTACTS. Text without a comma is
 * taken as a bare contact id. Invalid input never throws: an exception is only printed and the
 * fields stay null, so callers must check getType() for null. buildContactsQRCodeContent produces
 * exactly the form the constructor reads back.
 */
package com.lanroria.utils;

import com.google.gson.annotations.SerializedName;

import me.evdanor.java.annotation.AnnotationUtils;
import me.evdanor.java.lang.StringUtils;

/**
 * 二维码解析器
 */
public class QRCodeParser {
    /**
     * For contactsId "42" this yields "U,42", which the constructor parses back to CONTACTS with
     * info "42".
     */
    public static String buildContactsQRCodeContent(String contactsId){
        return AnnotationUtils.getAnnotationFromEnum(Type.CONTACTS, SerializedName.class).value()
                + "," + contactsId;
    }

    private Type type;
    private String info;

    public QRCodeParser(String content) {
        // 如果为空就报错
        if(StringUtils.isEmpty(content)){
            // The exception is printed, not thrown, so the object is still built with a null type
            // and info.
            new IllegalArgumentException("条码内容为空："+content).printStackTrace();
            return;
        }

        // 如果内容就是id就当联系人处理
        if(!content.contains(",")){
            // For example "42" becomes CONTACTS with info "42", with no prefix needed.
            this.type = Type.CONTACTS;
            this.info = content;
            return;
        }

        // 把数据分开
        String[] array = StringUtils.split(content, ',');
        if(array == null){
            new IllegalArgumentException("分割后为null："+content).printStackTrace();
            return;
        }

        // 如果第一项是空就报错
        if(StringUtils.isEmpty(array[0])){
            new IllegalArgumentException("第一项为空："+content).printStackTrace();
            return;
        }

        // The prefix is trimmed and compared case-insensitively, so "u,42" also matches CONTACTS;
        // a prefix matching no branch, such as "X,42", leaves type null without printing anything.
        if(AnnotationUtils.getAnnotationFromEnum(Type.CONTACTS, SerializedName.class).value().equalsIgnoreCase(array[0].trim())){
            // 分析联系人
            if(array.length < 2){
                new IllegalArgumentException("（联系人）分割后数组长度小于2："+content).printStackTrace();
                return;
            }
            if(StringUtils.isEmpty(array[1])){
                new IllegalArgumentException("（联系人）ID为空："+content).printStackTrace();
                return;
            }

            this.type = Type.CONTACTS;
            // The id is stored as split, without trimming, so "U, 42" gives info " 42".
            this.info = array[1];
        }else if(AnnotationUtils.getAnnotationFromEnum(Type.COMPANY, SerializedName.class).value().equalsIgnoreCase(array[0].trim())){
            // 分析企业
            if(array.length < 2){
                new IllegalArgumentException("（企业）分割后数组长度小于2："+content).printStackTrace();
                return;
            }
            if(StringUtils.isEmpty(array[1])){
                new IllegalArgumentException("（企业）ID为空："+content).printStackTrace();
                return;
            }

            this.type = Type.COMPANY;
            this.info = array[1];
        }else if(AnnotationUtils.getAnnotationFromEnum(Type.PRODUCT, SerializedName.class).value().equalsIgnoreCase(array[0].trim())){
            // 分析产品
            if(array.length < 2){
                new IllegalArgumentException("（产品）分割后数组长度小于2："+content).printStackTrace();
                return;
            }
            if(StringUtils.isEmpty(array[1])){
                new IllegalArgumentException("（产品）ID为空："+content).printStackTrace();
                return;
            }

            this.type = Type.PRODUCT;
            this.info = array[1];
        }else if(AnnotationUtils.getAnnotationFromEnum(Type.MEETING, SerializedName.class).value().equalsIgnoreCase(array[0].trim())){
            // 分析会议
            if(array.length < 2){
                new IllegalArgumentException("（会议）分割后数组长度小于2："+content).printStackTrace();
                return;
            }
            if(StringUtils.isEmpty(array[1])){
                new IllegalArgumentException("（会议）ID为空："+content).printStackTrace();
                return;
            }

            this.type = Type.MEETING;
            this.info = array[1];
        }else if(AnnotationUtils.getAnnotationFromEnum(Type.SELF_PRINT_BADGES, SerializedName.class).value().equalsIgnoreCase(array[0].trim())){
            // 分析自助打印胸卡
            if(array.length < 2){
                new IllegalArgumentException("（自助打印胸卡）分割后数组长度小于2："+content).printStackTrace();
                return;
            }
            if(StringUtils.isEmpty(array[1])){
                new IllegalArgumentException("（自助打印胸卡）ID为空："+content).printStackTrace();
                return;
            }

            this.type = Type.SELF_PRINT_BADGES;
            this.info = array[1];
        }
    }

    public Type getType() {
        return type;
    }

    public String getInfo() {
        return info;
    }

    public enum Type{
        /**
         * These values are the prefixes in QR content; changing one stops codes built with the old
         * value from parsing.
         */
        @SerializedName("U")CONTACTS,
        @SerializedName("A")COMPANY,
        @SerializedName("P")PRODUCT,
        @SerializedName("M")MEETING,
        @SerializedName("SPB")SELF_PRINT_BADGES
    }
}
